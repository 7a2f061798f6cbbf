/*
 * Android view that draws a chart through a renderer chosen from the model's chart type. setModel
 * must run first, since onDraw draws nothing while renderer is null. The first draw records the
 * renderer into a Picture and later draws replay it. The picture is dropped on a size change or by
 * discardPicture, and the next draw records it again. An optional zoom animator draws the renderer
 * live while it runs. A tooltip is painted over the replayed picture at the offset set by
 * setOffset. stateFlags holds three bits: rendered, redraw pending and offset changed.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Picture;

import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.manager.views.ViewRegistry;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartSettings;
import fr.pcsoft.wdjava.ui.champs.image.BaseImageView;

public class ChartView extends BaseImageView {
    private static final int FLAG_RENDERED = 1;
    private static final int FLAG_REDRAW = 2;
    private static final int FLAG_OFFSET_CHANGED = 4;
    AbstractChartRenderer renderer = null;
    /**
     * Cached recording of the renderer; null means the next onDraw must record it again.
     */
    private Picture picture = null;
    private boolean modelDirty = false;
    private ZoomAnimationListener animator = null;
    private int stateFlags = 0x0;
    private int offsetX = 0;
    private int offsetY = 0;
    private boolean forceRedraw = false;
    /**
     * Built once at class load by passing the constant through toKeyChars and decodeString;
     * setModel passes it to Debug.fail.
     */
    private static final String UNSUPPORTED_TYPE_MESSAGE = decodeString(toKeyChars(""));

    @Override
    public void release() {
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
        if (animator != null) {
            animator.stop();
        }
    }

    public ChartView(Context c_) {
        super(c_);
        // Registers each new view with the ViewRegistry singleton.
        ViewRegistry.getInstance().register(this);
    }

    @Override
    protected void onDraw(Canvas f_) {
        super.onDraw(f_);
        boolean startAnimation = false;
        if (renderer != null) {
            if (picture == null) {
                ChartModel model_ = renderer.getChartModel();
                // The model is computed only when it is not already computed and
                // setModelDirty(true) was called.
                if (!model_.isComputed() && modelDirty) {
                    model_.compute();
                    modelDirty = false;
                }
                if (forceRedraw) {
                    forceRedraw = false;
                }
                picture = new Picture();

                // capture picture
                // (scale is forced to 1 while recording and restored afterwards).
                float scale = renderer.getScale();
                // Records at scale 1; the finally block restores the previous scale even if draw
                // throws.
                try {
                    renderer.setScale(1.0F);
                    renderer.draw(picture.beginRecording(getWidth(), getHeight()), getWidth(), getHeight());
                } finally {
                    renderer.setScale(scale);
                }
                picture.endRecording();
                // An animation starts only right after a fresh recording, when no animation is
                // running and either nothing has been rendered yet or a redraw was requested.
                if ((animator != null) && (!animator.isRunning()) && ((isRendered() == false) || ((stateFlags & FLAG_REDRAW) == FLAG_REDRAW))) {
                    stateFlags &= ~FLAG_REDRAW;
                    startAnimation = true;
                }
            }

            // While the animator runs, each frame draws the renderer directly instead of the
            // picture, and no tooltip is painted.
            if ((animator != null) && (animator.isRunning())) {
                renderer.draw(f_, getWidth(), getHeight());
            } else if (startAnimation) {
                // Passes 200 on the very first render and 0 on later ones.
                animator.start(!isRendered() ? 200 : 0);
                renderer.draw(f_, getWidth(), getHeight());
            } else {
                picture.draw(f_);
                if ((stateFlags & FLAG_OFFSET_CHANGED) > 0) {
                    renderer.drawTooltip(f_, offsetX, offsetY, renderer.getChartModel().getSettings());
                }
            }

            stateFlags |= FLAG_RENDERED;
        }
    }

    public final boolean isRendered() {
        return (stateFlags & FLAG_RENDERED) == FLAG_RENDERED;
    }

    /**
     * The new Picture is empty but not null, so onDraw replays it instead of recording the
     * renderer again.
     */
    public final void resetPicture() {
        picture = new Picture();
    }

    public final void requestPictureReset() {
        forceRedraw = true;
    }

    public final void discardPicture() {
        // Forces a new recording on the next onDraw.
        picture = null;
    }

    public final boolean isOffsetChanged() {
        return (stateFlags & FLAG_OFFSET_CHANGED) > 0;
    }

    public final void clearOffsetChanged() {
        // Hides the tooltip; it invalidates only when the tooltip flag was set.
        if ((stateFlags & FLAG_OFFSET_CHANGED) == 0) {
            return;
        }
        stateFlags &= ~FLAG_OFFSET_CHANGED;
        invalidate();
    }

    public final void setPendingRedraw(boolean redraw_) {
        // FLAG_REDRAW is read only when onDraw records a new picture, so it has effect only once
        // the picture has been discarded.
        if (redraw_) {
            stateFlags |= FLAG_REDRAW;
        }
        invalidate();
    }

    public final void setModelDirty(boolean dirty_) {
        modelDirty = dirty_;
    }

    public final void setAnimationDuration(int duration_) {
        if (animator != null) {
            animator.setDuration(duration_);
        }
    }

    public final void setModel(ChartModel model_) {
        // The old renderer is released, but the cached picture is kept, so onDraw keeps replaying
        // it until it is discarded or the size changes.
        if (renderer != null) {
            renderer.release();
        }
        final ChartSettings options_ = model_.getSettings();
        switch (options_.getChartType()) {
            default:
                Debug.fail(UNSUPPORTED_TYPE_MESSAGE);
                // unsupported types fall back to the cartesian renderer
            case LINE:
            case AREA:
            case BAR:
            case SCATTER:
                renderer = new CartesianChartPlot(model_);
                break;
            case RADAR:
                renderer = new RadarChartRenderer(model_);
                break;
            case PIE:
                renderer = new PieChartRenderer(model_);
                break;
            case COMBINED:
                renderer = new CombinedChartRenderer(model_);
                break;
        }
        // don't re-initialize animator if already exists
        if ((options_.isAnimationEnabled()) && (animator == null)) {
            animator = new ZoomAnimationListener(this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any width or height change drops the recording, since it was made at the old size.
        if ((picture != null) && ((w != oldw) || (h != oldh))) {
            picture = null;
        }
    }

    public final AbstractChartRenderer getRenderer() {
        return renderer;
    }

    public final int getAnimationDuration() {
        // Returns 300 when no animator exists.
        return animator != null ? animator.getDuration() : 300;
    }

    public final void setOffset(int x_, int y_) {
        // If tooltip already visible and same position, don't redraw
        if (((stateFlags & FLAG_OFFSET_CHANGED) > 0) && (offsetX == x_) && (offsetY == y_)) {
            return;
        }
        offsetX = x_;
        offsetY = y_;
        stateFlags |= FLAG_OFFSET_CHANGED;
        invalidate();
    }

    // XOR-decodes an obfuscated constant with a 5-char rotating key
    private static String decodeString(char[] input) {
        for (int i = 0, c = input.length; i < c; ++i) {
            switch (i % 5) {
                case 0:
                    input[i] ^= 'M';
                    break;
                case 1:
                    input[i] ^= 'W';
                    break;
                case 2:
                    input[i] ^= '&';
                    break;
                case 3:
                    input[i] ^= '=';
                    break;
                default:
                    input[i] ^= 0x19;
                    break;
            }
        }
        return new String(input).intern();
    }

    private static char[] toKeyChars(String s) {
        // Copies the string's chars; a single-char input is first XORed with 0x19.
        char[] value = s.toCharArray();
        if (value.length == 1) {
            value[0] ^= 0x19;
        }
        return value;
    }
}
