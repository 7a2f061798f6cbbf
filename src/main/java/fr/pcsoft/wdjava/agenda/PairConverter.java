/*
 * Converts between text and a NameEmail. Encoding keeps only the e-mail, with a fixed prefix in
 * front. Decoding splits the text with StringUtils.split, takes the first piece as the name and
 * the second as the e-mail, and ignores any further pieces.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.utils.StringUtils;

class PairConverter implements Converter<NameEmail> {

    private static final String encodedString = decode(prepare(""));

    @Override
    public String encode(NameEmail dest) {
        String text = "";
        // A null dest, or a null or empty e-mail, produces an empty string with no prefix.
        if (dest != null) {
            text = dest.getEmail();
        }
        if (!StringUtils.isEmpty(text)) {
            text = encodedString + text;
        } else {
            text = "";
        }
        return text;
    }

    @Override
    public NameEmail decode(String src) {
        String name = "";
        String email = "";

        // Missing pieces stay empty strings, so text that splits into a single piece becomes a
        // name with an empty e-mail.
        String[] parts = StringUtils.split(src);
        int partCount = parts.length;
        if (partCount > 0) {
            name = parts[0];
        }
        if (partCount > 1) {
            email = parts[1];
        }

        return new NameEmail(name, email);
    }

    // XOR with a key that cycles every five characters
    private static String decode(char[] str) {
        int len = str.length;
        for (int i = 0; i < len; i++) {
            str[i] ^= ( i % 5 == 0 ) ? 65 : ( i % 5 == 1 ) ? 46 : ( i % 5 == 2 ) ? 122 : ( i % 5 == 3 ) ? 115 : 48;
        }
        return new String(str).intern();
    }

    private static char[] prepare(String str) {
        char[] chars = str.toCharArray();
        int len = chars.length;
        if (len == 1) {
            chars[0] = (char)(chars[0] ^ 48);
        }
        return chars;
    }

}
