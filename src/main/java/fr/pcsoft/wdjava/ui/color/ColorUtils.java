/*
 * Converts, parses and transforms colors held as packed 32-bit ints, with alpha in bits 24–31, red
 * in 16–23, green in 8–15 and blue in 0–7. Text comes in through parseColor, which takes a '#' hex
 * form, a three-component functional form or a name looked up in a table whose value is parsed
 * again, and goes out through toHex and toColorString. toAndroidColor and getColor turn ints that
 * hold red in the low byte into that layout by swapping red and blue. Other colors are derived by
 * per-channel arithmetic or by a round trip through toHsl and hslToRgb, which getPaletteColor and
 * adjustHsl use to shade palette entries. The mutable static state is the palette auto-index
 * counter and the weak-reference cache behind getColorValue; the string table built at class load
 * feeds parseColor and toColorString.
 */
package fr.pcsoft.wdjava.ui.color;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.types.WDBaseType;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.HexUtils;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

/**
 * All members are static, and every int color parameter or result uses the ARGB bit layout that
 * getAlpha, getRed, getGreen and getBlue read and packArgb writes.
 */
public class ColorUtils {

  /**
   * Palette type codes are matched in getPaletteEntry's switch; any code not listed there gets the
   * same palette as PALETTE_NONE.
   */
  public static final int PALETTE_FIXED    = 1;

  public static final int PALETTE_GRADIENT = 2;

  public static final int PALETTE_NONE     = 0;

  public static final int PALETTE_TEMPLATE = 3;

  /**
   * Keeps the alpha byte and replaces each of red, green and blue with 255 minus itself, so
   * 0x80102030 becomes 0x80EFDFCF.
   */
  @SuppressWarnings("nls")
  public static int invert(int _nColorARGB){

    return
        ((ColorUtils.getAlpha(_nColorARGB))&0xFF)<<24|
            ((255-ColorUtils.getRed(_nColorARGB))&0xFF)<<16|
            ((255-ColorUtils.getGreen(_nColorARGB))&0xFF)<<8|
            ((255-ColorUtils.getBlue(_nColorARGB))&0xFF)<<0;
  }

