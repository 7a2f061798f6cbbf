/*
 * Names the EXIF orientation tag values. Values 1 to 8 map to the flips and rotations that
 * ExifReader.applyOrientation undoes, and 9 to 13 get no transform.
 */
package fr.pcsoft.wdjava.ui.exif;

public interface ExifOrientation
{
	final static int NORMAL = 1;
	final static int FLIP_HORIZONTAL = 2;
	final static int ROTATE_180 = 3;
	final static int FLIP_VERTICAL = 4;
	final static int TRANSPOSE = 5;
	final static int ROTATE_90 = 6;
	final static int ROTATE_90_FLIP = 7;
	final static int ROTATE_270 = 8;
	final static int ORIENTATION_9 = 9;
	final static int ORIENTATION_10 = 10;
	final static int ORIENTATION_11 = 11;
	final static int ORIENTATION_12 = 12;
	final static int ORIENTATION_13 = 13;
}
