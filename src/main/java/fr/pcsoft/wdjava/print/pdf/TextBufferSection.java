/*
 * Accumulates text through chained append calls and writes it as a PDF stream object. A
 * per-instance debug flag, read from the configuration's debug section when the instance is
 * created, picks the output form. In debug mode the text is written as is with its character
 * length; otherwise it is deflated and written with an extra table line and the compressed byte
 * length. After write or release the builder is null, so any later append fails with a
 * NullPointerException.
 */
package fr.pcsoft.wdjava.print.pdf;

import fr.pcsoft.wdjava.core.application.ConfigSection;
import fr.pcsoft.wdjava.core.application.Configuration;
import fr.pcsoft.wdjava.math.MathUtil;

import java.io.IOException;

public class TextBufferSection extends Section {
    private StringBuilder buffer = new StringBuilder();
    /**
     * Captured once per instance, so changing the configuration later does not affect buffers that
     * already exist.
     */
    private boolean debugEnabled;

    /**
     * Writes the buffered text as a stream: raw in debug mode, compressed otherwise.
     */
    @Override
    protected void write(final PdfWriter p) throws IOException {
        final PdfOutputStream stream = p.getStream();
        stream.beginDict();
        String text = buffer.toString();
        try {
            if (debugEnabled) {
                // The length here is text.length(); a 12-character buffer, for example, writes 12.
                stream.writeLines(k[1], String.valueOf(text.length()));
                stream.endDict();
                stream.writeEmptyLine();
                stream.writeTextLine(text);
                stream.writeBlankLine();
            } else {
                stream.writeTextLine(k[2]);
                // Compression has to come before the length line, because the length written is
                // the compressed size, known only after deflate returns.
                final byte[] bytes = stream.deflate(text);
                stream.writeLines(k[1], String.valueOf(bytes.length));
                stream.endDict();
                stream.writeEmptyLine();
                stream.write(bytes);
                // The newline keeps the following blank line from running into the last compressed
                // byte.
                stream.writeNewline();
                stream.writeBlankLine();
            }
        } catch (final IOException e) {
            throw e;
        }
        // Dropping the builder frees the text once it is written; the section cannot be written
        // again.
        buffer = null;
    }

    public final TextBufferSection append(final float t) {
        // Floats and doubles go through MathUtil.round(t, 2) before appending, while ints, chars
        // and strings are appended unchanged.
        buffer.append(MathUtil.round(t, 2));
        return this;
    }

    public final TextBufferSection append(final char t) {
        buffer.append(t);
        return this;
    }

    public final TextBufferSection append(final int t) {
        buffer.append(t);
        return this;
    }

    public final TextBufferSection append(final double t) {
        buffer.append(MathUtil.round(t, 2));
        return this;
    }

    public final TextBufferSection append(final String t) {
        buffer.append(t);
        return this;
    }

    @Override
    public void release() {
        buffer = null;
    }

    private final static String[] k =
            {
                    decode(prepare("")),
                    decode(prepare("")),
                    decode(prepare(""))
            };

    {
        // Instance initializers run for every new instance before the constructor body, with false
        // passed as the fallback argument.
        final String str = ConfigSection.DEBUG;
        final String s = k[0];
        debugEnabled = Configuration.getBooleen(str, s, false);
    }

    /**
     * Each char is XORed with a key selected by its index modulo 5, and the string is interned.
     */
    private static String decode(final char[] m) {
        for (int i = 0, c = m.length; c > i; ++i) {
            m[i] = (char) (m[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? s : 'W' : 'p' : '.' : '*'));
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

    private final static char s = 'r';
}
