/*
 * Describes one page as a PDF dictionary and also serves as the page-size source for drawing code:
 * the PageMetrics getters forward to the owning PdfWriter. write emits the width and height, the
 * object number of the writer's pages section, the writer's object table and the owned
 * TextBufferSection. Callers fill that buffer through getBuffer before the writer asks this
 * section to write. release drops the writer reference and releases the buffer.
 */
package fr.pcsoft.wdjava.print.pdf;

import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.math.MathUtil;
import fr.pcsoft.wdjava.ui.dessin.peintre.PageMetrics;

import java.io.IOException;

public class CoordinatesSection extends Section implements PageMetrics {
    private PdfWriter context = null;
    private TextBufferSection buffer = null;

    public final double getHeight() {
        return context.getHeight();
    }

    public final double getMarginBottom() {
        return context.getMarginBottom();
    }

    public final double getMarginLeft() {
        return context.getMarginLeft();
    }

    public final double getMarginRight() {
        return context.getMarginRight();
    }

    public final double getMarginTop() {
        return context.getMarginTop();
    }

    @Override
    public void release() {
        // Only the buffer is owned here; the writer is just dereferenced, so any size getter
        // called after release fails with a NullPointerException.
        context = null;
        if (null != buffer) {
            buffer.release();
            buffer = null;

        }

    }

    @Override
    protected void write(final PdfWriter writer) throws IOException {
        // Both values are rounded once with MathUtil.round(..., 2) and reused for the two box
        // entries below, so those entries always carry the same numbers.
        final double w = MathUtil.round(getWidth(), 2);
        final double h = MathUtil.round(getHeight(), 2);

        final PdfOutputStream stream = writer.getStream();
        stream.beginDict();
        stream.writeTextLine(k[3]);
        final int pcount = writer.getPages().getObjectNumber();
        final int pcountCheck = writer.getPages().getObjectNumber();
        // Debug checks that the pages section already has a nonzero object number before it is
        // referenced.
        Debug.checkNotEquals(pcount, 0L, k[7]);
        Debug.checkNotEquals(pcountCheck, 0L, k[2]);
        stream.writeLines(k[1], String.valueOf(writer.getPages().getObjectNumber()), k[4]);
        stream.writeLines(k[0], String.valueOf(w), " ", String.valueOf(h), "");
        stream.writeLines(k[9], String.valueOf(w), " ", String.valueOf(h), "");
        stream.writeLines(k[5], String.valueOf(writer.getObjectTable().getObjectNumber()), k[4]);
        // The buffer must already have a nonzero object number at this point, because the entry
        // below writes it as a reference.
        Debug.checkNotEquals(buffer.getObjectNumber(), 0L, k[6]);
        stream.writeLines(k[8], String.valueOf(buffer.getObjectNumber()), k[4]);
        stream.endDict();
    }

    final PdfWriter getContext() {
        return this.context;
    }

    final TextBufferSection getBuffer() {
        return this.buffer;
    }

    CoordinatesSection(final PdfWriter context) {
        super();
        this.context = context;
        // Each section gets its own fresh buffer at construction, so getBuffer returns non-null
        // until release.
        this.buffer = new TextBufferSection();
    }

    public final double getWidth() {
        return context.getWidth();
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
                    decode(prepare("")),
                    decode(prepare("")),
                    decode(prepare(""))
            };

    /**
     * Each char is XORed with one of five keys picked by its index modulo 5, and the resulting
     * string is interned so repeated entries share one instance.
     */
    private static String decode(final char[] m) {
        for (int i = 0, c = m.length; c > i; ++i) {
            m[i] = (char) (m[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? s : 'S' : '\t' : '\'' : '\016'));
        }
        return new String(m).intern();
    }

    /**
     * A one-character input is first XORed with s; inputs of any other length pass through
     * unchanged.
     */
    private static char[] prepare(final String m) {
        final char[] p = m.toCharArray();
        if (p.length == 1) {
            p[0] ^= s;
        }
        return p;
    }

    private final static char s = 'l';
}
