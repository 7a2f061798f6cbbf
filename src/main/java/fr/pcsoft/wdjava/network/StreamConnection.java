package fr.pcsoft.wdjava.network;

import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

/**
 * Représente une connexion sur flux
 * 
 */
public abstract class StreamConnection 
{
	/**
	 * Table de constantes (String) (obfusquées)
	 */
	private static final String[] stringTable;
	private static final int STREAMMODE_DELIMITED = 0;
	private static final int STREAMMODE_LENGTH = 1;
	private static final int STREAMMODE_GETLINE = 2;
	private static final int STREAMMODE_FIXEDLENGTH = 3;
	private static final int BUFFER_SIZE = 4096;
	/**
	 * Délimiteurs
	 */
	protected String delimiter = stringTable[4];
	/**
	 * Mode dans lequel la lecture s'effectue
	 */
	protected int mode = STREAMMODE_LENGTH;
	/**
	 * Flux d'entree
	 */
	protected InputStream inputStream = null;
	/**
	 * Flux de sortie
	 */
	protected OutputStream outputStream = null;
		
	static 
	{
		stringTable = new String[]
	        {
	            xorToString(toXorChars("")),
	            xorToString(toXorChars("")),
	            xorToString(toXorChars("")),
	            xorToString(toXorChars("")),
	            xorToString(toXorChars("")),
	        };
    }

	/**
	 * Récupère le port de la connexion
	 * @return le port
	 */
	public abstract int getPort();

	/**
	 * Reçoit des données depuis la connexion
	 * @param pTimeout		le timeout de lecture
	 * @param pFixedLength	la taille fixe à recevoir (si le mode de lecture est celui à longueur constante)
	 * @return les données lues
	 * @throws IOException en cas d'exception I/O
	 */
	public byte[] receive(int pTimeout, int pFixedLength) throws IOException
    {
		setTimeout(pTimeout);

		byte[] message = null;
        
		try
		{
	        if (!hasSocket()) 
	        {
	            throw new SocketException(LocalizedResources.getFormattedText(stringTable[0]));
	        }
	        
	        // Modifie le traitement en fonction du mode de lecture 
	        switch(mode) 
	        {
		        case STREAMMODE_DELIMITED:
		        	message = readUntilDelimiter(true);
		        	break;
		
		        case STREAMMODE_LENGTH:
		        	message = readLengthPrefixed();
		        	break;
		
		        case STREAMMODE_GETLINE:
		        	message = readUntilDelimiter(false);
		        	break;
		
		        case STREAMMODE_FIXEDLENGTH:
		        	message = readFixed(pFixedLength);
		        	break;
		
		        default:
		            throw new SocketException(stringTable[1]);
	        }
		}
		finally
		{
			if (pTimeout>0)
			{
				setTimeout(0);
			}
		}
        
        return message;
    }
	
	/**
	 * Reçoit des données précédées de leur taille (sur une ligne)
	 * @return la réponse
	 * @throws IOException en cas d'erreur I/O
	 */
	private byte[] readLengthPrefixed() throws IOException 
	{
        InputStream in = getInputStream();
        if (in==null)
        {
        	throw new SocketException(LocalizedResources.getFormattedText(stringTable[0]));
        }
        
        DataInputStream dis = new DataInputStream(in);
        
        // Lecture de la taille des données
    	int msgLength = 0;
        
        String sMsgLength = dis.readLine();
        if (sMsgLength!=null)
        {
	    	msgLength = NumberParser.parseInt(sMsgLength);
        }
        
        setTimeout(0);

        // Lecture des données
        return readLength(dis, msgLength);
	}

