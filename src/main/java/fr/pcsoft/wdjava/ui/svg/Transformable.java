/*
 * Node2 nodes that carry a replaceable Matrix transform.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;

interface Transformable extends Node2
{
	Matrix getTransform();

	void setTransform(final Matrix _transform);
}
