/*
 * Android FrameLayout subclass whose children sit at offsets given by PositionedLayoutParams
 * margins.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Vue qui place ses vues filles à leur position (marges gauche et haute), comme les champs d'une fenêtre.
 */
public class PositionedLayout extends FrameLayout {

	public PositionedLayout(Context context) {
		super(context);
	}
}
