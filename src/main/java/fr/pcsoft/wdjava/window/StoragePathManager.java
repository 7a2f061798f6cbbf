/*
 * Base of a platform-compatibility chain. Each method here is the fallback for the oldest devices:
 * a no-op, a fixed value, a reflective call, or a SourcedException naming the version that adds
 * the feature. Subclasses override these methods as SDK levels rise. getInstance picks and caches
 * one implementation by SDK version, so callers go through it rather than constructing one.
 * getStoragePath, which none of the shown subclasses override, works out the removable storage
 * path itself.
 */
package fr.pcsoft.wdjava.window;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.AbsSeekBar;
import android.widget.SeekBar;

import fr.pcsoft.wdjava.core.annotations.AndroidVersion;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.exception.SourcedException;
import fr.pcsoft.wdjava.core.utils.PlatformUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StoragePathManager
{
	/**
	 * Cached implementation, set on the first getInstance call and reused afterwards.
	 */
	private static StoragePathManager						instance= null;
	/**
	 * Built at class load: indexes 0, 5 and 6 are looked up by reflection, 2 is a secure settings
	 * key, 3 is a system service name, and 1, 4 and 7 are passed to Debug.logError.
	 */
	private static final String[] names= {
			decode(   toChars(    "")   ),
			decode(   toChars(    "")   ),
			decode(   toChars(    "")   ),
			decode(   toChars(    "")   ),
			decode(   toChars(    "")   ),
			decode(   toChars(    "")   ),
			decode(   toChars(    "")   ),
			decode(   toChars(    "")   )
	};
	
	/**
	 * XORs each char in place with a key picked by index modulo 5 and returns the interned string;
	 * the array is modified, so each caller passes a fresh one.
	 */
	private static final String decode(char[] chars)
	{
		int length = chars.length;
		for(int i = 0; length > i; i++)
		{
			char msgbyte = chars[i];
			int modulo = i % 5;
			msgbyte = (char)(msgbyte ^ (modulo != 0 ? (modulo != 1 ? (modulo != 2 ? (modulo!= 3 ? 0x8 : 0x6F): 0x38):0x5a):0x0e));
			chars[i] = msgbyte;
		}
		return new String(chars).intern();
	}
	
	/**
	 * Only one-character strings get an extra XOR with 0x08 before decode.
	 */
	private static char[] toChars(String string)
	{
		char[] chars = string.toCharArray();
		if(chars.length == 1)
		{
			chars[0] = (char)(chars[0] ^ 0x08);
		}
		return chars;
	}

	/**
	 * Protected, so instances come only from getInstance or from subclasses.
	 */
	protected StoragePathManager()
	{
		// Constructeur protégé
	}

	public Point getScreenSize(boolean outside)
	{
		Point dim = new Point();
		Activity activity = ActivityTracker.getCurrentActivity();
		// Without a current activity the result is (0, 0); otherwise width and height come from
		// the default display's DisplayMetrics.
		if(activity != null)
		{
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			dim.x=metrics.widthPixels;
			dim.y=metrics.heightPixels;
		}
		return dim;
	}

	/**
	 * Sets only the default output format and encoders; lowQuality is ignored at this level.
	 */
	public void configureRecorder(MediaRecorder mediaRecorder, boolean lowQuality)
	{
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
		mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.DEFAULT);
	}

	public void setPluginEnabled(WebSettings settings, boolean enable)
	{
		try
		{
			// The setter is found by name with a boolean parameter; any failure, including its
			// absence, is logged and the call does nothing.
			Method method = WebSettings.class.getMethod(StoragePathManager.names[0], boolean.class);
			method.invoke(settings, Boolean.valueOf(enable));
		}
		catch(Exception e)
		{
			Debug.logError(StoragePathManager.names[1], e);
		}
	}

	public int getPointerCount(MotionEvent moveEvent)
	{
		// Reports a single pointer at this level, whatever the event holds.
		return 1;
	}

	public void setHardwareLayer(View view)
	{
		// pas de traitement
	}

	public void setSoftwareLayer(View view)
	{
		// pas de traitement
	}

	public void stopForeground(Service service, int notificationId)
	{
		try
		{
			// Calls a boolean Service method found by name with false; if that fails, the method
			// logs and returns before touching the notification.
			Method methode = Service.class.getMethod(names[5], boolean.class);
			methode.invoke(service, Boolean.FALSE);
		}
		catch(Exception e)
		{
			Debug.logError(names[4], e);
			return;
		}
		// The notification is then cancelled by id when the service lookup returns a manager.
		NotificationManager notificationManager = (NotificationManager)AppContext.getInstance().getSystemService(names[3]);
		if(notificationManager!=null)
		{
			notificationManager.cancel(notificationId);
		}
	}

	public void startForeground(Service service, int notificationId, Notification notification)
	{
		try
		{
			// Same reflective call with true; on failure the method returns without posting the
			// notification.
			Method methode = Service.class.getMethod(names[5], boolean.class);
			methode.invoke(service, true);
		}
		catch(Exception e)
		{
			Debug.logError(names[4], e);
			return;
		}
		NotificationManager notificationManager = (NotificationManager)AppContext.getInstance().getSystemService(names[3]);
		if(notificationManager!=null)
		{
			// FLAG_NO_CLEAR is added to the caller's own notification object before it is posted
			// under notificationId.
			notification.flags |= Notification.FLAG_NO_CLEAR;
			notificationManager.notify(notificationId, notification);
		}
	}

	@SuppressWarnings("unchecked")
	public <T> void executeTask(AsyncTask asyncTask, T... param)
	{
		// Plain execute(); PlatformCompatHoneycomb switches to the thread pool executor.
		asyncTask.execute(param);
	}

	public Drawable newDrawable(Drawable.ConstantState constantState, Resources resources)
	{
		// Resources are ignored here; PlatformCompatEclair passes them through.
		return constantState.newDrawable();
	}

	public boolean isSettingEnabled()
	{
		// True when the secure setting named by names[2] holds a non-empty string; a null or empty
		// value gives false.
		return !TextUtils.isEmpty(Settings.Secure.getString(AppContext.getInstance().getContentResolver(), names[2]));
	}

	public boolean hasReflectiveFlag(Activity activity)
	{
		return false;
	}

	public void disableLayoutTransition(ViewGroup view)
	{
		// Pas disponible
	}

	public void enableLayoutTransition(ViewGroup view)
	{
		// Pas disponible
	}

	public void setFinishOnTouchOutside(Activity activity, boolean finish)
	{
		// Pas disponible
	}

	public void disableTransitionType(LayoutTransition transition, int type)
	{
		// Pas disponible
	}

	public void enableTransitionType(LayoutTransition transition, int type)
	{
		// Pas disponible
	}

	public File getCacheDir(Context context)
	{
		// Pas disponible
		return null;
	}

	public void flattenDecorView(Activity activity)
	{
		// Pas disponible
	}

	public void applyStatusBarColor(Window window, int color)
	{
		// Pas disponible
	}

	/**
	 * The exception names GINGERBREAD, the level from which PlatformCompatGingerbread returns a
	 * directory.
	 */
	public String getNativeLibraryDir() throws SourcedException
	{
		// Pas disponible
		throw new SourcedException(AndroidVersion.GINGERBREAD);
	}

	public boolean canScrollVertically(View view, int direction)
	{
		// Pas disponible
		return false;
	}

	public boolean canScrollHorizontally(View view, int direction)
	{
		// Pas disponible
		return false;
	}

	/**
	 * The three layer and bitmap methods throw with HONEYCOMB, the level from which
	 * PlatformCompatHoneycomb implements them.
	 */
	public void setInMutable(BitmapFactory.Options options, boolean mutable) throws SourcedException
	{
		throw new SourcedException(AndroidVersion.HONEYCOMB);
	}

	public int getLayerType(View view) throws SourcedException
	{
		throw new SourcedException(AndroidVersion.HONEYCOMB);
	}

	public void setLayerType(View view, int layerType, Paint paint) throws SourcedException
	{
		throw new SourcedException(AndroidVersion.HONEYCOMB);
	}

	public Drawable getThumbDrawable(SeekBar seekBar)
	{
		try
		{
			// Reads the AbsSeekBar field found by names[6] after making it accessible; any failure
			// is logged and gives null.
			Field thumbField = AbsSeekBar.class.getDeclaredField(names[6]);
			thumbField.setAccessible(true);
			return (Drawable)thumbField.get(seekBar);
		}
		catch(Exception e)
		{
			Debug.logError(names[7], e);
			return null;
		}
	}

	/** Chemin du stockage amovible de l'application (carte SD), ou null s'il n'y en a pas. */
	public String getStoragePath() throws SourcedException
	{
		// Before KITKAT this returns null without querying storage.
		if(PlatformUtils.getSdkVersion() < AndroidVersion.KITKAT.getNumero())
		{
			return null;
		}
		// getExternalFilesDirs lists primary storage first, so index 1 is the first secondary
		// volume. A single entry, or a null second entry for an unavailable volume, gives null.
		File[] repertoires = AppContext.getInstance().getContext().getExternalFilesDirs(null);
		return repertoires.length > 1 && repertoires[1] != null ? repertoires[1].getPath() : null;
	}

	public static final StoragePathManager getInstance()
	{
		// Created lazily on the first call; later calls return the same object.
		if(instance==null)
		{
			// Thresholds are tested from newest to oldest and the first one met wins. For example,
			// a device at HONEYCOMB but below ICE_CREAM_SANDWICH gets PlatformCompatHoneycomb, and
			// one below ECLAIR gets this base class.
			int version = PlatformUtils.getSdkVersion();
			if(version >= AndroidVersion.NOUGAT.getNumero())
			{
				instance=new ReflectiveWindowChecker();
			}
			else if(version >= AndroidVersion.LOLLIPOP.getNumero())
			{
				instance=new WindowDecorHelper();
			}
			else if(version >= AndroidVersion.KITKAT.getNumero())
			{
				instance=new SettingsFlagChecker();
			}
			else if(version >= AndroidVersion.JELLY_BEAN_MR1.getNumero())
			{
				instance=new ScreenSizeProvider();
			}
			else if(version >= AndroidVersion.JELLY_BEAN.getNumero())
			{
				instance=new PlatformCompatJellyBean();
			}
			else if(version >= AndroidVersion.ICE_CREAM_SANDWICH.getNumero())
			{
				instance=new PlatformCompatIceCreamSandwich();
			}
			else if(version >= AndroidVersion.HONEYCOMB.getNumero())
			{
				instance=new PlatformCompatHoneycomb();
			}
			else if(version >= AndroidVersion.GINGERBREAD.getNumero())
			{
				instance=new PlatformCompatGingerbread();
			}
			else if(version >= AndroidVersion.FROYO.getNumero())
			{
				instance=new PlatformCompatFroyo();
			}
			else if(version >= AndroidVersion.ECLAIR.getNumero())
			{
				instance=new PlatformCompatEclair();
			}
			else
			{
				instance= new StoragePathManager();
			}
		}
		return instance;
	}

}
