/*
 * Loads images as Bitmap or Drawable objects from resource IDs, file paths, HTTP URLs, byte
 * arrays, streams and WDObjet values. Paths can resolve to a density-specific file, a vector image
 * or a PDF page, and the decoders fall back to each other in that order. Every raster path goes
 * through DecodeOptions: when it asks for scaling, the bounds are read first, the sample size is
 * set, and then the image is decoded and post-processed. When autoSize is set, decoded bitmaps are
 * kept in a shared lazily created memory cache, keyed by source, sample size, rotation and flip.
 * Bitmaps are wrapped as plain, aligned or sprite-sheet animation drawables.
 */
package fr.pcsoft.wdjava.ui.image;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.webkit.URLUtil;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.resource.ResourceLoader;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.utils.PlatformUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.annotations.AndroidVersion;
import fr.pcsoft.wdjava.file.FileHelper;
import fr.pcsoft.wdjava.ui.dessin.peintre.ImagePainter;
import fr.pcsoft.wdjava.ui.drawable.AlignedBitmapDrawable;
import fr.pcsoft.wdjava.ui.drawable.BidirectionalAnimationDrawable;
import fr.pcsoft.wdjava.ui.drawable.PdfPageDrawable;
import fr.pcsoft.wdjava.ui.exif.ExifReader;
import fr.pcsoft.wdjava.ui.svg.VectorImage;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.CRC32;

public class BitmapLoader
{
		/**
		 * Text constants used by index throughout the class; each entry is built at class load by
		 * passing its literal through toXorChars and then xorDecode.
		 */
		private static final String strings[] = 
		{
			/* 0 */ xorDecode(toXorChars("")),
            /* 1 */ xorDecode(toXorChars("")),
            /* 2 */ xorDecode(toXorChars("")),
            /* 3 */ xorDecode(toXorChars("")),
            /* 4 */ xorDecode(toXorChars("")),
            /* 5 */ xorDecode(toXorChars("")),
			/* 6 */ xorDecode(toXorChars("")),
			/* 7 */ xorDecode(toXorChars("")),
			/* 8 */ xorDecode(toXorChars("")),
			/* 9 */ xorDecode(toXorChars("")),
			/* 10 */ xorDecode(toXorChars("")),
			/* 11 */ xorDecode(toXorChars("")),
			/* 12 */ xorDecode(toXorChars("")),
			/* 13 */ xorDecode(toXorChars("")),
			/* 14 */ xorDecode(toXorChars("")),
			/* 15 */ xorDecode(toXorChars("")),
			/* 16 */ xorDecode(toXorChars(""))
		};
        
        /**
         * Shared bitmap cache; it stays null until getCache first runs.
         */
        private static MemoryCache<Bitmap> oCache=null;

        /**
         * Template that obtainOptions passes through copy() to hand out option objects.
         */
        private final static DecodeOptions oDefaultOptions=new DecodeOptions();
        /**
         * Shared options object used only by readBounds; the static block sets it to read image
         * headers and never allocate pixels.
         */
        private final static BitmapFactory.Options oDefaultOptionsBundle=new BitmapFactory.Options();
        static {
        	oDefaultOptionsBundle.inJustDecodeBounds=true;
        }
        
