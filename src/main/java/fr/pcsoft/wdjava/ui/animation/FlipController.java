/*
 * Drives a FlipAnimation on one view: it owns the animation, serves as its linear interpolator,
 * and shares with it the view, the axis and reverse flags and the drawable shown after the halfway
 * point. Setting a drawable starts the flip, and the flags are read on every frame, with the Y
 * axis as the default. release drops the animation, view and drawable, and the duration methods
 * rely on the animation, so they apply only before release.
 */
package fr.pcsoft.wdjava.ui.animation;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

public class FlipController extends LinearInterpolator
{

    private  Animation animation;
    private static final int   FLAG_X             = 0x01;
    private static final int   FLAG_Y             = 0x02;
    private static final int   FLAG_Z             = 0x04;
    private static final int   FLAG_REVERSE       = 0x08;

    View               view               = null;
    int                flags              = 0;
    Drawable           drawable;

    public FlipController(int nDuration, View view)
    {
        super();
        this.view = view;

        animation = new FlipAnimation(this);
        // The duration is never below 10 ms, so a zero or negative request still plays a short
        // flip.
        animation.setDuration(Math.max(10, nDuration));
        animation.setInterpolator(this);
        flags = FLAG_Y;
    }

    protected void onFrame()
    {/* do nothing by default */
        ;
    }

    public final void setVisible(boolean bVisible)
    {
        // Visible sets the reverse flag, which turns the rotation the other way.
        if (bVisible)
            flags |= FLAG_REVERSE;
        else
            flags &= ~FLAG_REVERSE;

    }
    
    public final void setDrawable(Drawable d)
    {
        drawable = d;
        if (view != null)
            view.startAnimation(animation);
    }

    public final void setAnimationListener(Animation.AnimationListener listener)
    {
        if (animation != null)
            animation.setAnimationListener(listener);
    }

    public void cancel()
    {
        if (animation != null)
            animation.cancel();
    }

    public void release()
    {
        drawable = null;
        animation = null;
        view = null;
    }

    public final void setAnimationDuration(int duration)
    {
        animation.setDuration(duration);
    }

    public final boolean hasDuration()
    {
        return (animation.getDuration() > 0);
    }
}
