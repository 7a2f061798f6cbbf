/*
 * Listening TCP endpoint: the constructor binds a server socket, and each accept call blocks for a
 * client and wraps it in a new SocketConnection.
 */
package fr.pcsoft.wdjava.network;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Représente une socket serveur TCP : chaque client accepté devient une connexion sur socket
 */
class TcpConnection extends SocketConnection
{
	private ServerSocket serverSocket = null;

	public TcpConnection(int pPort, String pAdresse) throws IOException
	{
		// This object has no connected socket of its own; the server socket is held separately.
		super(null);
		serverSocket = new ServerSocket();
		// Reuse must be set before bind, which is why the ServerSocket is created unbound; an
		// empty address binds on all local addresses.
		serverSocket.setReuseAddress(ConnectionRegistry.reuseAddress);
		serverSocket.bind(pAdresse.equals("") ? new InetSocketAddress(pPort) : new InetSocketAddress(pAdresse, pPort));
	}

	@Override
	public SocketConnection accept() throws IOException
	{
		Socket client = serverSocket.accept();
		// Each accepted client takes the registry's current tcpNoDelay setting.
		client.setTcpNoDelay(ConnectionRegistry.tcpNoDelay);
		return new SocketConnection(client);
	}

	@Override
	public synchronized void close() throws IOException
	{
		super.close();
		serverSocket.close();
	}

	@Override
	public String getLocalAddress()
	{
		return serverSocket.getInetAddress().getHostAddress();
	}

	@Override
	public int getLocalPort()
	{
		return serverSocket.getLocalPort();
	}
}
