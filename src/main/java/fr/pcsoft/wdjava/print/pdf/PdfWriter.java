/*
 * Writes a PDF document object by object to an output stream. The constructor writes a first line
 * and opens a page; each page's buffer is written when the next page starts, and fonts and images
 * are written as soon as the object table accepts them. Every write goes through writeEntry, which
 * records the stream byte count as that object's offset and numbers objects from 1. close(true)
 * runs finish to write the remaining objects, the cross-reference table and the trailer; after
 * close, checkOpen rejects further writes, and dispose releases what remains.
 */
package fr.pcsoft.wdjava.print.pdf;

import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.utils.IntList;
import fr.pcsoft.wdjava.file.FileHelper;
import fr.pcsoft.wdjava.print.PaperSize;
import fr.pcsoft.wdjava.print.UnitConverter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

public class PdfWriter
{
	private static final String[] messages = {
	    decode(toChars("")),
	    decode(toChars("")),
	    decode(toChars("")),
	    decode(toChars("")),
	    decode(toChars("")),
	    decode(toChars("")),
	    decode(toChars("")),
	    decode(toChars("")),
	    decode(toChars("")),
	    decode(toChars("")),
	    decode(toChars("")),
	    decode(toChars("")),
	    decode(toChars("")),
	    decode(toChars("")),
	    decode(toChars(""))
	};
	
	private static final double DEFAULT_MARGIN = UnitConverter.toPoints(1.69);
	
	/**
	 * Bit in state that close sets, even when closing fails; checkOpen tests it.
	 */
	private static final int CLOSED_FLAG = 1;
	private int state = 0;
	
	private PdfOutputStream out = null;
	private ResourceList objectTable = null;
	private PageIndex pages = null;
	/**
	 * Byte offset of each written object; index i holds object number i+1.
	 */
	private IntList offsets = new IntList(10);
	
	private PageDrawing resources = null;
	private CoordinatesSection currentPage = null;
	private String path = null;
	
	private double width;
	private double height;
	
	private double marginRight;
	private double marginLeft;
	private double marginBottom;
	private double marginTop;
	
	
	public final CoordinatesSection newPage() throws PdfException
	{
		try
		{
			checkOpen();
			
			// On the first call, from the constructor, pages is still empty, so nothing is written
			// yet; the last page is written only by finish.
			CoordinatesSection block = new CoordinatesSection(this);
			try
			{
				// the content of the previous page is written before starting the new one
				if(pages.size() > 0)
					writeEntry(pages.last().getBuffer());
			}
			catch (IOException e)
			{
				throw e;
			}
			
			pages.add(block);
			// Also points an existing PageDrawing at the new page.
			setCurrentPage(block);
			return block;
		}
		catch(IOException e)
		{
			throw new PdfException(LocalizedResources.getFormattedText(messages[0], new String[0]),e.getMessage());
		}
	}
	
	private PdfWriter(OutputStream output) throws PdfException
	{
		try
		{
			// Defaults: A4 size converted to points, with all four margins set to DEFAULT_MARGIN.
			setPageSize(PaperSize.A4);
			marginRight = marginLeft = marginBottom = marginTop = DEFAULT_MARGIN;
			objectTable = new ResourceList();
			pages = new PageIndex();
			
			out = new PdfOutputStream(output);
			out.writeTextLine(messages[14]);
			// Runs after pages exists, since newPage reads it; with no earlier page it writes
			// nothing.
			newPage();
		}
		catch(IOException e)
		{
			throw new PdfException(LocalizedResources.getFormattedText(messages[0], new String[0]),e.getMessage());
		}
	}
	
	public static PdfWriter openPath(String path) throws PdfException
	{
		return open(FileHelper.getFile(path));
	}
	
	public final ResourceList getObjectTable()
	{
		return objectTable;
	}
	
