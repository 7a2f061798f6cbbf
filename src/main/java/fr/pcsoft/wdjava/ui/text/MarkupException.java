/*
 * Checked exception signalling a markup tag that could not be read.
 */
package fr.pcsoft.wdjava.ui.text;

final class MarkupException extends Exception
{
    MarkupException(ConstructorTag tag)
    {
        this();
    }

    private MarkupException()
    {}

}