  /**
   * Returns an opaque ARGB int for the forms it accepts and, for everything else, signals an error
   * and returns 0, which is also the value of fully transparent black, so a caller cannot tell
   * failure from a real result by value alone.
   */
  public static final int parseColor(String _strColorCode){
    final String strOriginal=_strColorCode;
    // Upper-casing happens before every test, so hex digits, the functional prefix and the name
    // table are all matched case-insensitively, while the error message still shows the caller's
    // original text.
    _strColorCode=_strColorCode.toUpperCase();
    int taille=_strColorCode.length();


    if(!StringUtils.isEmpty(_strColorCode)){
      if(_strColorCode.charAt(0)=='#'){
        // Only lengths 4 ("#RGB") and 7 ("#RRGGBB") are handled; a '#' string of any other length
        // falls through to the error at the end.
        if(taille==4){
          // each digit of the short form is repeated, only the low byte is kept when packing
          StringBuilder strBuilder=new StringBuilder(2);
          strBuilder.append(_strColorCode.charAt(1));
          strBuilder.append(_strColorCode.charAt(1));
          int R=(int)HexUtils.parseHex(strBuilder.toString());
          strBuilder.setCharAt(0,_strColorCode.charAt(2));
          strBuilder.setCharAt(1,_strColorCode.charAt(2));
          strBuilder.append(_strColorCode.charAt(2));
          strBuilder.append(_strColorCode.charAt(2));
          // The builder is reused without being cleared, so it holds four characters here and six
          // for blue. For "#1AF" the three parses read "11", "AAAA" and "FFAAFF", and because
          // packArgb masks each channel to its low 8 bits, the result is 0xFF11AAFF.
          int G=(int)HexUtils.parseHex(strBuilder.toString());
          strBuilder.setCharAt(0,_strColorCode.charAt(3));
          strBuilder.setCharAt(1,_strColorCode.charAt(3));
          strBuilder.append(_strColorCode.charAt(3));
          strBuilder.append(_strColorCode.charAt(3));
          int B=(int)HexUtils.parseHex(strBuilder.toString());
          return packArgb(R,G,B,255);
        }
        else if(taille==7){
          return packArgb((int)HexUtils.parseHex(_strColorCode.substring(1,3)),
              (int)HexUtils.parseHex(_strColorCode.substring(3,5)),
              (int)HexUtils.parseHex(_strColorCode.substring(5,7)),
              255);
        }
      }
      else if(_strColorCode.startsWith(ColorUtils.stringTable[37])){
        final int[] rgb=new int[3];
        int composante=0;
        StringBuilder strBuilder=new StringBuilder(3);
        // The scan starts at index 4, and i advances only when a character is consumed, so every
        // non-digit is examined once by the else branch.
        for(int i=4;i<taille;){
          final char carCour=_strColorCode.charAt(i);
          if(Character.isDigit(carCour)){
            strBuilder.append(carCour);
            i++;
          }
          else{
            // A run of digits is converted only when a non-digit ends it. Any character other than
            // '%', ',' or ')', including a space, ends the scan through the break and leads to the
            // error below.
            rgb[composante]=NumberParser.toInt(strBuilder.toString());
            strBuilder.setLength(0);
            if(_strColorCode.charAt(i)=='%'){
              // A percentage is scaled to 0–255 and truncated, so "50%" gives 127.5, stored as
              // 127.
              rgb[composante]=(int)((rgb[composante]/100.)*255);
              i++;
            }
            // A comma is accepted only after the first or second component; a third comma falls to
            // the break. For the component list "255,0,50%)" the result is packArgb(255,0,127,255)
            // = 0xFFFF007F.
            if(_strColorCode.charAt(i)==',' && composante<2){
              composante++;
              i++;
            }
            else if(_strColorCode.charAt(i)==')' && composante==2 && i==taille-1){
              return packArgb(rgb[0],rgb[1],rgb[2],255);
            }
            else{
              break;
            }
          }
        }
      }
      else{
        // Each row pairs an upper-case name with a color string. That string is parsed again by a
        // recursive parseColor call, so it must be in one of the forms this method accepts.
        // Several rows share the same value string.
        final String[][] tabColors=new String[][] {

            {stringTable[279],stringTable[20]},

            {stringTable[68],stringTable[179]},

            {stringTable[65],stringTable[15]},

            {stringTable[77],stringTable[57]},

            {stringTable[6],stringTable[84]},

            {stringTable[103],stringTable[264]},

            {stringTable[5],stringTable[231]},

            {stringTable[278],stringTable[156]},

            {stringTable[44],stringTable[53]},

            {stringTable[224],stringTable[261]},

            {stringTable[32],stringTable[12]},

            {stringTable[131],stringTable[204]},

            {stringTable[101],stringTable[7]},

            {stringTable[283],stringTable[194]},

            {stringTable[207],stringTable[203]},

            {stringTable[232],stringTable[54]},

            {stringTable[206],stringTable[242]},

            {stringTable[113],stringTable[180]},

            {stringTable[259],stringTable[47]},

            {stringTable[199],stringTable[137]},

            {stringTable[213],stringTable[15]},

            {stringTable[121],stringTable[197]},

            {stringTable[176],stringTable[135]},

            {stringTable[265],stringTable[190]},

            {stringTable[109],stringTable[50]},

            {stringTable[273],stringTable[50]},

            {stringTable[28],stringTable[13]},

            {stringTable[48],stringTable[33]},

            {stringTable[249],stringTable[149]},

            {stringTable[117],stringTable[282]},

            {stringTable[218],stringTable[143]},

            {stringTable[111],stringTable[43]},

            {stringTable[189],stringTable[52]},

            {stringTable[31],stringTable[246]},

            {stringTable[75],stringTable[27]},

            {stringTable[209],stringTable[226]},

            {stringTable[102],stringTable[155]},

            {stringTable[133],stringTable[155]},

            {stringTable[165],stringTable[94]},

            {stringTable[16],stringTable[262]},

            {stringTable[238],stringTable[129]},

            {stringTable[26],stringTable[210]},

            {stringTable[38],stringTable[217]},

            {stringTable[227],stringTable[217]},

            {stringTable[22],stringTable[266]},

            {stringTable[107],stringTable[96]},

            {stringTable[29],stringTable[183]},

            {stringTable[221],stringTable[41]},

            {stringTable[71],stringTable[125]},

            {stringTable[152],stringTable[45]},

            {stringTable[142],stringTable[19]},

            {stringTable[60],stringTable[159]},

            {stringTable[211],stringTable[148]},

            {stringTable[39],stringTable[67]},

            {stringTable[192],stringTable[67]},

            {stringTable[18],stringTable[40]},

            {stringTable[171],stringTable[122]},

            {stringTable[74],stringTable[153]},

            {stringTable[76],stringTable[174]},

            {stringTable[85],stringTable[172]},

            {stringTable[63],stringTable[69]},

            {stringTable[17],stringTable[119]},

            {stringTable[240],stringTable[186]},

            {stringTable[82],stringTable[201]},

            {stringTable[170],stringTable[108]},

            {stringTable[112],stringTable[79]},

            {stringTable[202],stringTable[219]},

            {stringTable[151],stringTable[230]},

            {stringTable[132],stringTable[130]},

            {stringTable[150],stringTable[49]},

            {stringTable[87],stringTable[277]},

            {stringTable[178],stringTable[146]},

            {stringTable[167],stringTable[58]},

            {stringTable[115],stringTable[58]},

            {stringTable[8],stringTable[250]},

            {stringTable[229],stringTable[3]},

            {stringTable[269],stringTable[243]},

            {stringTable[92],stringTable[61]},

            {stringTable[93],stringTable[275]},

            {stringTable[98],stringTable[275]},

            {stringTable[253],stringTable[177]},

            {stringTable[147],stringTable[2]},

            {stringTable[263],stringTable[14]},

            {stringTable[166],stringTable[42]},

            {stringTable[287],stringTable[198]},

            {stringTable[81],stringTable[125]},

            {stringTable[78],stringTable[9]},

            {stringTable[245],stringTable[228]},

            {stringTable[168],stringTable[267]},

            {stringTable[23],stringTable[239]},

            {stringTable[24],stringTable[66]},

            {stringTable[169],stringTable[215]},

            {stringTable[286],stringTable[244]},

            {stringTable[280],stringTable[99]},

            {stringTable[208],stringTable[193]},

            {stringTable[220],stringTable[59]},

            {stringTable[134],stringTable[185]},

            {stringTable[260],stringTable[173]},

            {stringTable[272],stringTable[254]},

            {stringTable[258],stringTable[160]},

            {stringTable[36],stringTable[184]},

            {stringTable[236],stringTable[164]},

            {stringTable[200],stringTable[56]},

            {stringTable[116],stringTable[72]},

            {stringTable[241],stringTable[145]},

            {stringTable[162],stringTable[64]},

            {stringTable[124],stringTable[106]},

            {stringTable[123],stringTable[30]},

            {stringTable[188],stringTable[21]},

            {stringTable[100],stringTable[182]},

            {stringTable[35],stringTable[284]},

            {stringTable[4],stringTable[25]},

            {stringTable[163],stringTable[255]},

            {stringTable[62],stringTable[97]},

            {stringTable[34],stringTable[196]},

            {stringTable[11],stringTable[105]},

            {stringTable[91],stringTable[175]},

            {stringTable[161],stringTable[10]},

            {stringTable[126],stringTable[181]},

            {stringTable[110],stringTable[237]},

            {stringTable[223],stringTable[268]},

            {stringTable[195],stringTable[276]},

            {stringTable[252],stringTable[205]},

            {stringTable[191],stringTable[127]},

            {stringTable[154],stringTable[141]},

            {stringTable[140],stringTable[118]},

            {stringTable[80],stringTable[256]},

            {stringTable[1],stringTable[104]},

            {stringTable[234],stringTable[235]},

            {stringTable[225],stringTable[214]},

            {stringTable[187],stringTable[95]},

            {stringTable[222],stringTable[285]},

            {stringTable[144],stringTable[285]},

            {stringTable[83],stringTable[128]},

            {stringTable[120],stringTable[248]},

            {stringTable[251],stringTable[114]},

            {stringTable[88],stringTable[139]},

            {stringTable[55],stringTable[281]},

            {stringTable[212],stringTable[216]},

            {stringTable[157],stringTable[136]},

            {stringTable[89],stringTable[233]},

            {stringTable[90],stringTable[46]},

            {stringTable[51],stringTable[138]},

            {stringTable[274],stringTable[86]},

            {stringTable[247],stringTable[271]},

            {stringTable[158],stringTable[70]},

            {stringTable[73],stringTable[257]},

        };
        // The search is linear and exact, so the first matching row wins; a name with no row falls
        // through to the error.
        for(int i=0,nbMatch=tabColors.length;i<nbMatch;i++){
          if(_strColorCode.equals(tabColors[i][0])){
            return parseColor(tabColors[i][1]);
          }
        }

      }
    }
    // Reached by every unrecognized input: an empty string, an unsupported '#' length, a malformed
    // functional form or an unknown name.
    WDErreurManager.signalError(LocalizedResources.getFormattedText(stringTable[270],strOriginal));
    return 0;
  }


