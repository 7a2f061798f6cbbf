/*
 * Markup handler that keeps only the text passed to appendText and ignores every style call, so
 * toString returns the input without its tags.
 */
package fr.pcsoft.wdjava.ui.text;

/**
 * Constructeur de chaîne de caractères ne conservant que le texte, sans les codes de balisage
 * 
 *
 */
final class PlainTextBuilder implements MarkupHandler
{
	private StringBuilder buffer;
	private PlainTextBuilder()
	{
		buffer=new StringBuilder();
	}
	/**
	 * Package callers pass null as the tag; it only selects this constructor and carries no data.
	 */
	PlainTextBuilder(ConstructorTag tag)
	{
		this();
	}
	@Override
	public void applyStyle(SpanStyle style,String... params)
	{
		
	}
	@Override
	public void applyStyle(SpanStyle style,int param)
	{
	}
	@Override
	public void applyStyle(SpanStyle style,double param)
	{
	}
	@Override
	public void applyStyle(SpanStyle style,String param)
	{
	}
	@Override
	public void applyStyle(SpanStyle style,boolean param)
	{
	}
	@Override
	public void appendText(String text)
	{
		buffer.append(text);
	}
	@Override
	public String toString()
	{
		return buffer.toString();
	}
}
