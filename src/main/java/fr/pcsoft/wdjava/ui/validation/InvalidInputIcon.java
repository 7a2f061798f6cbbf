/*
 * Shows an error icon beside or inside a field, with a bubble tooltip that carries the error
 * message. The icon is one square frame cut from a shared sprite bitmap by setFrame. attachIcon
 * adds it to the parent PositionedLayout of the field's container, at the point
 * computeIconPosition derives from the position constant. setFrame or showFrame must run before
 * positioning, because that code reads iconDrawable and iconSizePx. setErrorMessage stores the
 * text, installs the touch listener and posts an AttachIconTask on the UI handler. As a
 * ChampListener, the instance re-posts that task on size or position changes and hides or restores
 * the icon on visibility changes. shownWhenVisible records that the icon should return, and detach
 * hides the icon and unregisters the listener.
 */
package fr.pcsoft.wdjava.ui.validation;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import fr.pcsoft.wdjava.R;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampListener;
import fr.pcsoft.wdjava.ui.champs.ChampSource;
import fr.pcsoft.wdjava.ui.champs.PositionedLayout;
import fr.pcsoft.wdjava.ui.champs.PositionedLayoutParams;
import fr.pcsoft.wdjava.ui.champs.combo.WDCombo;
import fr.pcsoft.wdjava.ui.champs.saisie.ChampSaisie;
import fr.pcsoft.wdjava.ui.drawable.ClippedBitmapDrawable;
import fr.pcsoft.wdjava.ui.utils.UIUtils;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

public class InvalidInputIcon implements ChampListener {
    /**
     * Placement codes read by computeIconPosition; isInside treats a subset of the inside codes as
     * inside placements.
     */
    public final static int	POSITION_INSIDE			        = 0;

    public final static int	POSITION_ABOVE_LEFT		        = 1;

    public final static int	POSITION_LEFT_TOP		        = 2;

    public final static int	POSITION_LEFT_CENTER	        = 3;

    public final static int	POSITION_LEFT_BOTTOM	        = 4;

    public final static int	POSITION_BELOW_LEFT		        = 5;

    public final static int	POSITION_ABOVE_RIGHT	        = 6;

    public final static int	POSITION_RIGHT_TOP		        = 7;

    public final static int	POSITION_RIGHT_CENTER	        = 8;

    public final static int	POSITION_RIGHT_BOTTOM	        = 9;

    public final static int	POSITION_BELOW_RIGHT	        = 10;

    // Positionnements Ã  l'intÃ©rieur du champ
    public final static int	POSITION_INSIDE_TOP_LEFT	    = 11;

    public final static int	POSITION_INSIDE_TOP             = 12;

    public final static int	POSITION_INSIDE_TOP_RIGHT	    = 13;

    public final static int	POSITION_INSIDE_LEFT		    = 14;

    public final static int	POSITION_INSIDE_CENTER	        = 15;

    public final static int	POSITION_INSIDE_RIGHT	        = 16;

    public final static int	POSITION_ABOVE_CENTER	        = 17;

    public final static int	POSITION_BELOW_CENTER	        = 18;

    public final static int	POSITION_INSIDE_BOTTOM_LEFT	    = 19;

    public final static int	POSITION_INSIDE_BOTTOM	        = 20;

    public final static int	POSITION_INSIDE_BOTTOM_RIGHT    = 21;

    public final static int	POSITION_FLOATING               = 22;

    public final static int	POSITION_AUTO                   = 23;

    // Taille de l'icône d'erreur
    private final static int ICON_SIZE_DP                   = 24;

    /**
     * Sprite sheet shared by all instances, decoded once on first use.
     */
    private static Bitmap invalidBitmap = null;

    /**
     * Position de l'icône d'invalidité par rapport à au champ
     */
    private int position = POSITION_INSIDE_BOTTOM_RIGHT ;

    /**
     * Texte décrivant l'erreur (utilisé comme tooltip)
     */
    private String errorMessage = null;

    /* package */final Champ champ;

    /**
     * The field's outer view; its x, y, width and height anchor every computed icon position.
     */
    private View container = null;

