package fr.pcsoft.wdjava.ui.text;

import android.text.Spanned;
import android.widget.TextView;

/**
 * Classe de façade permettant d'appliquer les traitements de format balisé sur des objets {@link TextView}.
 * 
 *
 */
public class MarkupText
{
	/**
	 * Convertit une chaîne de caractères au format balisé en un objet {@link Spanned}.
	 * 
	 * @param text
	 *            Texte à convertir.
	 * @return Objet spanned
	 */
	public final static Spanned toSpanned(String text)
	{
		final SpannedBuilder builder=new SpannedBuilder(null);
		MarkupParser.parse(text,builder);
		return builder;
	}
	/**
	 * Applique un texte au format balisé à un objet {@link TextView}.
	 * 
	 * @param textView
	 *            L'objet de destination.
	 * @param text
	 *            Le texte au format de balisé.
	 */
	public final static void setMarkupText(final TextView textView,final String text)
	{
		if (MarkupParser.containsMarkup(text))
		{
			final SpannedBuilder editable=new SpannedBuilder(textView);
			MarkupParser.parse(text,editable);
			textView.setText(editable,TextView.BufferType.SPANNABLE);
		}
		else
			textView.setText(text,TextView.BufferType.NORMAL);
	}
}