        /**
         * Fills pResult with the pixel size of an image given as a byte array or as a path,
         * reading only its header through the shared bounds-only options. Returns false for an
         * empty path or a missing file. For a byte array it always returns true, even when
         * decoding fails and the size stays 0x0.
         */
        public static boolean readBounds(Object pCheminImage,ImageSize pResult)
        {
            boolean aReturn=false;

            // Clears the result first, so every early exit leaves an empty size rather than the
            // previous call's values.
            pResult.reset();
            
            BitmapFactory.Options aOptions=oDefaultOptionsBundle;
            // The options object is shared across calls, so the outputs of the last decode are
            // cleared before this one.
            aOptions.outMimeType=null;
            aOptions.outWidth=0;
            aOptions.outHeight=0;
            if (pCheminImage instanceof byte[])
            {
            	byte ar[]=(byte[])pCheminImage;
                BitmapFactory.decodeByteArray(ar,0,ar.length,aOptions);
                pResult.setSize(aOptions.outWidth,aOptions.outHeight);
                aReturn=true;
            }
            else
            {
            	String sPath=pCheminImage.toString();
	            if (!StringUtils.isEmpty(sPath))
	            {
	                // Resource names win over files: a positive ID means the image is decoded from
	                // the app's resources.
	                int aId=ResourceLoader.resolveResourceId(sPath);
	                if (aId>0)
	                {
	                	BitmapFactory.decodeResource(AppContext.getInstance().getResources(),aId,aOptions);
	                	pResult.setSize(aOptions.outWidth,aOptions.outHeight);
	                    aReturn=true;
	                }
	                else
	                {
	                    // Prefers a variant of the file for the current screen density; only when
	                    // none exists does it fall back to the path as given.
	                    File aFile=findDensityFile(sPath,DisplayUtils.getDensityDpi());
	
	                    if (aFile==null)
	                    {
	                    	aFile=FileHelper.getFile(sPath);
	                        if (!aFile.exists())
	                        {
	                        	pResult.reset();
	                            return false;
	                        }
	
	                        // Plain files without a declared density are treated as baseline
	                        // density; this value stays on the shared options object for later
	                        // calls.
	                        if (aOptions.inDensity==0)                         
	                        	aOptions.inDensity=DisplayMetrics.DENSITY_DEFAULT;
	                    }
	                    BitmapFactory.decodeFile(aFile.getPath(),aOptions);
	                    pResult.setSize(aOptions.outWidth,aOptions.outHeight);
	                    aReturn=true;
	                }
	            }
            }
            return aReturn;
        }
        /**
         * Obtient le fichier pour une autre densité d'écran
         */
        private static File findDensityFile(String pPath,int pCurrentDensity)
        {
            // The qualifier must start after the first character (index greater than 0) and runs
            // up to the next '.', so a path with no dot after it is used as is.
            int aDeb=pPath.indexOf(strings[6]);
            if (aDeb>0)
            {
            	int aFin=pPath.indexOf('.',aDeb);
                if (aFin>0)
                {
                    String aSuf=pPath.substring(aDeb,aFin).toLowerCase();

                    // The qualifier is matched against two groups of five constants, and the group
                    // decides which family of replacements is inserted; a match in the first group
                    // (isAny) takes precedence.
                    boolean isAny=aSuf.equals(strings[11])
                            ||aSuf.equals(strings[7])
                            ||aSuf.equals(strings[2])
                            ||aSuf.equals(strings[4])
                            ||aSuf.equals(strings[13]);

                    boolean isAny2=aSuf.equals(strings[5])
                            ||aSuf.equals(strings[8])
                            ||aSuf.equals(strings[12])
                            ||aSuf.equals(strings[9])
                            ||aSuf.equals(strings[10]);
                    
                    if (isAny||isAny2)
                    {
                    	// Works on a copy with the original qualifier removed, so each candidate
                    	// is built by inserting one replacement at aDeb and deleting it again
                    	// after a miss.
                    	StringBuilder aAutreNiveau=new StringBuilder(pPath);
                    	aAutreNiveau.delete(aDeb,aFin);
                        // Walks down the density ladder from the current density, trying one
                        // candidate file per level. For example, 420 dpi tries the XXHIGH
                        // replacement (strings[4] or [9]), then XHIGH, HIGH, and finally the
                        // MEDIUM fallback after the loop. The first file that exists is returned.
                        while (true)
                        {
                            switch (pCurrentDensity)
                            {
                                case DisplayMetrics.DENSITY_560:
                                case DisplayMetrics.DENSITY_XXXHIGH:
                                	aAutreNiveau.insert(aDeb,isAny?strings[13]:strings[10]);
                                	File aOutRetour=FileHelper.getFile(aAutreNiveau.toString());
                                    if (aOutRetour.exists())
                                        return aOutRetour;
                                    // Removes exactly the inserted replacement so the next level
                                    // inserts into a clean path; the deleted length must match the
                                    // string inserted just above.
                                    aAutreNiveau.delete(aDeb,aDeb+(isAny?strings[13]:strings[10]).length());
                                    pCurrentDensity=DisplayMetrics.DENSITY_XXHIGH;
                                	continue;
                                case DisplayMetrics.DENSITY_400:
                                case DisplayMetrics.DENSITY_420:
                                case DisplayMetrics.DENSITY_XXHIGH:
                                	aAutreNiveau.insert(aDeb,isAny?strings[4]:strings[9]);
                                	aOutRetour=FileHelper.getFile(aAutreNiveau.toString());
                                    if (aOutRetour.exists())
                                        return aOutRetour;
                                    aAutreNiveau.delete(aDeb,aDeb+(isAny?strings[4]:strings[9]).length());
                                    pCurrentDensity=DisplayMetrics.DENSITY_XHIGH;
                                	continue;
                                case DisplayMetrics.DENSITY_280:
                                case DisplayMetrics.DENSITY_XHIGH:
                                    aAutreNiveau.insert(aDeb,isAny?strings[2]:strings[12]);
                                    aOutRetour=FileHelper.getFile(aAutreNiveau.toString());
                                    if (aOutRetour.exists())
                                        return aOutRetour;
                                    aAutreNiveau.delete(aDeb,aDeb+(isAny?strings[2]:strings[12]).length());
                                    pCurrentDensity=DisplayMetrics.DENSITY_HIGH;
                                	continue;
                                case DisplayMetrics.DENSITY_TV:
                                case DisplayMetrics.DENSITY_HIGH:
                                	aAutreNiveau.insert(aDeb,isAny?strings[7]:strings[8]);
                                	aOutRetour=FileHelper.getFile(aAutreNiveau.toString());
                                    if (aOutRetour.exists())
                                        return aOutRetour;
                                    aAutreNiveau.delete(aDeb,aDeb+(isAny?strings[7]:strings[8]).length());
                                    pCurrentDensity=DisplayMetrics.DENSITY_MEDIUM;
                                    continue;
                                // MEDIUM is the bottom of the ladder; breaking here falls through
                                // to the last candidate after the loop.
                                case DisplayMetrics.DENSITY_MEDIUM:
                                    break;
                                // Densities outside the handled list, such as DENSITY_LOW, report
                                // a debug failure and find no variant; callers then use the
                                // original path.
                                default:
                                    Debug.fail(strings[3]);
                                    return null;
                            }
                            break;
                        }
                        // Last candidate: the MEDIUM-level replacement (strings[11] or [5]); if it
                        // is missing too, the method returns null.
                        aAutreNiveau.insert(aDeb,isAny?strings[11]:strings[5]);
                        File aOutRetour=FileHelper.getFile(aAutreNiveau.toString());
                        if (aOutRetour.exists())
                            return aOutRetour;
                    }
                }
            }
            return null;
        }
        
        
        /**
         * Parses a vector image from a path and returns it as a sprite animation, a scaler
         * drawable or a picture, depending on the options; returns null when parsing fails.
         */
        private static Drawable loadVectorDrawable(String pPath,DecodeOptions pOptions)
        {
        	VectorImage aVectorImage=VectorImage.parseFromPath(pPath);
            if (aVectorImage!=null)
            {
            	// For sprite sheets the vector is rendered to a bitmap large enough that each
            	// frame fits the requested size. For example, bounds of 200x100 with 2 columns and
            	// 1 row, asked for 50x50: each frame is 100x100, the scale is min(0.5, 0.5) = 0.5,
            	// the render is 100x50, and splitFrames yields two 50x50 frames.
            	if (pOptions.frameRows>1||pOptions.frameColumns>1)
                {
            		RectF aBounds=aVectorImage.getBounds(DisplayUtils.getDensityDpi());
                    double aScale;
                    int aWidth,aHeight;

                    if (pOptions.getWidth()>0 && pOptions.getHeight()>0)
                    {
                        aScale=Math.min((double)pOptions.getWidth()/(aBounds.width()/pOptions.frameColumns),(double)pOptions.getHeight()/(aBounds.height()/pOptions.frameRows));
                        aWidth=(int)Math.round(aBounds.width() *aScale);
                        aHeight=(int)Math.round(aBounds.height()*aScale);
                    }
                    else
                    {
                        aWidth=(int)aBounds.width();
                        aHeight=(int)aBounds.height();
                    }
                    return splitFrames(VectorImage.renderBitmap(aVectorImage,aWidth,aHeight),pOptions);
                }
                // Flag 16 asks for a drawable that scales the vector to the requested size instead
                // of a fixed picture.
                if (pOptions.hasFlag(16))
                {
                    return aVectorImage.createScaler(pOptions.getWidth(),pOptions.getHeight());
                }
                return VectorImage.toPicture(aVectorImage);
            }
            return null;
        }
        /**
         * Décode un tableau de bytes en Drawable
         */
        public static Drawable decodeDrawable(byte pData[],DecodeOptions pOptions)
        {
        	// EXIF data is read before decoding because applyPostProcessing, which every decode
        	// path ends with, uses the orientation stored in the options.
        	if (pOptions.applyExifOrientation)
        	{
        		pOptions.exifOrientation=ExifReader.orientationFromBytes(pData);
            }
        	// Flag 0x20 asks for the full EXIF block, kept on the options for the caller.
        	if ((pOptions.getFlags()&0x20)>0)
        	{
        		pOptions.exif=ExifReader.exifFromBytes(pData);
            }
        	
        	Bitmap aBitmap=null;
        	
        	String sBitmapKey=null;
        	// The cache key is built from the content, not from a name. For example, a CRC of
        	// 305419896 gives "|305419896", and with scaling and a sample size of 2 it gives
        	// "|305419896|2". Rotation and flip are passed to the cache alongside the key.
        	if (pOptions.autoSize)
        	{
        		// Création du CRC
				CRC32 aCRC=new CRC32();
				aCRC.update(pData);
				long aCrcValue=aCRC.getValue();
				StringBuilder aBuffer=new StringBuilder(pData.length);
				aBuffer.append('|');
				aBuffer.append(aCrcValue);
				if (pOptions.hasScale())
				{
					aBuffer.append('|');
					// Including the sample size keeps a full-size and a downsampled decode of the
					// same bytes in separate cache entries.
					aBuffer.append(computeSampleSize(pData,pOptions));
				}
				sBitmapKey=aBuffer.toString();
				MemoryCache<Bitmap> aMemCache=getCache();
				aBitmap=aMemCache.get(sBitmapKey,pOptions.rotation,pOptions.flip);
				// vérification que le Bitmap n'a pas été "recycle"
				if (aBitmap!=null&&aBitmap.isRecycled())
				{
					// A recycled bitmap can no longer be drawn, so its entry is evicted and the
					// bytes are decoded again.
					aMemCache.remove(sBitmapKey,pOptions.rotation,pOptions.flip);
					aBitmap=null;
				}
        	}
        	if (aBitmap==null)
        	{
        		aBitmap=decodeBytes(pData,pOptions);
        		if (aBitmap!=null&&pOptions.autoSize)
        		{
        			// Only fresh decodes are stored; the key exists only when autoSize is set.
        			if (sBitmapKey!=null)
        				getCache().put(sBitmapKey,aBitmap,pOptions.rotation,pOptions.flip);
        		}
        	}
			if (aBitmap!=null)
			{
				return wrapBitmap(aBitmap,pOptions);
			}
        	
        	// Reached only when no raster bitmap was produced.
        	Drawable aDraw=VectorImage.loadPictureBytes(pData);
        	return aDraw==null?PdfPageDrawable.fromBytes(pData):aDraw;
        }
        /**
         * Décode un Bitmap depuis un chemin de fichier
         */
        public final static Bitmap decodeBitmap(String pPath,DecodeOptions rOptions,Resources rResources)
        {
        	if (StringUtils.isEmpty(pPath))
        		return null;
        	Bitmap aReturn=null;
        	try
        	{
        		// Callers may pass null; a fresh DecodeOptions is created so the code below can
        		// set fields on it.
        		if (rOptions==null)
        		{
        			rOptions=new DecodeOptions();
        		}

                if (rOptions.applyExifOrientation)
                {
            		rOptions.exifOrientation=ExifReader.orientationFromPath(pPath);
                }                   
            	if ((rOptions.getFlags()&0x20)>0)
            	{
            		rOptions.exif=ExifReader.openExif(pPath);
                }

                // The path part selected by 8 is compared with strings[1] to decide whether the
                // source is a vector image.
                String srcSuffixe=FileHelper.getPathPart(pPath,8);
                boolean isVector=srcSuffixe.equalsIgnoreCase(strings[1]);
                
            	// Resource lookup happens only when Resources are supplied; loadDrawable passes
            	// null here because it has already handled resources itself.
            	if (rResources!=null)
            	{
            		int aResId=ResourceLoader.resolveResourceId(pPath);
            		if (aResId>0)
            		{
            			if (isVector)
            			{
            				// A vector resource is rendered at the requested size; when that
            				// fails, it falls back to raster decoding of the same resource.
            				aReturn=VectorImage.renderResource(aResId,rOptions.getWidth(),rOptions.getHeight());
            				if (aReturn!=null)
            				{
            					return aReturn;
            				}
            			}
            			return decodeResource(rResources,aResId,rOptions);
            		}
            	}
            	
            	// si l'url commence par http ou https
            	if (URLUtil.isNetworkUrl(pPath))
            	{
            		// Permission or network failures from the download are thrown as IOException
            		// and end in the catch below.
            		return downloadBitmap(pPath,rOptions);
            	}
            	
            	if (isVector)
            	{
            		aReturn=VectorImage.renderPath(pPath,rOptions.getWidth(),rOptions.getHeight());
            		if (aReturn!=null)
            			return aReturn;
            	}
            	
        		// Same density-variant lookup as readBounds; an unknown path returns null before
        		// any decoding.
        		File aFile=findDensityFile(pPath,DisplayUtils.getDensityDpi());

            	if (aFile==null)
                {
        	        aFile=FileHelper.getFile(pPath);
                    if (!aFile.exists())
                    {
                        return null;
                    }

                    if (rOptions.inDensity==0)                         
                    	rOptions.inDensity=DisplayMetrics.DENSITY_DEFAULT;
                }

    			pPath=aFile.getPath();

        		// Two-pass decode: the first pass fills only outWidth and outHeight,
        		// applySampleSize derives the sample size from them, and the second pass decodes
        		// the pixels. inJustDecodeBounds must be reset in between, or the second pass
        		// returns no bitmap.
        		if (rOptions.inCalculateScale())
        		{
        			rOptions.inJustDecodeBounds=true;
                    BitmapFactory.decodeFile(pPath,rOptions);
        			rOptions.applySampleSize();
        			rOptions.inJustDecodeBounds=false;
        			aReturn=BitmapFactory.decodeFile(pPath,rOptions);
        		}
        		else
        			aReturn=BitmapFactory.decodeFile(pPath,rOptions);
        	}
        	catch(Exception e)
        	{
        		Debug.logException(strings[0]+pPath,e);
        	}
            // Early returns above skip this line; resource and download decodes run their own
            // post-processing.
            return rOptions.applyPostProcessing(aReturn);
        }
        /**
         * Décode un Bitmap directement depuis un <tt>byte[]</tt>
         */
        public final static Bitmap decodeBytes(byte pData[],DecodeOptions pOptions)
        {
        	if (pOptions==null)
        	{
        		// A null options argument is replaced by an object built from the shared defaults.
        		pOptions=obtainOptions();
        	}
        	pOptions.inInputShareable=true;
			pOptions.inPurgeable=true;
			// Bytes carry no density, so a missing value defaults to baseline density.
			if (pOptions.inDensity==0)
			{
				pOptions.inDensity=DisplayMetrics.DENSITY_DEFAULT;
			}
			Bitmap aReturn=null;
			if (pOptions.inCalculateScale())
			{
				pOptions.inJustDecodeBounds=true;
				BitmapFactory.decodeByteArray(pData,0,pData.length,pOptions);
				pOptions.applySampleSize();
				pOptions.inJustDecodeBounds=false;
				aReturn=BitmapFactory.decodeByteArray(pData,0,pData.length,pOptions);
            }
			else
				aReturn=BitmapFactory.decodeByteArray(pData,0,pData.length,pOptions);
            return pOptions.applyPostProcessing(aReturn);
        }
        /**
         * Télécharge un Bitmap depuis internet
         */
        public final static Bitmap downloadBitmap(String pUrl,DecodeOptions pOptions) throws IOException
        {
            if (AppContext.getInstance().getContext().checkCallingOrSelfPermission(strings[14])!= PackageManager.PERMISSION_GRANTED)
            {
                throw new IOException(LocalizedResources.getFormattedText(strings[15],strings[14]));
            }
            
            pOptions.inPurgeable=true;
			if (pOptions.inDensity==0)
				pOptions.inDensity=DisplayMetrics.DENSITY_DEFAULT;
            // Connexion au serveur
            HttpURLConnection urlConnection=null;
            try
            {
                URL aDest=new URL(pUrl);
                urlConnection=(HttpURLConnection)aDest.openConnection();
                urlConnection.setDoInput(true);
                urlConnection.connect();
                Bitmap aReturn=null;
                
                if (pOptions.inCalculateScale())
                {
                	BufferedInputStream bufferedStream;
                	// Below KitKat the response is wrapped in MarkLimitInputStream instead of a
                	// plain BufferedInputStream.
                	if (!PlatformUtils.isAtLeast(AndroidVersion.KITKAT))
                	{
                		bufferedStream=new MarkLimitInputStream(urlConnection.getInputStream());
                	}
                	else
                	{
                		bufferedStream=new BufferedInputStream(urlConnection.getInputStream());
                	}
                	if (bufferedStream.markSupported())
                	{
                		// Marks up to 131072 bytes (128*1024) so the stream can rewind after the
                		// bounds pass; the header must be read within that limit for reset to
                		// succeed.
                		bufferedStream.mark(128*1024);
                	}
                	
                	pOptions.inJustDecodeBounds=true;
                	BitmapFactory.decodeStream(bufferedStream,null,pOptions);
                	pOptions.applySampleSize();
                	pOptions.inJustDecodeBounds=false;
                	// Rewinds only when marking is supported; otherwise the second decode
                	// continues from where the bounds pass stopped.
                	if (bufferedStream.markSupported())
						bufferedStream.reset();
            		aReturn=BitmapFactory.decodeStream(bufferedStream,null,pOptions);
                }
                else
                	aReturn=BitmapFactory.decodeStream(new BufferedInputStream(urlConnection.getInputStream()),null,pOptions);
                return pOptions.applyPostProcessing(aReturn);
            }
            finally
            {
                if (urlConnection!=null)
                    urlConnection.disconnect();
            }
        }
        /**
         * Décode un Bitmap depuis un InputStream
         */
        public final static Bitmap decodeStream(InputStream pStream,DecodeOptions pOptions)
        {
        	if (pOptions==null)
        	{
        		pOptions=obtainOptions();
        	}
        	pOptions.inInputShareable=true;
			pOptions.inPurgeable=true;
			if (pOptions.inDensity==0)
				pOptions.inDensity=DisplayMetrics.DENSITY_DEFAULT;
			Bitmap aReturn;
			if (pOptions.inCalculateScale())
			{
				// la lecture des dimensions puis le décodage relisent le même début de flux
				pStream=new MarkLimitInputStream(pStream);
				// The 128 KiB mark limit bounds how far the bounds pass may read before reset
				// still works.
				pStream.mark(128*1024);
				pOptions.inJustDecodeBounds=true;
				BitmapFactory.decodeStream(pStream,null,pOptions);
				pOptions.applySampleSize();
				pOptions.inJustDecodeBounds=false;
				try
				{
					pStream.reset();
				}
				catch (IOException e)
				{
					return null;
				}
				aReturn=BitmapFactory.decodeStream(pStream,null,pOptions);
			}
			else
				aReturn=BitmapFactory.decodeStream(pStream,null,pOptions);

            return pOptions.applyPostProcessing(aReturn);
        }

