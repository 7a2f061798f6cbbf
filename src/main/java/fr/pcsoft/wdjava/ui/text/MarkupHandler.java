/*
 * Receives parse results: applyStyle for a style with its typed argument, appendText for literal
 * text.
 */
package fr.pcsoft.wdjava.ui.text;

public interface MarkupHandler
{
	public void applyStyle(SpanStyle style,int param);
	public void applyStyle(SpanStyle style,double param);
	public void applyStyle(SpanStyle style,String param);
	public void applyStyle(SpanStyle style,String... params);
	public void applyStyle(SpanStyle style,boolean param);
	public void appendText(String text);
}
