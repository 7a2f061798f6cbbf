/*
 * Container that carries only a transform matrix; clear empties the base container and then drops
 * the matrix.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;

class MatrixShape extends Container implements Transformable{	
	private Matrix matrix;
	
	@Override
	public Matrix getTransform() {
		return matrix;
	}
	
	@Override
	public void clear() {
		super.clear();
		matrix=null;
	}
	
	@Override
	public void setTransform(Matrix matrix) {
		this.matrix=matrix;
	}

}
