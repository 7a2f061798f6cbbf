/*
 * Read side of the JSON format, for use inside a Persistable's deserialize method. Field reads
 * work on the current JSON object; index reads and length work on the current JSON array.
 */
package fr.pcsoft.wdjava.core.serial.json;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serial.Deserializer;
import fr.pcsoft.wdjava.core.serial.SerialException;

import java.util.Iterator;

public interface JsonDeserializer extends Deserializer {
	public void readField(String pfieldName, WDObjet pvariable) throws SerialException;
	public void readIndex(int pindex, WDObjet pvariable) throws SerialException;
	public int length() throws SerialException;
	public int getInt(String pfield) throws SerialException;
	public Iterator<String> keys() throws SerialException;
}
