package fr.pcsoft.wdjava.ui.animation;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.ui.ElementUI;
import fr.pcsoft.wdjava.ui.activite.ActiviteContexte;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.container.ContainerControl;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.multiligne.ChampMultiligne;
import fr.pcsoft.wdjava.ui.champs.slidingmenu.ChampSlidingMenu;

import java.util.Arrays;

public class ActivityTransitions
{

    /** The Constant TRANSITION_DEFAULT. */
    public static final int TRANSITION_DEFAULT = 0;
    /** The Constant TRANSITION_UNCHANGED. */
    public static final int TRANSITION_UNCHANGED = -1;

    /** The Constant TRANSITION_UNSET. */
    private static final int TRANSITION_UNSET = -1;
    /** The Constant TRANSITION_1. */
    private static final int TRANSITION_1 = 1;
    /** The Constant TRANSITION_2. */
    private static final int TRANSITION_2 = 2;
    /** The Constant TRANSITION_3. */
    private static final int TRANSITION_3 = 3;
    /** The Constant TRANSITION_4. */
    private static final int TRANSITION_4 = 4;
    /** The Constant TRANSITION_5. */
    private static final int TRANSITION_5 = 5;
    /** The Constant TRANSITION_6. */
    private static final int TRANSITION_6 = 6;
    /** The Constant TRANSITION_7. */
    private static final int TRANSITION_7 = 7;
    /** The Constant TRANSITION_8. */
    private static final int TRANSITION_8 = 8;
    /** The Constant TRANSITION_9. */
    private static final int TRANSITION_9 = 9;
    /** The Constant TRANSITION_10. */
    private static final int TRANSITION_10 = 10;
    /** The Constant TRANSITION_11. */
    private static final int TRANSITION_11 = 11;
    /** The Constant TRANSITION_12. */
    private static final int TRANSITION_12 = 12;
    /** The Constant TRANSITION_13. */
    private static final int TRANSITION_13 = 13;
    /** The Constant TRANSITION_14. */
    private static final int TRANSITION_14 = 14;
    /** The Constant TRANSITION_15. */
    private static final int TRANSITION_15 = 15;
    /** The Constant TRANSITION_16. */
    private static final int TRANSITION_16 = 16;
    /**
     * Constantes associees au style de la transition.
     */
    public static final int TRANSITION_65536 = 65536;
    /** The Constant TRANSITION_131072. */
    public static final int TRANSITION_131072 = 131072;
    /** The Constant TRANSITION_196608. */
    public static final int TRANSITION_196608 = 196608;

    /** The overlay. */
    private static TransitionOverlay overlay = null;

    private final static String[] strings = {decode(toChars("")),
                                             decode(toChars("")),
                                             decode(toChars("")),
                                             decode(toChars("")),
                                             decode(toChars("")),
                                             decode(toChars("")),
                                             decode(toChars("")),
                                             decode(toChars("")),
                                             decode(toChars("")),
                                             decode(toChars("")),
                                             decode(toChars("")),
                                             decode(toChars("")),
                                             decode(toChars("")),
                                             decode(toChars("")),
                                             decode(toChars("")),
                                             decode(toChars(""))};