    private ImageView iconView = null;

    /**
     * Clipped view of the sprite sheet showing the current frame, rebuilt by setFrame.
     */
    private ClippedBitmapDrawable iconDrawable = null;

    private final static String LOG_TAG  = decode(toChars(""));

    /**
     * Marge appliquée au placement de l'icône
     */
    private static final int POPUP_OFFSET_PX = UIUtils.DEFAULT_MARGIN;

    /**
     * Frame edge in sprite pixels, set by setFrame and used as the icon's base size.
     */
    private int iconSizePx = 0;
    /**
     * One reusable runnable; scheduleUpdate reposts it and hide withdraws it.
     */
    Runnable pendingUpdate = null;

    /**
     * The error <code>Tooltip</code>.
     */
    private BubblePopup tooltip = null;

    /**
     * Synchronized so that concurrent first calls decode only once. With inScaled off the stored
     * pixels are kept, which is why setFrame derives the frame size from the bitmap's own density.
     */
    public static synchronized Bitmap loadInvalidBitmap(final Resources p_res) {
        if( invalidBitmap == null) {
            final int res = R.drawable.wm_planche_picto_saisie_invalide;
            final BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inScaled = false;
            invalidBitmap = BitmapFactory.decodeResource(p_res, res, opts);
        }
        return invalidBitmap;
    }

    /**
     * Takes a 1-based frame number and shows that frame at the default 24dp size.
     */
    public final void showFrame(final int p_frameIndex) {
        setFrame(p_frameIndex - 1, ICON_SIZE_DP);
        iconView.setImageDrawable(iconDrawable);
    }

    public void setFrame(final int p_frameIndex,final int p_iconSizeDp) {
        // Chargement de l'image si besoin
        final Bitmap b = loadInvalidBitmap(iconView.getResources());

        // Taille de l'icône en pixels selon la densité de l'image
        iconSizePx = (int) (p_iconSizeDp * (b.getDensity()/ (float) DisplayMetrics.DENSITY_DEFAULT));

        // Frames form a grid of square cells. With a 720-pixel-wide sheet and 72-pixel frames
        // there are 10 columns, so frame 13 is x=3, y=1 and its clip is (216,72,288,144).
        final int cx = b.getWidth()/iconSizePx;
        final int x = (p_frameIndex % cx);
        final int y = p_frameIndex / cx;

        iconDrawable = new ClippedBitmapDrawable(b);
        iconDrawable.setClip(x * iconSizePx,y * iconSizePx,(x + 1) * iconSizePx,(y + 1) * iconSizePx);
        iconDrawable.setBounds(0,0,iconSizePx,iconSizePx);
    }

    /**
     * Registers as a listener right away. The container needs a PositionedLayout parent for
     * attachIcon to add the icon.
     */
    public InvalidInputIcon(final Champ champ) {
        super();
        this.champ = champ;
        container = champ.getCompConteneur();
        iconView = new ImageView(container.getContext());
        champ.addChampListener(this);
    }

    public boolean isInside() {
        switch (position) {
            case POSITION_INSIDE_TOP:
            case POSITION_INSIDE_TOP_LEFT:
            case POSITION_INSIDE_TOP_RIGHT:
            case POSITION_INSIDE_LEFT:
            case POSITION_INSIDE_CENTER:
            case POSITION_INSIDE_RIGHT:
            case POSITION_INSIDE_BOTTOM:
            case POSITION_INSIDE_BOTTOM_LEFT:
                return true;

            default:
                return false;
        }
    }

    public final void setPosition(final int p_position) {
        position = p_position;
    }

