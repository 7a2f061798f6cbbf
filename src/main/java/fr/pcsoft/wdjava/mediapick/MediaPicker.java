package fr.pcsoft.wdjava.mediapick;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.ProcedureRef;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.application.permission.PermissionException;
import fr.pcsoft.wdjava.core.application.permission.PermissionManager;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.utils.PlatformUtils;
import fr.pcsoft.wdjava.core.utils.IOUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.annotations.AndroidVersion;
import fr.pcsoft.wdjava.file.FileHelper;
import fr.pcsoft.wdjava.file.WDFileException;
import fr.pcsoft.wdjava.media.WDMediaException;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;
import fr.pcsoft.wdjava.ui.utils.ImageFormatUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Cette classe permet d'appeler le quelconque sélecteur de média du système et exploiter le résultat.
 */
public class MediaPicker {
	/**
	 * Lecture seule : indique que l'on veut sélectionner une image.
	 */
	public static final int MEDIA_IMAGE   = 1;
	/**
	 * Lecture seule : indique que l'on veut sélectionner une vidéo.
	 */
	public static final int MEDIA_VIDEO   = 2;
	/**
	 * Lecture seule : drapeau de valeur 0x80000000.
	 */
	public static final int NO_FLAG       = 0x80000000;

	private static final String[] strings = { decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")) };

	private static final String resolvePath(final Uri uri, int type) {
		final String[] ENSEMBLE_COLONNES = { type==MEDIA_VIDEO?strings[15]:strings[15] };
		String pathToMediaFile = null;

		Cursor cursor = null;
		try {
			final AppContext oWDContexte = AppContext.getInstance();
			cursor = oWDContexte.getContentResolver().query(uri, null, null, null, null);
			String nomFichier = null;
			if (cursor.moveToFirst()) { // et on récupère le nom du fichier
				final String name = cursor.getString(0);
				int pos = name != null ? name.lastIndexOf("") : -1;
				if (pos >= 0) {
					nomFichier = name.substring(pos + 1);
				}
			}
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}

			// on essaye de récupérer en mode "externe"
			if (!StringUtils.isEmpty(nomFichier)) {
				Uri uriMediastore=type==MEDIA_VIDEO?MediaStore.Video.Media.EXTERNAL_CONTENT_URI:MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				cursor = oWDContexte.getContentResolver().query(uriMediastore, ENSEMBLE_COLONNES, strings[14], new String[] { nomFichier }, null);
				if (cursor.moveToFirst()) {
					pathToMediaFile = cursor.getString(cursor.getColumnIndex(ENSEMBLE_COLONNES[0]));
				}
				if ((cursor != null) && (!cursor.isClosed())) {
					cursor.close();
				}
				// si on n'a rien ramené, on essaye en mode "interne"
				if (pathToMediaFile == null) { // Le fichier est peut-être en mémoire du téléphone...
					uriMediastore =type==MEDIA_VIDEO?MediaStore.Video.Media.INTERNAL_CONTENT_URI:MediaStore.Images.Media.INTERNAL_CONTENT_URI;
					cursor= oWDContexte.getContentResolver().query(uriMediastore, ENSEMBLE_COLONNES, strings[14], new String[] { nomFichier }, null);
					if (cursor.moveToFirst()) {
						pathToMediaFile = cursor.getString(cursor.getColumnIndex(ENSEMBLE_COLONNES[0]));
					}
					if ((cursor != null) && (!cursor.isClosed())) {
						cursor.close();
					}
				}
			}
			// si on n'a toujours rien ramené, on fait un dernier essai...
			if (pathToMediaFile == null) {
				cursor= oWDContexte.getContentResolver().query(uri, ENSEMBLE_COLONNES, null, null, null);
				if ((cursor != null) && (cursor.moveToFirst())) {
					pathToMediaFile = cursor.getString(cursor.getColumnIndex(strings[15]));
				}
				if ((cursor != null) && (!cursor.isClosed())) {
					cursor.close();
				}
			}
		}
		finally {
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}
		}
		return pathToMediaFile;
	}

	private static final String copyUri(final Uri uri, final String pathPrefere) throws IOException, WDFileException {
		BufferedInputStream is = null;
		try {
			is = new BufferedInputStream(AppContext.getInstance().getContentResolver().openInputStream(uri), 8192);
			File fTemp = null;
			if (!StringUtils.isEmpty(pathPrefere)) {
				fTemp=FileHelper.inTempDirectory(FileHelper.getFile(FileHelper.getPathPart(pathPrefere, 12)));
				FileHelper.createFile(fTemp.getPath(), false); 
				
			}
			else {
				is.mark(Integer.MAX_VALUE);
				// On récupére l'extension.
				final String ext = ImageFormatUtils.detectExtension(is, 1);
				try {
					if (StringUtils.isEmpty(ext)) {
						throw new IOException(LocalizedResources.getFormattedText(strings[16]));
					}
				}
				catch (final IOException e) {
					throw e;
				}
				is.reset();
				fTemp = FileHelper.createFile(newTempNameFor(ext),false);
			}
			IOUtils.copyToFile(is, fTemp);
			return fTemp.getPath();
		}
		finally {
			if(is!=null) {
    			try {
    				is.close();
    			}
    			catch(@SuppressWarnings("unused") IOException e) {
    			}
			}
		}
	}

	static final void startChooser(final int nType,final BroadcastReceiver receiver) throws WDMediaException {
		// Action de sélection d'un média que l'on utilise
		final Intent intent = new Intent(strings[3]);
		// On recherche si on veut des vidéos ou des images.
		final boolean isVideo = (nType & MEDIA_VIDEO) != 0;

		intent.setType(isVideo ? strings[4] : strings[6]);

		// On vérifie qu'au moins un sélecteur est disponible...
		final List<ResolveInfo> infos = AppContext.getInstance().getPackageManager().queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
    	try {
    		if ((infos == null) || (infos.isEmpty())) {
    			throw new WDMediaException(LocalizedResources.getFormattedText(strings[5]));
    		}
    	}
		catch (final WDMediaException e) {
			throw e;
		}

		// On prépare l'écoute de la réponse à l'intention.
		final Activity oAct=ActivityTracker.getCurrentActivity();
        oAct.registerReceiver(receiver,new IntentFilter(strings[1]));

		// On crée une boite de chooser...
		String chooserTitre = AppContext.getInstance().getChooserTitle();
		if (chooserTitre==null) {
			chooserTitre=LocalizedResources.getFormattedMessage(isVideo ? strings[0] : strings[2]);
		}
		oAct.startActivityForResult(Intent.createChooser(intent, chooserTitre),4104);
	}

	/**
	 * Cette méthode permet de présenter à l'utilisateur la boite de sélection des médias. La sélection d'un média est bloquante dans le sens où le code est bloqué sur l'appel de
	 * la méthode tant que l'utilisateur n'a pas sélectionné un média.
	 * @param nType Type de média à récupérer, voir {@link #MEDIA_IMAGE}, {@link #MEDIA_VIDEO}, {@link #NO_FLAG}.
	 * @return Une chaine contenant le chemin <b>local</b> du fichier pris depuis l'extérieur de l'application. Une chaine vide si l'utilisateur annule, ou déclenche une erreur sinon.
	 * @throws WDMediaException Si un problème technique intervient, une levée d'exception est déclenchée
	 */
	public static final String pickMediaBlocking(final int nType) throws WDMediaException {
		if (PlatformUtils.isAtLeast(AndroidVersion.MARSHMALLOW)) {
			try {
				PermissionManager.checkPermissions(strings[12], strings[10]);
			}
			catch(final PermissionException e2) {
				throw new WDMediaException(e2.getMessage(),100 * 1000 + 1794);
			}
		}
		final MediaPickTask tache = new MediaPickTask(nType);
		try {
			tache.execute();
		}
		catch(final Exception e2) {
			throw new WDMediaException(LocalizedResources.getFormattedText(strings[11]),e2.getMessage());
		}
		return tache.getResult().toString();
	}

	/**
	 * Cette méthode permet de présenter à l'utilisateur la boite de sélection des médias. La sélection d'un média est <b>non</b> bloquante.
	 * @param nType Type de média à récupérer, voir {@link #MEDIA_IMAGE}, {@link #MEDIA_VIDEO}, {@link #NO_FLAG}.
	 * @param procedure Procédure qui est appelée lorsque l'utilisateur fait un choix.
	 * @throws WDMediaException Si un problème technique intervient, une levée d'exception est déclenchée.
	 */
	public static final void pickMediaAsync(final int nType,final ProcedureRef procedure) throws WDMediaException {
		final WDCallback cb=WDCallback.create(procedure, -1, true);

		if (PlatformUtils.isAtLeast(AndroidVersion.MARSHMALLOW)) {
			try {
				PermissionManager.checkPermissions(strings[12], strings[10]);
			}
			catch(final PermissionException e2) {
				throw new WDMediaException(e2.getMessage(),100 * 1000 + 1794);
			}
		}
		final BroadcastReceiver receiver=new AsyncChooserResultReceiver(nType,cb);

		try {
			startChooser(nType,receiver);
		}
		catch(final WDMediaException e2) {
			throw new WDMediaException(LocalizedResources.getFormattedText(strings[11]),e2.getMessage());
		}
	}


	private static final String copyUriToTempFile(final Uri uri) throws IOException, WDFileException {
		BufferedInputStream is = null;
		try {
			is = new BufferedInputStream(AppContext.getInstance().getContentResolver().openInputStream(uri), 8192);

			final File file = FileHelper.createTempFile(newTempName(),"",(File) null);

			IOUtils.copyToFile(is, file);
			return file.getPath();
		}
    	finally {
    		if(is!=null) {
    			try {
    				is.close();
    			}
    			catch(@SuppressWarnings("unused") IOException e) {
    			}
    		}
		}
	}

	static final String resultPath(final Intent data, final int nType) throws WDFileException, IOException {
		String sFichierServant = "";

		if (data.getIntExtra(strings[9], 0) == Activity.RESULT_OK) {
			final Uri contentUri=data.getParcelableExtra(strings[8]);
			if ((nType & MEDIA_VIDEO)!=0) {
				String path = resolvePath(contentUri, MEDIA_VIDEO);
				try {
					if (StringUtils.isEmpty(path)) {
						path = copyUriToTempFile(contentUri);
					}
					sFichierServant = path;
				}
				catch (final WDFileException e) {
					throw e;
				}
			}
			else {
				final String pathPrefere=resolvePath(contentUri, MEDIA_IMAGE);
				sFichierServant = copyUri(contentUri,pathPrefere);
			}
		}
		return sFichierServant;
	}


	protected static final String newTempName() {
		return StringUtils.format(strings[13],new String[] { String.valueOf(System.currentTimeMillis()) });
	}
	/**
	 * Retourne un nom unique de média temporaire basé sur une extension.
	 * @param sExt Extension du média.
	 * @return Le nom.
	 */
	protected static final String newTempNameFor(final String sExt) {
		return StringUtils.format(strings[7],new String[] { String.valueOf(System.currentTimeMillis()), sExt.toLowerCase() });
	}
	private static String decode(char[] chars) {
		for (int i=0,n=chars.length;i<n;i++) {
			char c=chars[i];
			int k=i%5;
			chars[i]=(char)(c^(k==0?110:k==1?92:k==2?21:k==3?119:89));
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String value) {
		char[] chars=value.toCharArray();
		if (chars.length==1) {
			chars[0]^=0x59;
		}
		return chars;
	}

}