	public static PdfWriter open(File file) throws PdfException
	{
		try
		{    
			// An existing file is opened by FileOutputStream, which replaces its contents.
			if(!file.exists())
			    file.createNewFile();
			
			PdfWriter w = new PdfWriter(new FileOutputStream(file));
			w.path = file.getPath();
			
			return w;
		}
		catch (IOException e)
		{
			throw new PdfException(LocalizedResources.getFormattedText(messages[9], new String[0]),e.getMessage());
		}
	}
	
	public final void addImage(StreamCopySection object) throws PdfException
	{
	    try
	    {
	        checkOpen();
	        if(objectTable.addGraphic(object))
	        	writeEntry(object);
	    }
	    catch(IOException e)
	    {
	        throw new PdfException(LocalizedResources.getFormattedText(messages[0], new String[0]),e.getMessage());
	    }
	}
	
	public final void close(boolean writeBlocks) throws PdfException
	{
		try
		{
			// finish runs before the stream is closed and before the closed flag is set, so its
			// checkOpen calls still pass.
			if(writeBlocks)
				finish();
			if(out!=null)
				out.close();
		}
		catch(IOException e)
        {
            throw new PdfException(LocalizedResources.getFormattedText(messages[0], new String[0]),e.getMessage());
        }
		finally
		{
			// Set even if finishing or closing throws, so later writes fail in checkOpen.
			state |= CLOSED_FLAG;
		}
	}
	
	public final double getMarginRight()
	{
		return marginRight;
	}
	
	public void dispose()
	{
		if(out!=null)
		{
			// The stream is closed here only when close was never called; errors from closing are
			// ignored.
			if ((state & CLOSED_FLAG) == 0)
			{
			    try
			    {
			        out.close();
			    }
			    catch(IOException e)
			    {
			    }
			}	
			out.finishStream();
		}
		
		if(pages!=null)
		{
			pages.release();
			pages = null;
		}
		
		if(objectTable!=null)
		{
			objectTable.release();
			objectTable = null;
		}
		
		offsets = null;
		if(resources!=null)
		{
			resources.release();
			resources=null;
		}
		
		currentPage = null;
	}
	
	private final void setCurrentPage(CoordinatesSection page)
	{
		if(page != currentPage)
		{
			currentPage = page;
			if(resources != null)
				resources.setPage(page);
		}
	}
	
	/**
	 * Writes a header line, the entry count (objects plus one), and one line per recorded offset;
	 * offset 1234 becomes 0000001234 followed by messages[10].
	 */
	private final void writeXref() throws IOException
	{
		checkOpen();
		
		int size = offsets.size();
		
		out.writeTextLine(messages[13]);
		out.writeLines(messages[11],String.valueOf(size+1));
		out.writeTextLine(messages[12]);
		
		StringBuilder buffer = new StringBuilder(size * 19);
		String str = null;
		
		for(int i=0;i<size;i++)
		{
		    str = String.valueOf(offsets.get(i));
			
		    // offsets are left-padded with zeros to 10 digits
		    for(int j=0, s=10-str.length();j<s;j++)
				buffer.append('0');
			
			buffer.append(str);
			buffer.append(messages[10]);
		}
		
		out.writeText(buffer.toString());
	}

	public final double getHeight()
	{
		return height;
	}

	/**
	 * Swaps width and height only when the requested orientation differs; a 500 by 700 page with
	 * setPortrait(false) becomes 700 by 500. A later setPageSize resets both.
	 */
	public final void setPortrait(boolean portrait)
	{
		if(portrait != isPortrait())
		{
			double value = height;
			height = width;
			width = value;
		}
	}

