/*
 * Turns recurrence rule text into a RepetitionRule, and encode turns a rule back into text through
 * RepetitionRule.toString. decode first splits the text on semicolons into KEY=VALUE parts. Each
 * key is upper-cased and unescaped, each value is split on commas, and all the items go into a
 * CacheMap under that key. Named keys are then read from the map into a RepetitionBuilder: a rule
 * value, an end date, two integer keys passed to setNumber, eight integer lists and weekday
 * entries. Finally the builder produces the rule.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.utils.CacheMap;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class RecurrenceRuleParser implements Converter<RepetitionRule> {
    private static final String[] encodedStrings = {
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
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
     * The tag is not used; it leads to the private no-argument constructor.
     */
    RecurrenceRuleParser(AccessTag tag) {
        this();
    }

    @Override
    public String encode(RepetitionRule rule) {
        return rule.toString();
    }

    @Override
    public RepetitionRule decode(String value) {
        CacheMap<String, String> map = new CacheMap<>();

        // Each part is KEY=VALUE, a value may hold several comma-separated items
        for ( String line : (List<String>) WDICalendar.splitValues(
            value,
            ';',
            new PassThroughConverter(this)
        )) {
            int pos = line.indexOf('=');
            // Parts with no '=', or with '=' as their first character (an empty key), are dropped.
            if (pos > 0) {
                String key = WDICalendar.unescape(line.substring(0, pos).toUpperCase());
                map.putAll(
                    key,
                    WDICalendar.splitValues(line.substring(pos+1), ',', WDICalendar.STRING_CONVERTER)
                );
            }
        }

        RepetitionBuilder builder = new RepetitionBuilder();
        // Single-valued keys use only their first item, and parseValue returns null when a key is
        // missing, so each setter below may receive null.
        builder.setRuleValue(parseValue(
            map,
            encodedStrings[3],
                new RuleValueConverter(this)
        ));

    builder.setUntil((CalendarDate) parseValue(
        map,
        encodedStrings[9],
            WDICalendar.DATE_CONVERTER
    ));

    // Both this key and the next are passed to setNumber, in this order.
    builder.setNumber((Integer) parseValue(
        map,
        encodedStrings[7],
            WDICalendar.INTEGER_CONVERTER
    ));

    builder.setNumber((Integer) parseValue(
        map,
        encodedStrings[10],
            WDICalendar.INTEGER_CONVERTER
    ));

    // Each list is null when its key is absent, and an empty list is never passed; see
    // parseIntList.
    builder.setFirstIntegerList(parseIntList(map, encodedStrings[11]));

    builder.setSecondIntegerList(parseIntList(map, encodedStrings[8]));

    builder.setThirdIntegerList(parseIntList(map, encodedStrings[13]));

    builder.setFourthIntegerList(parseIntList(map, encodedStrings[4]));

    builder.setFifthIntegerList(parseIntList(map, encodedStrings[5]));

    builder.setSixthIntegerList(parseIntList(map, encodedStrings[0]));

    builder.setSeventhIntegerList(parseIntList(map, encodedStrings[12]));

    builder.setEighthIntegerList(parseIntList(map, encodedStrings[6]));

    Pattern pattern = Pattern.compile(encodedStrings[1]);

        // Items that do not match the pattern are skipped, and so are matches whose abbreviation
        // Weekday.valueOfAbbr does not recognise.
        List<String> items = map.getAll(encodedStrings[2]);
        if (items != null) {
            for ( String item : items ) {
                Matcher matcher = pattern.matcher(item);
                if (!matcher.find()) {
                    continue;
                }

                // Optional numeric offset followed by a weekday abbreviation
                Weekday weekday = Weekday.valueOfAbbr(matcher.group(2));
                if (weekday != null) {
                    String ordinal = matcher.group(1);
                    builder.addWeekday(
                        ordinal == null ? null : Integer.valueOf(ordinal),
                            weekday
                    );
                }
            }
        }

        return builder.build();
    }

    /**
     * Returns null when the key is absent; otherwise it returns a LinkedList of the key's items in
     * stored order, each decoded by INTEGER_CONVERTER and cast to Integer.
     */
    private List<Integer> parseIntList(CacheMap<String, String> map, String key) {
        List<Integer> list = null;

        if (map.containsKey(key)) {
            list = new LinkedList<>();

            for (String part : map.getAll(key)) {
                list.add((Integer) WDICalendar.INTEGER_CONVERTER.decode(part));
            }
        }

        return list;
    }

    private RecurrenceRuleParser() {
    }

    /**
     * Decodes only the first item stored under key; returns null when the key is missing or has no
     * items.
     */
    private <T> T parseValue(CacheMap<String, String> map, String key, Converter<T> converter) {
        List<String> parts = map.getAll(key);
        if (parts != null && !parts.isEmpty()) {
            return converter.decode(parts.get(0));
        }
        return null;
    }

    // XOR with a key that cycles every five characters
    private static String decode(char[] str) {
        int len = str.length;
        for (int i = 0; i < len; i++) {
            str[i] ^= ( i % 5 == 0 ) ? 73 : ( i % 5 == 1 ) ? 94 : ( i % 5 == 2 ) ? 64 : ( i % 5 == 3 ) ? 108 : 75;
        }
        return new String(str).intern();
    }

    private static char[] prepare(String str) {
        char[] chars = str.toCharArray();
        int len = chars.length;
        if (len == 1) {
            chars[0] = (char)(chars[0] ^ 75);
        }
        return chars;
    }

}
