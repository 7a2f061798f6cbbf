/*
 * Writes a small dictionary that points at the writer's pages section. It holds a fixed line from
 * the k table, then a reference built from that section's object number. Everything written is
 * read from the writer passed to write, and release has nothing to free.
 */
package fr.pcsoft.wdjava.print.pdf;

import java.io.IOException;

class PageCountSection extends Section {
    final PdfWriter writer;

    @Override
    protected void write(final PdfWriter p) throws IOException {
        final PdfOutputStream stream = p.getStream();
        stream.beginDict();
        stream.writeTextLine(PageCountSection.k[2]);
        // The object number is read at write time, so the pages section must be numbered by then;
        // number 3, for example, is written as "3" between two table strings.
        stream.writeLines(PageCountSection.k[1], String.valueOf(p.getPages().getObjectNumber()), k[0]);
        stream.endDict();
    }

    PageCountSection(final PdfWriter writer) {
        super();
        this.writer = writer;
    }

    @Override
    public void release() {
    }

    private final static String[] k =
            {
                    decode(prepare("")),
                    decode(prepare("")),
                    decode(prepare("")),
            };

    /**
     * Each char is XORed with a key picked by its index modulo 5, and the result is interned.
     */
    private static String decode(final char[] m) {
        for (int i = 0, c = m.length; c > i; ++i) {
            m[i] = (char) (m[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? s : 'y' : 'G' : '>' : '\020'));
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

    private final static char s = '[';
}
