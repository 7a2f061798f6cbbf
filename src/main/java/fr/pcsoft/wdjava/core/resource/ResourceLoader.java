/*
 * Maps application resource names to Android resource ids and serves them as drawables, streams,
 * URIs, extracted files and CRC checksums; it also keeps a per-name cache of font entries. Names
 * enter the static resourceIds map through registerResource. resolveResourceId is the shared
 * lookup over that map, and extractResource, copyMatchingResources, openRawStream and
 * getResourceUri all go through it. The get...Id helpers skip the map and query
 * Resources.getIdentifier by type through findResourceId. Every text constant is produced in the
 * static initializer, so that block has run before any method reads them; findTypeface returns
 * null until addFontEntry has been called at least once.
 */
package fr.pcsoft.wdjava.core.resource;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.URLUtil;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.exception.SourcedException;
import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.utils.WDAppUtils;
import fr.pcsoft.wdjava.core.utils.PlatformUtils;
import fr.pcsoft.wdjava.core.utils.IOUtils;
import fr.pcsoft.wdjava.core.utils.CacheMap;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileHelper;
import fr.pcsoft.wdjava.file.WDFileException;
import fr.pcsoft.wdjava.window.StoragePathManager;
import fr.pcsoft.wdjava.ui.font.FontEntry;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

/**
 * All members are static, so resourceIds and fontEntries are shared by every caller in the
 * process.
 */
public class ResourceLoader {

   /**
    * These ten are the suffixes isMediaExtension accepts. resolveResourceId removes the segment
    * that starts at variantMarker and ends at the next dot only when that segment equals one of
    * them.
    */
   public static final String variantSuffix1;
   public static final String variantSuffix2;
   public static final String variantSuffix3;
   public static final String variantSuffix4;
   public static final String variantSuffix5;
   public static final String variantSuffix6;
   public static final String variantSuffix7;
   public static final String variantSuffix8;
   public static final String variantSuffix9;
   public static final String variantSuffix10;
   /**
    * resolveResourceId strips this from the front of a name before normalizing it.
    */
   public static final String resourcePrefix;
   public static final String variantMarker;
   /**
    * extractResource replaces these destination prefixes with real directories: this one with the
    * files directory, internalPathPrefix with the internal directory, assetPathPrefix with the
    * storage directory and externalPathPrefix with the external storage path.
    */
   private static final String filesPathPrefix;
   private static final String internalPathPrefix;
   private static final String assetPathPrefix;
   private static final String externalPathPrefix;
   /**
    * Messages, resource type names and format patterns, read by index throughout the class.
    */
   private static final String[] strings;
   /**
    * Keys are normalized names as registered and values are Android resource ids. HashMap
    * iteration order is unspecified, so listing, wildcard copying and the file-name fallback in
    * resolveResourceId visit names in no fixed order.
    */
   private static final HashMap<String, Integer> resourceIds;
   /**
    * Remains null until the first addFontEntry call. findTypeface treats null as having no fonts.
    * getAll returns a list, so one key can hold several entries.
    */
   private static CacheMap<String, FontEntry> fontEntries;


   /**
    * A zero id is reported through Debug.checkNotEquals with the name appended. Any id that is not
    * above zero returns null instead of a drawable.
    */
   public static final Drawable getDrawable(String drawableKey) {
      int resId = getDrawableId(drawableKey);
      Debug.checkNotEquals((long)resId, 0L, strings[0] + drawableKey);
      return resId > 0?AppContext.getInstance().getResources().getDrawable(resId):null;
   }

   /**
    * Unlike openRawStream, this skips the registered-name map and asks Resources.getIdentifier
    * directly, after NumberParser.toResourceName converts the name.
    */
   public static InputStream openResourceStream(String resourceName, boolean openInternal) {
      if(StringUtils.isEmpty(resourceName)) {
         return null;
      } else {
         resourceName = NumberParser.toResourceName(resourceName, (String)null);
         // When openInternal is false, the suffix in strings[21] is appended to the name before
         // lookup.
         String entryName = openInternal?resourceName:(resourceName + strings[21]);
         AppContext appContext = AppContext.getInstance();
         Resources resources = appContext.getResources();
         int entryId = resources.getIdentifier(entryName, strings[14], appContext.getPackageName());
         // getIdentifier returns 0 when nothing matches, so a missing entry gives null rather than
         // an exception.
         return entryId > 0?resources.openRawResource(entryId):null;
      }
   }

