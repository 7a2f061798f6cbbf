/*
 * Gives each SpanStyle ordinal a fixed index from 1 to 11, letting code select a style by a stable
 * number whatever the enum's declaration order.
 */
package fr.pcsoft.wdjava.ui.text;

// Table d'aiguillage des styles
class StyleOrdinalMap
{
	// Associations entre l'ordinal de chaque style et un index
	final static int[] ordinalMap;
	static
	{
		// Sized to the enum's value count, so every ordinal is a valid index; ordinals not
		// assigned below stay 0.
		ordinalMap=new int[SpanStyle.values().length];
		try
		{
			// Each assignment sits in its own try so that a constant missing from the loaded
			// SpanStyle, raising NoSuchFieldError, skips only that entry and the rest are still
			// filled.
			ordinalMap[SpanStyle.BACKGROUND.ordinal()]=1;
		} catch (NoSuchFieldError e1)
		{
		}
		try
		{
			ordinalMap[SpanStyle.FOREGROUND.ordinal()]=2;
		} catch (NoSuchFieldError e1)
		{
		}
		try
		{
			ordinalMap[SpanStyle.BOLD.ordinal()]=3;
		} catch (NoSuchFieldError e1)
		{
		}
		try
		{
			ordinalMap[SpanStyle.ITALIC.ordinal()]=4;
		} catch (NoSuchFieldError e1)
		{
		}
		try
		{
			ordinalMap[SpanStyle.UNDERLINE.ordinal()]=5;
		} catch (NoSuchFieldError e1)
		{
		}
		try
		{
			ordinalMap[SpanStyle.STRIKETHROUGH.ordinal()]=6;
		} catch (NoSuchFieldError e1)
		{
		}
		try
		{
			ordinalMap[SpanStyle.FONT_SIZE.ordinal()]=7;
		} catch (NoSuchFieldError e1)
		{
		}
		try
		{
			ordinalMap[SpanStyle.FONT_NAME.ordinal()]=8;
		} catch (NoSuchFieldError e1)
		{
		}
		try
		{
			ordinalMap[SpanStyle.IMAGE.ordinal()]=9;
		} catch (NoSuchFieldError e1)
		{
		}
		try
		{
			ordinalMap[SpanStyle.IMAGE_BIN.ordinal()]=10;
		} catch (NoSuchFieldError e1)
		{
		}
		try
		{
			ordinalMap[SpanStyle.LINK.ordinal()]=11;
		} catch (NoSuchFieldError e1)
		{
		}
	}
}
