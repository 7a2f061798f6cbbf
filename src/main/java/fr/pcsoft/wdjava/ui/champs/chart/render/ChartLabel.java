/*
 * Positions and draws the text label of one pie slice around the circle of its PieChartRenderer.
 * The constructor takes the slice's start and sweep angles in degrees, finds the mid-slice
 * direction, and picks a start, middle or end alignment on each axis from the nearest 45° step.
 * The line setters store up to three lines and keep the widest measured width. fillBounds turns
 * the direction, the radius and that width into a box. drawLines then paints the lines, given the
 * left and top of that box.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.utils.Bounds;
import fr.pcsoft.wdjava.ui.utils.TextDrawing;

final class ChartLabel {
    private String topLine;
    private String middleLine;
    private String bottomLine;
    /**
     * Alignment codes shared by both axes: 0 is start (the box grows right or down from the anchor
     * point), 1 is middle (the box is centred on it), 2 is end (the box ends at it).
     */
    private int horizontalAlign;
    private int verticalAlign;
    /**
     * Direction from the pie centre, in radians, stored as 90° minus the mid-slice angle so that
     * sin gives the x offset and cos the y offset in fillBounds.
     */
    private double angle;
    /**
     * Widest width measured over the lines set so far, in pixels; it starts at 0 and only grows.
     */
    private double textWidth;
    final PieChartRenderer owner;

    /**
     * Fills associated bounds.
     * <p>
     * The bounds are used at the rendering phase to position the label properly.
     *
     * @param h_     line height, in pixels.
     * @param extra_ extra radius.
     * @param b_     label bounds to fill.
     */
    public final void fillBounds(int h_, int extra_, Bounds b_) {
        // The anchor point lies rayon + LABEL_SPACING + extra_ from the owner's centre along
        // angle. For a mid-slice angle of 0, angle is π/2, so x = centreX + that distance and y =
        // centreY.
        final int textWidth = (int) Math.ceil(this.textWidth);
        final int maxRadius = ChartMetrics.LABEL_SPACING + extra_;

        { // X
            int x = (int) Math.round(owner.centreX + ((owner.rayon + maxRadius) * Math.sin(angle)));

            switch (horizontalAlign) {
                case 1: {  // Middle
                    // Integer halving drops an odd pixel: a width of 25 gives halfW 12, so the box
                    // is 24 wide.
                    int halfW = textWidth / 2;
                    b_.setLeft(x - halfW);
                    b_.setRight(x + halfW);
                }
                break;

                case 2: {  // End
                    b_.setLeft(x - textWidth);
                    b_.setRight(x);
                }
                break;

                case 0:  // Start
                default: {
                    b_.setLeft(x);
                    b_.setRight(x + textWidth);
                }
                break;
            }

            // Y
            int y = (int) Math.round(owner.centreY + ((owner.rayon + maxRadius) * Math.cos(angle)));
            // One h_ per non-null line; with no line set, the height is 0 and top equals bottom.
            int textHeight = h_ * getLineCount();

            switch (verticalAlign) {
                case 1: {  // Middle
                    int halfH = textHeight / 2;
                    b_.setTop(y - halfH);
                    b_.setBottom(y + halfH);
                }
                break;

                case 2: {  // End
                    b_.setTop(y - textHeight);
                    b_.setBottom(y);
                }
                break;

                case 0:  // Start
                default: {
                    b_.setTop(y);
                    b_.setBottom(y + textHeight);
                }
                break;
            }
        }
    }

    public ChartLabel(PieChartRenderer owner, double startAngle_, double sweepAngle_) {
        this.owner = owner;
        horizontalAlign = 0;
        verticalAlign = 0;
        topLine = middleLine = bottomLine = null;
        textWidth = angle = 0;

        // Turns the start angle into the mid-slice angle: start 30 with sweep 60 gives 60.
        startAngle_ += (sweepAngle_ / 2);

        // Rounds the mid angle to the nearest multiple of 45°, giving 0 to 8. For example, 60°
        // gives 1.33, rounded to 1, and 350° gives 7.78, rounded to 8, which shares case 0. A
        // negative mid angle keeps its sign through %, so no case matches and both alignments stay
        // at start.
        final double angleAbs = Math.round(Math.toRadians(startAngle_ % 360f) / (Math.PI / 4));
        switch ((int) angleAbs) {
            case 0:
            case 8:  // 0°
                horizontalAlign = 0;
                verticalAlign = 1;
                break;
            case 1:  // 45°
                horizontalAlign = 0;
                verticalAlign = 0;
                break;
            case 2:  // 90°
                horizontalAlign = 1;
                verticalAlign = 0;
                break;
            case 3:  // 135°
                horizontalAlign = 2;
                verticalAlign = 0;
                break;
            case 4:  // 180°
                horizontalAlign = 2;
                verticalAlign = 0;
                break;
            case 5:  // 225°
                horizontalAlign = 2;
                verticalAlign = 2;
                break;
            case 6:  // 270°
                horizontalAlign = 1;
                verticalAlign = 2;
                break;
            case 7:  // 315°
                horizontalAlign = 0;
                verticalAlign = 2;
                break;
        }

        // With y growing downward on the canvas, a mid angle of 90° gives angle 0, which puts the
        // label straight below the centre; that is why case 2 centres it horizontally and starts
        // it at the top.
        angle = Math.toRadians(90.0 - startAngle_);
    }

    /**
     * Counts only lines that were set; the setters never store an empty string, so each counted
     * line is drawn.
     */
    private int getLineCount() {
        int nb = 0;
        if (middleLine != null) {
            ++nb;
        }
        if (topLine != null) {
            ++nb;
        }
        if (bottomLine != null) {
            ++nb;
        }
        return nb;
    }

    /**
     * x_ is the box's left edge; shifting it by half or the full textWidth moves it to where
     * Paint.Align CENTER or RIGHT anchors the text. Lines go top, middle, bottom, each h_ below
     * the last one drawn, so a missing line leaves no gap.
     */
    final void drawLines(Canvas f_, int x_, int y_, int h_) {
        final Paint.Align horizontalAlign_;
        switch (horizontalAlign) {
            case 1: { // Middle
                horizontalAlign_ = Paint.Align.CENTER;
                x_ += (textWidth / 2);
            }
            break;

            case 2: { // End
                horizontalAlign_ = Paint.Align.RIGHT;
                x_ += textWidth;
            }
            break;

            case 0: // Start
            default:
                horizontalAlign_ = Paint.Align.LEFT;
                break;
        }

        if (topLine != null) {
            TextDrawing.drawText(f_, topLine, x_, y_, horizontalAlign_, owner.textPaint);
            y_ += h_;
        }
        if (middleLine != null) {
            TextDrawing.drawText(f_, middleLine, x_, y_, horizontalAlign_, owner.textPaint);
            y_ += h_;
        }
        if (bottomLine != null) {
            TextDrawing.drawText(f_, bottomLine, x_, y_, horizontalAlign_, owner.textPaint);
        }
    }

    /**
     * Measures with the owner's textPaint at call time; a later change to that paint does not
     * update the stored width.
     */
    private void updateTextWidth(String text_) {
        final double width_ = owner.textPaint.measureText(text_);
        if (width_ > textWidth) {
            textWidth = width_;
        }
    }

    /**
     * Empty or null text is ignored and any earlier line is kept. Replacing a line with a narrower
     * one does not shrink textWidth.
     */
    final void setTopLine(String topLine_) {
        if (!StringUtils.isEmpty(topLine_)) {
            topLine = topLine_;
            updateTextWidth(topLine_);
        }
    }

    final void setMiddleLine(String middleLine_) {
        if (!StringUtils.isEmpty(middleLine_)) {
            middleLine = middleLine_;
            updateTextWidth(middleLine_);
        }
    }

    final void setBottomLine(String bottomLine_) {
        if (!StringUtils.isEmpty(bottomLine_)) {
            bottomLine = bottomLine_;
            updateTextWidth(bottomLine_);
        }
    }

}