    /**
     * Returns a point in the coordinates of the container's parent, taken from the container's x
     * and y. iw is the icon's drawn edge, the frame size times the drawable scale. For example,
     * ABOVE_LEFT with the container at (100,200) and iw 72 gives (100, 128 - offset).
     */
    private Point computeIconPosition() {
        int rx = (int)container.getX();
        int ry = (int)container.getY();
        int iw = (int) (iconSizePx * iconDrawable.getScale());
        int ix = 0;
        int iy = 0;
        switch (position) {
            case POSITION_ABOVE_CENTER:
            {
                ix = rx + (container.getWidth() / 2) - (iw / 2);
                iy = ry - iw - POPUP_OFFSET_PX;
            }
            break;
            case POSITION_BELOW_CENTER:
            {
                ix = rx + (container.getWidth() / 2) - (iw / 2);
                iy = ry + container.getHeight() + POPUP_OFFSET_PX;
            }
            break;
            case POSITION_ABOVE_LEFT:
            {
                ix = rx;
                iy = ry - iw - POPUP_OFFSET_PX;
            }
            break;
            case POSITION_ABOVE_RIGHT:
            {
                ix = rx + container.getWidth() - iw;
                iy = ry - iw - POPUP_OFFSET_PX;
            }
            break;
            case POSITION_RIGHT_TOP:
            {
                ix = rx + container.getWidth() + POPUP_OFFSET_PX;
                iy = ry;
            }
            break;
            case POSITION_RIGHT_BOTTOM:
            {
                ix = rx + container.getWidth() + POPUP_OFFSET_PX;
                // Aligns the icon's bottom with the container's bottom.
                iy = ry - iw + container.getHeight() ;
            }
            break;
            case POSITION_LEFT_TOP:
            {
                ix = rx - iw - POPUP_OFFSET_PX;
                iy = ry;
            }
            break;
            case POSITION_LEFT_BOTTOM:
            {
                ix = rx - iw - POPUP_OFFSET_PX;
                iy = ry  - iw + container.getHeight();
            }
            break;
            case POSITION_BELOW_RIGHT:
            {
                ix = rx + container.getWidth() - iw;
                iy = ry + container.getHeight() + POPUP_OFFSET_PX;
            }
            break;
            case POSITION_BELOW_LEFT:
            {
                ix = rx;
                iy = ry + container.getHeight() + POPUP_OFFSET_PX;
            }
            break;

            case POSITION_RIGHT_CENTER:
            {
                ix = rx + container.getWidth() + POPUP_OFFSET_PX;
                // Centers the icon on the main component, whose y is relative to the container.
                iy = (int)(ry + champ.getCompPrincipal().getY() + champ.getCompPrincipal().getHeight()/2 - iw/2);
            }
            break;

            case POSITION_LEFT_CENTER:
            {
                ix = rx - iw - POPUP_OFFSET_PX;
                iy = (int)(ry + champ.getCompPrincipal().getY() + champ.getCompPrincipal().getHeight()/2 - iw/2);
            }
            break;

            case POSITION_INSIDE_TOP_RIGHT:
            case POSITION_INSIDE_TOP_LEFT:
            case POSITION_INSIDE_LEFT:
            case POSITION_INSIDE_RIGHT:
            case POSITION_INSIDE_TOP:
            case POSITION_INSIDE_BOTTOM:
            case POSITION_INSIDE_BOTTOM_RIGHT:
            case POSITION_INSIDE_BOTTOM_LEFT:
            case POSITION_INSIDE_CENTER:
            case POSITION_INSIDE:
            {
                // Input fields get the icon at the right end of their main view, left of any
                // action-button drawable by that drawable's width. A single-line field centers the
                // icon vertically, and a multi-line field keeps it near the top.
                final ChampSaisie saisie = champ.checkType(ChampSaisie.class);
                final WDCombo combo = champ.checkType(WDCombo.class);
                if( saisie != null ) {
                    int iAdd = 0;
                    iy = (int) (ry + champ.getCompPrincipal().getY() + POPUP_OFFSET_PX);
                    final View vue = saisie.getCompPrincipal();
                    final Drawable iconeDroite = saisie.getActionButtonDrawable();

                    if( iconeDroite != null ) {
                        Rect rectangle = iconeDroite.getBounds();
                        iAdd = rectangle.right - rectangle.left;
                    }
                    if( !saisie.isChampSaisieMultiLigne()) {
                        iy = (int) (ry + vue.getHeight()/2 + vue.getY() - iw/2);
                    }
                    ix = rx + (int)vue.getX() + vue.getWidth() - iw - iAdd - POPUP_OFFSET_PX;
                }
                else if( combo != null ) {
                    // Combos leave room for their drop-down arrow.
                    final View vue = combo.getCompPrincipal();
                    iy = (int) (ry + vue.getHeight()/2 + vue.getY() - iw/2);
                    ix = rx + (int)vue.getX() + vue.getWidth() - iw - WDCombo.ARROW_WIDTH - POPUP_OFFSET_PX;
                }
                else {
                    // Any other field type uses the container's right edge, with the vertical
                    // center shifted down by the offset.
                    ix = rx + container.getWidth() - iw - POPUP_OFFSET_PX;
                    iy = ry + (container.getHeight() / 2) - (iw / 2) + POPUP_OFFSET_PX;
                }
            }
            break;

            // Any other value, FLOATING and AUTO included, leaves the point at (0,0).
            default:
                break;
        }
        return new Point(ix,iy);
    }

