/*
 * UI task that, when run, gets the overlay's drawable through TransitionOverlay.getDrawable and
 * shows it on that overlay.
 */
package fr.pcsoft.wdjava.ui.animation;

import fr.pcsoft.wdjava.core.utils.UiTask;

class DrawableLoadTask extends UiTask<Void>
{
    final TransitionOverlay owner;

    @Override
    protected void onExecute()
    {
        owner.setImageDrawable(TransitionOverlay.getDrawable(owner));
    };
    
    DrawableLoadTask(TransitionOverlay overlay)
    {
        super();
        this.owner = overlay;
    }

}
