/*
 * Builds styled text as MarkupParser-style callbacks arrive. Each kind of style has at most one
 * open span, kept in openSpans by ordinal. open freezes the previous span of that kind at the
 * current end of the text and starts the new span as an empty inclusive span that grows as text is
 * appended. Images are inserted as one replacement character carrying a DrawableSpan. Links are
 * appended with a LinkSpan and make the TextView clickable.
 */
package fr.pcsoft.wdjava.ui.text;

import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.TypedValue;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.resource.ResourceLoader;

/**
 * Texte mis en forme construit à la lecture d'un texte balisé : chaque style s'applique du point où il
 * est ouvert jusqu'à celui où il est fermé ou remplacé (à défaut, jusqu'à la fin du texte).
 */
final class SpannedBuilder extends SpannableStringBuilder implements MarkupHandler
{
	/**
	 * Vue qui affichera le texte (<code>null</code> si aucune) : elle rend les liens cliquables.
	 */
	private final TextView textView;

	/**
	 * Style ouvert de chaque sorte (par ordinal de SpanStyle)
	 */
	private final Object[] openSpans = new Object[SpanStyle.values().length];

	SpannedBuilder(final TextView _textView)
	{
		textView = _textView;
	}

	/**
	 * Ferme le style ouvert de cette sorte puis ouvre le nouveau (s'il existe) à la fin du texte.
	 */
	private void open(final SpanStyle _style, final Object _span)
	{
		// The previous span was set inclusive and grew with the text, so it is set again as
		// exclusive to stop at the current end. For example, bold opened at 5 with "abc" appended
		// stays on 5..8. If no text was added since it opened, start equals length and the span is
		// removed.
		final Object previous = openSpans[_style.ordinal()];
		if (previous != null)
		{
			final int start = getSpanStart(previous);
			if (start < length())
				setSpan(previous, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			else
				removeSpan(previous);
		}
		// A null _span only closes the current span of this kind.
		openSpans[_style.ordinal()] = _span;
		if (_span != null)
			setSpan(_span, length(), length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
	}

	/**
	 * Ajoute une image à la place d'un caractère.
	 */
	private void appendImage(final Drawable _drawable)
	{
		if (_drawable != null)
		{
			// The image is drawn at its intrinsic size.
			_drawable.setBounds(0, 0, _drawable.getIntrinsicWidth(), _drawable.getIntrinsicHeight());
			// One object replacement character takes the image's place, and the span covers
			// exactly that character.
			append('\uFFFC');
			setSpan(new DrawableSpan(_drawable), length() - 1, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	@Override
	public void applyStyle(final SpanStyle _style, final int _color)
	{
		// Only the two colour cases are handled here; any other style passed to this overload does
		// nothing.
		switch (StyleOrdinalMap.ordinalMap[_style.ordinal()])
		{
		case 1:
			open(_style, new BackgroundColorSpan(_color));
			break;
		case 2:
			open(_style, new ForegroundColorSpan(_color));
			break;
		}
	}

	@Override
	public void applyStyle(final SpanStyle _style, final double _size)
	{
		// Only the font size case is handled. The size is read as points, converted to pixels with
		// the screen metrics and rounded.
		if (StyleOrdinalMap.ordinalMap[_style.ordinal()] == 7)
		{
			// Taille en points
			open(_style, new AbsoluteSizeSpan(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, (float) _size,
					AppContext.getInstance().getResources().getDisplayMetrics()))));
		}
	}

	@Override
	public void applyStyle(final SpanStyle _style, final String _value)
	{
		switch (StyleOrdinalMap.ordinalMap[_style.ordinal()])
		{
		case 8:
			open(_style, new TypefaceSpan(_value));
			break;
		case 9:
			// Image nommée : une image des ressources
			appendImage(ResourceLoader.getDrawable(_value));
			break;
		case 10:
			// Image binaire : son contenu en base 64
			final byte[] data = Base64.decode(_value, Base64.DEFAULT);
			// decodeByteArray returns null for data it cannot decode, and then nothing is
			// appended.
			final android.graphics.Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap != null)
				appendImage(new BitmapDrawable(AppContext.getInstance().getResources(), bitmap));
			break;
		}
	}

	/**
	 * Lien : texte, URL, procédure appelée au clic avec l'URL, soulignement ("1" ou "0").
	 */
	@Override
	public void applyStyle(final SpanStyle _style, final String... _params)
	{
		if (StyleOrdinalMap.ordinalMap[_style.ordinal()] == 11)
		{
			// _params needs at least four entries: text, URL, callback name and underline flag.
			final WDCallback callback = WDCallback.fromName(_params[2], 1, null, 0);
			final int start = length();
			// The text is appended even when no callback is found, just without a link.
			append(_params[0]);
			if (callback != null)
			{
				// Any flag other than "0" after trimming underlines the link, so "" or "1"
				// underline, while " 0 " does not.
				setSpan(new LinkSpan(callback, _params[1], !_params[3].trim().equals("0")), start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (textView != null)
					textView.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
	}

	@Override
	public void applyStyle(final SpanStyle _style, final boolean _on)
	{
		Object span = null;
		// _on false, or a style not mapped below, leaves span null, so open only closes the
		// current span.
		if (_on)
		{
			switch (StyleOrdinalMap.ordinalMap[_style.ordinal()])
			{
			case 3:
				span = new StyleSpan(Typeface.BOLD);
				break;
			case 4:
				span = new StyleSpan(Typeface.ITALIC);
				break;
			case 5:
				span = new UnderlineSpan();
				break;
			case 6:
				span = new StrikethroughSpan();
				break;
			}
		}
		open(_style, span);
	}

	@Override
	public void appendText(final String _text)
	{
		// Plain text extends every span that is still open.
		append(_text);
	}
}
