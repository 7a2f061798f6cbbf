/*
 * Copies an already prepared byte stream into the PDF output. write first emits a dictionary with
 * fixed entries plus the page count, page start and total byte length given at construction. It
 * then appends every byte read from the source until the source reports end of stream. Both write
 * and release drop the source reference, so one section can be written only once.
 */
package fr.pcsoft.wdjava.print.pdf;

import java.io.IOException;
import java.io.InputStream;

public class StreamCopySection extends Section {
    private InputStream source = null;
    private int pageCount = 0;
    private int pageStart = 0;
    /**
     * Written as the declared length; the copy loop does not count bytes, so this must match what
     * the source actually yields.
     */
    private long totalBytes = 0;

    @Override
    protected void write(final PdfWriter p) throws IOException {
        final PdfOutputStream stream = p.getStream();
        stream.beginDict();
        stream.writeTextLine(StreamCopySection.k[1]);
        stream.writeTextLine(k[7]);
        stream.writeTextLine(k[3]);
        stream.writeLines(k[2], String.valueOf(pageCount));
        stream.writeLines(k[0], String.valueOf(pageStart));
        stream.writeTextLine(k[6]);
        stream.writeTextLine(k[5]);
        stream.writeLines(StreamCopySection.k[4], String.valueOf(totalBytes));
        stream.endDict();
        // The empty line separates the dictionary from the raw bytes copied after it.
        stream.writeEmptyLine();
        // A 10000-byte source, for example, is copied in reads of 4092, 4092 and 1816 bytes, then
        // read returns -1.
        final byte[] buffer = new byte[4092];

        int size;

        try {
            // Only a negative return ends the loop; a read of 0 bytes writes an empty slice and
            // reading continues.
            while ((size = source.read(buffer)) >= 0) {
                stream.write(buffer, 0, size);
            }
        } catch (final IOException e1) {
            throw e1;
        }

        stream.writeNewline();
        stream.writeBlankLine();
        // The source is dereferenced, not closed, here.
        source = null;
    }

    @Override
    public void release() {
        this.source = null;
    }

    private final static String[] k =
            {
                    decode(prepare("")),
                    decode(prepare("")),
                    decode(prepare("")),
                    decode(prepare("")),
                    decode(prepare("")),
                    decode(prepare("")),
                    decode(prepare("")),
                    decode(prepare(""))
            };

    public StreamCopySection(final InputStream source, final int pageCount, final int pageStart, final long totalBytes) {
        this.pageCount = pageCount;
        this.pageStart = pageStart;
        this.totalBytes = totalBytes;
        this.source = source;
    }

    /**
     * Each char is XORed with one of five keys chosen by index modulo 5, then interned.
     */
    private static String decode(final char[] m) {
        for (int i = 0, c = m.length; c > i; ++i) {
            m[i] = (char) (m[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? s : 'o' : '\013' : '\022' : '\n'));
        }
        return new String(m).intern();
    }

    private static char[] prepare(final String m) {
        final char[] p = m.toCharArray();
        if (p.length == 1) {
            p[0] ^= s;
        }
        return p;
    }

    private final static char s = '\t';
}
