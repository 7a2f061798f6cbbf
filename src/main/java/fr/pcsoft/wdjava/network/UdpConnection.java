/*
 * UDP endpoint bound at construction. waitForData may receive one datagram ahead of time and keep
 * it in enAttente, and receive hands that datagram out before reading the socket. The sender of
 * the last datagram returned supplies getPort and getRemoteAddress.
 */
package fr.pcsoft.wdjava.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Arrays;

/**
 * Représente une socket UDP : chaque lecture rend un datagramme reçu, l'envoi se fait vers une
 * adresse et un port donnés (sendTo)
 */
class UdpConnection extends StreamConnection
{
	/**
	 * Buffer size no smaller than the largest UDP payload, so a received datagram is never cut
	 * short.
	 */
	private static final int TAILLE_DATAGRAMME = 65535;

	private DatagramSocket socket = null;
	/**
	 * Datagramme reçu par waitForData, rendu par la lecture suivante
	 */
	private DatagramPacket enAttente = null;
	/**
	 * Last datagram returned by receive; until then getPort gives -1 and getRemoteAddress an empty
	 * string.
	 */
	private DatagramPacket dernier = null;

	public UdpConnection(int pPort, String pAdresse) throws IOException
	{
		// Created unbound so that address reuse can be set before bind; an empty address binds on
		// all local addresses.
		socket = new DatagramSocket(null);
		socket.setReuseAddress(ConnectionRegistry.reuseAddress);
		socket.bind(pAdresse.equals("") ? new InetSocketAddress(pPort) : new InetSocketAddress(pAdresse, pPort));
	}

	private DatagramPacket recevoir(int pTimeout) throws IOException
	{
		DatagramPacket paquet = new DatagramPacket(new byte[TAILLE_DATAGRAMME], TAILLE_DATAGRAMME);
		setTimeout(pTimeout);
		try
		{
			socket.receive(paquet);
		}
		finally
		{
			// The timeout returns to 0, which means no limit, even when receive throws, so later
			// calls never inherit it.
			setTimeout(0);
		}
		return paquet;
	}

	@Override
	public byte[] receive(int pTimeout, int pFixedLength) throws IOException
	{
		// A SocketTimeoutException from the socket propagates here, unlike in waitForData.
		DatagramPacket paquet = enAttente != null ? enAttente : recevoir(pTimeout);
		enAttente = null;
		dernier = paquet;
		// Only the received bytes are copied: a 12-byte datagram gives a 12-byte array, not 65535
		// bytes.
		return Arrays.copyOfRange(paquet.getData(), paquet.getOffset(), paquet.getOffset() + paquet.getLength());
	}

	@Override
	public boolean waitForData(int pTimeout) throws IOException
	{
		// A datagram already held returns true at once without touching the socket; a timeout
		// gives false, and other I/O errors propagate.
		if (enAttente == null)
		{
			try
			{
				enAttente = recevoir(pTimeout);
			}
			catch (SocketTimeoutException e)
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public void sendTo(byte[] pData, String pAdresseDistante, int pPort) throws IOException
	{
		// The host name is resolved again on every send.
		socket.send(new DatagramPacket(pData, pData.length, InetAddress.getByName(pAdresseDistante), pPort));
	}

	@Override
	public void setTimeout(int pTimeout) throws SocketException
	{
		socket.setSoTimeout(pTimeout);
	}

	@Override
	public synchronized void close() throws IOException
	{
		super.close();
		socket.close();
	}

	@Override
	public InputStream getInputStream() throws IOException
	{
		return null;
	}

	@Override
	public OutputStream getOutputStream() throws IOException
	{
		return null;
	}

	@Override
	public int getPort()
	{
		return dernier != null ? dernier.getPort() : -1;
	}

	@Override
	public String getRemoteAddress()
	{
		return dernier != null ? dernier.getAddress().getHostAddress() : "";
	}

	@Override
	public String getLocalAddress()
	{
		return socket.getLocalAddress().getHostAddress();
	}

	@Override
	public int getLocalPort()
	{
		return socket.getLocalPort();
	}

	@Override
	public boolean hasSocket() throws IOException
	{
		return socket != null;
	}

	@Override
	public boolean isOpen() throws IOException
	{
		return !socket.isClosed();
	}

	@Override
	public SocketConnection accept() throws IOException
	{
		throw new SocketException("Une socket UDP n'accepte pas de connexion.");
	}
}