        /**
         * Resolves a WDObjet to a bitmap. A DrawingImage with a path is decoded from that path;
         * one without a path yields the content of its painter (selected by 4). Any other object
         * is decoded from its binary data when it holds a binary memo, otherwise from its string
         * value taken as a path.
         */
        public static Bitmap decodeObject(WDObjet pImageWD,DecodeOptions pOptions)
        {
        	Bitmap aReturn=null;
        	fr.pcsoft.wdjava.ui.dessin.DrawingImage aImageProg=pImageWD.checkType(fr.pcsoft.wdjava.ui.dessin.DrawingImage.class);
    		if (aImageProg!=null)
    		{
                String sPath=aImageProg.getCheminImage();
                if (!StringUtils.isEmpty(sPath))
                {
            		aReturn=decodeBitmap(sPath,pOptions,AppContext.getInstance().getResources());
                }
                else
                {
                	ImagePainter aImagePeintre=aImageProg.getImagePeintre(4,false);
                    if (aImagePeintre!=null)
                    {
                        // The painter content is cast straight to Bitmap; no options are applied
                        // to it.
                        aReturn=(Bitmap)aImagePeintre.getContent();
                    }
                }
    		}
    		else
    		{
    			// Image standard ?
    			aReturn=pImageWD.isMemoBinaire()?decodeBytes(pImageWD.getDonneeBinaire(),pOptions):decodeBitmap(pImageWD.getString(),pOptions,AppContext.getInstance().getResources());
    		}
    		return aReturn;
        }
        /**
         * Charge un drawable depuis un WDObjet	
         */
        public static Drawable decodeObjectDrawable(WDObjet pImageWD,DecodeOptions pOptions)
        {
        	Drawable aReturn=null;
        	fr.pcsoft.wdjava.ui.dessin.DrawingImage aImageProg=pImageWD.checkType(fr.pcsoft.wdjava.ui.dessin.DrawingImage.class);
    		if (aImageProg!=null)
    		{
                String sPath=aImageProg.getCheminImage();
                if (!StringUtils.isEmpty(sPath))
                {
            		aReturn=loadDrawable(sPath,pOptions);
                }
                else
                {
                	ImagePainter aImagePeintre=aImageProg.getImagePeintre(4,false);
                    if (aImagePeintre!=null)
                    {
                        aReturn=wrapBitmap((Bitmap)aImagePeintre.getContent(),pOptions);
                    }
                }
    		}
    		else
    		{
    			// Image standard ?
    			aReturn=pImageWD.isMemoBinaire()?decodeDrawable(pImageWD.getDonneeBinaire(),pOptions):loadDrawable(pImageWD.getString(),pOptions);
    		}
    		return aReturn;
        }
        /**
         * Taille de sous-échantillonnage que le décodage de l'image prendra : calculée sur ses dimensions
         */
        private static int computeSampleSize(Object pImage,DecodeOptions pOptions)
        {
        	ImageSize aTaille=new ImageSize();
        	readBounds(pImage,aTaille);
        	pOptions.outWidth=aTaille.getWidth();
        	pOptions.outHeight=aTaille.getHeight();
        	return pOptions.computeSampleSize();
        }
        /**
         * Permet de récupérer un drawable depuis un chemin d'image (nom de ressource ou nom de fichier)
         */
        public static Drawable loadDrawable(String pPath,DecodeOptions pOptions)
        {
        	Drawable aReturn=null;
            if (StringUtils.isEmpty(pPath))
                return null;
            if (pOptions==null)
                pOptions=obtainOptions();
            
        	String sBitmapKey=null;
        	if (pOptions.autoSize)
        	{
            	String sFinalPath=pPath;
            	if (pOptions.hasScale())
        		{
        			// The sample size is appended with no separator. For example, "img.png" with
        			// sample size 2 gives the key "img.png2".
        			sFinalPath+=""+computeSampleSize(pPath,pOptions);
        		}
            	// Prend en compte le flip/rotation dans la clef d'image en cache
            	MemoryCache<Bitmap> oCacheInstance=getCache();
            	Bitmap aCacheBitmap=oCacheInstance.get(sFinalPath,pOptions.rotation,pOptions.flip);
            	if (aCacheBitmap!=null)
            	{
            		// vérification que le Bitmap n'a pas été "recycle"
            		if (!aCacheBitmap.isRecycled())
            		{
            			// A cache hit returns before any EXIF reading or decoding.
            			return wrapBitmap(aCacheBitmap,pOptions);
            		}
            		else
            		{
            			oCacheInstance.remove(sFinalPath,pOptions.rotation,pOptions.flip);
            		}
            	}
            	sBitmapKey=sFinalPath;
        	}
    		// EXIF is read only after a cache miss, since only a fresh decode uses it.
    		if (pOptions.applyExifOrientation)
            {
        		pOptions.exifOrientation=ExifReader.orientationFromPath(pPath);
            }
        	if ((pOptions.getFlags()&0x20)>0)
        	{
        		pOptions.exif=ExifReader.openExif(pPath);
            }
        	try
        	{
                String suffixe=FileHelper.getPathPart(pPath,8);
                if (suffixe.equalsIgnoreCase(strings[1]))
                {
                	aReturn=loadVectorDrawable(pPath,pOptions);
                	if (aReturn!=null)
                		return aReturn;
                }
                
                int aResId=ResourceLoader.resolveResourceId(pPath);
                Bitmap aBitmap=null;
                // si c'est une ressource
                if (aResId>0)
                {
        			Resources aRes=AppContext.getInstance().getResources();
        			// A resource name containing '?' is loaded as a full drawable instead of a
        			// bitmap, so animation lists keep their frames.
        			if (pPath.indexOf('?')>=0)
        			{
        				aReturn=aRes.getDrawable(aResId);
        				if (aReturn!=null)
        				{
            				// With flag 1, an animation resource is rewrapped as a bidirectional
            				// animation using the frame duration and flags 8, 2 and 4 from the
            				// options.
            				if (pOptions.hasFlag(1)&&aReturn instanceof AnimationDrawable)
            				{
		        				return BidirectionalAnimationDrawable.fromAnimation((AnimationDrawable)aReturn,pOptions.frameDuration,pOptions.hasFlag(8),pOptions.hasFlag(2),pOptions.hasFlag(4));
            				}
            				return aReturn;
        				}
        			}
        			else
            		{
            			aBitmap=decodeResource(aRes,aResId,pOptions);
            		}
        			
        			// A resource that is not a raster bitmap is tried as a PDF page when its
        			// suffix matches strings[16], then as a vector resource, then again as a PDF
        			// page.
        			if (aBitmap==null)
        			{
        				if (suffixe.equalsIgnoreCase(strings[16]))
        				{
        					aReturn=PdfPageDrawable.fromResourceId(aResId);
        					if (aReturn!=null)
        						return aReturn;
        				}
        				aReturn=VectorImage.loadResource(aResId);
        				return aReturn==null?PdfPageDrawable.fromResourceId(aResId):aReturn;
        			}
        		}
                if (aBitmap==null)
                {
                	// Null Resources stop decodeBitmap from repeating the resource lookup done
                	// above.
                	aBitmap=decodeBitmap(pPath,pOptions,null);
                }
                if (aBitmap!=null)
                {
        			aReturn=wrapBitmap(aBitmap,pOptions);
                    // The undecorated bitmap is cached, so later hits can be wrapped again with
                    // different frame settings.
                    if (pOptions.autoSize)
                    	getCache().put(sBitmapKey,aBitmap,pOptions.rotation,pOptions.flip);
                    return aReturn;
                }
                aReturn=loadVectorDrawable(pPath,pOptions);
                return aReturn==null?PdfPageDrawable.fromPath(pPath):aReturn;
            }
            catch(Exception e)
            {
                Debug.logException(strings[0]+pPath,e);
                return null;
            }
        }
        
