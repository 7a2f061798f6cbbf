/*
 * Writes an informational dictionary with two entries. The first joins table strings, a
 * two-character slice of the number 260 and the library version from VersionInfo. The second holds
 * the current time, formatted with a SimpleDateFormat pattern from the table. Nothing is held that
 * needs freeing, so release does nothing.
 */
package fr.pcsoft.wdjava.print.pdf;

import fr.pcsoft.wdjava.core.info.VersionInfo;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

class HeaderSection extends Section {
    final PdfWriter writer;

    @Override
    protected void write(final PdfWriter p) throws IOException {
        final PdfOutputStream stream = p.getStream();
        stream.beginDict();
        // String.valueOf(260).substring(0, 2) always yields "26", which is placed between the
        // first two table strings.
        stream.writeLines(HeaderSection.k[4], String.valueOf(260).substring(0, 2), HeaderSection.k[1], VersionInfo.getVersion(), HeaderSection.k[3]);
        // The date is taken when write runs, not at construction, so it reflects when the output
        // is produced.
        stream.writeLines(k[0], new SimpleDateFormat(k[2]).format(new Date()), "");
        stream.endDict();
    }

    @Override
    public void release() {
    }

    HeaderSection(final PdfWriter writer) {
        super();
        this.writer = writer;
    }

    private final static String[] k =
            {
                    decode(prepare("")),
                    decode(prepare("")),
                    decode(prepare("")),
                    decode(prepare("")),
                    decode(prepare(""))
            };

    /**
     * Each char is XORed with a key chosen by its index modulo 5, and the result is interned.
     */
    private static String decode(final char[] m) {
        for (int i = 0, c = m.length; c > i; ++i) {
            m[i] = (char) (m[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? s : 'C' : 'o' : 'A' : '\026'));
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

    private final static char s = 115;
}