   /**
    * An entry with the exact requested style wins at once. Otherwise the last usable entry of
    * style 0 (Typeface.NORMAL) wins, and failing that the first usable one. Example: for styles
    * [2, 0, 1] and a request for 1, the result is the style-2 entry, then the style-0 entry, then
    * the style-1 entry, where the loop stops. A request for 3 ends on the style-0 entry.
    */
   public static final FontEntry findTypeface(String typefaceName, int style, boolean filterWithSystemFont) {
      FontEntry fontEntry = null;
      if(fontEntries != null) {
         typefaceName = StringUtils.normalize(typefaceName);
         List fonts = fontEntries.getAll(typefaceName);
         if(fonts != null) {
            Iterator iterator = fonts.iterator();

            while(iterator.hasNext()) {
               FontEntry font = (FontEntry)iterator.next();
               // System fonts are considered only when filterWithSystemFont is true.
               if(!font.isSystemFont() || filterWithSystemFont) {
                  int fontStyle;
                  Typeface retFontEntryTypeface = font.getTypeface();
                  if(null == retFontEntryTypeface) {
                     // An entry with no Typeface is removed from the list returned by getAll, so
                     // it is skipped here and never selected.
                     iterator.remove();
                     continue;
                  }

                  if(null == fontEntry) {
                     fontEntry = font;
                  }

                  fontStyle = retFontEntryTypeface.getStyle();
                  if(fontStyle == style) {
                     fontEntry = font;
                     break;
                  }

                  if(0 == fontStyle) {
                     fontEntry = font;
                  }
               }
            }
         }
      }

      return fontEntry;
   }

   /**
    * Resolution has three steps. A registered id becomes a URI with scheme strings[10] and the
    * id's package, type and entry name as parts. Failing that, a network URL, or a name containing
    * strings[11] after its first character, is parsed as it is. Anything else is treated as a
    * local file and yields a URI only if that file exists.
    */
   public static final Uri getResourceUri(String assetResourceName) {
      int resId = resolveResourceId(assetResourceName);
      if(resId > 0) {
         Resources res = AppContext.getInstance().getResources();
         return (new Uri.Builder()).scheme(strings[10]).authority(res.getResourcePackageName(resId)).appendPath(res.getResourceTypeName(resId)).appendPath(res.getResourceEntryName(resId)).build();
      } else if(URLUtil.isNetworkUrl(assetResourceName) || assetResourceName.indexOf(strings[11]) > 0) {
         return Uri.parse(assetResourceName);
      } else {
         File f = FileHelper.getFile(assetResourceName);
         return f.exists()?WDAppUtils.getUriForFile(f):null;
      }
   }