		/**
		 * Obtient le cache mémoire d'images en cache
		 * @return L'instance du cache mémoire d'images
		 */
        public final static MemoryCache<Bitmap> getCache()
        {
            if (oCache==null)
            	oCache=new BitmapMemoryCache();
            return oCache;
        }
        
        /**
         * Permet de scinder un objet Bitmap en autant de frame (sprite) définies
         */
        private static AnimationDrawable splitFrames(Bitmap pBitmap,DecodeOptions pOptions)
        {
            Drawable[] tabDrawable=new Drawable[pOptions.frameRows*pOptions.frameColumns];
	        
			// Integer division drops leftover pixels. For example, a 302-pixel-wide sheet with 3
			// columns gives 100-pixel frames, and the last 2 columns are ignored.
			int aWidthScaled=pBitmap.getWidth()/pOptions.frameColumns;
			int aHeightScaled=pBitmap.getHeight()/pOptions.frameRows;
			Bitmap aChildBitmap;

			for (int aLigne=0;aLigne<pOptions.frameRows;aLigne++)
			{
				for (int aColonne=0;aColonne<pOptions.frameColumns;aColonne++)
				{
    				aChildBitmap=Bitmap.createBitmap(pBitmap,aColonne*aWidthScaled,aLigne*aHeightScaled,aWidthScaled,aHeightScaled);
        			tabDrawable[aLigne*pOptions.frameColumns+aColonne]=new BitmapDrawable(AppContext.getInstance().getResources(),aChildBitmap);
    			}
			}	    
        	return new BidirectionalAnimationDrawable(tabDrawable,pOptions.frameDuration,pOptions.hasFlag(8),pOptions.hasFlag(2),pOptions.hasFlag(4));
        }
        