	private static byte[] readLength(DataInputStream pIn, int pLength) throws IOException
	{
		if (pLength <= BUFFER_SIZE)
		{
			byte[] data = new byte[pLength];
			pIn.readFully(data, 0, pLength);
			return data;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream(BUFFER_SIZE);
		byte[] buffer = new byte[BUFFER_SIZE];
		int remaining = pLength;
		while (remaining > 0)
		{
			int nbLus = pIn.read(buffer, 0, Math.min(remaining, BUFFER_SIZE));
			if (nbLus < 0)
			{
				throw new EOFException();
			}
			bos.write(buffer, 0, nbLus);
			remaining -= nbLus;
		}
		return bos.toByteArray();
	}

	/**
	 * Définit le mode de lecture des données
	 * @param pMode le mode
	 */
	public void setMode(int pMode)
	{
		mode = pMode;
	}

	/**
	 * Retourne un tableau de bytes de taille fixe. Lit dans le flux d'entrée ce tableau
	 * @param pNbBytes le nombre d'octets devant être lus
	 * @return le tableau restitué
	 * @throws IOException en cas d'erreur d'entrée sortie
	 */
    private byte[] readFixed(int pNbBytes) throws IOException
    {
    	if (pNbBytes<=0)
    	{
    		return null;
    	}

        byte[] message = null;

        InputStream in = getInputStream();
        if (in!=null)
        {
        	byte[] buffer = new byte[pNbBytes];

	        int nbLus = in.read(buffer, 0, pNbBytes);
	
	        if (nbLus < 0) 
	        {
	        	message = null;
	        }
	        else 
        	if (nbLus < pNbBytes) 
	        {
	            message = new byte[nbLus];
	            System.arraycopy(buffer, 0, message, 0, nbLus);
	        } 
	        else 
	        {
	            message = buffer;
	        }

        }
        else
        {
        	throw new SocketException(LocalizedResources.getFormattedText(stringTable[0]));
        }
        
        return message;
    }

	/**
	 * Ferme la connexion
	 * @throws IOException en cas d'exception I/O
	 */
	public synchronized void close() throws IOException
	{
		if (inputStream != null) 
		{
            try 
            {
            	inputStream.close();
            } 
            catch (IOException e)
            {
            }
            inputStream = null;
        }
        if (outputStream != null)
        {
            try 
            {
                outputStream.close();
            }
            catch (IOException e) 
            {
            }
            outputStream = null;
        }
    }
	
	/**
	 * Envoie un message
	 * @param pMessage le message à envoyer
	 * @throws IOException en cas d'exception I/O
	 */
	public void send(byte[] pMessage) throws IOException
    {
    	if (!hasSocket()) 
    	{
            throw new SocketException(LocalizedResources.getFormattedText(stringTable[0]));
        }
        
        OutputStream out = getOutputStream();
        if (out!=null)
        {
        	// Envoi les données en fonction du mode en cours
	        switch(mode) 
	        {
		        case STREAMMODE_DELIMITED:
		        case STREAMMODE_GETLINE:
		            out.write(pMessage);
		            out.write(NumberParser.stringToBytes(delimiter));
		            out.flush();
		            break;
		        case STREAMMODE_LENGTH:
		        	out.write(NumberParser.stringToBytes(pMessage.length +stringTable[2]));
		            out.write(pMessage);
		            out.flush();
		            break;
		
		        case STREAMMODE_FIXEDLENGTH:
		            out.write(pMessage);
		            out.flush();
		            break;
		
		        default:
		            throw new SocketException(stringTable[1]);
	        }	
        }
        else
        {
        	throw new SocketException(LocalizedResources.getFormattedText(stringTable[0]));
        }
    }

	/**
	 * Reçoit un message lorsque l'on ne connait pas la taille des données
	 * @param isWDLecture si 'true' alors le mode de lecture est WDLecture
	 * @return le message reçu
	 * @throws IOException en cas d'exception I/O
	 */
	private byte[] readUntilDelimiter(boolean isWDLecture) throws IOException 
    {
        byte[] result;
		ByteArrayOutputStream bos = null;
		
		try
		{
			InputStream in = getInputStream();
			if (in!=null)
			{
				BufferedInputStream effectiveIn;

				if (!isWDLecture)
				{
					// Opération nécessaire pour optimiser la lecture
					if (in instanceof BufferedInputStream)
					{
						effectiveIn = (BufferedInputStream) in;
					}
					else
					{
						effectiveIn = new BufferedInputStream(in);
						inputStream = effectiveIn;
					}
				}
				else
				{
					effectiveIn = new BufferedInputStream(in);
				}
				
				bos = new ByteArrayOutputStream();
				
				// Lecture par bloc de 4096 octets
				byte[] buffer = new byte[BUFFER_SIZE]; 
		        int nbLus;
		        byte flag = 0;
		        
		        // Octets restants lus alors que l'état est encore incohérent
		        // Ex : Si le délimiteur est abcdef, si l'on a lu abcde que l'on ne peut encore à ce
		        //		stade écrire dans le flux de sortie étant donné que l'on ne sait pas si l'on
		        //		atteint abcdef ou si l'on a abcdeA (il faudrait alors écrire abcdeA dans le
		        //		flux de sortie)
		        byte[] restant = null;
		        byte[] sdelim = NumberParser.stringToBytes(delimiter);
		        
		        int ieme = 0;
		        byte deliCar = sdelim[0];
		
		        effectiveIn.mark(BUFFER_SIZE);
		        
		        while ((nbLus=effectiveIn.read(buffer, 0, BUFFER_SIZE)) >= 0) 
		        {
		        	flag = 0;
		        	
		        	int i;
		            for (i=0;i<nbLus;i++) 
		        	{
		                byte courant = buffer[i];
		                
		                if (courant==deliCar) 
		                {
		                	ieme++;
		                	
		                	// Si le délimiteur a été entièrement lu
		                	if (ieme >= sdelim.length) 
		                    {
		                		// Si l'on n'est pas à la fin du bloc
		                		if (i<(nbLus-1)) 
		                        {
		                			// Affiche un warning si l'on lit en WDLecture
		                        	if (isWDLecture)
		                        	{
		                        		byte[] tab = new byte[nbLus];
		                        		System.arraycopy(buffer, 0, tab, 0, nbLus);
		                        		WDErreurManager.signalError(LocalizedResources.getFormattedText(stringTable[3],NumberParser.bytesToString(tab)));
			                        }
	                        		effectiveIn.reset();
	                        		effectiveIn.skip(i+1);
		                        }
		                		flag=1;
		                		break;
		                    }
		                    
		                	// Charge le caractère suivant
		                	deliCar = sdelim[ieme];
		                }
		                else 
	                    if (ieme>0) 
		                {
		                	if (restant!=null)
		                	{
		                		bos.write(restant);
		                		restant = null;
		                	}
		                	ieme = 0;
		                	deliCar = sdelim[0];
		                	// L'octet courant peut commencer le délimiteur
		                	if (courant==deliCar)
		                	{
		                		ieme = 1;
		                		deliCar = sdelim[1];
		                	}
		                }
		            }
		            effectiveIn.mark(BUFFER_SIZE);
		            if (flag==1) 
		        	{
		            	bos.write(buffer, 0, Math.max(0, i-ieme+1));
		                break;
		        	}
		            if (ieme>0)
		            {
		            	restant = new byte[ieme];
		            	System.arraycopy(sdelim, 0, restant, 0, ieme);
		            }	
		            bos.write(buffer, 0, Math.max(0, nbLus-ieme));
		        }
		        
		        result = bos.toByteArray();
			}
			else
			{
				throw new SocketException(LocalizedResources.getFormattedText(stringTable[0]));
			}
		}
		catch (Throwable e)
		{
			if (bos!=null)
			{
				bos.close();
			}
			throw e;
		}
        
		bos.close();
        
        return result;
    }
	
	/**
	 * Définit les délimiteurs utilisés en lecture et écriture
	 * @param pDelimiter le délimiteur courant
	 */
	public void setDelimiter(String pDelimiter)
	{
		delimiter = pDelimiter;
	}
	
	/**
	 * Récupère le flux d'entrée
	 * @return le flux recherché
	 * @throws IOException
	 */
	public abstract InputStream getInputStream() throws IOException;

	/**
	 * Vide la connexion
	 */
	public void reset()
	{
        delimiter = null;
        inputStream = null;
        outputStream = null;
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
				case 0: key = 63; break;
				case 1: key = 100; break;
				case 2: key = 110; break;
				case 3: key = 11; break;
				default: key = 35; break;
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
			chars[0] ^= 0x23;
		}
		return chars;
	}
	
