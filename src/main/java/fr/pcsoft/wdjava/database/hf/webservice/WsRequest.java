/*
 * Keeps the SQL text it was built with, returned by getSqlText, and the web-service response given
 * to setResponse.
 */
package fr.pcsoft.wdjava.database.hf.webservice;

import fr.pcsoft.wdjava.database.hf.driver.DatabaseRequest;
import fr.pcsoft.wdjava.ws.WDWSEntiteXSD;

/**
 * Requête SQL d'une connexion à une base distante par service web, avec la réponse de son exécution.
 */
final class WsRequest implements DatabaseRequest {

	private final String sql;
	/**
	 * Null until setResponse is called.
	 */
	private WDWSEntiteXSD reponse = null;

	WsRequest(String sql, WsDatabaseConnection connexion, String nom) {
		this.sql = sql;
	}

	@Override
	public String getSqlText() {
		return sql;
	}

	void setResponse(WDWSEntiteXSD reponse) {
		this.reponse = reponse;
	}
}