        /**
         * Permet de récupérer un drawable depuis un chemin d'image (nom de ressource ou nom de fichier)
         */
        public static Drawable loadDrawableWithDefaults(String pPath)
        {
        	return loadDrawable(pPath,obtainOptions());
        }
        
        /**
        * Enveloppe un Bitmap dans un Drawable, découpé en frames si besoin
        */
		private static Drawable wrapBitmap(Bitmap pSrcBitmap,DecodeOptions pOptions)
		{
			return pOptions.frameRows>1||pOptions.frameColumns>1?splitFrames(pSrcBitmap,pOptions):(pOptions.recycled?new AlignedBitmapDrawable(pSrcBitmap):new BitmapDrawable(AppContext.getInstance().getResources(),pSrcBitmap));
		}
		/**
		 * Obtient une nouvelle instance d'options de Décodage d'image
		 */
		public final static DecodeOptions obtainOptions()
		{
			return oDefaultOptions.copy();
		}

        /**
         * Decodes a resource bitmap with optional two-pass sampling and post-processing. Unlike
         * the file and byte paths, it leaves inDensity as given, so the resource system's own
         * density applies.
         */
        public final static Bitmap decodeResource(Resources res,int id,DecodeOptions rOptions)
        {
            rOptions.inInputShareable=true;
			rOptions.inPurgeable=true;
				
			Bitmap aReturn;
			if (rOptions.inCalculateScale())
			{
				rOptions.inJustDecodeBounds=true;
		        BitmapFactory.decodeResource(res,id,rOptions);
				rOptions.applySampleSize();
				rOptions.inJustDecodeBounds=false;
				aReturn=BitmapFactory.decodeResource(res,id,rOptions);
			}
			else
				aReturn=BitmapFactory.decodeResource(res,id,rOptions);
			return rOptions.applyPostProcessing(aReturn);
        }
        
        
		/**
		 * XORs each character in place with a key chosen by its position modulo 5 (24, 'b', 'l',
		 * ':', 'h') and returns the result as an interned String. Applying it twice restores the
		 * input.
		 */
		private static String xorDecode(char[] pChars) 
		{
			int aLen=pChars.length;
			for (int i=0;aLen>i;i++) 
			{
				char c=pChars[i];
				switch (i%5)
				{
					case 0:
						c=(char)(c ^ ((char)24));
						break;
					case 1:
						c=(char)(c ^ ((char)('b')));
						break;
					case 2:
						c=(char)(c ^ ((char)('l')));
						break;
					case 3:
						c=(char)(c ^ ((char)(':')));
						break;
					default:
						c=(char)(c ^ ((char)('h')));
						break;
				}
				pChars[i]=c;
			}
			return new String(pChars).intern();
		}
		
		/**
		 * Turns a literal into a char array for xorDecode. A single-character literal is first
		 * XORed with 'h', which cancels the 'h' step only at positions where i%5 is 4; longer
		 * literals pass through unchanged.
		 */
		private static char[] toXorChars(String pStr) 
		{ 
			char aTabChar[]=pStr.toCharArray();
			if (aTabChar.length==1) 
				aTabChar[0]=(char)(aTabChar[0]^'h');
			return aTabChar;
		}	
}
