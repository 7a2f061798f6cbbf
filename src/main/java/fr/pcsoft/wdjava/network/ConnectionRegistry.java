/*
 * Keeps one table of named stream connections for the whole process and sends every network call
 * through it by name. connect and connectToServer check the name and port, open a TcpConnection,
 * UdpConnection or SocketConnection, and store it with register. accept stores each accepted
 * socket under a generated name and returns that name. read, write, writeTo, isAvailable, query,
 * discard, setOption and disconnect look the name up through getConnection, which reports unknown
 * names, and they turn IOExceptions into ConnectionException with a localized message. The static
 * synchronized methods share the lazily created map under the class lock.
 */
package fr.pcsoft.wdjava.network;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.HashMap;

public class ConnectionRegistry {

	/**
	 * Created on the first register and never set back to null in this class, so a missing map and
	 * a missing key both read as not connected.
	 */
	private static HashMap connections = null;

	public static boolean reuseAddress = true;
	public static boolean tcpNoDelay = true;
	
	/**
	 * Message templates are read by index through LocalizedResources.getFormattedText, and each
	 * call site picks the index for its own kind of error.
	 */
	private static final String[] messages = 
	{
		decodeChars(toCharArrayKey("")), 
		decodeChars(toCharArrayKey("")), 
		decodeChars(toCharArrayKey("")),
		decodeChars(toCharArrayKey("")), 
		decodeChars(toCharArrayKey("")), 
		decodeChars(toCharArrayKey("")), 
		decodeChars(toCharArrayKey("")), 
		decodeChars(toCharArrayKey("")), 
		decodeChars(toCharArrayKey("")), 
		decodeChars(toCharArrayKey("")), 
		decodeChars(toCharArrayKey("")), 
		decodeChars(toCharArrayKey("")), 
		decodeChars(toCharArrayKey("")), 
		decodeChars(toCharArrayKey(""))};
	
	/**
	 * Returns the connection registered under desc, or null when the map is absent or has no such
	 * key. With throwWD, a miss is reported through raiseError using messages[13] and desc.
	 */
	private static final synchronized StreamConnection getConnection(String desc, boolean throwWD) {
		if (connections != null) {
			StreamConnection connection = (StreamConnection) connections.get(desc);
			if (connection != null)
				return connection;
		}
		if (throwWD)
			WDErreurManager.raiseError(LocalizedResources.getFormattedText(ConnectionRegistry.messages[13], desc));
		return null;
	}

	/**
	 * The class lock is held for the whole call, so the isConnected check and the later register
	 * cannot interleave with another synchronized registry call. An empty or null name and ports
	 * outside 1..65535 (0xFFFF), such as 0 or 70000, are reported through raiseError.
	 */
	public static final synchronized boolean connect(String desc, String address, int port, boolean tcp) throws ConnectionException {
		if (desc == null || desc.equals(""))
			WDErreurManager.raiseError(LocalizedResources.getFormattedText(ConnectionRegistry.messages[7]));
		if (port < 1 || port > 0xFFFF)
			WDErreurManager.raiseError(LocalizedResources.getFormattedText(ConnectionRegistry.messages[3], String.valueOf(port)));
		if (isConnected(desc))
			WDErreurManager.raiseError(LocalizedResources.getFormattedText(ConnectionRegistry.messages[5], desc));

		String s;
		StreamConnection socketconnection;
		try {
			if (tcp)
				socketconnection = new TcpConnection(port, address);
			else
	        	socketconnection = new UdpConnection(port, address);
		} catch (IOException e) {
			// The error text always names desc. An UnknownHostException adds a second line with
			// the port and address, and the cause's own message is passed to ConnectionException
			// separately.
			s = LocalizedResources.getFormattedText(ConnectionRegistry.messages[9], desc);
			if (e instanceof UnknownHostException)
				s += '\n' + LocalizedResources.getFormattedText(ConnectionRegistry.messages[10], String.valueOf(port), address);
			throw new ConnectionException(s, e.getMessage());
		}
		// Reached only once the connection object exists, so a failed open leaves the registry
		// unchanged.
		register(desc, socketconnection);
		return true;
	}

