/*
 * Clickable text span that, when tapped, posts its URL to a callback through the UI thread
 * handler, and draws link styling only when underlining was requested.
 */
package fr.pcsoft.wdjava.ui.text;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.thread.UiThread;

final class LinkSpan extends ClickableSpan
{
	private final WDCallback callback;
	private boolean underlined;
	private final String url;
	public LinkSpan(final WDCallback callback,final String url,final boolean underlined)
	{
		this.callback=callback;
		this.url=url;
		this.underlined=underlined;
	}
	@Override
	public void updateDrawState(final TextPaint ds)
	{
		// Skipping super leaves the paint untouched, so neither underline nor link color is
		// applied.
		if (underlined)
			super.updateDrawState(ds);
	}
	@Override
	public void onClick(final View widget)
	{
		UiThread.getHandler().post(new Runnable()
		{
			@Override
			public void run()
			{
				callback.execute(url);
			}
		});
	}
}
