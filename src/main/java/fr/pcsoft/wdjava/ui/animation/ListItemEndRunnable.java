/*
 * Detaches the view from its animation when the animation ends, unless the animation was
 * cancelled, in which case the view stays attached.
 */
package fr.pcsoft.wdjava.ui.animation;

/**
 * Fin de l'animation d'un élément de liste replié (hors annulation) : l'animation lâche la vue, que
 * la liste peut alors supprimer ou recycler.
 */
class ListItemEndRunnable implements Runnable {

	private final ListItemAnimation animation;

	ListItemEndRunnable(ListItemAnimation animation) {
		this.animation = animation;
	}

	@Override
	public void run() {
		if (!animation.isCancelled()) {
			animation.detachView();
		}
	}
}
