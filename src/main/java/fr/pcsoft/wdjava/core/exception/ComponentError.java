/*
 * Error that holds a UI element and replaces the usual stack-trace output with fixed text. The
 * no-argument and PrintWriter printStackTrace overloads print nothing, the PrintStream overload
 * prints the first stored message, and getMessage returns the second. Both messages are built
 * once, when the class loads, by passing each literal through toChars and then decode.
 */
package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.ui.UIElement;

import java.io.PrintStream;
import java.io.PrintWriter;

public class ComponentError extends Error {

    /**
     * Index 0 is what printStackTrace(PrintStream) prints and index 1 is what getMessage returns.
     */
    private static final String[] messages    = { decode(toChars("")), decode(toChars("")) };
    private UIElement component = null;

    @Override
    public void printStackTrace() {
    }

    @Override
    public void printStackTrace(PrintWriter writer) {
    }

    @Override
    public void printStackTrace(PrintStream stream) {
        stream.println(messages[0]);
    }

    @Override
    public String getMessage() {
        return messages[1];
    }

    public final UIElement getComponent() {
        return component;
    }

    public ComponentError(UIElement component) {
        super();
        this.component = component;
    }

    /**
     * Decode the specified char array.
     * @param cArray the char array to decode. 
     * @return the decoded string.
     */
    private static String decode(char[] cArray) {
        // Each char is XORed with a key picked by its index modulo 5, and the default key applies
        // at remainder 4; the array is overwritten in place and the resulting string is interned.
        int nbChar = cArray.length;
        for (int nIdx = 0; nbChar > nIdx; nIdx++) {
            char cCar = cArray[nIdx];
            int var = '\022';
            switch (nIdx % 5) {
                case 0:
                    var = '\024';
                    break;

                case 1:
                    var = 'a';
                    break;

                case 2:
                    var = '\u0079';
                    break;

                case 3:
                    var = '\u0016';
                    break;
            }
            cArray[nIdx] = (char) (cCar ^ var);
        }
        return new String(cArray).intern();
    }

    private static char[] toChars(String txt) {
        char[] cArray = txt.toCharArray();
        if (cArray.length == 1) {
            cArray[0] ^= 0x00000012;
        }
        return cArray;
    }
}
