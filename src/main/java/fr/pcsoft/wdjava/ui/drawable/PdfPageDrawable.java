/*
 * Renders one page of a PDF into a bitmap and draws that bitmap stretched to the bounds. The
 * factories funnel into fromPath: bytes become a stream, a stream or raw resource is copied into a
 * temporary file, and fromPath checks the header before opening a PdfRenderer on a read-only
 * descriptor. renderPage replaces the bitmap with a fresh render of the chosen page, and draw does
 * nothing until one exists. Renderer creation and page opening are serialised on one static lock
 * shared by every instance.
 */
package fr.pcsoft.wdjava.ui.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.TypedValue;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.resource.ResourceLoader;
import fr.pcsoft.wdjava.core.utils.IOUtils;
import fr.pcsoft.wdjava.file.FileHelper;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PdfPageDrawable extends Drawable {

	private PdfRenderer renderer;
	/**
	 * -1 means no page yet, so any valid index differs from it and gets rendered.
	 */
	private int pageIndex = -1;
	private Paint paint;
	private Bitmap bitmap = null;

	private PdfPageDrawable(ParcelFileDescriptor pPdfFile) throws IOException {
		super();
		synchronized (lock) {
			renderer = new PdfRenderer(pPdfFile);
		}
	}

	public final void release() {
		paint = null;
		if (renderer != null) {
			renderer.close();
			renderer = null;
		}
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	public void draw(Canvas pCanvas) {
		if (bitmap == null) {
			return;
		}
		pCanvas.drawBitmap(bitmap, null, getBounds(), getPaint());
	}

	public final boolean renderPage(int pPageIndex, boolean pRecycle) {
		// An out-of-range index or the page already shown returns false without rendering.
		if (pPageIndex >= 0 && pPageIndex < getPageCount() && pageIndex != pPageIndex) {
			// Passing false leaves the old bitmap alive for callers still holding it from
			// getBitmap.
			if (bitmap != null && pRecycle) {
				bitmap.recycle();
			}
			bitmap = null;
			synchronized (lock) {
				PdfRenderer.Page page = renderer.openPage(pPageIndex);
				if (page != null) {
					// The size converts page points to pixels, so the render follows screen
					// density.
					bitmap = Bitmap.createBitmap(DisplayUtils.toPixels(page.getWidth(), TypedValue.COMPLEX_UNIT_PT),DisplayUtils.toPixels(page.getHeight(), TypedValue.COMPLEX_UNIT_PT), Bitmap.Config.ARGB_8888);
					// Null clip and transform render the whole page to fill the bitmap.
					page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
					// PdfRenderer allows one open page at a time, so it is closed before the lock
					// is left.
					page.close();
					pageIndex = pPageIndex;
					invalidateSelf();
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void setAlpha(int pAlpha) {
		Paint localPaint = getPaint();
		// Invalidates only when the alpha actually changes.
		if (pAlpha != localPaint.getAlpha()) {
			localPaint.setAlpha(pAlpha);
			invalidateSelf();
		}
	}

	public static PdfPageDrawable fromBytes(byte[] pBytes) {
		return fromStream(new ByteArrayInputStream(pBytes));
	}

	@Override
	public int getOpacity() {
		// Opaque only when the page bitmap has no alpha channel and the paint does not lower
		// alpha.
		return bitmap != null && !bitmap.hasAlpha() && (paint == null || paint.getAlpha() >= 0xFF) ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
	}

	private Paint getPaint() {
		// Created lazily, so it is rebuilt if release cleared it.
		return paint == null?paint = new Paint():paint;
	}

	public static PdfPageDrawable fromPath(String pPath) {
		PdfPageDrawable drawable = null;
		try {
			// Returns null when the header differs from a PDF header or an IOException occurs,
			// which is logged.
			File nf = FileHelper.getFile(pPath);
			InputStream mInputStream = null;
			try {
				byte[] buffer = new byte[4];
				mInputStream = new FileInputStream(nf);
				// seul un en-tête complet différent de "%PDF" est rejeté
				if (mInputStream.read(buffer) == 4
						&& (buffer[0] != (byte) 0x25
						|| buffer[1] != (byte) 0x50
						|| buffer[2] != (byte) 0x44
						|| buffer[3] != (byte) 0x46)) {
					// Ce n'est pas un PDF
					return null;
				}
			}finally {
				IOUtils.closeQuietly(mInputStream);
			}
			// The header stream is closed before the renderer opens the file.
			ParcelFileDescriptor mFile = ParcelFileDescriptor.open(nf, ParcelFileDescriptor.MODE_READ_ONLY);
			if (mFile != null) {
				drawable = new PdfPageDrawable(mFile);
			}

		} catch (IOException e) {
			Debug.logException(e);
		}
		return drawable;
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		getPaint().setColorFilter(colorFilter);
		invalidateSelf();
	}

	public static PdfPageDrawable fromStream(InputStream pStream) {
		try {
			// Element 1 of tempFileParts is passed first and element 0 second.
			File nf = FileHelper.createTempFile(tempFileParts[1], tempFileParts[0], AppContext.getInstance().getTempDirectory());
			// Without a created file nothing is copied and null is returned.
			if (nf != null && nf.exists()) {
				IOUtils.copyToFile(pStream, nf);
				return fromPath(nf.getPath());
			}
		}catch (IOException e) {
			Debug.logException(e);
			return null;
		}
		return null;
	}

	public static PdfPageDrawable fromResourceId(int pId) {
		try {
			// A failure opening the resource is logged and yields null.
			return fromStream(ResourceLoader.openRawStreamById(pId));
		}catch (IOException e) {
			Debug.logException(e);
			return null;
		}
	}

	public final int getPageIndex() {
		return pageIndex;
	}

	public final Bitmap getBitmap() {
		return bitmap;
	}

	public final int getPageCount() {
		return renderer.getPageCount();
	}

	private static final String tempFileParts[] = {decode(prepare("")), decode(prepare(""))};

	/**
	 * Static, so renderers of every instance share it.
	 */
	private static final Object lock = new Object();

	// Déchiffrement XOR des chaînes
	private static String decode(char[] buffer) {
		// Each char is XORed in place with one of five keys chosen by its index modulo 5, and the
		// result is interned.
		for (int i = 0, len = buffer.length; len > i; ++i) {
			char c = buffer[i];
			switch (i % 5) {
			case 0:
				c ^= 10;
				break;
			case 1:
				c ^= 81;
				break;
			case 2:
				c ^= 14;
				break;
			case 3:
				c ^= 84;
				break;
			default:
				c ^= 22;
				break;
			}
			buffer[i] = c;
		}
		return new String(buffer).intern();
	}
	private static char[] prepare(String i) {
		char[] in = i.toCharArray();
		// Only a single-character input gets an extra XOR with 22; other inputs pass through
		// unchanged.
		if (in.length == 1) {
			in[0] ^= 22;
		}
		return in;
	}
}
