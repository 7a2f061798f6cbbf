package fr.pcsoft.wdjava.mediapick;

import android.os.Environment;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.permission.PermissionException;
import fr.pcsoft.wdjava.core.application.permission.PermissionManager;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.utils.PlatformUtils;
import fr.pcsoft.wdjava.core.annotations.AndroidVersion;
import fr.pcsoft.wdjava.file.FileHelper;
import fr.pcsoft.wdjava.file.FileOperations;
import fr.pcsoft.wdjava.file.FileTypeUtils;
import fr.pcsoft.wdjava.file.WDFileException;
import fr.pcsoft.wdjava.media.WDMediaException;
import fr.pcsoft.wdjava.ui.UIException;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;
import fr.pcsoft.wdjava.ui.dessin.DrawingImage;
import fr.pcsoft.wdjava.ui.dessin.peintre.ImagePainter;

import java.io.File;
import java.io.IOException;

/**
 * Classe externe pour l'enregistrement dans la galerie d'image du téléphone.
 */
public class GallerySaver extends MediaPicker {

	private static final String[] strings = { decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),decode(toChars("")),
		decode(toChars("")), decode(toChars("")), decode(toChars("")) };

	/**
	 * Enregistre le média passé en paramètre dans la galerie du téléphone.
	 * @param media Représente l'objet dessin ou le fichier de média contenant le média à enregistrer.
	 * @throws WDMediaException Si une erreur technique intervient.
	 * @throws WDFileException Si la permission est refusée.
	 */
	public static final void saveToGallery(final WDObjet media)
			throws WDMediaException, WDFileException{
			// On vérifie qu'on a bien les permissions nécessaires.
			if (PlatformUtils.isAtLeast(AndroidVersion.MARSHMALLOW)) {
				try {
					PermissionManager.checkPermissions(strings[6], strings[7]);
				}
				catch(final PermissionException e2) {
					throw new WDFileException(100 * 1000 + 1794,e2.getMessage());
				}
			}

			if (PlatformUtils.getStorageMode() != 1) {
				throw new WDMediaException(LocalizedResources.getFormattedText(strings[4]));
			}

			// On vérifie ce que l'on doit enregistrer
			String sFichierDestination = null;

			// c'est une image ?
			final DrawingImage image = media.checkType(DrawingImage.class);
			if (image != null) {
				// On enregistre l'image dans un fichier et le scanneur de média ajoute l'image dans la galerie.
				sFichierDestination = FileHelper.withTrailingSeparator(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()) + newTempNameFor(strings[0]);
				final ImagePainter peintre = image.getImagePeintre(1, false);
				try {
					peintre.saveToFile(sFichierDestination,0, -9999, strings[0]);
				}
				catch(final UIException e2) {
					throw new WDMediaException(e2.getMessage(),e2.getErrorCode());
				}
			}
			else { // le média est un fichier ?
				final File fichierSource = FileHelper.getFile(media.getString());
				if(!fichierSource.exists()) {
					throw new WDMediaException(LocalizedResources.getFormattedText(strings[3],fichierSource.getPath()));
				}

				// Dans le cas d'un média uri (contentprovider), rien à faire.
				if (FileTypeUtils.isContentUri(fichierSource)) {
					return;
				}

				String folder;
				// Récupération du type de fichier de source.
				final String sTypeMime = FileTypeUtils.getMimeType(fichierSource);

				// image
				if (sTypeMime.startsWith(strings[5])) {
					folder = Environment.DIRECTORY_PICTURES;
				}
				// video (movies)
				else if (sTypeMime.startsWith(strings[1])) {
					folder = Environment.DIRECTORY_MOVIES;
				}
				// Si le type du fichier source n'est pas géré
				else {
					throw new WDMediaException(LocalizedResources.getFormattedText(strings[2],FileHelper.getPathPart(fichierSource.getPath(),8)));
				}

				final File dossierDestination =Environment.getExternalStoragePublicDirectory(folder);
				final String sBaseNom=FileHelper.getPathPart(fichierSource.getPath(),4);
				final String sExtension=FileHelper.getPathPart(fichierSource.getPath(),8);
				File fFichierDestination = new File(dossierDestination, sBaseNom+sExtension);

				// On va tester l'existence du fichier...
				for(int i=1;fFichierDestination.exists();i++) {
					fFichierDestination = new File(dossierDestination, sBaseNom+""+i+sExtension);
				}
				sFichierDestination = fFichierDestination.getAbsolutePath();

				// Puis on transfère le fichier avec possibilité de lancer une exception en cas d'échec.
				try {
					FileOperations.copy(fichierSource, fFichierDestination,new WDBooleen(false), false);
				}
				catch(final IOException erreur) {
					throw new WDMediaException(erreur.getMessage());
				}
			}

			// On demande un scan pour refléter la réalité dans la galerie média...
			new MediaScanHelper(ActivityTracker.getCurrentContext()).startScan(sFichierDestination);
	}
	private static String decode(char[] chars) {
		for (int i=0,n=chars.length;i<n;i++) {
			char c=chars[i];
			int k=i%5;
			chars[i]=(char)(c^(k==0?73:k==1?44:k==2?116:k==3?40:87));
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String value) {
		char[] chars=value.toCharArray();
		if (chars.length==1) {
			chars[0]^=0x57;
		}
		return chars;
	}

}
