/*
 * Fills a container with a CRC-checked image resource, stops the app with WatermarkException once
 * 30 days have passed since installation, and shows rotating notice messages through
 * DialogManager. A failed image check or a passed deadline throws WatermarkException. The rotation
 * position lives in the static noticeIndex, which all calls share.
 */
package fr.pcsoft.wdjava.watermark;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.resource.ResourceLoader;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.ui.dialogue.DialogManager;

import java.util.Locale;

public class Watermark
{
	private static final long OTHER_IMAGE_CRC=3022234903L;
	private static final long WATERMARK_CRC=713756839L;
	private static final String imageName = decodeChars(toCharArrayKey(""));
	private static final String extraName = decodeChars(toCharArrayKey(""));
	private static final String[] texts = 
	{
			decodeChars(toCharArrayKey("")), 
			decodeChars(toCharArrayKey("")), 
			decodeChars(toCharArrayKey("")), 
			decodeChars(toCharArrayKey("")), 
			decodeChars(toCharArrayKey(""))
	};
	private static int noticeIndex=0;

	public static final void attachImage(Context context, ViewGroup viewGroup) {
		Resources resources = context.getResources();

		// Looks up the resource named imageName of type texts[0] in the app's own package. A
		// result of 0 means not found, and then the next line throws.
		int id = resources.getIdentifier(imageName, texts[0], context.getPackageName());
		if (id <= 0)
			throw new WatermarkException();
		
		// test integrite de l'image
		long crc = ResourceLoader.computeResourceCrc(id);
		// The resource bytes must match WATERMARK_CRC before the drawable is used; a mismatch or a
		// null drawable throws.
		Drawable drawable = resources.getDrawable(id);
        if (crc != WATERMARK_CRC || drawable == null)
			throw new WatermarkException();

		// The view fills the container in both directions, and CENTER_INSIDE keeps the image's
		// aspect ratio, shrinking it only when it is larger than the container. The container
		// background then becomes opaque white.
		ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	    imageView.setImageDrawable(drawable);

	    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	    viewGroup.addView(imageView, params);
	    viewGroup.setBackgroundColor(0xFFFFFFFF);
		
	}
	
	public static final void checkExpiry()
	{
		// more than 30 days since installation
		long millis = System.currentTimeMillis() - AppContext.getInstance().getInstallTime();
		// 30 * 86400000L is 2,592,000,000 ms. The L suffix matters because the int product would
		// overflow past 2,147,483,647. The notice is shown before the throw.
		if (millis > 30 * 86400000L) {
			showNotice();
			throw new WatermarkException();
		}
	}

	public final static void showNotice() {
		String text;

		// noticeIndex cycles 0, 1, 2, then back to 0. The first call shows texts[3] and the next
		// texts[4]. The third shows texts[2] for a locale equal to Locale.FRENCH (language fr, no
		// country) and texts[1] otherwise, then the cycle restarts.
		switch(noticeIndex) {
			case 1:
				text = LocalizedResources.getFormattedMessage(Watermark.texts[4]);
				noticeIndex++;
				break;
			case 2:
				if (LocalizedResources.getLocale().equals(Locale.FRENCH))
					text = texts[2];
				else
					text = texts[1];
				noticeIndex=0;
				break;
			default:
				text = LocalizedResources.getFormattedMessage(Watermark.texts[3]);
				noticeIndex++;
		}

		DialogManager.getInstance().showMessage(1111, text, null, 0);
	}

	public static final void maybeShowNotice() {
		int cnt = AppContext.getInstance().getLaunchCount();
		// Shows the notice on launch counts 10, 20, 30 and so on, and also on a count of 0.
		if ( cnt % 10 == 0)
			showNotice();
	}
	
	// XOR-decodes an obfuscated string with a key cycling every 5 characters
	private static String decodeChars(char[] chars)
	{
		int l = chars.length;
		for(int i=0;l>i;i++)
			chars[i]^=(i%5)!=0?i%5!=1?i%5!=2?i%5!=3?0x37:0x18:0x62:0x73:0x42;
		return new String(chars).intern();
	}

	private static char[] toCharArrayKey(String str)
	{
		char convertedChar[] = str.toCharArray();
		if(convertedChar.length==1)
			convertedChar[0] ^= 0x37;
		return convertedChar;
	}

}
