package fr.pcsoft.wdjava.ui.font;

import fr.pcsoft.wdjava.ui.style.BaseStyle;

/**
 * Police qui se résout d'après le style qui l'emploie (isDynamic vrai).
 */
public interface DynamicFont extends Font {

	/** La police à employer pour ce style. */
	Font resolve(BaseStyle style);
}
