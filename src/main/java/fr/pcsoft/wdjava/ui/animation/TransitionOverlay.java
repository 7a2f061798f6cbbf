/*
 * Snapshots a rectangle of the activity's decor view into a bitmap, adds itself over that
 * rectangle, and later animates itself away with a transition's exit animation. playTransition can
 * block, pumping events until onAnimationEnd clears the running flag, and remove detaches the view
 * afterwards.
 */
package fr.pcsoft.wdjava.ui.animation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import fr.pcsoft.wdjava.ui.utils.EventLoop;

/**
 * Image figée d'une zone de la fenêtre, posée sur elle pendant que son contenu change, puis
 * effacée par une transition (ActivityTransitions.startOverlay et stopOverlay).
 */
class TransitionOverlay extends ImageView implements Animation.AnimationListener {

	private final Bitmap image;
	private boolean enCours = false;

	TransitionOverlay(Activity activite, Rect zone) {
		super(activite);
		final ViewGroup racine = (ViewGroup) activite.getWindow().getDecorView();
		// Each side is at least 1 because createBitmap rejects a zero size; an empty zone gives a
		// 1×1 bitmap.
		image = Bitmap.createBitmap(Math.max(1, zone.width()), Math.max(1, zone.height()), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(image);
		// Shifts drawing so the zone's corner lands at the bitmap origin: a zone at left 100, top
		// 200 draws the decor view at -100, -200.
		canvas.translate(-zone.left, -zone.top);
		racine.draw(canvas);
		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(zone.width(), zone.height());
		params.leftMargin = zone.left;
		params.topMargin = zone.top;
		racine.addView(this, params);
		new DrawableLoadTask(this).execute();
	}

	static Drawable getDrawable(TransitionOverlay overlay) {
		return new BitmapDrawable(overlay.getResources(), overlay.image);
	}

	/**
	 * Efface l'image figée par l'animation de sortie de la transition, en duree millisecondes (0 :
	 * sans animation) ; attendre : ne rend la main qu'à la fin de l'animation.
	 */
	void playTransition(int type, int duree, boolean attendre) {
		final int idAnimation = ActivityTransitions.getAnimationRes(getResources(), type, false);
		// With no duration or no animation resource, the overlay is simply hidden at once.
		if (duree <= 0 || idAnimation == 0) {
			setVisibility(View.INVISIBLE);
			return;
		}
		final Animation animation = AnimationUtils.loadAnimation(getContext(), idAnimation);
		animation.setDuration(duree);
		// Keeps the final frame after the animation ends, so the snapshot does not show again.
		animation.setFillAfter(true);
		animation.setAnimationListener(this);
		enCours = true;
		startAnimation(animation);
		// With attendre false this returns at once; otherwise it loops until onAnimationEnd clears
		// enCours.
		while (attendre && enCours) {
			EventLoop.processEvents(-1);
		}
	}

	void remove() {
		((ViewGroup) getParent()).removeView(this);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		enCours = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
