/*
 * Returns values unchanged in both directions, which lets RecurrenceRuleParser split a rule into
 * raw parts without unescaping them. The constructor argument is ignored.
 */
package fr.pcsoft.wdjava.agenda;

class PassThroughConverter implements Converter<String> {
    PassThroughConverter(RecurrenceRuleParser recurrenceRuleParser) {
    }

    @Override
    public String encode(String value) {
        return value;
    }

    @Override
    public String decode(String value) {
        return value;
    }
}