  /**
   * Adds _nPercent × 2.55 to each of red, green and blue, truncates toward zero and clamps to
   * 0–255, while alpha is copied unchanged. For example, +20 on 0xFF646464 gives 100 + 51 = 151,
   * so 0xFF979797, and −50 gives 100 − 127.5 = −27.5, truncated to −27 and clamped to 0.
   */
  public static final int shiftBrightness(int _nColorARGB,
                                          int _nPercent){
    final int a=ColorUtils.getAlpha(_nColorARGB);
    final double percentR=_nPercent * 2.55d;
    final double percentG=_nPercent * 2.55d;
    final double percentB=_nPercent * 2.55d;

    int R=(int)(ColorUtils.getRed(_nColorARGB)+percentR);
    int G=(int)(ColorUtils.getGreen(_nColorARGB)+percentG);
    int B=(int)(ColorUtils.getBlue(_nColorARGB)+percentB);
    if(R<0){
      R=0;
    }
    else if(R>255){
      R=255;
    }
    if(G<0){
      G=0;
    }
    else if(G>255){
      G=255;
    }
    if(B<0){
      B=0;
    }
    else if(B>255){
      B=255;
    }
    // The channels are reassembled with alpha, red and green shifted into place; the clamping
    // above keeps each within its 8 bits, so no masking is needed.
    return B|(R<<16|a<<24|G<<8);
  }

