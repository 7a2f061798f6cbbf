/*
 * Both constructors forward unchanged to CodedException; the two-argument form adds a detail
 * string after the message.
 */
package fr.pcsoft.wdjava.network;

import fr.pcsoft.wdjava.core.exception.CodedException;

/**
 * Erreur d'une connexion par socket : son message et le détail donné par le système
 */
public class ConnectionException extends CodedException
{
	public ConnectionException(String pMessage)
	{
		super(pMessage);
	}

	public ConnectionException(String pMessage, String pDetail)
	{
		super(pMessage, pDetail);
	}
}
