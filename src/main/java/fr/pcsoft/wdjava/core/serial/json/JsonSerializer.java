/*
 * Write side of the JSON format: a Persistable calls begin and end to open and close arrays and
 * objects, then writes named fields inside objects and bare values inside arrays.
 */
package fr.pcsoft.wdjava.core.serial.json;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serial.Serializer;
import fr.pcsoft.wdjava.core.serial.SerialException;

public interface JsonSerializer extends Serializer {
	public void writeObjectField(final  String pcompleteName, WDObjet pvar ) throws SerialException;
	public void writeValue(WDObjet pvar) throws SerialException;
	public void writeIntField(final  String pcompleteName, int value) throws SerialException;
	public void beginArray() throws SerialException;
	public void beginObject() throws SerialException;
	public void endArray() throws SerialException;
	public void endObject() throws SerialException;
}