  //--------------------------------------------------------------------------
    // Affichage du message d'erreur
        final void showTooltip() {
            // On relance un nouveau msg d'erreur
            if( tooltip != null) {
                // Any open bubble is dismissed first. A new one is built only for a non-empty
                // message; otherwise the field keeps the dismissed popup.
                tooltip.dismiss();
            }

            if( !StringUtils.isEmpty(errorMessage) ) {
                Context ctx = iconView.getContext();
            tooltip = new BubblePopup(ctx,Orientation.HORIZONTAL,true);

            // Chargement des couleurs par dÃ©faut selon le theme:
			int currentMode = ctx.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            int backColor   = Color.GRAY;
            int foreColor   = Color.DKGRAY;
            if( currentMode == Configuration.UI_MODE_NIGHT_YES ) {
                backColor   = Color.DKGRAY;
                foreColor   = Color.GRAY;
            }

            tooltip.setTint(backColor);
            tooltip.setStrokeColor(foreColor);

            // The contenu.
            PopupItem errorItem = new PopupItem(0, errorMessage, null);
            tooltip.addItemStyled(ctx, errorItem, 16, Color.WHITE);
            int location[] = new int[2];
            // Window coordinates of the icon give the anchor rect, with the bubble's arrow at the
            // icon's horizontal middle.
            iconView.getLocationInWindow(location);

            tooltip.show(container,new WDGraphicObjects.Rect(location[0], location[1], location[0] + iconView.getWidth(), location[1] + iconView.getHeight()) ,iconView.getWidth() / 2,-1,true);
            }
        }
        final void attachIcon() {
            // The icon is added only once. Later calls only move it.
            if( iconView.getParent() == null ) {
                ViewGroup parent = (ViewGroup) champ.getCompConteneur().getParent();
                Debug.assertInstanceOf(parent,PositionedLayout.class,LOG_TAG);
                // Only a PositionedLayout parent receives the icon; otherwise the icon stays
                // detached and isShowing keeps returning false.
                if( parent instanceof PositionedLayout ) {
                    PositionedLayout pane = (PositionedLayout) parent;
                    pane.addView(iconView);
                }

                iconView.setVisibility(View.VISIBLE);
            }

            Point ptIconePosition = computeIconPosition();
            PositionedLayoutParams lp = new PositionedLayoutParams(ptIconePosition.x, ptIconePosition.y, PositionedLayoutParams.WRAP_CONTENT, PositionedLayoutParams.WRAP_CONTENT);
            iconView.setLayoutParams(lp);
            // An open tooltip is rebuilt so that it follows the icon's new position.
            if( tooltip != null && tooltip.isShowing() ) {
                showTooltip();
            }
        }

        public void installTouchListener() {
            iconView.setOnTouchListener(new IconTouchListener(this));
        }

        /**
         * Set when the icon should be on screen; it survives a visibility-driven hide so that the
         * icon can come back.
         */
        private boolean shownWhenVisible = false;

