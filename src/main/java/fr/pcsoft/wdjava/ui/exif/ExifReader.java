package fr.pcsoft.wdjava.ui.exif;

import android.graphics.Bitmap;

import androidx.exifinterface.media.ExifInterface;

import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.resource.ResourceLoader;
import fr.pcsoft.wdjava.core.utils.IOUtils;
import fr.pcsoft.wdjava.file.FileHelper;
import fr.pcsoft.wdjava.ui.utils.ImageUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads EXIF metadata and orientation from byte arrays, paths or raw resources, and applies an
 * orientation to a bitmap. Byte and resource input is copied to a temporary file and then read
 * through orientationFromPath. Errors are logged instead of thrown: orientation readers return 0
 * and EXIF readers return null. Since 0 is not a known orientation, applyOrientation returns the
 * bitmap unchanged in that case.
 */
public class ExifReader
{
	private static final String TAG = decrypt(toKeyChars(""));
	private static final String EXIF_ATTRIBUTE = decrypt(toKeyChars(""));
	private static final String FIRST_EXTENSION = decrypt(toKeyChars(""));
	private static final String SECOND_EXTENSION = decrypt(toKeyChars(""));
	private static final String TEMP_FILE_NAME = decrypt(toKeyChars(""));
	private static final String EXIF_CREATION_ERROR = decrypt(toKeyChars(""));

	private static ExifInterface readExif(InputStream _exifStream)
	{
		ExifInterface exif = null;
		try
		{
			exif = new ExifInterface(_exifStream);
			// The thumbnail is read here, while the stream is still open, because callers such as
			// openExif close it right after.
			if (exif.hasThumbnail())
			{
				// Loads the thumbnail data
				exif.getThumbnailBytes();
			}

		}
		catch (IOException ioException)
		{
			Debug.logError(EXIF_CREATION_ERROR, ioException);
		}
		return exif;
	}

	private static int readOrientationViaTempFile(InputStream _entryStream)
			throws IOException
	{
		// The temporary file is deleted in the finally block whether or not the read succeeds.
		File f = FileHelper.createTempFile("", TEMP_FILE_NAME, null);

		try
		{
			// Let's grab all the bytes.
			IOUtils.copyToFile(_entryStream, f);

			return orientationFromPath(f.getPath());
		}
		finally
		{
			if (f != null && f.exists())
			{
				f.delete();
			}
		}
	}

	public static Bitmap applyOrientation(Bitmap _bitmap, int _orientation)
	{
		// Each case returns the transformed bitmap. For example, orientation 6 gives a 90-degree
		// rotation. NORMAL, 0 and values above 8 return the input bitmap itself.
		switch (_orientation)
		{
		case ExifOrientation.NORMAL:
			break;
		case ExifOrientation.FLIP_HORIZONTAL:
			return ImageUtils.flipHorizontal(_bitmap);
		case ExifOrientation.ROTATE_180:
			return ImageUtils.rotate(_bitmap, 180.0, 0, 0, 0);
		case ExifOrientation.FLIP_VERTICAL:
			return ImageUtils.flipVertical(_bitmap);
		case ExifOrientation.TRANSPOSE:
			return ImageUtils.flipAndRotate(_bitmap, ImageUtils.FLIP_HORIZONTAL, 270.0);
		case ExifOrientation.ROTATE_90:
			return ImageUtils.rotate(_bitmap, 90.0, 0, 0, 0);
		case ExifOrientation.ROTATE_90_FLIP:
			return ImageUtils.flipAndRotate(_bitmap, ImageUtils.FLIP_HORIZONTAL, 90.0);
		case ExifOrientation.ROTATE_270:
			return ImageUtils.rotate(_bitmap, 270.0, 0, 0, 0);
		default:
			// nothing to do with other orientations
			break;
		}

		return _bitmap;
	}

	public static int orientationFromBytes(byte[] _buff)
	{
		try
		{
			// The byte array is wrapped in a stream and copied to a temporary file. An I/O failure
			// there gives 0.
			return ExifReader.readOrientationViaTempFile(new BufferedInputStream(new ByteArrayInputStream(_buff)));
		}
		catch (IOException ioException)
		{
			Debug.logError(TAG, ioException);
		}
		return 0;
	}

	public static ExifInterface openExif(String _path)
	{
		InputStream ioInputStream = null;
		try
		{
			// The stream is closed in finally, so readExif must finish reading before this method
			// returns.
			ioInputStream = IOUtils.openInputStream(_path, null);
			return readExif(ioInputStream);
		}
		catch (Exception e)
		{
			Debug.logException(e);
		}
		finally
		{
			IOUtils.closeQuietly(ioInputStream);
		}
		return null;
	}

	public static int orientationFromPath(String _path)
	{
		try
		{
			InputStream localInputStream;
			localInputStream = ResourceLoader.openRawStream(_path);
			// Any non-null stream opened for the path is read through a temporary copy. Only when
			// none opens does the extension check below apply.
			if (localInputStream != null)
			{
				localInputStream = new BufferedInputStream(localInputStream);
				return ExifReader.readOrientationViaTempFile(localInputStream);
			}

			String ext = ImageUtils.getFilePart(_path, 1);

			// A missing extension, or one matching neither constant (compared ignoring case),
			// yields 0 without opening the file.
			if (ext == null||((!ext.equalsIgnoreCase(FIRST_EXTENSION)) && (!ext.equalsIgnoreCase(SECOND_EXTENSION))))
				return 0;

			// 0 is also the default when the file has no orientation attribute.
			return new ExifInterface(FileHelper.getFile(_path).getPath()).getAttributeInt(EXIF_ATTRIBUTE, 0);
		}
		catch (IOException ioException)
		{
			Debug.logError(TAG, ioException);
		}
		return 0;
	}

	public static ExifInterface exifFromBytes(byte[] _buff)
	{
		// Closing the stream is not needed here, because it only wraps the array in memory.
		return readExif(new ByteArrayInputStream(_buff));
	}


	/**
	 * XORs each char in place with one of five keys chosen by index modulo 5, then returns the
	 * interned string.
	 */
	private static String decrypt(final char[] chars)
	{
		final int nLenFld = chars.length;
		int i = 0;
		for (i = 0; nLenFld > i; i++)
		{
			switch (i % 5)
			{
			case 1:
				chars[i] = (char) (chars[i] ^ 'p');
				break;
			case 2:
				chars[i] = (char) (chars[i] ^ 6);
				break;
			case 3:
				chars[i] = (char) (chars[i] ^ 95);
				break;
			case 4:
				chars[i] = (char) (chars[i] ^ 109);
				break;
			default:
				chars[i] = (char) (chars[i] ^ 21);
			}
		}
		return (new String(chars).intern());
	}

	private static char[] toKeyChars(final String _sKey)
	{
		final char[] chars = _sKey.toCharArray();
		if (chars.length == 1)
		{
			chars[0] = (char) (chars[0] ^ 'm');
		}
		return chars;
	}


}
