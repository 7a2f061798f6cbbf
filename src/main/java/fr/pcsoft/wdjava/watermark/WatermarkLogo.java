/*
 * Keeps a CRC-checked logo image as the last child of a window's view group. placeWatermark
 * inspects that last child in eight numbered steps and replaces it with a fresh view from
 * createLogoView when a step fails. createLogoView wraps the bitmap from loadLogo in a
 * LockedImageView. loadLogo picks a resource by screen density and French locale, checks its CRC,
 * and caches the decoded bitmap and its generation id in static fields, which step 5 of
 * placeWatermark compares against.
 */
package fr.pcsoft.wdjava.watermark;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.resource.ResourceLoader;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.util.Locale;

public class WatermarkLogo extends Watermark {

	private static final String[] resourceNames =
	{
			decodeChars(toCharArrayKey("")), 
			decodeChars(toCharArrayKey("")), 
			decodeChars(toCharArrayKey("")), 
			decodeChars(toCharArrayKey("")), 
			decodeChars(toCharArrayKey("")) 
	};

    /**
     * Cached after the first successful load. It stays null after a failed load, so the next call
     * tries again.
     */
    private static Bitmap bitmap = null;
    /**
     * Holds the generation id of the cached bitmap, and step 5 accepts only a drawable whose
     * bitmap reports this id. It stays 0 until loadLogo succeeds.
     */
    private static int generationId =0;
    // rien n'est dessiné si la moindre erreur d'intégrité est rencontrée.

	// Checks the logo view step by step; a failed step recreates the view,
	// the checks restart once and a second failure throws.
	public static final void placeWatermark(WDFenetre champFenetre) {
		ViewGroup viewGroup = (ViewGroup)champFenetre.getVue();
        boolean mustCreate = true;
		// getChildAt returns null for an empty group (index -1), and step 1 treats that as a
		// missing logo.
		View watermark = viewGroup.getChildAt(viewGroup.getChildCount()-1 );
        boolean ok=true;
        boolean update = true;
		Drawable drawable = null;
        int w=0,h=0;
        Rect rFenetre = null;

        int etape = 1;
        while (update) {
            switch (etape) {
                case 1: {
                    // Steps 1 to 5 require, in order: a non-null view, an ImageView, VISIBLE, a
                    // drawable, and a BitmapDrawable whose bitmap carries the cached generation
                    // id. The drawable's intrinsic size is kept for step 6.
                    ok = update = watermark != null;
                    break;
                }
                case 2:
                    ok = update = watermark instanceof ImageView;
                    break;
                case 3: {
                    ok = update = watermark.getVisibility() == View.VISIBLE;
                    break;
                }
                case 4:
                    drawable = ((ImageView) watermark).getDrawable();

                    ok = update = drawable != null;
                    if (drawable != null) {
                        w = drawable.getIntrinsicWidth();
                        h = drawable.getIntrinsicHeight();
                    }
                    break;
                case 5:
                    ok = update = drawable != null && drawable instanceof BitmapDrawable
                            && ((BitmapDrawable) drawable).getBitmap().getGenerationId() == generationId;
                    break;
				case 6:
				    rFenetre = new Rect();
					watermark.getHitRect(rFenetre);
					// The view must sit at (0,0) with the drawable's size. If it does not, it is
					// laid out there again, and this counts as a failure only when the window is
					// already open and shown.
					update = rFenetre.left == 0 && rFenetre.top == 0 && rFenetre.right == w && rFenetre.bottom == h;
					if( !update ){
                        ok = !champFenetre.estOuverteEtAffichee();
                        watermark.layout( 0, 0, w, h);
                        update = ok;
                    }
					break;
                case 7:
                    update = true;
                    break;
                case 8:
                    Champ champ = champFenetre.getPremierChamp();
                    // The logo must not be the view of the window's first field; a window with no
                    // first field passes.
                    ok = update = champ == null || champ.getVue()!=watermark;
                    break;
                default:
                    break;
            }
            // A failed step replaces the logo: the new view is appended as the last child and the
            // old one stays in the group. If creation returns null, ok stays false.
            if (!ok) {
                watermark = createLogoView( champFenetre );
                if (watermark != null){
                    viewGroup.addView(watermark);
                    ok = true;
                }
            }

            etape++;
            // On the first failure the checks restart. If the earlier creation returned null,
            // etape 0 tries to create the view again, since ok is still false, and step 1 then
            // runs on the result. A failure on the second pass leaves update false, which ends the
            // loop and throws. Passing step 8 makes etape 9, which breaks out with update still
            // true.
            if (!update && mustCreate) {
                update=true;
                mustCreate=false;
                etape = 0;
            }
            if (etape > 8)
                break;
        }
        if( !update)
            throw new WatermarkException();
    }

