/*
 * Adds one optional transform matrix to an element. setTransform stores the given reference and
 * getTransform returns it, which is null until set. clear resets the parent first and then drops
 * the matrix.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;

/**
 * Base class for SVG elements holding a transform matrix.
 */
abstract class TransformedNode extends Element2 implements Transformable
{
  private Matrix transform   = null;
  
  @Override
  public void clear()
  {
    super.clear();
    transform = null;
  }

  @Override
  public void setTransform(Matrix transform)
  {
	this.transform=transform;
  }

  @Override
  public Matrix getTransform()
  {
    return this.transform;
  }
}