	/**
	 * Runs the same checks as connect but opens a client SocketConnection with the given timeout.
	 * The error text separates an unknown host (messages[6]) from any other I/O failure
	 * (messages[4]).
	 */
	public static final boolean connectToServer(String desc, int port, String address, int timeout) throws ConnectionException {
		if (desc == null || desc.equals(""))
			WDErreurManager.raiseError(LocalizedResources.getFormattedText(ConnectionRegistry.messages[7]));
		if (port < 1 || port > 0xFFFF)
			WDErreurManager.raiseError(LocalizedResources.getFormattedText(ConnectionRegistry.messages[3], String.valueOf(port)));
		if (isConnected(desc))
			WDErreurManager.raiseError(LocalizedResources.getFormattedText(ConnectionRegistry.messages[5], desc));

		SocketConnection socketconnection;
		try {
			socketconnection = new SocketConnection(port, address, timeout);
		} catch (IOException e) {
			String s;
			if (e instanceof UnknownHostException)
				s = LocalizedResources.getFormattedText(ConnectionRegistry.messages[6]);
			else
				s = LocalizedResources.getFormattedText(ConnectionRegistry.messages[4]);
			throw new ConnectionException(s, e.getMessage());
		}
		register(desc, socketconnection);
		return true;
	}

	public static final void setOption(String desc, int mode, String delimiter) {
		StreamConnection connection = getConnection(desc, true);
		// Accepts modes 0 to 3. The connection is looked up before the range is checked.
		if (mode < 0 || mode > 3)
			WDErreurManager.raiseError(LocalizedResources.getFormattedText(ConnectionRegistry.messages[12]));
		// Mode and delimiter change together under the connection's own lock, the same lock that
		// query takes.
		synchronized (connection) {
			connection.setMode(mode);
			connection.setDelimiter(delimiter);
		}
	}