  /**
   * Only red, green and blue are tested, so a fully transparent 0x00000000 also counts as black;
   * the non-short-circuit & evaluates all three comparisons.
   */
  public static final boolean isBlack(int _nColorARGB){
    return (ColorUtils.getRed(_nColorARGB)==0)&(ColorUtils.getGreen(_nColorARGB)==0)&
            (ColorUtils.getBlue(_nColorARGB)==0);
  }

  public static final boolean isWhite(int _nColorARGB){
    return (ColorUtils.getRed(_nColorARGB)==255)&(ColorUtils.getGreen(_nColorARGB)==255)&
            (ColorUtils.getBlue(_nColorARGB)==255);
  }

  /**
   * Unlike isBlack and isWhite, this test compares the whole int, so only fully opaque white or
   * black match.
   */
  public static final boolean isWhiteOrBlack(int _nColorARGB){
    return (_nColorARGB==(0xFFFFFFFF))|(_nColorARGB==(0xFF000000));
  }

  /**
   * Computes 1 minus the weighted luminance (0.299 R + 0.587 G + 0.114 B) over 255 and returns
   * true when that is at least 0.5, that is when luminance is at most 127.5. Black gives 1.0 and
   * true, white gives 0.0 and false.
   */
  public static final boolean isLight(final int color){
    final double gray=1-(0.299*ColorUtils.getRed(color)+0.587*ColorUtils.getGreen(color)+0.114*ColorUtils.getBlue(color))/255;
    return gray>=0.5;
  }

  /**
   * Each getter shifts its channel down to bits 0–7 and masks it, so the result is always 0–255
   * even when a negative int carries alpha in the sign bit.
   */
  public static final int getBlue(final int color){
    return 0xFF&(color>>0);
  }

  public static final int getRed(final int color){
    return 0xFF&(color>>16);
  }

  public static final int getGreen(final int color){
    return 0xFF&(color>>8);
  }

  public static final int getAlpha(final int color){
    return 0xFF&(color>>24);
  }

  /**
   * Exchanges the red and blue bytes, keeps green and forces alpha to 0xFF, so 0x00112233 becomes
   * 0xFF332211. Red is masked before the right shift, so sign extension cannot leak into the
   * result.
   */
  public static int swapRedBlueOpaque(final int color){
    final int red=0x00FF0000&color;
    final int green=0x0000FF00&color;
    final int blue=0x000000FF&color;
    return blue<<16|(red>>16)|green|0xFF000000;
  }

  /**
   * Exchanges red and blue like swapRedBlueOpaque but leaves the alpha byte at zero in the result,
   * so 0xFF112233 becomes 0x00332211.
   */
  public static int swapRedBlue(final int color){
    // A fully transparent input returns −1, whose bits equal opaque white (0xFFFFFFFF), so callers
    // cannot tell this case apart by value.
    if(ColorUtils.getAlpha(color)==0) {
      return -1; 
    }
    final int red=0x00FF0000&color;
    final int green=0x0000FF00&color;
    final int blue=0x000000FF&color;
    return blue<<16|green|(red>>16);
  }

  /**
   * Passes the Color's int value through swapRedBlue, so the transparent-input rule above applies
   * here too.
   */
  public static int toArgb(final Color _color){
    return swapRedBlue(_color.getValue());
  }

  /**
   * ColorLookup is tried first; only when it returns null is a lighter color computed here.
   */
  public static Color getLighterColor(final int _nColor){
    Color couleur=ColorLookup.lighter(_nColor);
    if(couleur==null){
      // The fallback adds 64 to each channel capped at 255, keeps alpha and reuses a cached
      // instance through getColorValue, so 0xFF204060 becomes 0xFF6080A0.
      couleur=getColorValue(packArgb(Math.min(255,ColorUtils.getRed(_nColor)+64),
          Math.min(255,ColorUtils.getGreen(_nColor)+64),
          Math.min(255,ColorUtils.getBlue(_nColor)+64),
          ColorUtils.getAlpha(_nColor)));
    }
    return couleur;
  }

  /**
   * Mirrors getLighterColor: ColorLookup is tried first, then 64 is subtracted from each channel
   * with a floor of 0, so 0xFF204060 becomes 0xFF000020.
   */
  public static final Color getDarkerColor(final int _nColor){
    Color couleur=ColorLookup.darker(_nColor);
    if(couleur==null){
      couleur=getColorValue(packArgb(Math.max(0,ColorUtils.getRed(_nColor)-64),
          Math.max(0,ColorUtils.getGreen(_nColor)-64),
          Math.max(0,ColorUtils.getBlue(_nColor)-64),
          ColorUtils.getAlpha(_nColor)));
    }
    return couleur;
  }

