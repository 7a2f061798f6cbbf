package fr.pcsoft.wdjava.core.serial.json;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serial.Deserializer;
import fr.pcsoft.wdjava.core.serial.SerialException;

import java.util.Iterator;

public interface JsonDeserializer extends Deserializer {
	public void readField(String pfieldName, WDObjet pvariable) throws SerialException;
	public void readIndex(int pindex, WDObjet pvariable) throws SerialException;
	public int length2() throws SerialException;
	public int getInt2(String pfield) throws SerialException;
	public Iterator<String> keys() throws SerialException;
}
