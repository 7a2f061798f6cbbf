package fr.pcsoft.wdjava.ui.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.exception.SourcedException;
import fr.pcsoft.wdjava.core.annotations.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.PlatformUtils;
import fr.pcsoft.wdjava.ui.exif.ExifReader;
import fr.pcsoft.wdjava.ui.utils.BitmapUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;
import fr.pcsoft.wdjava.window.StoragePathManager;

public class DecodeOptions extends BitmapFactory.Options implements Cloneable {
	private final static String LOG_TAG = decode(toChars(""));

	/**
	 * Drapeaux utilisables avec setFlag/hasFlag.
	 */
	public final static int FLAG_1 = 0x1;
	public final static int FLAG_2 = 0x2;
	public final static int FLAG_4 = 0x4;
	public final static int FLAG_8 = 0x8;
	public final static int FLAG_16 = 0x10;
	public final static int FLAG_32 = 0x20;

	/**
	 * Permet d'indiquer s'il s'agit d'une taille automatique ou non.
	 */
	public boolean autoSize = true;

	public boolean recycled = false;

	/**
	 * Code de rotation de l'image (1 en général).
	 */
	public int rotation = 1;

	/**
	 * Drapeau utilisé lors du retournement de l'image.
	 */
	public int flip = 0;

	/**
	 * Indique que l'orientation exif de l'image doit être appliquée.
	 */
	public boolean applyExifOrientation = false;

	/**
	 * Orientation exif lue dans l'image (appliquée si applyExifOrientation).
	 */
	public int exifOrientation = 0;

	public int frameDuration = -1;

	public int frameColumns = 1;
	public int frameRows = 1;

	/**
	 * Système de mémorisation des informations exif
	 */
	public ExifInterface exif = null;

	private int targetWidth = -1, targetHeight = -1;

	boolean exactSize = false, mutable = false;

	private int flags = 0;

	public final void setMutable(boolean bMutable) {
		mutable = bMutable;
		try {
			StoragePathManager.getInstance().setInMutable(this, mutable);
		}
		catch (SourcedException e) {

		}
	}

	public final void setApplyExifOrientation(boolean applyExifOrientation) {
		if (!PlatformUtils.isAtLeast(AndroidVersion.ECLAIR))
			return;
		this.applyExifOrientation = applyExifOrientation;
	}

	public final boolean needsProcessing() {
		return rotation != 1 || flip != 0 || isExactTarget() || mutable
				|| applyExifOrientation
				|| (inDensity != Bitmap.DENSITY_NONE && inDensity != inTargetDensity && inScaled);
	}

	/**
	 * Permet de définir la taille exact de l'image.
	 *
	 * @param ixWidth  Largeur souhaitée.
	 * @param ixHeight Hauteur souhaité.
	 */
	public final void setTargetSize(int ixWidth, int ixHeight) {
		setFlag(FLAG_16, true);
		setTargetBounds(ixWidth, ixHeight, false);

		autoSize = false;
	}

	private final boolean isExactTarget() {
		return exactSize && targetWidth > 0 && targetHeight > 0 && frameColumns == 1 && frameRows == 1;
	}

	public int computeSampleSize() {
		int ixSubSample = 1;
		if (outHeight > targetHeight || outWidth > targetWidth) {
			final float ixHeightRatio = (float) outHeight / targetHeight;
			final float ixWidthRatio = (float) outWidth / targetWidth;

			// on prend la réduction maxi
			ixSubSample = Math.max(Math.round(ixHeightRatio), Math.round(ixWidthRatio));
		}
		return ixSubSample;
	}

	public final void setFlag(int ixFlag, boolean bSet) {
		if (bSet) {
			flags |= ixFlag;
		}
		else {
			flags &= ~ixFlag;
		}
	}

	public final DecodeOptions copy() {
		try {
			return (DecodeOptions) clone();
		}
		catch (CloneNotSupportedException e) {
			Debug.logError(LOG_TAG, e);
		}
		return null;
	}

	public final void setTargetFromView(View view, boolean required) {
		targetWidth = ViewUtils.getWidth(view);
		targetHeight = ViewUtils.getHeight(view);
		exactSize = required;
	}

	/**
	 * Retourne si le drapeau a été posé.
	 *
	 * @param ixFlag Drapeau à contrôler.
	 * @return Drapeau présent ou non.
	 */
	public final boolean hasFlag(int ixFlag) {
		return (flags & ixFlag) == ixFlag;
	}

	public final int getFlags() {
		return flags;
	}

	/** Largeur visée (-1 : aucune). */
	public final int getWidth() {
		return targetWidth;
	}

	public final int getHeight() {
		return targetHeight;
	}

	/** Vrai si une taille est visée : l'image est alors sous-échantillonnée à son décodage. */
	public final boolean hasScale() {
		return targetWidth > 0 && targetHeight > 0;
	}

	public final boolean inCalculateScale() {
		return hasScale();
	}

	public DecodeOptions() {
		inScaled = false;
	}

	public Bitmap applyPostProcessing(Bitmap bitmap) {
		if (bitmap != null && needsProcessing()) {
			if (rotation != 1) {
				bitmap = ExifReader.applyOrientation(bitmap, rotation);
			}
			if (flip != 0) {
				bitmap = BitmapUtils.flip(bitmap, flip);
			}
			if (mutable) {
				if (!bitmap.isMutable()) {
					bitmap = BitmapUtils.toMutable(bitmap);
				}
			}
			if (applyExifOrientation && exifOrientation > 0) {
				bitmap = ExifReader.applyOrientation(bitmap, exifOrientation);
			}
		}
		return bitmap;
	}

	public void applySampleSize() {
		inSampleSize = computeSampleSize();
	}

	public final void setTargetBounds(int ixWidth, int ixHeight, boolean required) {
		targetWidth = ixWidth;
		targetHeight = ixHeight;
		exactSize = required;
	}

	// Démasquage des chaînes constantes
	private static String decode(char[] cs) {
		int length = cs.length;
		for (int i = 0; length > i; i++) {
			char ch = cs[i];
			int ixKey = i % 5;
			cs[i] = (char) (ch ^ (ixKey != 0 ? ixKey != 1 ? ixKey != 2 ? ixKey != 3 ? 48 : 17 : 28 : 40 : 37));
		}
		return new String(cs).intern();
	}

	private static char[] toChars(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x30;
		}
		return cs;
	}
}