    /**
     * Start overlay.
     *
     * @param pComp
     *            the comp
     * @param nLeft
     *            the n left
     * @param nTop
     *            the n top
     * @param nWidth
     *            the n width
     * @param nHeight
     *            the n height
     */
    public static final void startOverlay(Champ pComp, int nLeft, int nTop, int nWidth, int nHeight)
    {
        if (overlay != null)
        {
            WDErreurManager.raiseError(LocalizedResources.getFormattedText(strings[0], new String[0]));
        }
        Rect oArea = new Rect();
        View oView;
        if ((nLeft == TRANSITION_UNSET) && (nTop == TRANSITION_UNSET) && (nWidth == TRANSITION_UNSET) && (nHeight == TRANSITION_UNSET))
        {
            // par défaut on prend toute la page
            oView = pComp.getVue();
            oArea.right = oView.getWidth();
            oArea.bottom = oView.getHeight();
        }
        else
        {
            // on calcule les dimensions sur la page mère de la page en cours
            WDFenetre page = pComp.checkType(WDFenetre.class);
            if (page == null)
                page = pComp.getFenetreMere();

            oView = page.getVue();
            int nOverlayWidth = oView.getWidth();
            int nOverlayHeight = oView.getHeight();

            oArea.left = Math.min(Math.max(0, nLeft), nOverlayWidth);
            oArea.top = Math.min(Math.max(0, nTop), nOverlayHeight);

            oArea.right = oArea.left + nWidth;
            oArea.right = Math.min(Math.max(0, oArea.right), nOverlayWidth);

            oArea.bottom = oArea.top + nHeight;
            oArea.bottom = Math.min(Math.max(0, oArea.bottom), nOverlayHeight);

        }

        int[] aucXY = new int[2];
        oView.getLocationInWindow(aucXY);
        oArea.left += aucXY[0];
        oArea.top += aucXY[1];
        oArea.right += aucXY[0];
        oArea.bottom += aucXY[1];

        overlay = new TransitionOverlay(ActivityTracker.getCurrentActivity(), oArea);
    }

    /**
     * Stop overlay.
     *
     * @param nTransitionType
     *            the n transition type
     * @param nDuration
     *            the n duration
     */
    public static final void stopOverlay(int nTransitionType, int nDuration)
    {
        if (overlay == null)
        {
            WDErreurManager.raiseError(LocalizedResources.getFormattedText(strings[1], new String[0]));
        }

        nDuration *= 10;

        // l'utilisateur donne la durée en centièmes de seconde
        try
        {
            overlay.playTransition(nTransitionType,
                      (nDuration <= 0 ? 0 : nDuration),
                      true);
        }
        finally
        {
            if (overlay.getParent() != null)
                overlay.remove();

            overlay = null;
        }
    }

    /**
     * Animation d'entrée ou de sortie d'une transition, pour l'image figée et la reprise d'une fenêtre
     * (TransitionOverlay, TransitionRestoreListener).
     */
    static final int getAnimationRes(Resources res, int nTransitionId, boolean bEnter)
    {
        return getTransitionAnimRes(res, nTransitionId, bEnter);
    }

    /**
     * Gets the transition no.
     *
     * @param res
     *            the res
     * @param nTransitionId
     *            the n transition id
     * @param bEnter
     *            the b enter
     * @return the transition no
     */
    private static final int getTransitionAnimRes(Resources res, int nTransitionId, boolean bEnter)
    {
        String sAnim = "";
        switch (nTransitionId)
        {
            case TRANSITION_16:
                sAnim = strings[10];
                break;
            case TRANSITION_15:
                sAnim = strings[7];
                break;
            case TRANSITION_1:
                // animation pour un fade
                return (bEnter ? android.R.anim.fade_in : android.R.anim.fade_out);
            case TRANSITION_2:
                sAnim = strings[4];
                break;
            case TRANSITION_3:
                sAnim = strings[8];
                break;
            case TRANSITION_4:
                sAnim = strings[13];
                break;
            case TRANSITION_5:
                sAnim = strings[2];
                break;
            case TRANSITION_6:
                sAnim = strings[14];
                break;
            case TRANSITION_7:
                sAnim = strings[15];
                break;
            case TRANSITION_8:
                sAnim = strings[11];
                break;
            case TRANSITION_9:
                sAnim = strings[3];
                break;
            case TRANSITION_10:
            case TRANSITION_11:
            case TRANSITION_12:
            case TRANSITION_13:
            case TRANSITION_14:
            default:
                Debug.fail(strings[12]);
                break;

        }
        return res.getIdentifier(sAnim + (bEnter ? strings[6] : strings[5]),
                                 strings[9],
                                 AppContext.getInstance().getProjet().getPackageRacine());
    }