  /**
   * Because isLight is true for colors with luminance at most 127.5, a dark input looks up the
   * predefined 0xFFFFFF and a bright one looks up 0x000000.
   */
  public static Color getContrastColor(final int _nColorARGB){
    return Color.findPredefined(isLight(_nColorARGB)?0xFFFFFF:0x000000);
  }

  /**
   * The percentage is the weight of _nArgbColor over _nBgArgb: 0 returns the background, 100
   * returns the color, and 25 on black over white gives 255 × 0.25 = 63.75, truncated to 63, so
   * 0xFF3F3F3F. The result is a new Color and does not go through the cache.
   */
  public static Color blendColor(final int _nArgbColor,
                                 final int _nBgArgb,
                                 final int _nPercent){

    return new Color(mix(_nBgArgb,_nArgbColor,_nPercent/100f));
  }

  /**
   * Linear interpolation per channel, alpha included, from fromColor at ratio 0 to toColor at
   * ratio 1, with each weighted sum truncated to an int.
   */
  public static int mix(final int fromColor,final int toColor,final float ratio){
    // The exact end ratios return the input unchanged, which also keeps any bits the channel
    // arithmetic would otherwise round away.
    if(ratio==0f){
      return fromColor;
    }
    if(ratio==1f){
      return toColor;
    }
    final float sourceRatio=(1f-ratio);
    int b=(int)((getBlue(fromColor)*sourceRatio)+(getBlue(toColor)*ratio));
    int g=(int)((getGreen(fromColor)*sourceRatio)+(getGreen(toColor)*ratio));
    int r=(int)((getRed(fromColor)*sourceRatio)+(getRed(toColor)*ratio));
    int a=(int)((getAlpha(fromColor)*sourceRatio)+(getAlpha(toColor)*ratio));
    // Each result channel is capped at 255 and masked to 8 bits when the channels are repacked
    // below.
    if(a>255){
      a=255;
    }
    if(r>255){
      r=255;
    }
    if(g>255){
      g=255;
    }
    if(b>255){
      b=255;
    }
    return (a&0xFF)<<24 | (r&0xFF)<<16 | (g&0xFF)<<8 | (b&0xFF);
  }

  /**
   * nNumPalette is 1-based. A value of 0 maps to −1 and then takes the next value of the shared
   * paletteIndex counter, so successive automatic calls walk through the palette and then through
   * its shades.
   */
  public static final int getPaletteEntry(final int nNumPalette,final int nType){
    int palette[];
    int numPaletteSrc = nNumPalette - 1;
    if (numPaletteSrc == -1){
      // The post-increment hands out the current value and advances the counter for the next
      // automatic request; the counter is never reset in this class.
      numPaletteSrc = paletteIndex ++;
    }
    boolean smooth=false;
    // PALETTE_GRADIENT reuses the fixed palette but sets smooth, which sends every index through
    // the lightness-adjusting path of getPaletteColor. PALETTE_TEMPLATE reads the current
    // project's palette from AppContext at each call.
    switch(nType){
    case PALETTE_FIXED:
      palette=FIXED_PALETTE;
      break;
    case PALETTE_GRADIENT:
      palette=FIXED_PALETTE;
      smooth=true;
      break;
    case PALETTE_TEMPLATE:
      palette=AppContext.getInstance().getProjet().getPaletteCouleurGabarit();
      break;
    case PALETTE_NONE:
    default:
      palette=DEFAULT_PALETTE;
      break;
    }
    return getPaletteColor(palette,numPaletteSrc,smooth);
  }

  /**
   * Maps an index past the end of the palette onto a shade of an existing entry: index % length
   * picks the base color, and index / length, modulo SHADE_STEP_COUNT, picks how far its HSL
   * lightness is moved.
   */
  public static final int getPaletteColor(int[] palette,final int nNumPalette,final boolean smooth){
    int numPalette = nNumPalette;
    // A negative index is treated as 0.
    if(nNumPalette<0){
      numPalette=0;
    }
    // In the non-smooth case, an index inside the palette returns the entry as stored, alpha
    // included; every other path returns an opaque color built by hslToRgb.
    if(numPalette<palette.length&&!smooth){
      return palette[numPalette];
    }
    final int baseColor=palette[numPalette%palette.length];
    final int[] colorHSL=toHsl(baseColor);
    // numRecur counts complete passes over the palette and wraps after 11, so with a 10-entry
    // palette index 23 gives pass 2 and index 133 gives 13 % 11 = 2 as well.
    final int numRecur = (numPalette/palette.length) % SHADE_STEP_COUNT;
    // Pass 0 without smoothing returns the base color untouched; with smoothing it still goes
    // through the lightness clamp below.
    if ((numRecur == 0)&&(!smooth)){
      return baseColor;
    }
    double newLightness = colorHSL[2];
    // Passes 1 and 2 lighten by 4.5 points per pass, and passes 3 to 10 darken by 4.5 per pass
    // beyond 2. With a base lightness of 50, pass 2 gives 59 and pass 5 gives 50 − 13.5 = 36.5.
    if (numRecur <= DARK_SHADE_INDEX) {
      newLightness+=numRecur*LIGHTNESS_STEP;
    } else {
      newLightness-=(numRecur-DARK_SHADE_INDEX)*LIGHTNESS_STEP;
    }

    // Smoothed shades are held between 80 and 99 lightness, so they stay pale; other shades are
    // held between 10 and 92.
    final double minL=smooth?LIGHTNESS_MAX_DARK:LIGHTNESS_MIN;
    final double maxL=smooth?LIGHTNESS_CAP_HIGH:LIGHTNESS_CAP_LOW;
    if(newLightness>=maxL){
      newLightness=maxL;
    }
    if(newLightness<minL){
      newLightness=minL;
    }


    // toHsl returns {H, S, L} while hslToRgb takes (H, L, S), hence the swapped indices; lightness
    // is truncated, so 36.5 becomes 36.
    return hslToRgb(colorHSL[0],(int)newLightness,colorHSL[1]);
  }

