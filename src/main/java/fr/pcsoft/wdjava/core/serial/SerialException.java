/*
 * Checked error thrown by the serialization code; the two-argument form passes a second text to
 * the base class, which JsonReader and JsonWriter fill with the underlying JSONException message.
 */
package fr.pcsoft.wdjava.core.serial;

import fr.pcsoft.wdjava.core.exception.WdBaseException;

public class SerialException extends WdBaseException {

	public SerialException( String pmessage )
	{
		super( pmessage );
	}
	
	public SerialException( String pmessage, String precapitulatif )
	{
		super( pmessage, precapitulatif );
	}
}