    /**
     * Apply transition.
     *
     * @param oActivity
     *            the o activity
     * @param nTransitionType
     *            the n transition type
     */
    public static final void applyTransition(ActiviteContexte oActivity, int nTransitionType)
    {
        int nEffectType = TRANSITION_2;
        int nNewType = TRANSITION_3;

        switch (nTransitionType)
        {
            case TRANSITION_UNCHANGED:
                // il n'y a pas de transition
                nEffectType = TRANSITION_UNSET;
                nNewType = TRANSITION_UNSET;
                break;
            case TRANSITION_65536:
                break;
            case TRANSITION_131072:
                nNewType = TRANSITION_8;
                nEffectType = TRANSITION_15;
                break;
            case TRANSITION_196608:
                nEffectType = TRANSITION_16;
                nNewType = TRANSITION_16;
                break;
            default:
                Debug.fail(strings[12]);
                // puis traitement comme le cas par défaut
            case TRANSITION_DEFAULT:
                // Cas par défaut
                boolean bDefault = true;
                if ((oActivity.getFenetre() != null)
                        && (oActivity.getFenetre().isMaximisee()))
                {
                    // Activité maximisée : la transition n'est jouée que si le champ en cours est (ou est dans)
                    // un ChampConteneur ou un ChampMultiligne, hors menu coulissant
                    ElementUI oFen = WDAppelContexte.getContexte().getFenetreEnCours();
                    if (oFen != null)
                    {
                        Champ oComp = oFen.checkType(Champ.class);
                        if (oComp != null)
                        {
                            bDefault = ((oComp.checkType(ContainerControl.class) == null) && (oComp.checkType(ChampMultiligne.class) == null)
                                            && (oComp.getObjOrParentOfType(ContainerControl.class) == null) && (oComp.getObjOrParentOfType(
                    ChampMultiligne.class) == null));
                            if (!bDefault)
                            {
                                bDefault = (oComp.getObjOrParentOfType(ChampSlidingMenu.class) != null);
                            }
                        }
                    }
                }
                if (bDefault)
                    return;

                break;

        }
        //applique une transition quelconque

        Resources oRes = oActivity.getActivite().getResources();
        int nEnterAnim = 0;
        int nExitAnim = 0;
        if (nNewType != TRANSITION_UNSET)
        {
            nEnterAnim = getTransitionAnimRes(oRes, nNewType, true);
            nExitAnim = getTransitionAnimRes(oRes, nNewType, false);
        }

        if ((nEnterAnim >= 0) && (nExitAnim >= 0))
        {
            oActivity.getActivite().overridePendingTransition(nEnterAnim, nExitAnim);
        }
        oActivity.getFenetre().ajouterEcouteurActivite(new TransitionRestoreListener(nEffectType, oActivity));
    }

    /**
     * Create a simple Colorstate list for ripple effect.
     *
     * @param color
     *            the color to use
     * @return the color statelist
     */
    public static ColorStateList createColorStateList(int color)
    {
        return new ColorStateList(new int[][]{new int[0] },
                                  new int[] {color });
    }

    /**
     * Return an ovale shape drawable to apply as mask on the ripple.
     *
     * @return the mask
     */
    private static Drawable createRoundedDrawable(int iSize)
    {
        float[] aRadius = new float[8];
        Arrays.fill(aRadius, iSize / 2);
        return new ShapeDrawable(new RoundRectShape(aRadius, null, null));
    }

    /**
     * Create ripple drawable for a specified color.
     *
     * @param color
     *            the color to use
     * @param content
     *            the source image drawable
     * @param mask
     *            the ripple effect mask
     * @return the ripple drawable
     */
    public static RippleDrawable createRippleDrawable(int color, Drawable content, Drawable mask)
    {
        return new RippleDrawable(createColorStateList(color),
                                  content,
                                  mask);
    }

    private static String decode(char[] chars)
    {
        char c;

        int length = chars.length;
        for (int i = 0; length > i; ++i)
        {
            c = chars[i];

            switch (i % 5)
            {
                case 0:
                    c ^= 0xF;
                    break;
                case 1:
                    c ^= 0x70;
                    break;
                case 2:
                    c ^= 0x10;
                    break;
                case 3:
                    c ^= 0x6b;
                    break;
                default:
                    c ^= 0x32;
                    break;
            }
            chars[i] = c;
        }
        return (new String(chars).intern());
    }

    private static char[] toChars(String data)
    {
        char[] chars = data.toCharArray();

        if (chars.length == 1)
            chars[0] ^= 0x32;

        return (chars);
    }

}
