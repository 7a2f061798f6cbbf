package fr.pcsoft.wdjava.ui.animation;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import fr.pcsoft.wdjava.thread.UiThread;

/**
 * Handles the resizing animation starting on a View with a transition.
 */
public class ListItemAnimation extends ValueAnimation implements AnimationTarget
{

    private int        position = -1;
    private boolean    cancelled = false;

    private AbsListView listView;

    /**
     * Instantiates a new list item animation.
     * 
     * @param cellView
     *            la vue en cours de suppression dans le ListView.
     * @param nDuration
     *            the n duration
     * @param from
     *            the from
     * @param lv
     *            the list
     * @param nPosition
     *            the item position
     */
    private ListItemAnimation(View cellView, int nDuration, int from, AbsListView lv, int nPosition)
    {
        super(cellView, nDuration, from, 0, null);
        listView = lv;
        position = nPosition;
    }

    final void setItemHeight(int height)
    {
        if ((view != null) && (view.getParent() != null))
        {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = height;
            view.setLayoutParams(params);
            //la vue est présente dans l'arbre d'affichage.
        }
    }

    /* (non-Javadoc)
     * @see fr.pcsoft.wdjava.ui.animation.ValueAnimation#onValueChanged(int)
     */
    @Override
    protected void onValueChanged(int iValue)
    {
        setItemHeight(iValue);
    }

    /**
     * Creates the from a list item.
     * 
     * @param list
     *            the list
     * @param nIndex
     *            the n index
     * @return the list item animation
     */
    public static ListItemAnimation create(AbsListView list, int nIndex)
    {
        View listItem = list.getChildAt(nIndex - list.getFirstVisiblePosition());

        int nStartHeight = (listItem != null ? listItem.getHeight() : -1);

        // l'animation de la cellule
        return new ListItemAnimation(listItem,
                                                             AnimationConfig.DEFAULT_DURATION,
                                                             nStartHeight,
                                                             list,
                                                             nIndex);
    }

    /* (non-Javadoc)
     * @see android.animation.ValueAnimator#start()
     */
    @Override
    public void start()
    {
        if ((view == null) || (position == (listView.getCount() - 1)))
            // l'animation de la vue n'est pas chargée, ou il s'agit du dernier élément,
            // on ne joue pas l'animation.
            end();
        else
            super.start();
    }

    /*
     * (non-Javadoc)
     * @see android.animation.ValueAnimator.AnimatorUpdateListener#onAnimationUpdate(android.animation.ValueAnimator)
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        int nHeight = (Integer) animation.getAnimatedValue();

        onValueChanged(nHeight);

        if (nHeight == 0)
        {
            // hauteur nulle : la fin est traitée à l'itération suivante
            UiThread.getHandler().post(new ListItemEndRunnable(this));
        }
    }

    /*
     * (non-Javadoc)
     * @see fr.pcsoft.wdjava.ui.animation.ValueAnimation#detachView()
     */
    @Override
    public final void detachView()
    {
        super.detachView();
        listView = null;
    }

    @Override
    public final int getPosition()
    {
        return position;
    }

    /* (non-Javadoc)
     * @see fr.pcsoft.wdjava.ui.animation.ValueAnimation#cancel()
     */
    @Override
    public void cancel()
    {
        cancelled = true;
        end();
    }

    /* (non-Javadoc)
     * @see fr.pcsoft.wdjava.ui.animation.AnimationTarget#isCancelled()
     */
    @Override
    public boolean isCancelled()
    {
        return (cancelled);
    }

}
