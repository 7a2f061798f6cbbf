/*
 * Contract for objects that can write and restore their own state in two forms: a binary stream
 * through SerialWriter and SerialReader, and JSON through JsonSerializer and JsonDeserializer.
 * JsonWriter and JsonReader call the JSON pair whenever a nested value implements this interface.
 */
package fr.pcsoft.wdjava.core.serial;

import fr.pcsoft.wdjava.core.serial.binary.SerialReader;
import fr.pcsoft.wdjava.core.serial.binary.SerialWriter;
import fr.pcsoft.wdjava.core.serial.json.JsonDeserializer;
import fr.pcsoft.wdjava.core.serial.json.JsonSerializer;

import java.io.IOException;

public interface Persistable {
	public void serialize(SerialWriter pSerializer) throws IOException;
	public void deserialize(SerialReader pdeserializer) throws SerialException;
	public void serialize(JsonSerializer pSerializer) throws SerialException;
	public void deserialize(JsonDeserializer pdeserializer) throws SerialException;
}
