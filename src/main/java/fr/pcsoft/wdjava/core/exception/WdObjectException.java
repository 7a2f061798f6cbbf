/*
 * Exception tied to a WDObjet target that turns a numeric error code into a localized message
 * about that target. buildMessage picks a template from a table of twenty keys decoded at class
 * load and fills it through LocalizedResources.getFormattedText with the element's name, its type
 * name or the code as text. Codes from 1000 to 1999 get specific wording only when isObjetAPCode
 * is true for the target. Other codes fall back to a generic template with the type name and the
 * number.
 */
package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.ui.UIElement;

public class WdObjectException extends WdBaseException {

	private static final String []  messages = {
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars(""))
	};
	
	private WDObjet target = null;

	public WdObjectException(WDObjet target) {
		super("");
		this.target = target;
	}
	
	public String buildMessage(int code){
		// With a null target the method returns empty text before any cast or template lookup.
		Debug.check(target,messages[12]);
		if(target == null)return "";
		// Worked cases: 1005 on a qualifying target formats messages[5] with the element name;
		// 1500 on such a target reaches the default branch, giving messages[9] with the name and
		// "1500"; 1500 on any other target gives messages[18] with messages[19]; 2500 reaches the
		// last line with the type name and "2500".
		if(code >= 1000 && code < 2000){
			if(target.isObjetAPCode()){
				switch(code){
				case 1000:return LocalizedResources.getFormattedText(messages[10],target.getString());
				case 1019:
				case 1020:
				// Every branch except 1000 casts the target to UIElement to read its name, so a
				// target that reaches these cases must be a UIElement or the cast throws
				// ClassCastException.
				case 1011:return LocalizedResources.getFormattedText(messages[6],((UIElement)target).getName(),target.getNomType());
				case 1010:return LocalizedResources.getFormattedText(messages[9],((UIElement)target).getName(),LocalizedResources.trimKey(messages[8]));
				case 1005:return LocalizedResources.getFormattedText(messages[5],((UIElement)target).getName());
				// Code 1004 joins two formatted texts with a newline: the first carries the
				// element name and the second its type name.
				case 1004:return LocalizedResources.getFormattedText(messages[17], ((UIElement)target).getName()) + "\n"	+ LocalizedResources.getFormattedText(messages[3], target.getNomType());
				case 1001:return LocalizedResources.getFormattedText(messages[9],((UIElement)target).getName(),LocalizedResources.trimKey(messages[13]));
				case 1012:return LocalizedResources.getFormattedText(messages[9],((UIElement)target).getName(),LocalizedResources.trimKey(messages[7]));
				case 1007:return LocalizedResources.getFormattedText(messages[9],((UIElement)target).getName(),LocalizedResources.trimKey(messages[14]));
				case 1014:return LocalizedResources.getFormattedText(messages[15],((UIElement)target).getName(),target.getNomType());
				case 1017:return LocalizedResources.getFormattedText(messages[11],((UIElement)target).getName(),LocalizedResources.trimKey(messages[0]));
				case 1018:return LocalizedResources.getFormattedText(messages[16],((UIElement)target).getName(),target.getNomType());
				case 1008:return LocalizedResources.getFormattedText(messages[2],((UIElement)target).getName());
				case 1015:return LocalizedResources.getFormattedText(messages[1],((UIElement)target).getName(),target.getNomType());
				case 1016:return LocalizedResources.getFormattedText(messages[4],((UIElement)target).getName(),target.getNomType());
				default:return LocalizedResources.getFormattedText(messages[9],((UIElement)target).getName(),NumberParser.toText(code));
				}
			}
			return LocalizedResources.getFormattedText(messages[18],target.getNomType(),LocalizedResources.trimKey(messages[19]));
		}
		return LocalizedResources.getFormattedText(messages[18],target.getNomType(),NumberParser.toText(code));
	}
	
	public final WDObjet getTarget() {
		return target;
	}
	
	private static String decode(char [] cArray){
		int nbChar = cArray.length;
		for(int nIdx = 0;nbChar > nIdx;nIdx++){
			char cCar = cArray[nIdx];
			int var = '7';
			switch(nIdx % 5){
				case 0: var = 'M';break;
				case 1: var = 'h';break;
				case 2: var = '\f';break;
				case 3: var = '4';break;
			}
			cArray[nIdx] = (char)(cCar ^ var);
		}		
		return new String(cArray).intern();
	}
	
	private static char[] toChars(String txt){
		char [] cArray = txt.toCharArray();
		if(cArray.length == 1){
			cArray[0]^='7';
		}
		return cArray;
	}
}