  /**
   * Returns a shared Color for an ARGB value while some caller still holds it. The map keeps only
   * weak references, so unused instances can be collected and are then recreated on the next
   * request.
   */
  public static final Color getColorValue(final int _nARGBValue){

    final Integer argb=new Integer(_nARGBValue);
    // A present entry whose referent has been cleared is treated as a miss, and the put below
    // replaces it.
    WeakReference<Color> ref=(WeakReference<Color>)colorCache.get(argb);
    Color couleur=null;
    if(ref!=null){
      couleur=ref.get();
      if(couleur!=null){
        return couleur;
      }
    }

    couleur=new Color(_nARGBValue);
    colorCache.put(argb,new WeakReference<Color>(couleur));
    // The sweep runs whenever the map size is a multiple of 5 after the put, so dead entries are
    // pruned in batches rather than on every call. It removes through the iterator, which is the
    // only removal allowed while iterating a HashMap.
    if(colorCache.size()%5==0){
      for(final Iterator<Integer> iterator=colorCache.keySet().iterator();iterator.hasNext();){
        final Integer key=iterator.next();
        ref=(WeakReference<Color>)colorCache.get(key);
        if(ref.get()==null){
          iterator.remove();
        }
      }
    }

    return couleur;
  }


  /**
   * Formats a WLanguage value as a color string. Numeric base-type values are converted with
   * toAndroidColor and written as "#rrggbb"; any other object is returned as its own string
   * unchanged.
   */
  public static String toColorString(final WDObjet _wdObjet,
                                     final boolean _bEmptyIfTransparent){
    final WDBaseType valeurWL=_wdObjet.checkType(WDBaseType.class);
    if(valeurWL!=null){
      final int nCouleur=toAndroidColor(valeurWL.getInt());
      // The flag matters only for a fully transparent result, which returns the first string-table
      // entry; toHex never writes alpha, so without this check a transparent color would look
      // opaque.
      if(_bEmptyIfTransparent){
        final int nAlpha=ColorUtils.getAlpha(nCouleur);
        if(nAlpha==0){
          return stringTable[0];
        }
        return toHex(nCouleur);
      }
      return toHex(nCouleur);
    }
    return _wdObjet.getString();
  }

  /**
   * Predefined colors are returned with their stored value. Other values are taken to hold red in
   * the low byte and are converted to opaque ARGB by swapping red and blue, so 0x0000FF becomes
   * 0xFFFF0000.
   */
  public static int toAndroidColor(int _nColor){
    // the two special values are returned unchanged
    if(_nColor!=-2 && _nColor!=-16777215){
      final Color couleur=Color.findPredefined(_nColor);
      if(couleur!=null){
        return couleur.getValue();
      }
      _nColor=swapRedBlueOpaque(_nColor);
    }
    return _nColor;
  }

  public static final String toHexResolved(final int _nColor){
    return toHex(toAndroidColor(_nColor));
  }

  /**
   * Writes "#" followed by red, green and blue as two lower-case hex digits each, padding single
   * digits with '0', so 0xFF0A0B0C becomes "#0a0b0c". Alpha is dropped, and parseColor reads the
   * result back as opaque because it upper-cases its input.
   */
  public static final String toHex(final int _nColorARGB){
    final StringBuilder strBuilder=new StringBuilder(7);
    strBuilder.append('#');
    String strValue=Integer.toHexString(ColorUtils.getRed(_nColorARGB));
    if(strValue.length()==1){
      strBuilder.append('0');
    }
    strBuilder.append(strValue);
    strValue=Integer.toHexString(ColorUtils.getGreen(_nColorARGB));
    if(strValue.length()==1){
      strBuilder.append('0');
    }
    strBuilder.append(strValue);
    strValue=Integer.toHexString(ColorUtils.getBlue(_nColorARGB));
    if(strValue.length()==1){
      strBuilder.append('0');
    }
    strBuilder.append(strValue);
    return strBuilder.toString();
  }

