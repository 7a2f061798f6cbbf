package fr.pcsoft.wdjava.ui.animation;

import android.animation.ValueAnimator;
import android.view.View;

import fr.pcsoft.wdjava.thread.UiThread;

public abstract class ValueAnimation extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener
{
    /** The view holding the concerned cell. */
    protected View         view;

    protected int          from;
    protected int          to;
    protected int          range;
    private final Runnable endAction;

    /**
     * Instantiates a new value animation.
     *
     * @param cellView the animated view.
     * @param nDuration the duration.
     * @param iFrom the start value.
     * @param iTo the final value.
     * @param pEndAction action posted when the final value is reached.
     */
    public ValueAnimation(View cellView, int nDuration, int iFrom, int iTo, Runnable pEndAction)
    {
        super();
        view = cellView;
        setDuration(nDuration);

        setIntValues(iFrom, iTo);

        from = iFrom;
        to = iTo;

        endAction = pEndAction;
        range = (Math.abs(to - from));

        addUpdateListener(this);
    }

    protected abstract void onValueChanged(int value);

    /* (non-Javadoc)
     * @see android.animation.ValueAnimator#start()
     */
    @Override
    public void start()
    {
        if (view == null)
            // l'animation n'est pas attachée à une vue, on ne peut pas la jouer
            end();
        else
            super.start();
    }

    public final int getTo()
    {
        return to;
    }

    /*
     * (non-Javadoc)
     * @see android.animation.ValueAnimator.AnimatorUpdateListener#onAnimationUpdate(android.animation.ValueAnimator)
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        int iEvolution = ((Integer)animation.getAnimatedValue()).intValue();
        onValueChanged(iEvolution);

        if (iEvolution == to)
            UiThread.getHandler().post(endAction);
    }

    /* (non-Javadoc)
     * @see android.animation.ValueAnimator#cancel()
     */
    @Override
    public void cancel()
    {
        end();
    }

    /**
     * Détache l'animation de sa vue de destination.
     */
    public void detachView()
    {
        view = null;
    }

}
