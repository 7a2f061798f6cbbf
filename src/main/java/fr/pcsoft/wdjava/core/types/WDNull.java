/*
 * Singleton Null value: getInstance casts the shared WDObjet.NULL, which must be a WDNull, and
 * JSON receives the org.json null marker.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * La valeur Null.
 */
public class WDNull extends WDObjet {

	public static WDNull getInstance() {
		return (WDNull) WDObjet.NULL;
	}

	@Override
	public boolean isVoid() {
		return true;
	}

	@Override
	public String getNomType() {
		return "Null";
	}

	@Override
	public Object getJSONValue() {
		return org.json.JSONObject.NULL;
	}
}
