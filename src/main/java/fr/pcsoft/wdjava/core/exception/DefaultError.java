/*
 * Error with no fields of its own whose stack-trace output is replaced: two printStackTrace
 * overloads print nothing, the PrintStream overload prints the first message built at class load,
 * and getMessage returns the second.
 */
package fr.pcsoft.wdjava.core.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

public class DefaultError extends Error{

	private static final String [] messages = {
		decode(toChars("")),
		decode(toChars(""))
	};
	
	@Override
	public void printStackTrace() {}
	
	@Override
	public void printStackTrace(PrintWriter writer) {}
	
	@Override
	public void printStackTrace(PrintStream stream) {
		stream.println(messages[0]);
	}
	
	@Override
	public String getMessage() {
		return messages[1];
	}
	
	private static String decode(char [] cArray){
		int nbChar = cArray.length;
		for(int nIdx = 0;nbChar > nIdx;nIdx++){
			char cCar = cArray[nIdx];
			int var = '=';
			switch(nIdx % 5){
				case 0: var = '~';break;
				case 1: var = 'e';break;
				case 2: var = 'w';break;
				case 3: var = '\027';break;
			}
			cArray[nIdx] = (char)(cCar ^ var);
		}		
		return new String(cArray).intern();
	}
	
	private static char[] toChars(String txt){
		char [] cArray = txt.toCharArray();
		// A single-char input is XORed here and then XORed again by decode at index 0, so that
		// char goes through two different keys.
		if(cArray.length == 1){
			cArray[0]^='=';
		}
		return cArray;
	}
}
