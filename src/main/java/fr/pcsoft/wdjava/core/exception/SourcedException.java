/*
 * Exception that keeps a reference to the ErrorSource it came from, exposed through getSource.
 * When the given message is empty, the constructor puts in place a localized text formatted from a
 * key decoded at class load. Any other message is passed on unchanged.
 */
package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.core.source.ErrorSource;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * <p>
 * Classe d'exception contenant une r&eacute;f&eacute;rence &agrave; la source
 * de l'exception
 */
public class SourcedException extends WdBaseException {
    private static final String        messages    = decode(toChars("") );
	private ErrorSource source      = null;
	
	
	public SourcedException(String message, ErrorSource source) {
		// The empty check happens inside the super call, so the fallback text is chosen before the
		// object exists. An empty argument array is passed, so the localized text gets no values
		// substituted.
		super(StringUtils.isEmpty(message) ? LocalizedResources.getFormattedText(messages, new String[0]) : message );
		this.source = source;
	}
	
	public SourcedException(ErrorSource source) {
		this( "" , source);
	}
	
	public final ErrorSource getSource() {
		return source;
	}
    
	private static String decode(char [] cArray){
		int nbChar = cArray.length;
		for(int nIdx = 0;nbChar > nIdx;nIdx++){
			char cCar = cArray[nIdx];
			int var = '~';
			switch(nIdx % 5){
				case 0: var = '^';break;
				case 1: var = 'B';break;
				case 2: var = '\024';break;
				case 3: var = '6';break;
			}
			cArray[nIdx] = (char)(cCar ^ var);
		}		
		return new String(cArray).intern();
	}
	
	private static char[] toChars(String txt){
		char [] cArray = txt.toCharArray();
		if(cArray.length == 1){
			cArray[0]^='~';
		}
		return cArray;
	}
}
