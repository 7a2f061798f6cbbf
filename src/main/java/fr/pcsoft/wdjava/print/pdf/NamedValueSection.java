/*
 * Holds a label and a FontEncoding and writes them as a dictionary. It emits two fixed lines from
 * the k table, then the label and the encoding's value, each after its own key. Both values come
 * from the constructor and are cleared by release, so write must run before release.
 */
package fr.pcsoft.wdjava.print.pdf;

import java.io.IOException;

/**
 * Section holding a label and an encoding value, written as a PDF dictionary.
 */
public class NamedValueSection extends Section {
    private String label;
    private FontEncoding encoding;

    @Override
    protected void write(final PdfWriter writer) throws IOException {
        final PdfOutputStream stream = writer.getStream();
        stream.beginDict();
        stream.writeTextLine(k[3]);
        stream.writeTextLine(k[1]);
        // The label goes out exactly as given to the constructor, with no change made here.
        stream.writeLines(k[0], getLabel());
        // getEncoding() is dereferenced, so a null encoding, or a call made after release, fails
        // here with a NullPointerException.
        stream.writeLines(k[2], getEncoding() .getValue());
        stream.endDict();
    }

    private final static String[] k =
            {
                    decode(prepare("")),
                    decode(prepare("")),
                    decode(prepare("")),
                    decode(prepare("")),
            };

    public NamedValueSection(final String label, final FontEncoding encoding) {
        super();
        this.label = label;
        this.encoding = encoding;
    }

    public final String getLabel() {
        return label;
    }

    @Override
    public void release() {
        this.label = null;
        encoding = null;
    }

    public final FontEncoding getEncoding() {
        return encoding;
    }

    /**
     * Each char is XORed with one of five keys selected by index modulo 5, then the string is
     * interned.
     */
    private static String decode(final char[] m) {
        for (int i = 0, c = m.length; c > i; ++i) {
            m[i] = (char) (m[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? s : '`' : '\021' : 't' : 'G'));
        }
        return new String(m).intern();
    }

    /**
     * Only a single-character input is XORed with s; other lengths are returned unchanged.
     */
    private static char[] prepare(final String m) {
        final char[] p = m.toCharArray();
        if (p.length == 1) {
            p[0] ^= s;
        }
        return p;
    }

    private final static char s = 51;
}
