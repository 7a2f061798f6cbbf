package fr.pcsoft.wdjava.core.f.io;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.resource.ResourceLoader;
import fr.pcsoft.wdjava.core.utils.IOUtils;
import fr.pcsoft.wdjava.core.utils.LocaleUtils;
import fr.pcsoft.wdjava.core.utils.PlatformUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileHelper;
import fr.pcsoft.wdjava.file.WDFileException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Classe regroupant l'accès aux ressources localisées (bundles) de la librairie et de l'application.
 */
public class LocalizedResources {

    /**
     * Locale par défaut, utilisée par {@link #getLocale()} si aucune locale n'a été définie.
     */
    public final static Locale FRENCH_LOCALE = Locale.FRENCH;
    /**
     * Locale anglaise.
     */
    public final static Locale ENGLISH_LOCALE = Locale.ENGLISH;
    /**
     * Locale personnalisée, retournée par {@link #localeForCode(int)} pour certains codes.
     */
    public final static Locale CUSTOM_LOCALE = new Locale(decode(toChars("")));

    private static final String[] strings = {
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars(""))
    };


    /** Nom de base du bundle utilisé par {@link #getFormattedMessage(String, String...)}. */
    private final static String dataBundleName;

    /** Nom de base des bundles utilisés par {@link #getBundleForLocale(Locale)}. */
    private final static String localizedBundleName;

    /** Nom de base du bundle utilisé par {@link #getMessage(String)}. */
    private final static String messageBundleName;

    /** Bundle utilisé par {@link #getFormattedMessage(String, String...)}, éventuellement chargé depuis le fichier WDM. */
    private static ResourceBundle primaryBundle;
    /** Bundle anglais retourné par {@link #getBundleForLocale(Locale)}. */
    private static ResourceBundle englishBundle;

    /** Nom de base du bundle utilisé par {@link #getBaseString(String)}. */
    private final static String baseBundleName;
    /** Bundle utilisé par {@link #getBaseString(String)}. */
    private static ResourceBundle baseBundle;

    /** Bundle utilisé par {@link #getFormattedLabel(String, String...)}. */
    private static ResourceBundle formattedBundle;

    /** Préfixe commun des noms de base des bundles, dépendant de la plateforme. */
    private final static String basePath;
    /**
     * Locale de l'application en cours.
     */
    private static Locale currentLocale;

    /** Bundle utilisé par {@link #getMessage(String)}. */
    private static ResourceBundle messageBundle;
    /** Bundle français retourné par {@link #getBundleForLocale(Locale)}. */
    private static ResourceBundle frenchBundle;

    /** Décode la chaine passée en paramètre à l'aide d'un XOR sur chaque caractère de la chaine (suivant un mask basé sur l'indice du caractère dans la chaine). */
    private static String decode(char[] b) {
        for (int i = b.length, j = 0; i > j; j++) {
            char g;
            switch (j % 5) {
                case 0:
                    g = (char) 0x0E;
                    break;
                case 1:
                    g = (char) 0x74;
                    break;
                case 2:
                    g = (char) 0x19;
                    break;
                case 3:
                    g = (char) 0x1D;
                    break;
                default:
                    g = (char) 0x32;
                    break;
            }
            b[j] = (char) (b[j] ^ g);
        }
        return new String(b).intern();
    }

    /** Convertit la chaine passée en temps que valeurs pour être décodé par {@link #decode(char[])} */
    private static char[] toChars(String s) {
        char[] b = s.toCharArray();
        if (b.length == 1) {
            b[0] = (char) (b[0] ^ 0x32);
        }
        return b;
    }

    /**
     * Types d'entrées du fichier WDM contenant des bundles : 5 et 6 sous Android, 3 et 4 sur les autres plateformes.
     */
    private static final int KIND_ALT = 6;
    private static final int KIND_DATA = 5;
    private static final int KIND_LOCAL = 4;


    /**
     * Indique si des bundles ont été chargés depuis le fichier WDM. Consulté par {@link #setLocaleCode(int)}.
     */
    private static boolean bundlesLoaded = false;
    /**
     * Bundle utilisé par {@link #getFormattedText(String, String...)}, éventuellement chargé depuis le fichier WDM.
     */
    private static ResourceBundle formatBundle;
    /**
     * Nom de base du bundle utilisé par {@link #getFormattedText(String, String...)}.
     */
    private final static String formatBundleName;
    private static ResourceBundle localizedBundle;
    private static final int KIND_TEXT = 3;
    private final static String secondaryBundleName;

    public static String getBaseString(String search) {
        try {
            if (baseBundle == null) {
                baseBundle = ResourceBundle.getBundle(baseBundleName, getLocale());
            }
            return baseBundle.getString(trimKey(search));
        } catch (java.util.MissingResourceException e1) {
            // Clé absente : on retourne une chaîne vide.
        }

        return ""; //$NON-NLS-1$
    }

    /**
     * Retourne le message associé à la clef passée en paramètre, avec substitution des paramètres éventuels, selon la <i>Locale</i> de l'application en cours.
     * 
     * @param search
     *        - clef du message à récupérer.
     * @param params
     *        - paramètres à substituer dans le message.
     * @see #getMessage(String)
     * @see #getFormattedText(String, String...)
     * @return chaine correspondant au message demandé ou une chaine vide si la clef est absente
     */
    public static String getFormattedMessage(String search, String... params) {
        try {
            if (primaryBundle == null) {
                primaryBundle = ResourceBundle.getBundle(dataBundleName, getLocale());
            }
            String message = primaryBundle.getString(trimKey(search));
            if (params.length > 0) {
                message = StringUtils.format(message, params);
            }
            return message;
        } catch (java.util.MissingResourceException e) {
            // Clé absente : on retourne une chaîne vide.
        }

        return ""; //$NON-NLS-1$
    }


    /**
     * Récupère la chaine associée à la clef passée en paramètre.
     * 
     * @param search
     *        clé du message à rechercher dans les ressources de messages
     * @return {@link String} résultat, vide si la clef est absente.
     */
    public static String getMessage(String search) {
        try {
            if (messageBundle == null) {
                messageBundle = ResourceBundle.getBundle(messageBundleName, getLocale());
            }
            return messageBundle.getString(trimKey(search));
        } catch (java.util.MissingResourceException e1) {
            // Clé absente : on retourne une chaîne vide.
        }

        return ""; //$NON-NLS-1$
    }

    /** Le message de la clef ({@link #getMessage(String)}), avec substitution des paramètres éventuels. */
    public static String getMessage(String search, String... params) {
        String message = getMessage(search);
        return params.length > 0 ? StringUtils.format(message, params) : message;
    }


    public static Locale localeForCode(int code) {
        switch (code) {
            case 5:
            case 9: {
                return FRENCH_LOCALE;
            }
            case 7: {
                return CUSTOM_LOCALE;
            }
        }
        switch (code) {
            case 45: {
                return CUSTOM_LOCALE;
            }
        }

        return ENGLISH_LOCALE;

    }

    public static String getFormattedText(String searchBase, String... params) {

        try {
            if (formatBundle == null) {
                formatBundle = ResourceBundle.getBundle(formatBundleName, getLocale());
            }
            String message = formatBundle.getString(trimKey(searchBase));
            if (params.length > 0) {
                message = StringUtils.format(message, params);
            }
            return message;
        } catch (java.util.MissingResourceException e1) {
            // Clé absente : on retourne une chaîne vide.
        }

        return ""; //$NON-NLS-1$
    }

    /**
     * Fonction retournant la string associée à la string de recherche, pour la locale courante.
     * 
     * @param search
     *        - String de recherche.
     * @see #getStringForLocale(String, Locale)
     * @return chaine correspondant au texte demandé ou une chaine vide si la clef est absente
     **/
    public static String getLocalizedString(String search) {
        try {
            if (localizedBundle == null) {
                localizedBundle = getBundleForLocale(getLocale());
            }
            return localizedBundle.getString(trimKey(search));
        } catch (java.util.MissingResourceException e1) {
            // Clé absente : on retourne une chaîne vide.
        }

        return ""; //$NON-NLS-1$
    }

    public static void loadProjectFile() {
        AppContext engine = AppContext.getInstance();
        // Langue
        LocalizedResources.setLocaleCode(engine.getLanguageCode());
        String wdm = engine.getProjet().getFichierWDM();
        // WDM
        if (!StringUtils.isEmpty(wdm)) {
            try {
                LocalizedResources.loadWdmFile(wdm);
            } catch (WDFileException e) {
                // On ne plante pas l'application pour autant.
                Debug.logError(strings[9] + wdm, e);
            }
        }
    }

    /**
     * Retire le préfixe # éventuel de la clef puis les espaces qui l'entourent.
     * 
     * @param search
     *        - clef à nettoyer.
     * @return la clef nettoyée
     **/
    private static final String trimKey(String search) {
        if (search.length() > 0 && search.charAt(0) == '#') {
            search = search.substring(1);
        }
        return search.trim();
    }

    /** La clef nettoyée ({@link #trimKey(String)}), pour les appelants hors de cette classe. */
    public static final String trimKey(CharSequence search) {
        return trimKey(search.toString());
    }

    /** Retourne la chaine associée à la clef dans le bundle correspondant à la locale donnée. */
    public static String getStringForLocale(String search, Locale locale) {
        try {
            return getBundleForLocale(locale).getString(trimKey(search));
        } catch (java.util.MissingResourceException e1) {
            // Clé absente : on retourne une chaîne vide.
        }
        return ""; //$NON-NLS-1$
    }

    /**
     * Retourne le bundle français si la locale donnée est {@link #FRENCH_LOCALE}, le bundle anglais sinon.
     * 
     * @param locale
     *        - {@link java.util.Locale} demandée.
     * @return le bundle correspondant.
     */
    private static ResourceBundle getBundleForLocale(Locale locale) {
        if (locale == FRENCH_LOCALE) {
            if (frenchBundle == null) {
                frenchBundle = ResourceBundle.getBundle(LocalizedResources.localizedBundleName, FRENCH_LOCALE);
            }
            return frenchBundle;
        }
        if (englishBundle == null) {
            englishBundle = ResourceBundle.getBundle(LocalizedResources.localizedBundleName, ENGLISH_LOCALE);
        }
        return englishBundle;
    }

    /**
     * Retourne la chaine associée à la clef passée en paramètre, après substitution des arguments.
     * 
     * @param search
     *        - clef de la chaine.
     * @param args
     *        - paramètres à substituer.
     * @return la chaine formatée ou une chaine vide si la clef est absente
     */
    public static String getFormattedLabel(String search, String... args) {
        try {
            if (LocalizedResources.formattedBundle == null) {
                LocalizedResources.formattedBundle = ResourceBundle.getBundle(LocalizedResources.secondaryBundleName, getLocale());
            }
            return StringUtils.format(LocalizedResources.formattedBundle.getString(trimKey(search)), args);
        } catch (java.util.MissingResourceException e1) {
            // Clé absente : on retourne une chaîne vide.
        }

        return ""; //$NON-NLS-1$
    }

    /**
     * Définit la locale associée au code "culturel" donné en paramètre.
     * 
     * @param cultural_code
     *        - code Langue/culture.
     */
    public static void setLocaleCode(int cultural_code) {
        Locale locale = localeForCode(cultural_code);
        if (currentLocale != null && !locale.equals(currentLocale) || bundlesLoaded) {

            // Réinitialisation des bundles dépendant de la locale.
            baseBundle = null;
            primaryBundle = null;
            formatBundle = null;
            localizedBundle = null;
            formattedBundle = null;
            messageBundle = null;
            bundlesLoaded = false;

            // stocker le code courant
            AppContext.getInstance().setLanguageCode(cultural_code);
        }
        currentLocale = locale;
    }

    /** @return la valeur du code associé à la {@link Locale} courante. */
    public static final int getLocaleCode() {
        return LocaleUtils.getLanguageCode(getLocale());
    }

    /**
     * Fonction permettant d'obtenir la locale du projet en cours.
     * 
     * @see #getLocaleCode()
     * @return la {@link Locale} courante.
     */
    public static Locale getLocale() {
        if (currentLocale == null) {
            // Au cas où il n'y aurait rien d'initialisé.
            currentLocale = FRENCH_LOCALE;
        }
        return currentLocale;
    }

    public static final void loadWdmFile(String file_name) throws WDFileException {
        final String locale_suffix_string = strings[8];

        File file = FileHelper.getFile(file_name);

        try {
            if (!file.exists()) {
                InputStream stream = ResourceLoader.openRawStream(file_name);
                if (stream != null) {
                    file = File.createTempFile(strings[2], strings[5]);
                    file.deleteOnExit();
                    IOUtils.copyToFile(stream, file);
                } else {
                    throw new WDFileException(1, getFormattedText(locale_suffix_string, file.getPath()));
                }

            }

            RandomAccessReader r = new RandomAccessReader(file, ""); //$NON-NLS-1$

            int signature = r.readInt();

            if (signature != 0x50435300) // file signature
            {
                throw new IOException(strings[3]);
            }

            r.skipBytes(4);

            int version = r.readLEInt();

            if (version != 0x00100001) // header version expected by
                                       // this reader
            {
                throw new IOException(strings[4]);
            }

            r.skipBytes(8);

            int wc_build = r.readLEInt();

            if (wc_build < 2301) {
                throw new IOException(strings[0]);
            }

            int side_info_size = r.readLEInt();
            r.skipBytes(side_info_size);
            long data_start = r.getFilePointer();
            r.skipBytes(8);
            long file_count_offset = r.readLELong();

            r.seek(file_count_offset + data_start);
            r.skipBytes(12);
            r.skipBytes(r.readLEInt() - 4);

            int num_files = r.readLEInt();

            for (int i = 0; i < num_files; i++) {
                long entry_start = r.getFilePointer();
                int size = r.readLEInt();
                int type = r.readLEInt();
                long offset = r.readLELong();
                long length = r.readLELong();
                boolean bBundleStd = PlatformUtils.getPlatform() == Platform.ANDROID;
                PropertyResourceBundle rs = null;
                if (bBundleStd && (type == KIND_ALT || type == KIND_DATA) || (!bBundleStd && (type == KIND_LOCAL || type == KIND_TEXT))) {
                    // Create input stream - so bundle can interpret it as
                    // a properties file

                    r.seek(data_start + offset);
                    byte[] buffer = new byte[(int) length];
                    r.read(buffer);
                    ByteArrayInputStream buffer_stream = new ByteArrayInputStream(buffer);
                    String enc = PlatformUtils.getPlatform() == Platform.ANDROID ? strings[7] : strings[6];
                    InputStreamReader srcIn = new InputStreamReader(buffer_stream, enc);
                    rs = new PropertyResourceBundle(srcIn);
                    buffer_stream.close();
                }
                if (rs != null) {
                    LocalizedResources.bundlesLoaded = true;
                    switch (type) {
                        case KIND_TEXT:
                        case KIND_DATA:
                            LocalizedResources.primaryBundle = rs;
                            break;
                        case KIND_LOCAL:
                        case KIND_ALT:
                            LocalizedResources.formatBundle = rs;
                            break;
                    }
                }

                if (i < num_files - 1) {
                    r.seek(entry_start + size);
                }
            }

        } catch (IOException e1) {
            throw new WDFileException(2, getFormattedText(strings[1], new String[0]));

        }

    }


    static {
        if (PlatformUtils.getPlatform() == Platform.ANDROID) {
            basePath = decode(toChars(""));
        } else {
            basePath = decode(toChars(""));
        }
        formatBundleName = LocalizedResources.basePath + decode(toChars(""));
        dataBundleName = LocalizedResources.basePath + decode(toChars(""));
        localizedBundleName = LocalizedResources.basePath + decode(toChars(""));
        messageBundleName = LocalizedResources.basePath + decode(toChars(""));
        secondaryBundleName = LocalizedResources.basePath + decode(toChars(""));
        baseBundleName = LocalizedResources.basePath + decode(toChars(""));
    }

}