	/**
	 * Closes every registered connection and swallows each exception, so one failing close does
	 * not stop the rest. The entries stay in the map.
	 */
	static final synchronized void closeAll() {
		if (connections == null)
			return;
		for (StreamConnection connection : (Collection<StreamConnection>) connections.values()) {
			try {
				connection.close();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * The entry is removed only after close succeeds. If close throws, the name stays registered
	 * and the failure becomes a ConnectionException.
	 */
	public static final void disconnect(String desc) throws ConnectionException {
		StreamConnection connection = getConnection(desc, true);
		try {
			connection.close();
			close(desc);
		} catch (IOException e) {
			throw new ConnectionException(LocalizedResources.getFormattedText(ConnectionRegistry.messages[0], desc), e.getMessage());
		}
	}
	
	public static final synchronized boolean isConnected(String desc)
	{
		return connections==null?false:connections.containsKey(desc);
	}
	
	public static final synchronized void close(String desc)
	{
		if(connections!=null)
		{
			// remove returns null for an unknown name, so a second close does nothing. A
			// connection that is found is reset here, not closed.
			StreamConnection connection = (StreamConnection)connections.remove(desc);
			if(connection!=null)
				connection.reset();
		}
	}

	/**
	 * HashMap.put overwrites a key that is already present, dropping the old connection from the
	 * table without closing it.
	 */
	public static final synchronized void register(String key, StreamConnection streamconnection)
	{
		if(connections==null)
			connections = new HashMap();
		connections.put(key, streamconnection);
	}

	/**
	 * Calls accept on the registered connection and turns a null result into a
	 * ConnectionException. On success, later calls must use the returned name, not desc.
	 */
	public static final String accept(String desc) throws ConnectionException
	{
		StreamConnection connection = getConnection(desc, true);
		try {
			SocketConnection s = connection.accept();
			if (s == null)
				throw new ConnectionException(LocalizedResources.getFormattedText(ConnectionRegistry.messages[2], desc));

			// the accepted connection is registered under a newly generated name
			desc = StringUtils.generateId(16);
			register(desc, s);
		} catch (IOException e) {
            throw new ConnectionException(LocalizedResources.getFormattedText(ConnectionRegistry.messages[0], desc), e.getMessage());
        }
		return desc;
	}

	/**
	 * flag forces a zero timeout; otherwise the sign is dropped, so -500 becomes 500. A
	 * SocketTimeoutException yields null, which callers must tell apart from received data, while
	 * any other IOException becomes a ConnectionException.
	 */
	public static final byte[] read(String desc, boolean flag, int timeout, int fixedLength) throws ConnectionException {
		if (flag) {
			timeout = 0;
		} else {
			timeout = Math.abs(timeout);
		}
		StreamConnection connection = getConnection(desc, true);
		try {
			return connection.receive(timeout, fixedLength);
		} catch (SocketTimeoutException e) {
            return null;
        } catch (IOException e) {
            throw new ConnectionException(LocalizedResources.getFormattedText(ConnectionRegistry.messages[11]), e.getMessage());
        }
	}

	public static final void write(String desc, byte data[]) throws ConnectionException {
		StreamConnection connection = getConnection(desc, true);
		try {
			connection.send(data);
		} catch (IOException e) {
			throw new ConnectionException(LocalizedResources.getFormattedText(ConnectionRegistry.messages[8]), e.getMessage());
		}
	}

	public static final void writeTo(String desc, byte data[], String address, int port) throws ConnectionException {
		StreamConnection connection = getConnection(desc, true);
		try {
			connection.sendTo(data, address, port);
		} catch (IOException e) {
			throw new ConnectionException(LocalizedResources.getFormattedText(ConnectionRegistry.messages[8], desc), e.getMessage());
		}
	}

	public static final boolean isAvailable(String desc) throws ConnectionException {
		StreamConnection connection = getConnection(desc, true);
		try {
			return connection.isOpen();
		} catch (IOException e) {
            throw new ConnectionException(LocalizedResources.getFormattedText(ConnectionRegistry.messages[0], desc), e.getMessage());
        }
	}

	/**
	 * flag 1 returns the local address and flag 2 the local port as text. A negative port gives
	 * "", for example -1 gives "". Any other flag is reported through raiseError.
	 */
	public static final String query(String desc, int flag) {
		StreamConnection connection = getConnection(desc, true);
		synchronized (connection) {
			if (flag == 1) {
				return connection.getLocalAddress();
			}
			if (flag == 2) {
				int j = connection.getLocalPort();
				if (j >= 0)
					return String.valueOf(j);
			} else {
				WDErreurManager.raiseError(LocalizedResources.getFormattedText(ConnectionRegistry.messages[1]));
			}
			return "";
		}

	}

	/**
	 * Negative timeouts are clamped to 0, so -10 becomes 0, and the result comes straight from
	 * waitForData.
	 */
	public static final boolean discard(String desc, int timeout) throws ConnectionException {
		StreamConnection connection = getConnection(desc, true);
		try {
			return connection.waitForData(Math.max(0, timeout));
		} catch (IOException e) {
			throw new ConnectionException(LocalizedResources.getFormattedText(ConnectionRegistry.messages[0], desc), e.getMessage());
		}
	}

	static {
		// Runs at class initialization, before any registry method executes, so the listener is
		// registered as soon as the class is first used.
		AppContext.getInstance().addListener(new ShutdownListener());
	}

	// XOR-decodes an obfuscated string with a key cycling every 5 characters
	private static String decodeChars(char[] chars)
	{
		// Each char at index i is XORed with one of five constants chosen by i % 5, so indices 0
		// and 5 share a constant. The result is interned.
		int l = chars.length;
		for(int i=0;l>i;i++)
			chars[i]^=(i%5)!=0?i%5!=1?i%5!=2?i%5!=3?0x5E:0x66:0x11:0x7F:0x0E;
		return new String(chars).intern();
	}

	private static char[] toCharArrayKey(String str)
	{
		// Only a one-character input gets an extra XOR with the index-4 constant before
		// decodeChars applies the index-0 one.
		char convertedChar[] = str.toCharArray();
		if(convertedChar.length==1)
			convertedChar[0] ^= 0x5E;
		return convertedChar;
	}
	
}