  /**
   * Converts the RGB part of an ARGB int to {hue 0–359 degrees, saturation 0–100, lightness
   * 0–100}; alpha is ignored.
   */
  public static int[] toHsl(final int _nColorARGB){
    final double r=((_nColorARGB>>16)&0xFF)/255.0d;
    final double g=((_nColorARGB>>8)&0xFF)/255.0d;
    final double b=((_nColorARGB>>0)&0xFF)/255.0d;
    final double cmin=Math.min(r,Math.min(g,b));
    final double cmax=Math.max(r,Math.max(g,b));
    final double delta=cmax-cmin;
    double h=0d;
    double s=0d;
    double l=0d;
    l=(cmax+cmin)/2.0d;
    // When all three channels are equal the color is a gray, with hue and saturation both 0; this
    // also avoids dividing by a zero delta below.
    if(cmax==cmin){
      h=0d;
      s=0d;
    }
    else{
      // The saturation formula changes at lightness 0.5, giving S = delta / (max + min) for dark
      // colors and delta / (2 − max − min) for light ones.
      if(l<=0.5d){
        s=delta/(cmax+cmin);
      }
      else{
        s=delta/(2.0d-(cmax+cmin));
      }
      final double delta_R=(cmax-r)/delta;
      final double delta_G=(cmax-g)/delta;
      final double delta_B=(cmax-b)/delta;
      // The hue sector is chosen by the largest channel. The 6.0 offset keeps red-dominant hues
      // positive: pure red gives (6 + 1 − 1) × 60 = 360, which the modulo below folds to 0.
      if(r==cmax){
        h=((6.0d+delta_B)-delta_G)*60.0d;
      }
      else{
        if(g==cmax){
          h=((2.0d+delta_R)-delta_B)*60.0d;
        }
        else{
          h=((4.0d+delta_G)-delta_R)*60.0d;
        }
      }
    }
    if(h<0){
      h+=360.0d;
    }
    // Rounding and then taking the remainder by 360 keeps H in 0–359, and S and L are clamped to
    // 0–100 after rounding to whole percents.
    final int H=(int)Math.round(h)%360;
    final int L=Math.max(0,Math.min((int)Math.round(l*100.0d),100));
    final int S=Math.max(0,Math.min((int)Math.round(s*100.0d),100));
    return new int[] {H,S,L};

  }

  /**
   * Parameters are in (H, L, S) order, unlike toHsl's {H, S, L} result. For H = 0, L = 50, S = 100
   * the helpers give red 255, green 0 and blue 0, so 0xFFFF0000; the result is always opaque.
   */
  public static int hslToRgb(int H,int L,int S){

    double cH=(double)H;
    double cS=(double)(S)/100;
    double cL=(double)(L)/100;
    double r,g,b;
    // Zero saturation yields a gray from integer arithmetic, L × 255 / 100, so L = 50 gives 127.
    if(S==0){
      r=Math.max(0,Math.min(255,(L*255)/100));
      g=r;
      b=r;
    }
    else{
      double var2;
      // var2 is the upper bound of the channel range and var1 = 2L − var2 the lower one; the three
      // channels sample the same curve at hue +120, 0 and −120 degrees.
      if(cL<=0.5d){
        var2=cL*(1.0d+cS);
      }
      else{
        var2=(cL+cS)-(cL*cS);
      }
      final double var1=2.0*cL-var2;
      r=hueToComponent(var1,var2,cH+120.0d);
      g=hueToComponent(var1,var2,cH);
      b=hueToComponent(var1,var2,cH-120.0d);

    }
    return packArgb((int)r,(int)g,(int)b,0xFF);

  }

  /**
   * Evaluates one channel on a piecewise curve over hue: rising from v1 to v2 over 0–60, flat at
   * v2 over 60–180, falling back over 180–240 and at v1 elsewhere. The result is scaled to 0–255,
   * rounded and clamped.
   */
  private static int hueToComponent(double v1,double v2,double vH){
    // A single wrap is enough because callers pass H ± 120 with H in 0–360. A hue of exactly 360
    // is left as is and ends on the v1 branch, the same value hue 0 gives.
    if(vH>360.0d){
      vH-=360.0;
    }
    else if(vH<0.0d){
      vH+=360.0;
    }
    if(vH<60.0d){
      v1=v1+(v2-v1)*vH/60.0d;
    }
    else if(vH<180.0d){
      v1=v2;
    }
    else if(vH<240.0d){
      v1=v1+(v2-v1)*(240.0d-vH)/60.0d;
    }

    int res=(int)Math.round(v1*255.0d);
    if(res<0){
      res=0;
    }
    else if(res>255){
      res=255;
    }
    return res;

  }

