/*
 * Lists the kinds of style that markup text can open, close or insert.
 */
package fr.pcsoft.wdjava.ui.text;

/**
 * Styles du texte balisé (voir {@link MarkupParser}).
 */
public enum SpanStyle
{
	BACKGROUND, FOREGROUND, BOLD, ITALIC, UNDERLINE, STRIKETHROUGH, FONT_SIZE, FONT_NAME, IMAGE, IMAGE_BIN, LINK
}
