package fr.pcsoft.wdjava.ui.animation;

import fr.pcsoft.wdjava.ui.champs.layout.WDCellule;
import fr.pcsoft.wdjava.ui.champs.layout.WDChampDisposition;

public class CellAnimation extends ValueAnimation
{
    private WDCellule cell;
    private final boolean    animateVisibility;
    private boolean          autoSize = false;

    /**
     * Instantiates a new cell resize animation.
     * The cell is resized on its width or its height depending on the layout mode.
     *
     * @param cell the cell that will be resized.
     * @param to final cell size.
     * @param pEndAction action posted when the final size is reached.
     * @param bAnimateVisibility whether the visibility progress is animated too.
     * @param nDuration the duration.
     */
    public CellAnimation(WDCellule cell, int to, Runnable pEndAction, boolean bAnimateVisibility, int nDuration)
    {
        super(cell.getCellView(), nDuration, (cell.getChampDisposition().getLayoutMode() == 0 ? cell.getCellView().getWidth() : cell.getCellView().getHeight()), to, pEndAction);

        animateVisibility = bAnimateVisibility;
        this.cell = cell;
    }

    @Override
    public final void detachView()
    {
        super.detachView();
        cell = null;
    }

    @Override
    protected void onValueChanged(int value)
    {
        WDChampDisposition disp = cell.getChampDisposition();

        if (disp.getLayoutMode() == 0)
            // on fait une animation de largeur
            cell.setSize(value,
                              cell.getHeight(),
                              0);
        else
            // on fait une animation de hauteur
            cell.setSize(cell.getWidth(),
                              value,
                              0);

        // on applique la négociation de dimensions si nécessaire
        if (autoSize)
            disp.adaptSize();

        if (animateVisibility)
            cell.setAnimationVisibilityProgress(value * 1.0F / range);
    }

    /**
     * @return the animateVisibility
     */
    public final boolean isAnimateVisibility()
    {
        return animateVisibility;
    }

    /**
     * Indique à l'animation qu'il faut faire une travail de négociation de la taille des cellules par le layout après un changement de taille.
     */
    public void enableAutoSize()
    {
        autoSize = true;
    }
}