    /**
     * Affiche l'icone d'erreur sur le champ.
     *
     * @param msgErreur Msg Ã  afficher dans le popup.
     */
    public void setErrorMessage(final String msgErreur) {
        // The text is processed again only when it changes, while null always passes. An empty
        // message dismisses the tooltip, but the icon may still be scheduled below.
        if( msgErreur == null || !msgErreur.equals(errorMessage) ) {
            errorMessage = msgErreur;
            if( !StringUtils.isEmpty(errorMessage)) {
                installTouchListener();
            }
            else if( tooltip != null ) {
                tooltip.dismiss();
            }
        }
        shownWhenVisible = true;
        // Attaching is deferred to the UI handler and happens only while the field is visible and
        // the icon is not already shown.
        if( !isShowing() && champ.isVisibleExt() ){
            scheduleUpdate();
        }
    }

    public void detach() {
        if( iconView != null ) {
            // Hides the icon before dropping the view references, then unregisters so that field
            // events no longer reach this instance.
            hide();
            iconView = null;
        }
        iconDrawable = null;
        container = null;
        if( champ != null ) {
            champ.removeChampListener(this);
        }
    }
    public void hide() {
        // A pending attach is withdrawn first so that it cannot re-add the icon after removal.
        if( pendingUpdate != null ) {
            UiThread.getHandler().removeCallbacks(pendingUpdate);
            pendingUpdate = null;
        }

        iconView.setVisibility(View.GONE);
        ViewGroup parent = (ViewGroup) iconView.getParent();
        if( parent != null ) {
            parent.removeView(iconView);
        }
        if(tooltip != null) {
            tooltip.dismiss();
            tooltip = null;
        }
        // An explicit hide forgets the icon; onVisibilityChanged sets this flag back when it hides
        // the icon itself.
        shownWhenVisible = false;
    }

    private void scheduleUpdate() {
        Handler handler = UiThread.getHandler();
        // Removing the queued run before posting again folds a burst of size and position changes
        // into one run.
        if( pendingUpdate == null ) {
            pendingUpdate = new AttachIconTask(this);
        }
        else {
            handler.removeCallbacks(pendingUpdate);
        }
        handler.post(pendingUpdate);
    }

    public final boolean isShowing() {
        // Showing means the icon is attached and visible; a detached icon counts as hidden.
        return iconView.getParent() != null && iconView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onModification(ChampSource p_source) {
    }

    @Override
    public void onVisibilityChanged(ChampSource p_source, boolean p_visible) {
        if( !p_visible ) {
            if( isShowing() ) {
                hide();
                // hide just cleared the flag; setting it again lets the icon return when the field
                // becomes visible.
                shownWhenVisible = true;
            }
        }
        else if( shownWhenVisible && !isShowing() ) {
            // Same message, so only the visibility check and the scheduling in setErrorMessage
            // take effect.
            setErrorMessage(errorMessage);
        }
    }

    @Override
    public void onSizeChanged(ChampSource p_source, int p_width, int p_height, int p_requested) {
        // Mise a jour de la position de l'icone
        if( isShowing() ) {
            // Repositions only an icon that is on screen.
            scheduleUpdate();
        }
    }

    @Override
    public boolean onPreferredSizeChanged(ChampSource p_source, int p_width, int p_height) {
        // Never claims the size change.
        return false;
    }

    @Override
    public void onPositionChanged(ChampSource p_source, int p_x,int p_y, int p_requested) {
        // Mise a jour de la position de l'icone
        if( isShowing() ) {
            // Same deferral as for size changes, so that a move and a resize produce one
            // repositioning.
            scheduleUpdate();
        }
    }

    private static String decode(final char[] p_chars) {
        int length = p_chars.length;
        for (int i = 0; length > i; i++) {
            char c = p_chars[i];
            int mod = i % 5;
            int key = 1;
            if (mod != 0) {
                if (mod != 1) {
                    key = mod != 2 ? mod != 3 ? 118 : 99 : 37;
                }
            } else {
                key = 68;
            }
            p_chars[i] = (char) (c ^ key);
        }
        return new String(p_chars).intern();
    }

    private static char[] toChars(final String p_str) {
        char[] chars = p_str.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x76;
        }
        return chars;
    }


}