	private final void finish() throws IOException
	{
		checkOpen();
		// The current page's buffer has not been written yet, since newPage only writes the
		// previous one.
		writeEntry(pages.last().getBuffer());
		writeEntry(objectTable);
		
		// This header's object number is written into the trailer below.
		Block header = new HeaderSection(this);
		writeEntry(header);
		
		writeEntry(pages);
		Iterator<CoordinatesSection> entryIterator = pages.entryIterator();
		if(entryIterator != null)
			while(entryIterator.hasNext())
				writeEntry(entryIterator.next());
		
		writeEntry(new PageCountSection(this));
		
		// Offset where the cross-reference table starts, written after messages[3] near the end.
		int xref = out.getBytesWritten();

		writeXref();
		out.writeTextLine(messages[5]);
		out.beginDict();
		// offsets.size()+1 is the number of written objects plus one, matching the count in
		// writeXref.
		out.writeLines(messages[8],String.valueOf((offsets.size()+1)));
		out.writeLines(messages[4],String.valueOf(offsets.size()),messages[6]);
		out.writeLines(messages[2],String.valueOf(header.getObjectNumber()),messages[6]);
		out.endDict();
		
		out.writeTextLine(messages[3]);
		out.writeTextLine(String.valueOf(xref));
		out.writeTextLine(messages[7]);
		
		out.flush();
	}

	/**
	 * The offset must be captured before block.write, since the block's bytes advance the counter;
	 * the number passed is offsets.size() after adding, so the third entry gets 3.
	 */
	final void writeEntry(Block block) throws IOException
	{
		offsets.add(out.getBytesWritten());
		block.write(offsets.size(),this);
	}

	public final double getMarginLeft()
	{
		return marginLeft;
	}

	public final void setMargins(double left, double top, double right, double bottom)
	{
		marginLeft = left;
		marginTop = top;
		marginRight = right;
		marginBottom = bottom;
	}

	public final double getMarginBottom()
	{
		return marginBottom;
	}

	/**
	 * Created on first use for the current page; setCurrentPage keeps it in step afterwards.
	 */
	public final PageDrawing getResources() 
	{
		if(resources==null)
			resources = new PageDrawing(getCurrentPage());
		return resources;
	}
	
	public final CoordinatesSection getCurrentPage()
	{
		return currentPage;
	}

	public final PageIndex getPages()
	{
		return pages;
	}

	public final double getMarginTop() 
	{
		return marginTop;
	}

	public final double getWidth()
	{
		return width;
	}

	/**
	 * A square page counts as portrait.
	 */
	public final boolean isPortrait()
	{
		return height>=width;
	}

	private final void checkOpen() throws IOException
	{
		if((state & CLOSED_FLAG)==CLOSED_FLAG)
			throw new IOException(messages[1]);
	}

	public final PdfOutputStream getStream()
	{
		return out;
	}

	/**
	 * Returns null once dispose has cleared the object table.
	 */
	public final NamedValueSection findFont(String id)
	{
		return objectTable == null ? null : objectTable.findFont(id);
	}

	public final void setPageSize(PaperSize size)
	{
		width = UnitConverter.toPoints(size.getWidth());
		height = UnitConverter.toPoints(size.getHeight());
	}

	public final void addFont(PrintFont resource) throws PdfException
	{
		try
		{
	        checkOpen();
	        
	       // A font already in the table under the same name is neither added nor written again.
	       if(objectTable != null && objectTable.findFont(resource.getName())!=null)
				return;
	       
	       NamedValueSection font = new NamedValueSection(resource.getName(), resource.getMetrics().getEncoding());
	       
	       if(objectTable.addFont(font))
	           writeEntry(font);
		}
		catch(IOException e)
		{
			throw new PdfException(LocalizedResources.getFormattedText(messages[0], new String[0]),e.getMessage());
		}
    }

	public final String getPath()
	{
		return path;
	}

	/**
	 * XORs each character with one of five keys picked by index mod 5, modifying the passed array
	 * before interning.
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
                    out[i] ^= 19;
                    break;
                    
                case 1:
                    out[i] ^= 34;
                    break;
                    
                case 2:
                    out[i] ^= 2;
                    break;
                    
                case 3:
                    out[i] ^= 65;
                    break;
                    
                default:
                    out[i] ^= 18;
                    break;
            }
        }
        return(new String(out).intern());
    }

	private static char[] toChars(String s)
    {
        char[] out = s.toCharArray();
        if(out.length==1)
            out[0] ^= 18;
        return out;
    }
}