  /**
   * Shifts a color in HSL space while keeping its alpha: hue wraps around the circle, and
   * saturation and lightness are clamped to 0–100.
   */
  public static final int adjustHsl(final int _nColorARGB,
                                    final int _nDeltaH,
                                    final int _nDeltaS,
                                    final int _nDeltaL){
    final int[] hsl=toHsl(_nColorARGB);
    int H=hsl[0];
    int S=hsl[1];
    int L=hsl[2];
    // floorMod wraps in both directions, so 350 + 20 gives 10 and 10 − 30 gives 340.
    H=Math.max(0,Math.min(360,Math.floorMod(H+_nDeltaH,360)));
    S=Math.max(0,Math.min(100,S+_nDeltaS));
    L=Math.max(0,Math.min(100,L+_nDeltaL));
    // hslToRgb always returns opaque, so its alpha byte is masked off and replaced by the input's.
    return (((_nColorARGB>>24)&0xFF)<<24)|(hslToRgb(H,L,S)&0x00FFFFFF);
  }

  /**
   * Packs channels given in (red, green, blue, alpha) order, masking each to 8 bits so
   * out-of-range values cannot spill into a neighbouring channel.
   */
  private static final int packArgb(final int _nRed,
                                    final int _nGreen,
                                    final int _nBlue,
                                    final int _nAlpha){
    return ((_nRed&0xFF)<<16)|((_nAlpha&0xFF)<<24)|((_nGreen&0xFF)<<8)|((_nBlue&0xFF)<<0);
  }

  /**
   * A predefined Color is returned if one matches. Otherwise the input is treated as
   * red-in-low-byte, converted to opaque ARGB and served from the weak cache.
   */
  public static Color getColor(final int _nColorARGB){
    final Color couleur=Color.findPredefined(_nColorARGB);
    if(couleur!=null){
      return couleur;
    }

    // Unlike toAndroidColor, this path has no exception for special values; every non-predefined
    // input is swapped.
    return getColorValue(swapRedBlueOpaque(_nColorARGB));
  }

  /**
   * Lightness bounds and the step for getPaletteColor: shades repeat every 11 passes, passes up to
   * 2 lighten and later ones darken by 4.5 per pass.
   */
  private static final double LIGHTNESS_MIN        = 10.0;
  private static final int DARK_SHADE_INDEX     = 2;
  private static final int SHADE_STEP_COUNT     = 11;
  private static final double  LIGHTNESS_STEP     = 4.5;
  private static final double LIGHTNESS_MAX_DARK   = 80.0;
  private static final double LIGHTNESS_CAP_LOW    = 92.0;
  private static final double LIGHTNESS_CAP_HIGH   = 99.0;
  /**
   * Built once during class initialization, before any method can read it. parseColor and
   * toColorString take entries by fixed index, so reordering this array changes which text each
   * index means.
   */
  @SuppressWarnings("nls")
  private static final String[] stringTable=new String[] {
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode("")),
      decodeChars(toCharArrayForDecode(""))
  };
  
  

  /**
   * DEFAULT_PALETTE serves PALETTE_NONE and unknown type codes, and FIXED_PALETTE serves
   * PALETTE_FIXED and PALETTE_GRADIENT.
   */
  private static final int[] DEFAULT_PALETTE=new int[]{};
  private static final int[] FIXED_PALETTE=new int[]{};


  /**
   * Shared by every automatic getPaletteEntry call in the process and only ever incremented.
   */
  private static int paletteIndex=0;
  /**
   * Maps Integer ARGB keys to WeakReference<Color> values; the raw type is why getColorValue casts
   * on each read.
   */
  public static final HashMap       colorCache=new HashMap(16);
  /**
   * Each character is XORed with a key chosen by its position modulo 5 from the switch below, and
   * the characters are concatenated into the result.
   */
  private static String decodeChars(char[] _chars){
    String nomFonction="";
    int longueur=_chars.length;
    for(int cpt=0; longueur>cpt;cpt++){
      char nom=_chars[cpt];
      // Positions 0 to 3 have explicit cases, and position 4 takes the default key.
      int depart = cpt % 5;
      char fin;
      switch(depart){
        default:
          fin=(char)29;
          break;
        case 1:
          fin=(char)19;
          break;
        case 0:
          fin=(char)32;
          break;
        case 2:
          fin=(char)88;
          break;
        case 3:
          fin=(char)51;
          break;
      }
      nomFonction=nomFonction.concat(String.valueOf((char)(nom^fin)));
    }
    // Interning makes equal results share one String instance.
    return nomFonction.intern();
  }

  /**
   * Returns the characters of the string, except that a one-character string has its character
   * XORed with 29 here before decodeChars applies its own position-0 key.
   */
  private static char[] toCharArrayForDecode(String _chaine){
    char[] retour;
    retour=_chaine.toCharArray();
    if(retour.length==1){
      retour[0]^=29;
    }
    return retour;
  }
}
