/*
 * Adapts an Android BluetoothSocket to the stream-connection base class, so the inherited send and
 * receive framing runs over the socket's streams. The socket is either passed in ready-made or
 * opened by BluetoothManager.openSocket from the address and identifier strings. Its input and
 * output streams are fetched lazily and cached in the inherited fields. Because setTimeout does
 * nothing here, receive enforces a positive timeout itself by polling available() before handing
 * off to the base read. Closing releases the cached streams first, then the socket.
 */
package fr.pcsoft.wdjava.network;

import android.bluetooth.BluetoothSocket;

import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothException;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

/**
 * Représente une connexion de type Bluetooth
 * 
 */
public class BluetoothConnection extends StreamConnection
{
    /**
	 * Table de constantes (String) (obfusquées)
	 */
	private static final String[] stringTable;
        
	/**
	 * Stays null only when built from a null socket; every stream getter and hasSocket test it
	 * before use.
	 */
	private BluetoothSocket    btSocket = null;

	static 
	{
		stringTable = new String[]
	        {
	            xorToString(toXorChars("")),
	            xorToString(toXorChars("")),
	        };
    }
	  
    /**
     * Constructeur de la classe BluetoothConnection.
     * 
     * @param pBlueToothSocket socket bluetooth 
     */
    public BluetoothConnection(BluetoothSocket pBlueToothSocket)
    {
    	btSocket = pBlueToothSocket;
    }
    
    /**
     * Constructeur de la classe BluetoothConnection.
     * 
     * @param pAdresseBluetooth adresse du serveur de destination 
     * @param pUidConnexion UID de la connexion
     * @param pTimeout timeout
     * @throws BluetoothException en cas d'erreur sur le périphérique Bluetooth
     * @throws IOException en cas d'erreur I/O
     */
    public BluetoothConnection(String pAdresseBluetooth,String pUidConnexion,int pTimeout) throws BluetoothException, IOException
    {
		// Ouvre la socket Bluetooth
		btSocket = BluetoothManager.getInstance().openSocket(pAdresseBluetooth,pUidConnexion);
    }

	@Override
	public synchronized void close() throws IOException 
	{
		// The base close closes and clears the cached streams, so a later getInputStream or
		// getOutputStream would fetch fresh ones from the socket, which is closed right after.
		super.close();
        if (btSocket!=null)
        {
    		btSocket.close();    		
        }
	}

	/**
	 * The base receive still calls this before and after each read, so a read timeout can only
	 * come from the polling loop in receive below.
	 */
	@Override
	public void setTimeout(int timeout) throws SocketException  
	{
		// Sans effet pour une connexion Bluetooth
	}

	@Override
	public InputStream getInputStream() throws IOException
	{
		// Once cached, this stream is returned on every call. The base line-reading path may
		// replace it with a BufferedInputStream wrapper, and later reads then go through that
		// wrapper rather than the raw socket stream. The result is null when there is no socket.
		if (inputStream==null && btSocket!=null)
		{
			inputStream = btSocket.getInputStream();
		}
		return inputStream;
	}

	@Override
	public boolean isOpen() throws IOException
	{
		return true;
	}

	@Override
	public int getPort()
	{
		return 0;
	}

	/**
	 * Always throws, whatever the timeout, as accept below does.
	 */
	@Override
	public boolean waitForData(int pTimeout) throws IOException
	{
		throw new SocketException(LocalizedResources.getFormattedText(stringTable[1]));
	}

	@Override
	public SocketConnection accept() throws IOException
	{
		throw new SocketException(LocalizedResources.getFormattedText(stringTable[1]));
	}

	@Override
	public OutputStream getOutputStream() throws IOException
	{
		if (outputStream==null && btSocket!=null)
		{
			outputStream = btSocket.getOutputStream();
		}
		return outputStream;
	}

	@Override
	public String getRemoteAddress() 
	{
		if (btSocket!=null)
		{
			// Hardware address of the remote device the socket is linked to; an empty string is
			// returned when there is no socket.
			return btSocket.getRemoteDevice().getAddress();
		}
		return "";
	}

	@Override
	public boolean hasSocket() throws IOException 
	{
		return btSocket!=null;
	}
	
	@Override
	public byte[] receive(int pTimeout,int pFixedLength) throws IOException
    {
        if (!hasSocket()) 
        {
            throw new SocketException(LocalizedResources.getFormattedText(stringTable[1]));
        }
                
        // With a positive timeout, the loop polls available() until bytes arrive or the elapsed
        // time strictly exceeds pTimeout. For example, with pTimeout 120 and no data, it sleeps
        // 50, 50 and 50 ms; after about 150 ms, elapsed is over 120, so it throws. A zero or
        // negative timeout skips polling, and the base read may then block.
        if (pTimeout > 0) 
        {
            InputStream in = getInputStream();
            // Attente de données disponibles jusqu'à expiration du timeout
            long debutTimeout = System.currentTimeMillis();
        	boolean timeout = false;
            while (in.available() == 0) 
            {
            	timeout = (System.currentTimeMillis() - debutTimeout)>pTimeout;
            	if (timeout)
            	{
            		break;
            	}
    			try
				{
    				// Caps each pause at 50 ms, or at the whole timeout if that is shorter.
    				Thread.sleep(Math.min(50,pTimeout));
				}
				catch(InterruptedException e)
				{
				}            	
            }
            if (timeout)
            {
            	throw new IOException(LocalizedResources.getFormattedText(stringTable[0]));
            }
        }
        
        return super.receive(pTimeout,pFixedLength);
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
			// Each character is XORed with one of five keys chosen by its index modulo 5, so the
			// keys repeat every five characters.
			switch (i % 5)
			{
				case 0: key = 86; break;
				case 1: key = 15; break;
				case 2: key = 58; break;
				case 3: key = 83; break;
				default: key = 9; break;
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
			chars[0] ^= 9;
		}
		return chars;
	}
}
