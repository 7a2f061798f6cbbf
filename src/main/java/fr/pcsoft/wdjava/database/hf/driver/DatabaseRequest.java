/*
 * Lets callers read back the SQL text that a request holds.
 */
package fr.pcsoft.wdjava.database.hf.driver;

/**
 * Requête SQL créée par une connexion (DatabaseDriver.createRequest).
 */
public interface DatabaseRequest {

	String getSqlText();
}
