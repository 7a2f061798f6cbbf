/*
 * Wraps a java.net.Socket, either given or opened to a host and port, as a stream connection so
 * the inherited send and receive framing runs over TCP. Socket options come from
 * ConnectionRegistry flags and are applied before connecting. Read timeouts map onto SO_TIMEOUT,
 * which the base receive sets and clears around each read. Streams are fetched lazily and cached
 * in the inherited fields.
 */
package fr.pcsoft.wdjava.network;

import fr.pcsoft.wdjava.core.f.io.LocalizedResources;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 * Représente une connexion sur socket
 * 
  */
public class SocketConnection extends StreamConnection
{
    /**
	 * Table de constantes (String) (obfusquées)
	 */
	private static final String[] stringTable;
    
	private Socket socket = null;
	
	static 
	{
		stringTable = new String[]
	        {
	            xorToString(toXorChars("")),
	            xorToString(toXorChars("")),
	        };
    }
	
	public SocketConnection(Socket pSocket)
	{
		socket = pSocket;
	}
    
    public SocketConnection(int pPort,String pAdresse, int pTimeout) throws IOException 
    {        
        // An empty address is replaced by a fixed entry of the string table before the endpoint is
        // resolved.
        if (pAdresse.equals("")) 
        {
            pAdresse = stringTable[1];
        }
        
        socket = new Socket();
        // Both options are set on the unconnected socket, because connect binds it, and
        // SO_REUSEADDR only takes effect if set before binding.
        socket.setReuseAddress(ConnectionRegistry.reuseAddress);
        socket.setTcpNoDelay(ConnectionRegistry.tcpNoDelay);
        InetSocketAddress endpoint = new InetSocketAddress(pAdresse,pPort);
        // A timeout of 0 makes connect wait indefinitely; a positive value that expires raises a
        // SocketTimeoutException.
        socket.connect(endpoint,pTimeout);
    }

	public synchronized void close() throws IOException 
	{
		super.close();
        if (socket!=null)
        {
        	socket.close();    		
        }
	}

	/**
	 * The base receive calls this with its timeout and resets it to 0 (infinite wait) afterwards
	 * when the timeout was positive.
	 */
	public void setTimeout(int pTimeout) throws SocketException  
	{
        if (socket!=null)
        {
    		socket.setSoTimeout(pTimeout);    		
        }
	}

	public InputStream getInputStream() throws IOException
	{
		if (inputStream==null&&socket!=null)
		{
			inputStream = socket.getInputStream();
		}
		return inputStream;
	}

	public boolean isOpen() throws IOException
	{
		return true;
	}

	public int getPort() 
	{
		// Remote port of the connected socket, or -1 without a socket.
		return (socket!=null ? socket.getPort() : -1);
	}

	public boolean waitForData(int pTimeout) throws IOException
	{
		throw new SocketException(LocalizedResources.getFormattedText(stringTable[0]));
	}

	public SocketConnection accept() throws IOException
	{
		throw new SocketException(LocalizedResources.getFormattedText(stringTable[0]));
	}

	public OutputStream getOutputStream() throws IOException
	{
		if (outputStream==null&&socket!=null)
		{
			outputStream = socket.getOutputStream();
		}
		return outputStream;
	}

	@Override
	public String getLocalAddress()
	{
		return (socket!=null ? socket.getLocalAddress().getHostAddress() : "");
	}

	@Override
	public int getLocalPort()
	{
		return (socket!=null ? socket.getLocalPort() : -1);
	}

	public String getRemoteAddress() 
	{
		return (socket!=null ? socket.getInetAddress().getHostAddress() : "");
	}

	public boolean hasSocket() throws IOException 
	{
		return socket!=null;
	}


	public void reset()
	{
		super.reset();
		// Drops the reference without closing the socket, so hasSocket turns false and send and
		// receive then throw.
		socket = null;
	}

	/**
	 * Décode une chaîne de la table de constantes
	 */
	private static String xorToString(char[] pChars)
	{
		int length = pChars.length;
		for (int i = 0; length > i; i++)
		{
			char c = pChars[i];
			int key;
			switch (i % 5)
			{
				case 0: key = 80; break;
				case 1: key = 92; break;
				case 2: key = 89; break;
				case 3: key = 70; break;
				default: key = 116; break;
			}
			pChars[i] = (char) (c ^ key);
		}
		return new String(pChars).intern();
	}

	private static char[] toXorChars(String pText)
	{
		char[] chars = pText.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0x74;
		}
		return chars;
	}
}
