package fr.pcsoft.wdjava.bridge;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDCollProc;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.exception.CodedException;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.LocaleUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.geo.GeoPlatform;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.ui.masque.WDMasqueSaisieWL;

import java.nio.charset.StandardCharsets;

/**
 * Classe ouverte utilisée pour faire le pont entre l'API WLangage et le source qui s'exécute.<br>
 * 
 * 
 */
public class PluginBridge
{
	private static final String masqueClassName;
	private static final String queryTypeName;
	private static final String dispatchName;
	private static final String implClassName;
	private static final String resultMethodName;
	private static final String[] strings;
	static
	{
		masqueClassName = toChars(decode(""));
		queryTypeName = toChars(decode(""));
		dispatchName = toChars(decode(""));
		implClassName = toChars(decode(""));
		resultMethodName = toChars(decode(""));
	}

	static
	{
		strings = new String[] { toChars(decode("")),
				toChars(decode("")),
				toChars(decode("")), toChars(decode("")),
				toChars(decode("")),
				toChars(decode("")), toChars(decode("")), toChars(decode("")),
				toChars(decode("")), toChars(decode("")),
				toChars(decode("")),

				toChars(decode("")), toChars(decode("")), };
	}

	private static PluginBridge s_CURRENT = null;
	static
	{
		try
		{
			Class classImpl = Class.forName(implClassName);
			if (AppContext.getInstance().isProjectClass(classImpl))
			{
				s_CURRENT = new PluginBridge(classImpl);
			}
		}
		catch (ClassNotFoundException ignored)
		{
			Debug.logException(toChars(decode("")), ignored);
		}
	}

	public static PluginBridge getInstance()
	{
		if (null == s_CURRENT)
		{
			WDErreurManager.signalException(new CodedException(LocalizedResources.getMessage(strings[11], new String[0])));
		}
		return s_CURRENT;
	}

	private WDProjet m_project;

	private PluginBridge(Class<WDProjet> _oClass)
	{
		m_project = AppContext.getInstance().createProject(_oClass);
	}

	WDObjet invoke(String p_sProcName, String p_sMethodName, WDObjet... p_oParams)
			throws CodedException
	{
		p_sMethodName = NumberParser.combine(p_sMethodName, strings[9]);

		WDCallback callback = WDCallback.find(getCollection(p_sProcName), p_sMethodName,
				p_oParams.length);

		if (callback != null)
		{
			return callback.execute(p_oParams);
		}
		throw new CodedException(LocalizedResources.getMessage(strings[10], p_sMethodName));
	}

	private WDCollProc getCollection(String p_sCollectionName) throws CodedException
	{
		WDCollProc coll = m_project.getCollectionByName(p_sCollectionName);
		if (coll != null)
		{
			return coll;
		}
		throw new CodedException(LocalizedResources.getMessage(strings[3], p_sCollectionName));
	}

	public final WDMasqueSaisieWL createSaisieMasque(String p_sMasqueFileName,
			int _nMaskDesktopPos)
	{
		if (_nMaskDesktopPos != 0 && _nMaskDesktopPos != 1 && _nMaskDesktopPos != 2)
		{
			WDErreurManager.signalError(LocalizedResources.getMessage(strings[1],
					String.valueOf(_nMaskDesktopPos)));
			return null;
		}

		String[] _tChaines = LocaleUtils.splitFileName(p_sMasqueFileName);
		if (_tChaines != null)
		{
			WDChaine fileWDName = new WDChaine(_tChaines[1]);
			WDEntier4 position = new WDEntier4(_nMaskDesktopPos);
			WDMasqueSaisieWL masque = new WDMasqueSaisieWL();
			WDInstance mask = new WDInstance(masque);
			try
			{
				invoke(masqueClassName, strings[0], fileWDName, position, mask);
			}
			catch (CodedException e)
			{
				WDErreurManager.signalException(e);
				return null;
			}
			return masque;
		}
		WDErreurManager.signalError(LocalizedResources.getMessage(strings[2], p_sMasqueFileName));
		return null;
	}

	public final WDMasqueSaisieWL createBooleanMasque(String _sFileName, int p_nBlockingMode)
	{
		if (p_nBlockingMode != 1 && p_nBlockingMode != 0)
		{
			WDErreurManager.signalError(LocalizedResources.getMessage(strings[1],
					String.valueOf(p_nBlockingMode)));
			return null;
		}

		String[] _tChaines = LocaleUtils.splitFileName(_sFileName);
		if (_tChaines != null)
		{
			WDChaine fileWDName = new WDChaine(_tChaines[1]);
			WDBooleen isBlockingAsk = new WDBooleen(p_nBlockingMode == 1);
			WDMasqueSaisieWL masque = new WDMasqueSaisieWL();
			WDInstance mask = new WDInstance(masque);
			try
			{
				invoke(masqueClassName, strings[12], fileWDName, isBlockingAsk, mask);
			}
			catch (CodedException e)
			{
				WDErreurManager.signalException(e);
				return null;
			}
			return masque;
		}
		WDErreurManager.signalError(LocalizedResources.getMessage(strings[2], _sFileName));
		return null;
	}

	public final String getLabel()
	{
		return strings[5];
	}

	public final WDObjet queryObject(String _sData) throws GeoException
	{
		WDChaine data = new WDChaine(_sData);
		WDChaine platformType = new WDChaine(GeoPlatform.getName());
		WDObjet error = new WDChaine();
		try
		{
			WDObjet result = invoke(queryTypeName, strings[4], data, platformType, error);
			String message = error.getString();
			if (!StringUtils.isEmpty(message))
			{
				throw new GeoException(message);
			}
			return result;
		}
		catch (CodedException e)
		{
			WDErreurManager.signalException(e);
		}
		return null;
	}

	public final WDObjet toBuffer(String p_sContent)
	{
		try
		{
			WDObjet result = invoke(dispatchName, strings[7], new WDChaineA(p_sContent,
					StandardCharsets.UTF_8.name()));
			return new WDBuffer(result.getDonneeBinaire());
		}
		catch (CodedException e)
		{
			WDErreurManager.signalException(e);
		}
		return null;
	}

	public final WDObjet callWithIndex(int _nIndex, WDObjet _oParam)
	{
		try
		{
			return invoke(dispatchName, strings[8], new WDChaineA(String.valueOf(_nIndex)),
					new WDChaineA(_oParam));
		}
		catch (CodedException e)
		{
			WDErreurManager.signalException(e);
		}
		return null;
	}

	public final WDObjet callMethod(WDObjet _oUid, WDObjet _oName, WDObjet _oParams)
	{
		try
		{
			return invoke(dispatchName, strings[6], _oUid, _oName, _oParams);
		}
		catch (CodedException e)
		{
			WDErreurManager.signalException(e);
		}
		return null;
	}

	private static String toChars(char[] chars)
	{
		for (int i = 0, iSize = chars.length; iSize > i; i++)
		{
			chars[i] = (char) (chars[i] ^ ((int) "I:q\"\u0004".charAt(i % 5)));
		}
		return new String(chars).intern();
	}

	private static char[] decode(String string)
	{
		char[] chars = string.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 4;
		}
		return chars;
	}
}