	/**
	 * Récupère le flux de sortie
	 * @return le flux demandé
	 * @throws IOException
	 */
	public abstract OutputStream getOutputStream() throws IOException;

	/**
	 * Récupère l'adresse de l'expéditeur
	 * @return l'adresse de l'expéditeur
	 */
	public abstract String getRemoteAddress();

	/**
	 * Utilise la connexion courante pour recevoir des données
	 * @param pTimeout le timeout de lecture
	 * @throws IOException en cas d'exception I/O
	 */
	public abstract boolean waitForData(int pTimeout) throws java.io.IOException;

	/**
	 * Envoie un datagramme à cette adresse et ce port (rien par défaut)
	 * @throws IOException en cas d'exception I/O
	 */
	public void sendTo(byte[] pData, String pAdresseDistante, int pPort) throws IOException
	{
		// Par défaut on ne fait rien
	}
	
	/**
	 * Récupère l'adresse locale de la connexion
	 * @return l'adresse, vide si la connexion n'en a pas
	 */
	public String getLocalAddress()
	{
		return "";
	}

	/**
	 * Récupère le port local de la connexion
	 * @return le port, -1 si la connexion n'en a pas
	 */
	public int getLocalPort()
	{
		return -1;
	}

	public abstract void setTimeout(int pTimeout) throws SocketException; 
	
    public abstract boolean hasSocket()  throws IOException;

	public abstract boolean isOpen() throws IOException;

    public abstract SocketConnection accept() throws IOException;
}