	private static final Bitmap loadLogo(){
        if( bitmap == null){
            Context context = AppContext.getInstance().getContext();
            Resources resources = context.getResources();
            boolean localisationFrancaise = LocalizedResources.getLocale().equals(Locale.FRENCH);

            long chkSum;
            String s = resourceNames[0];
            int density = DisplayUtils.getDensityDpi();
            // Density buckets are below 240, 240–319, 320–479, exactly 480, and above 480. Each
            // bucket picks a name part and one of two expected CRCs by locale; for example, 320
            // dpi takes the 320–479 branch.
            if (density >= 240) {
                if (density >= 320) {
                    if (density >= 480) {
                        if (density > 480) {
                            s += "";
                            chkSum = localisationFrancaise ? 3458119263L : 1351741358L;
                        } else {
                            s += "";
                            chkSum = localisationFrancaise ? 275649582L : 913337440L;
                        }
                    } else {
                        s += "";
                        chkSum = localisationFrancaise ? 2295325880L : 2527977594L;
                    }
                } else {
                    s += resourceNames[2];
                    chkSum = localisationFrancaise ? 2340642511L : 2158975343L;
                }
            } else {
                s += "";
                chkSum = localisationFrancaise ? 273914679L : 3256406270L;
            }

            // The locale suffix is resourceNames[4] for a locale equal to Locale.FRENCH and
            // resourceNames[3] otherwise.
            s += (localisationFrancaise ? resourceNames[4] : resourceNames[3]);

            // The resource type is resourceNames[1]. An unknown name gives 0 and a CRC mismatch
            // leaves bitmap null, so loadLogo returns null in either case.
            int id = resources.getIdentifier(s, resourceNames[1], context.getPackageName());
            if (id > 0) {
                long crc;

                crc = ResourceLoader.computeResourceCrc(id);
                if (crc == chkSum) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inScaled false, the pixels are decoded without scaling for the
                    // resource's density, and setDensity then tags the bitmap with the screen's
                    // density.
                    options.inScaled = false;
                    bitmap = BitmapFactory.decodeResource(resources, id, options);
                    if( bitmap != null)
                    {
                        bitmap.setDensity(density);
                        generationId = bitmap.getGenerationId();
                    }
                }
            }
        }
        return bitmap;
	}

	public static final View createLogoView(WDFenetre champFenetre){
        // A LockedImageView keeps the first drawable it receives, so the logo set here cannot be
        // replaced later. Without a bitmap, the view is dropped and null is returned.
        View watermark = new LockedImageView(champFenetre.getActivite());

        Bitmap bitmap=loadLogo();
        if( bitmap != null){
            ((ImageView)watermark).setImageDrawable(new BitmapDrawable(AppContext.getInstance().getResources(), bitmap));
            // Sizes the view to the bitmap's width and height in pixels.
            ViewUtils.setSize(watermark, bitmap.getWidth(), bitmap.getHeight());
            return watermark;
        }
        return null;
    }
	

	// XOR-decodes an obfuscated string with a key cycling every 5 characters
	private static String decodeChars(char[] chars)
	{
		int l = chars.length;
		for(int i=0;l>i;i++)
			chars[i]^=(i%5)!=0?i%5!=1?i%5!=2?i%5!=3?0x7F:0x67:0x76:0x69:0x05;
		return new String(chars).intern();
	}

	private static char[] toCharArrayKey(String str)
	{
		// Only a one-character input gets an extra XOR with the index-4 constant before
		// decodeChars applies the index-0 one.
		char convertedChar[] = str.toCharArray();
		if(convertedChar.length==1)
			convertedChar[0] ^= 0x7F;
		return convertedChar;
	}

}