   static {
      // Each assignment runs a key through prepareKey and then decodeString, which returns an
      // interned String.
      variantSuffix5 = decodeString(prepareKey(""));
      variantSuffix8 = decodeString(prepareKey(""));
      variantSuffix3 = decodeString(prepareKey(""));
      filesPathPrefix = decodeString(prepareKey(""));
      variantSuffix9 = decodeString(prepareKey(""));
      variantSuffix6 = decodeString(prepareKey(""));
      assetPathPrefix = decodeString(prepareKey(""));
      variantSuffix2 = decodeString(prepareKey(""));
      variantSuffix10 = decodeString(prepareKey(""));
      externalPathPrefix = decodeString(prepareKey(""));
      variantSuffix4 = decodeString(prepareKey(""));
      variantSuffix7 = decodeString(prepareKey(""));
      variantSuffix1 = decodeString(prepareKey(""));
      resourcePrefix = decodeString(prepareKey(""));
      variantMarker = decodeString(prepareKey(""));
      internalPathPrefix = decodeString(prepareKey(""));
      // The positions in this array are the strings[0] to strings[21] indexes used across the
      // class, so inserting or reordering an entry shifts every reference.
      String[] strArr = new String[]{
              decodeString(prepareKey("")),
              decodeString(prepareKey("")),
              decodeString(prepareKey("")),
              decodeString(prepareKey("")),
              decodeString(prepareKey("")),
              decodeString(prepareKey("")),
              decodeString(prepareKey("")),
              decodeString(prepareKey("")),
              decodeString(prepareKey("")),
              decodeString(prepareKey("")),
              decodeString(prepareKey("")),
              decodeString(prepareKey("")),
              decodeString(prepareKey("")),
              decodeString(prepareKey("")),
              decodeString(prepareKey("")),
              decodeString(prepareKey("")),
              decodeString(prepareKey("")),
              decodeString(prepareKey("")),
              decodeString(prepareKey("")),
              decodeString(prepareKey("")),
              decodeString(prepareKey("")),
              decodeString(prepareKey(""))
      };
      strings = strArr;
      resourceIds = new HashMap();
      fontEntries = null;
   }

   public static final void extractResource(String resourceName, String destination, boolean overwrite) throws WDFileException {
      int resId = resolveResourceId(resourceName);
      // Only -1 is treated as not found, which is what resolveResourceId returns on every failed
      // lookup.
      if(resId == -1) {
         throw new WDFileException(LocalizedResources.getFormattedText(strings[4], resourceName), LocalizedResources.getFormattedText(strings[3]));
      } else {
         // An empty destination uses the resource name itself as the target path.
         if(destination.equals("")) {
            destination = resourceName;
         } else if(destination.indexOf(35) >= 0) {
            // replace a leading directory placeholder with the matching directory path
            for(int in = 0; in < 4; ++in) {
               String prefix;
               // Index 0 maps to filesPathPrefix through the default branch. Only the first prefix
               // that matches is replaced, because of the break after the replacement.
               switch(in) {
                  case 1:
                     prefix = internalPathPrefix;
                     break;
                  case 2:
                     prefix = assetPathPrefix;
                     break;
                  case 3:
                     prefix = externalPathPrefix;
                     break;
                  default:
                     prefix = filesPathPrefix;
               }

               if(destination.startsWith(prefix)) {
                  File directory;
                  switch(in) {
                     case 0:
                     default:
                        directory = AppContext.getInstance().getFilesDirectory();
                        break;
                     case 1:
                        directory = AppContext.getInstance().getInternalDirectory();
                        break;
                     case 2:
                        directory = PlatformUtils.getStorageDirectory();
                        break;
                     case 3:
                        // If the storage path cannot be read, the SourcedException is dropped and
                        // the target falls back to the strings[5] folder under the external
                        // directory.
                        String targetPath = null;

                        try {
                           targetPath = StoragePathManager.getInstance().getStoragePath();
                        } catch (SourcedException e) {
                        }

                        if(StringUtils.isEmpty(targetPath)) {
                           directory = new File(AppContext.getInstance().getExternalDirectory(), strings[5]);
                        } else {
                           directory = new File(targetPath);
                        }
                  }

                  String directoryPath = "";
                  if(directory != null) {
                     directoryPath = FileHelper.normalizePath(directory.getPath());
                  }

                  // StringUtils.replace swaps the matched prefix for the normalized directory
                  // path, or for an empty string if no directory was found.
                  destination = StringUtils.replace(destination, prefix, directoryPath);
                  break;
               }
            }
         }

         BufferedInputStream input = null;
         BufferedOutputStream bos = null;

         try {
            // An existing plain file is kept without any error when overwrite is false. An
            // existing directory receives the resource under its file-name part, taken with
            // getPathPart code 12.
            File tempFile = FileHelper.getFile(destination);
            if(tempFile.exists()) {
               if(!tempFile.isDirectory()) {
                  if(!overwrite) {
                     return;
                  }
               } else {
                  tempFile = new File(tempFile, FileHelper.getPathPart(resourceName, 12));
               }
            }

            File parentDirectory = tempFile.getParentFile();
            // Missing parent folders are created first so that createNewFile and FileOutputStream
            // can open the target.
            if(parentDirectory != null && !parentDirectory.exists()) {
               parentDirectory.mkdirs();
            }

            tempFile.createNewFile();
            input = new BufferedInputStream(openRawStreamById(resId));
            bos = new BufferedOutputStream(new FileOutputStream(tempFile));
            byte[] buffer = new byte[4096];

            int bytesRead;
            // Copies in 4096-byte chunks until read returns -1 at end of stream.
            while((bytesRead = input.read(buffer)) > 0) {
               bos.write(buffer, 0, bytesRead);
            }

            bos.flush();
         } catch (IOException e) {
            throw new WDFileException(LocalizedResources.getFormattedText(strings[4], resourceName), e.getMessage());
         } catch (Resources.NotFoundException e) {
            throw new WDFileException(LocalizedResources.getFormattedText(strings[4], resourceName), LocalizedResources.getFormattedText(strings[3]));
         } finally {
            // Output is closed before input, each in its own try, so a failure closing one still
            // lets the other close.
            try {
               if(bos != null) {
                  bos.close();
               }
            } catch (IOException ignored) {
               ;
            }

            try {
               if(input != null) {
                  input.close();
               }
            } catch (IOException ignored) {
               ;
            }

         }
      }
   }

