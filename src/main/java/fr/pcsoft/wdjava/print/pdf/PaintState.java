/*
 * Points to one saved drawing state of a PageDrawing by its index, so applying this tool
 * re-applies that state on the page. It holds no resources of its own, so release and setValue do
 * nothing, and it reports itself fully opaque and never transparent.
 */
package fr.pcsoft.wdjava.print.pdf;

import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.ui.dessin.peintre.PaintElement;
import fr.pcsoft.wdjava.ui.dessin.peintre.PaintTool;

class PaintState implements PaintTool {
    final PageDrawing pageDrawing;
    int index = 0;
    
    @Override
    public PaintElement duplicate() {
        PaintElement clone = null;
        try {
            clone = (PaintElement) super.clone();
        }
        catch( CloneNotSupportedException e ) {
            Debug.logException(e);
            // If cloning is refused, the same instance is returned, so callers then share one
            // object and its index.
            clone = this;
        }
        return clone;
    }
    
    @Override
    public int getIndex() {
        return index;
    }
    
    public PaintState( PageDrawing pageDrawing, int number ) {
        this.pageDrawing = pageDrawing;
        index = number;
    }
    
    @Override
    public void apply() {
        pageDrawing.applyState(index,true);
    }

    @Override
    public void release() {
    }

    @Override
    public void setValue( int i ) {
    }

    @Override
    public int getAlpha() {
        return 0xFF;
    }

    @Override
    public boolean isTransparent() {
        return false;
    }
}
