/*
 * Draws a bar gauge: the Cadre painter, if set, renders the frame in onDraw, then draw() lays a
 * fill rectangle over it sized by the gauge value, or by the animator's value while it runs. Every
 * setter except setPainter invalidates so the bar redraws.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.color.ColorUtils;

class JaugeView extends View
{
  final WDJauge	jauge;

	private Drawable		fillDrawable			= null;
	private Paint			fillPaint					= null;
	private Cadre			painter						= null;

	public JaugeView(final WDJauge jauge, final Context context) {
		super(context);
		this.jauge = jauge;
	}

	public void release() {
	  fillDrawable = null;
	  fillPaint=null;
	  if ( painter!=null) {
      painter.release();
      painter = null;
    }
	}

	public final void setFillColor(final int color) {
	  if (color==0) {
	    fillPaint=null;
	  } else {
      if (fillPaint==null) {
        fillPaint= new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(color);
      } else {
        fillPaint.setColor(color);
      }
	  }
    invalidate();
	}

	@Override
	public void draw(final Canvas canvas) {
		super.draw(canvas);

		// While the animator runs, its interpolated value replaces the stored one so the bar moves
		// smoothly.
		int score = this.jauge.value;
		if (this.jauge.animator!=null && this.jauge.animator.isRunning() ) {
			score=this.jauge.animator.getAnimatedValue();
		}
		final int fillRight;
		if (this.jauge.isVertical()) {
		  fillRight=getWidth();
		} else {
		  // Width scales with the value's share of the range, and Math.max keeps the divisor at
		  // least 1 when max equals min; e.g. width 200, range 0–100, score 25 gives 50.
		  fillRight=(int)(((double)getWidth()* (score-this.jauge.minValue)) / java.lang.Math.max(1, (this.jauge.maxValue- this.jauge.minValue)));
		}
		final int fillTop;
		if (this.jauge.isVertical()) {
      // Vertical bars grow upward, so the top is the height minus the filled part.
      fillTop=getHeight()-(int)(((double)getHeight()* (score-this.jauge.minValue)) / java.lang.Math.max(1, (this.jauge.maxValue- this.jauge.minValue)));
		} else {
		  fillTop=0;
		}
		final int fillBottom = getHeight();

		// A fill drawable takes precedence over the fill paint; with neither, nothing is filled.
		if ( fillDrawable!=null) {
  		fillDrawable.setBounds(0,fillTop,fillRight,fillBottom);
  		fillDrawable.draw(canvas);
		} else if (fillPaint!=null){
		  canvas.drawRect(0, fillTop, fillRight, fillBottom, fillPaint);
		}
	}

		@Override
	  protected void onDraw(final Canvas canvas) {
		if (painter!=null) {
			painter.draw(canvas, this, null);
		}
	  super.onDraw(canvas);
	  }

	public final void setFillDrawable(final Drawable d) {
	  this.fillDrawable=d;
	  invalidate();
	}

	public final void setPainter(final Cadre gradientBackground) {
		painter = gradientBackground;
	}

	@Override
	public void setBackgroundColor(final int color) {
		// With a painter the color goes to it; otherwise only a missing or plain color background
		// is replaced, and a fully transparent color removes it.
		if (painter != null) {
			painter.setBackgroundColor(color);
			invalidate();
		} else {
			final Drawable background = getBackground();
			if (background == null || background instanceof ColorDrawable) {
				if ( ColorUtils.getAlpha(color)==0) {
				  setBackgroundDrawable(null);
				} else super.setBackgroundColor(color);
			}
		}
	}
}