   /**
    * A negative id throws an IOException with strings[13]. Any failure while opening is rewrapped
    * as an IOException carrying only strings[12] and the id, without the original cause.
    */
   public static InputStream openRawStreamById(int resourceId) throws IOException {
      if(resourceId >= 0) {
         try {
            return AppContext.getInstance().getResources().openRawResource(resourceId);
         } catch (Exception e) {
            throw new IOException(strings[12] + resourceId + "");
         }
      } else {
         throw new IOException(strings[13]);
      }
   }

   /**
    * A root name contains neither '/' nor '\'.
    */
   private static final boolean isRootName(String name) {
      return name.indexOf(47) < 0 && name.indexOf(92) < 0;
   }

   /**
    * Reads the whole raw resource through CRC32 and returns its checksum. It returns 0 when the
    * stream is null or an IOException occurs, and a CRC that really is 0 looks the same. A missing
    * id raises Resources.NotFoundException, which is not caught here.
    */
   public static final long computeResourceCrc(int resourceId) {
      Resources r = AppContext.getInstance().getResources();
      InputStream stream = null;

      long crcValue;
      try {
         stream = r.openRawResource(resourceId);
         if(stream == null) {
            return 0L;
         }

         CRC32 crc = new CRC32();
         byte[] buf = new byte[4096];

         int nBytes;
         while((nBytes = stream.read(buf)) >= 0) {
            crc.update(buf, 0, nBytes);
         }

         crcValue = crc.getValue();
         return crcValue;
      } catch (IOException e) {
         crcValue = 0L;
      } finally {
         IOUtils.closeQuietly((Closeable)stream);
      }

      return crcValue;
   }

