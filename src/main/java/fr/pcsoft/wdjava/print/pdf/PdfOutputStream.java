/*
 * Buffers the bytes of a PDF document and counts every byte passing through either write overload,
 * so PdfWriter can use getBytesWritten as the position of the next object. Text goes through
 * StringConverter with CHARSET, helpers add dictionary brackets and newlines, and writeCompressed
 * deflates text straight into this stream, where the compressed bytes are counted too.
 */
package fr.pcsoft.wdjava.print.pdf;

import fr.pcsoft.wdjava.core.StringConverter;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

class PdfOutputStream extends BufferedOutputStream
{
	private static final byte NEWLINE = '\n';
	private static final byte LT = '<';
	private static final byte GT = '>';
	/**
	 * Charset name used for every string-to-bytes conversion below.
	 */
	private static final String CHARSET = decode(toChars(""));
	
	/**
	 * Only grows and is never reset, so it stays the absolute offset from the start of the stream.
	 */
	private int bytesWritten = 0;
	
	@Override
	public synchronized void write(int oneByte) throws IOException
	{
		super.write(oneByte);
		bytesWritten++;
	}

	/**
	 * The inherited write(byte[]) routes through here, so whole-array writes are counted once.
	 */
	@Override
	public synchronized void write(byte[] buffer, int offset, int length) throws IOException
	{
		super.write(buffer, offset, length);
		bytesWritten += length;
	}
	
	public final void writeEmptyLine() throws IOException
	{
		write("".getBytes());
		write(NEWLINE);
	}
	
	public final void writeBlankLine() throws IOException
	{
		write(new byte[]{});
		write(NEWLINE);
	}
	
	public PdfOutputStream(OutputStream output)
	{
		super(output);
	}

	public final void writeNewline() throws IOException
	{
		write(NEWLINE);
	}
	
	public final void beginDict() throws IOException
	{
		write(LT);
		write(LT);
		write(NEWLINE);
	}

	public final void endDict() throws IOException
	{
		write(GT);
		write(GT);
		write(NEWLINE);
	}
	
	/**
	 * Joins the strings with no separator and ends with a single newline; ("a", "5") writes a5 and
	 * then a newline.
	 */
	public final void writeLines(String...strings) throws IOException
	{
		int i=0;
		int n = strings.length;
		byte[] data = null;
		while(n>i)
		{
			data = StringConverter.toBytes(strings[i], CHARSET);
			write(data,0,data.length);
			i++;
		}
		write(NEWLINE);
	}
	
	public final void writeText(String line) throws IOException
	{
		byte[] data = StringConverter.toBytes(line, CHARSET);
		write(data,0,data.length);
	}
	
	public final void writeTextLine(String line) throws IOException
	{
		byte[] data = StringConverter.toBytes(line, CHARSET);
		write(data,0,data.length);
		write(NEWLINE);
	}
	
	public final void writeCompressed(String line) throws IOException
	{
		// closing z would close this stream too: only its deflater is released
		Deflater deflater = new Deflater();
		DeflaterOutputStream z = null;
		try
		{
			z = new DeflaterOutputStream(this, deflater);
			z.write(StringConverter.toBytes(line, CHARSET));
			z.finish();
		}
		finally
		{
			deflater.end();
		}
	}

	/**
	 * Returns the compressed bytes without writing them here, so the byte count is unchanged;
	 * closing z1 only closes the in-memory buffer.
	 */
	public final byte[] deflate(String line) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DeflaterOutputStream z1 = null;
		try
		{
			z1 = new DeflaterOutputStream(out);
			z1.write(StringConverter.toBytes(line, CHARSET));
			z1.finish();
		}
		finally
		{
			if(z1 != null)
				z1.close();
		}
		return out.toByteArray();
	}
	
	/**
	 * Does nothing here; PdfWriter.dispose calls it after the stream is closed.
	 */
	public void finishStream()
	{
	}
	
	public final int getBytesWritten()
	{
		return bytesWritten;
	}

	/**
	 * XORs each character with one of five keys chosen by index mod 5, changing the passed array
	 * in place before interning the result.
	 */
	private static String decode(char[] s)
	{
		int n = s.length;
		char[] out = s;
		
		for(int i=0;n>i;i++)
		{
			switch(i%5)
			{
				case 0:
					out[i] ^= 31;
					break;
					
				case 1:
					out[i] ^= 5;
					break;
					
				case 2:
					out[i] ^= 56;
					break;
					
				case 3:
					out[i] ^= 106;
					break;
					
				default:
					out[i] ^= 112;
					break;
			}
		}
		return(new String(out).intern());
	}

	private static char[] toChars(String s)
	{
		char[] out = s.toCharArray();
		if(out.length==1)
			out[0] ^= 112;
		return out;
	}
}