   /**
    * A name containing '*' or '?' is converted by wildcardToRegex into a case-insensitive pattern
    * and matched against every registered root name. Each match is extracted with overwrite set,
    * and the method returns how many were copied. Example: "*.png" copies "logo.png" but not
    * "img/logo.png". A name without wildcards is extracted on its own and counts as 1.
    */
   public static final int copyMatchingResources(String namePattern, String destination) throws WDFileException {
      int count = 0;
      Pattern p = null;
      boolean wildCardFound = false;
      boolean isWildCardPath = false;
      if(namePattern.indexOf(42) >= 0 || namePattern.indexOf(63) >= 0) {
         isWildCardPath = namePattern.equals("");
         if(!isWildCardPath) {
            String key = StringUtils.wildcardToRegex(namePattern, true);
            p = Pattern.compile(key, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
         }

         wildCardFound = true;
      }

      if(wildCardFound) {
         File directory = FileHelper.getFile(destination);
         // The destination must already be a directory or be creatable as one; otherwise the
         // strings[16] error names it.
         if(directory.exists() && !directory.isDirectory() || !directory.exists() && !directory.mkdirs()) {
            throw new WDFileException(LocalizedResources.getFormattedText(strings[16], destination));
         }

         Iterator iterator = resourceIds.keySet().iterator();

         while(iterator.hasNext()) {
            String resourceName = (String)iterator.next();
            if(isRootName(resourceName)) {
               if(isWildCardPath) {
                  extractResource(resourceName, destination, true);
                  ++count;
               } else if(p != null && p.matcher(resourceName).matches()) {
                  extractResource(resourceName, destination, true);
                  ++count;
               }
            }
         }
      } else {
         extractResource(namePattern, destination, true);
         ++count;
      }

      return count;
   }

   /**
    * Returns the id from resourceIds, or -1. The lookup strips resourcePrefix, normalizes the name
    * and removes a recognised variant segment. It then tries an exact key and, for a name with no
    * separator, the first key whose file-name part equals the name ignoring case.
    */
   public static final int resolveResourceId(String resourceName) {
      if(resourceIds == null) {
         return -1;
      } else {
         if(resourceName.startsWith(resourcePrefix)) {
            resourceName = resourceName.substring(resourcePrefix.length());
         }

         resourceName = StringUtils.normalize(resourceName);
         String ext = null;
         // drop a recognised variant suffix between the marker and the extension
         int sep = resourceName.indexOf(variantMarker);
         // A marker at position 0 is ignored because sep must be above 0, and the dot is searched
         // for only after the marker.
         if(sep > 0) {
            int extIndex = resourceName.indexOf(46, sep);
            if(extIndex > 0) {
               StringBuilder sb = new StringBuilder(resourceName);
               // The extracted segment starts with the marker itself, so isMediaExtension compares
               // marker plus suffix. If it matches, "name<segment>.ext" becomes "name.ext".
               ext = sb.substring(sep, extIndex);
               if(isMediaExtension(ext)) {
                  sb.delete(sep, extIndex);
                  resourceName = sb.toString();
               }
            }
         }

         Integer id;
         if(null != (id = resourceIds.get(resourceName))) {
            return id.intValue();
         } else if(resourceName.indexOf(47) != -1) {
            return -1;
         } else if(resourceName.indexOf(92) != -1) {
            return -1;
         } else {
            Iterator iterator = resourceIds.keySet().iterator();

            while(iterator.hasNext()) {
               String key = (String)iterator.next();
               // Code 12 is the same getPathPart selector extractResource uses for a directory
               // target, applied here to each registered key.
               String tmpName = FileHelper.getPathPart(key, 12);
               if(tmpName.equalsIgnoreCase(resourceName) && null != (id = resourceIds.get(key))) {
                  return id.intValue();
               }
            }

            return -1;
         }
      }
   }

   /**
    * Stores the id under the normalized name, so a repeated name replaces the earlier id. A
    * non-empty extractionPath extracts the resource at once, with a false overwrite flag, so an
    * existing file there is kept. Extraction failures are logged with strings[1] and not rethrown.
    */
   public static final void registerResource(String resourceName, int resourceId, String extractionPath) {
      resourceIds.put(StringUtils.normalize(resourceName), new Integer(resourceId));
      if(!StringUtils.isEmpty(extractionPath)) {
         try {
            extractResource(resourceName, extractionPath, StringUtils.isEmpty(extractionPath));
         } catch (WDFileException e) {
            Debug.logError(strings[1] + resourceName, e);
         }
      }

   }

   /**
    * Lowercases the input with the default locale, then tests it against the ten suffix constants.
    */
   private static boolean isMediaExtension(String extension) {
      String extLower = extension.toLowerCase();
      return extLower.equals(variantSuffix1) || extLower.equals(variantSuffix2) || extLower.equals(variantSuffix3) || extLower.equals(variantSuffix4) || extLower.equals(variantSuffix5) || extLower.equals(variantSuffix6) || extLower.equals(variantSuffix7) || extLower.equals(variantSuffix8) || extLower.equals(variantSuffix9) || extLower.equals(variantSuffix10);
   }

   /**
    * Each get...Id wrapper passes one fixed type name from strings to findResourceId and returns 0
    * when neither lookup matches.
    */
   public static final int getRawId(String name) {
      return findResourceId(name, strings[14]);
   }

   /**
    * First asks getIdentifier for the name under this type in the app package. If that returns 0,
    * it retries with a name built from the strings[9] pattern out of package, type and name,
    * passing null type and package, which getIdentifier allows only when the name is fully
    * qualified.
    */
   private static int findResourceId(String rawname, String type) {
      AppContext context = AppContext.getInstance();
      Resources res = context.getResources();
      String packageName = context.getPackageName();
      int id = res.getIdentifier(rawname, type, packageName);
      if(id == 0) {
         String cacheId = StringUtils.format(strings[9], new String[]{packageName,type,rawname});
         id = res.getIdentifier(cacheId, (String)null, (String)null);
      }

      return id;
   }

   public static final int getDrawableId(String name) {
      // getDrawable relies on this id, where 0 means no drawable of that name.
      return findResourceId(name, strings[7]);
   }

   public static final int getXmlId(String name) {
      return findResourceId(name, strings[17]);
   }

   public static final int getAssetId(String name) {
      return findResourceId(name, strings[18]);
   }

   /**
    * Joins every registered root name with the strings[6] separator, in HashMap order. It returns
    * an empty string when none are registered.
    */
   public static final String listRootResourceNames() {
      StringBuilder sb = new StringBuilder();
      Iterator iterator = resourceIds.keySet().iterator();

      while(iterator.hasNext()) {
         String resourceName = (String)iterator.next();
         if(isRootName(resourceName)) {
            if(sb.length() > 0) {
               sb.append(strings[6]);
            }

            sb.append(resourceName);
         }
      }

      return sb.toString();
   }

   public static final int getLayoutId(String name) {
      return findResourceId(name, strings[8]);
   }

   public static final int getAnimId(String name) {
      return findResourceId(name, strings[15]);
   }

   public static final int getMenuId(String name) {
      return findResourceId(name, strings[2]);
   }

   public static final int getDimenId(String name) {
      return findResourceId(name, strings[19]);
   }

   /**
    * The map is created on first use. The key is normalized the same way findTypeface normalizes
    * its lookup, while the entry keeps the name as given.
    */
   public static final void addFontEntry(String name, String path, int style) {
      if(fontEntries == null) {
         fontEntries = new CacheMap();
      }

      fontEntries.put(StringUtils.normalize(name), new FontEntry(name, path, style));
   }

   /**
    * Returns null both for an unresolved name and for a failure while opening. Failures are logged
    * with strings[20], so callers see no exception, unlike openRawStreamById.
    */
   public static final InputStream openRawStream(String resourceName) {
      int resourceId = resolveResourceId(resourceName);
      if(resourceId < 0) {
         return null;
      } else {
         try {
            return AppContext.getInstance().getResources().openRawResource(resourceId);
         } catch (Exception e) {
            Debug.logError(strings[20] + resourceName, e);
            return null;
         }
      }
   }

   /**
    * Copies the key into a new char array. Only a one-character key is changed here, XORed with
    * 31; any other length passes through unchanged.
    */
   private static char[] prepareKey(String key) {
      char[] content = key.toCharArray();
      if(content.length == 1) {
         content[0] = (char)(content[0] ^ 31);
      }

      return content;
   }

   /**
    * XORs each character in place with a key chosen by its position modulo 5. Positions 0 to 3
    * take the switch values and position 4 keeps the default 31. The result is interned so equal
    * constants share one instance.
    */
   private static String decodeString(char[] chars) {
      int i = 0;

      for(int len = chars.length; i < len; ++i) {
         byte k = 31;
         switch(i % 5) {
            case 0:
               k = 4;
               break;
            case 1:
               k = 102;
               break;
            case 2:
               k = 103;
               break;
            case 3:
               k = 92;
         }

         chars[i] = (char)(chars[i] ^ k);
      }

      return (new String(chars)).intern();
   }
}
