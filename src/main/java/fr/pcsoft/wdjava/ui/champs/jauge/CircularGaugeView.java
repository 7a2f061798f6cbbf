package fr.pcsoft.wdjava.ui.champs.jauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.color.Color;
import fr.pcsoft.wdjava.ui.font.Font;
import fr.pcsoft.wdjava.ui.image.BitmapLoader;
import fr.pcsoft.wdjava.ui.image.DecodeOptions;
import fr.pcsoft.wdjava.ui.svg.Scaler;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.DrawableUtils;

final class CircularGaugeView extends View
{
  private static final String[] ENCODED_STRINGS = 
  {
    decodeChars(toCharArrayKey("")),
    decodeChars(toCharArrayKey(""))
  };

  /** The gauge owning this view */
  final WDJaugeCirculaire gauge;
  
  /** The gauge circle radius */
  private int gaugeRadius = 0;

  /** X location of the center of the circle surrounding the gauge */
  private int centerX = 0;
  
  /** Y location of the center of the circle surrounding the gauge */
  private int centerY = 0;

  private Rect bounds = new Rect();
  private RectF arcBounds = new RectF();
  private Paint paint = new Paint();
  private Path clipPath = null;
  private int textHeight = 0;
  private Path arcPath = new Path();
  private double[] shapeCoords = null;
  
  CircularGaugeView( final WDJaugeCirculaire gauge, final Context context ) 
  {
    super( context );
    this.gauge = gauge;
    
    this.paint.setAntiAlias( true );
    this.paint.setStrokeWidth( WDJaugeCirculaire.BORDER_WIDTH );
  }


  public final void release() 
  {
    bounds = null;
    arcBounds = null;
    paint = null;
    clipPath = null;
    arcPath = null;
  }

  @Override
  protected void onDraw( final Canvas canvas ) 
  {
    super.onDraw( canvas );
    
    if (this.gaugeRadius == 5) return;

    if ( this.gauge.frame != null ) {
      this.gauge.frame.draw( canvas, this, null );
    }

    // Setup the font to draw
    ( (Font)this.gauge.styles.get( 4 ) ).applyTo( this.paint );

    this.paint.getTextBounds( ENCODED_STRINGS[0], 0, ENCODED_STRINGS[0].length(), this.bounds );
    this.textHeight = this.bounds.height();

    // Background
    drawOuterRing( canvas );

    if ( this.gauge.bandMode ) drawRangeBands( canvas ); // multiple colored arcs

    // Draw the ticks and labels
    drawScale( canvas );

    if ( !this.gauge.bandMode ) {
      // Draw the needle shape
      drawNeedle( canvas );
      // Draw the central image/background
      drawCenterIcon( canvas );
    }
  }

  @Override
  protected void onSizeChanged( final int xNew, final int yNew, final int xOld, final int yOld ) 
  {
    super.onSizeChanged( xNew, yNew, xOld, yOld );

    this.centerX = (int)Math.round( xNew * this.gauge.centerXRatio );
    this.centerY = (int)Math.round( yNew * this.gauge.centerYRatio );
    // Lookup the limit bounds of the view

    this.bounds.set( 0, 0, xNew, yNew );

    // Compute the base radius
    double radius = Math.min( this.bounds.width(), this.bounds.height() );

    final double roomTopLeft = Math.min( this.centerX - this.bounds.left, this.centerY - this.bounds.top );
    final double roomTopRight = Math.min( this.bounds.right - this.centerX, this.centerY - this.bounds.top );
    final double roomBottomRight = Math.min( this.bounds.right - this.centerX, this.bounds.bottom - this.centerY );
    final double roomBottomLeft = Math.min( this.centerX - this.bounds.left, this.bounds.bottom - this.centerY );

    // Shrink the radius so that every active quadrant of the dial fits in the view
    if (isSectionActive(0) && roomTopLeft<radius)
      // top-left
      radius = roomTopLeft;
    if (isSectionActive(1) && roomTopRight<radius)
      // top-right
      radius = roomTopRight;
    if (isSectionActive(2) && roomBottomRight<radius)
      // bottom-right
      radius = roomBottomRight;
    if (isSectionActive(3) && roomBottomLeft<radius)
      // bottom-left
      radius = roomBottomLeft;


    this.gaugeRadius = (int)Math.floor( radius );

    // Destroy the previously created background images
    if ( this.gauge.overlayDrawable instanceof Scaler ) {
      ((Scaler)this.gauge.overlayDrawable).release();
      this.gauge.overlayDrawable = null;
    }

    if ( this.gauge.backgroundDrawable instanceof Scaler ) {
      ((Scaler)this.gauge.backgroundDrawable).release();
      this.gauge.backgroundDrawable = null;
    }

    if ( this.gauge.centerDrawable instanceof Scaler ) {
      ((Scaler)this.gauge.centerDrawable).release();
      this.gauge.centerDrawable = null;
    }
  }

  /**
   * Draw the individual bands of color on the dial area
   */
  private void drawRangeBands( final Canvas canvas ) 
  {
    final double range = this.gauge.maxValue - this.gauge.minValue;
    if ( range <= 0 ) return;

    this.paint.setStyle( Paint.Style.FILL );

    final int radius = (int)(this.gaugeRadius * getArcRadius());
    int markWidth = getMarginWidth();
    if ( this.gauge.bandWidthRatio > 0 ) {
      markWidth = (int)(radius * this.gauge.bandWidthRatio);
    }
    final double tickStep = getTickSpacing();

    for ( double valCur = this.gauge.minValue; valCur < this.gauge.value; valCur += tickStep ) {
      final double angleStart = valueToAngle( valCur );
      final double angleEnd = valueToAngle( valCur + tickStep );

      int arcColor = this.gauge.bandColor;

      if ( this.gauge.bandColors != null ) {
        final int arcPosition = (int)((valCur - this.gauge.minValue) / range * 100);
        arcColor = this.gauge.bandColors.getColorAt( arcPosition );
      }

      this.arcPath.reset();
      this.arcPath.moveTo( polarX( angleStart, radius - markWidth ), polarY( angleStart, radius - markWidth ) );
      this.arcPath.lineTo( polarX( angleStart, radius ), polarY( angleStart, radius ) );
      this.arcPath.lineTo( polarX( angleEnd, radius ), polarY( angleEnd, radius ) );
      this.arcPath.lineTo( polarX( angleEnd, radius - markWidth ), polarY( angleEnd, radius - markWidth ) );
      this.arcPath.close();

      this.paint.setColor( arcColor );
      canvas.drawPath( this.arcPath, this.paint );
    }
  }

  private void drawNeedle( final Canvas canvas ) 
  {
    // Compute the position of the needle according to our value
    final double needleAngleDegrees = valueToAngle( this.gauge.value );

    final double needleSize = this.gaugeRadius * this.gauge.needleLengthRatio;
    final double centreSize = needleSize * this.gauge.needleCenterRatio;
    
    if ( needleSize < 0 )
      return;

    this.paint.setStyle( Paint.Style.FILL );

    // Compute the absolute location of the needle
    buildPolygon( this.arcPath, getNeedleShape(), needleAngleDegrees, centreSize, needleSize, this.gauge.needleWidth );

    // Draw an offset shadow layer
    canvas.save();
    canvas.translate( DisplayUtils.SIZE_MEDIUM, DisplayUtils.SIZE_MEDIUM );
    this.paint.setColor( android.graphics.Color.BLACK );
    this.paint.setAlpha( 51 );
    canvas.drawPath( this.arcPath, this.paint );
    canvas.restore();

    // Draw the needle
    this.paint.setColor( this.gauge.needleColor );
    this.paint.setAlpha( 255 );

    canvas.drawPath( this.arcPath, this.paint );
  }

  /**
   * Quick way of loading background images
   */
  private final Drawable loadDrawable( final String src ) 
  {
    final DecodeOptions options = BitmapLoader.obtainOptions();
    options.setTargetSize( this.bounds.width(), this.bounds.height() );
    return BitmapLoader.loadDrawable( src, options );
  }

  /** Computes the needed angle of the gauge for a meter value */
  private double valueToAngle( final double value ) 
  {
    final double range = this.gauge.maxValue - this.gauge.minValue;

    if ( range == 0 ) return this.gauge.startAngle;

    final double arcAngle = this.gauge.startAngle;
    final double arcRange = Math.abs( this.gauge.endAngle - this.gauge.startAngle );

    // If the arc is empty, return its start angle
    if ( arcRange == 0 ) return arcAngle;

    double valuePercent = (value - this.gauge.minValue) / range;
    if ( valuePercent < 0 ) valuePercent = 0;
    if ( valuePercent > 1 ) valuePercent = 1;

    // compute angle corresponding to value
    return arcAngle + valuePercent * arcRange;
  }

  /** Draw a series of ticks, numbers around the gauge circle */
  private void drawScale( final Canvas canvas ) 
  {
    this.paint.setStyle( Paint.Style.STROKE );

    final double angleStart = valueToAngle( this.gauge.minValue );
    final double angleEnd = valueToAngle( this.gauge.maxValue );

    final double unitStep = computeTickStep();    // step between major ticks
    final double subTickStep = toSubTickStep( unitStep ); // step between sub-ticks

    final int insetCorrected = getInnerOffset();
    final int insetTotal = getMarginWidth();

    int markLarge = DisplayUtils.SIZE_LARGE;
    int markSmall = DisplayUtils.SIZE_MEDIUM;
    int markSub = DisplayUtils.SIZE_SMALL;

    if ( ( this.gauge.options & 0x4 ) > 0 ) markSmall = DisplayUtils.SIZE_LARGE; // large intermediate ticks
    if ( ( this.gauge.options & 0x20) > 0 ) markLarge = markSub = markSmall = markSub;

    final boolean isTicks = ( this.gauge.options & 0x1 ) > 0;
    final boolean isSubTicks = ( ( this.gauge.options & 0x2 ) > 0 ) && subTickStep > 0;

    // Draw the endpoints
    if ( isTicks ) {
      drawTick( canvas, angleStart, markLarge, insetCorrected, this.gauge.tickColor );
      drawTick( canvas, angleEnd, markLarge, insetCorrected, this.gauge.tickColor );
    }

    // Draw the central ticks
    for ( double valCur = this.gauge.minValue; valCur < this.gauge.maxValue; valCur += unitStep ) {
      // draw secondary tick marks
      if ( isTicks ) {
        drawTick( canvas, valueToAngle( valCur ), markSmall, insetCorrected, this.gauge.tickColor );
      }
      // draw secondary sub-tick marks
      if ( isSubTicks ) {
        for ( double valSub = valCur; valSub < valCur + unitStep; valSub += subTickStep ) {
          if ( !isTicks || ( valSub != valCur && valSub != valCur + unitStep ) ) {
            drawTick( canvas, valueToAngle( valSub ), markSub, insetTotal, this.gauge.subTickColor );
          }
        }
      }
    }

    // Draw the labels of each tick using an adaptive selection
    if ( ( this.gauge.options & 0x10000 ) > 0 ) {
      // Setup the color
      this.paint.setColor( ((Color)this.gauge.styles.get( 2 )).getValue() );
      this.paint.setStyle( Paint.Style.FILL_AND_STROKE );

      // Compute tick number that can fit in a reasonable space
      double valueStep = unitStep;
      if ( this.gaugeRadius < this.textHeight * 3.0 ) {
        valueStep = unitStep * 5;
      } else if ( this.gaugeRadius < this.textHeight * 5.0 ) {
        valueStep = unitStep * 2;
      }

      // Draw each of the labels on the gauge
      double valLast = 0;
      double valPrevious = -1;
      for ( double valCur = this.gauge.minValue; valCur <= this.gauge.maxValue; valCur += valueStep ) {
        if ( Math.abs( valCur - this.gauge.maxValue ) < valueStep / 1e10 ) {
          valCur = this.gauge.maxValue;
        }
        final double valInteger = (int)valCur;
        // Draw the label & increment current tick
        if ( valPrevious != valInteger || valPrevious == -1 ) {
          drawTickLabel( canvas, valCur );
        }
        valLast = valCur;
        valPrevious = valInteger;
      }

      // Add an additional label for the ending tick
      if (   valLast != this.gauge.maxValue 
          && this.gauge.maxValue - valLast > unitStep * 0.2 ) 
      {
        drawTickLabel( canvas, this.gauge.maxValue );
      }
    }
  }

  /** Builds the needle polygon rotated to the given angle around the circle center */
  private void buildPolygon( final Path path, final double[] pointList, final double angleDegrees, final double vCentre, final double vOuter, final int needleWidth ) 
  {
    final int count = pointList.length;
    Debug.assertEquals( count % 2, 0L,  ENCODED_STRINGS[1]);
    path.reset();
    final double angleRadians = Math.toRadians( angleDegrees );
    for ( int x = 0; x < count; x += 2 ) {
      final double xPointOriginal = pointList[x] * (vCentre + vOuter) - vCentre;
      final double yPointOriginal = pointList[x + 1] * needleWidth;

      // Rotate the point to the angle of the gauge needle
      final double xPointRotated = Math.cos( angleRadians ) * xPointOriginal - Math.sin( angleRadians ) * yPointOriginal;
      final double yPointRotated = xPointOriginal * Math.sin( angleRadians ) + yPointOriginal * Math.cos( angleRadians );

      // Apply the circle center offset
      final double pointAbsoluteX = xPointRotated + this.centerX;
      final double pointAbsoluteY = yPointRotated + this.centerY;

      if ( x == 0 ) path.moveTo( (int)pointAbsoluteX, (int)pointAbsoluteY );
      else path.lineTo( (int)pointAbsoluteX, (int)pointAbsoluteY );
    }
    path.close();
  }

  /** Draws a tick of the given scale */
  private void drawTick( final Canvas canvas, final double angleDegrees, final int size, final int inset, final int color ) 
  {
    this.paint.setColor( color );
    this.paint.setStrokeWidth( size );

    final int radius = (int)(this.gaugeRadius * getArcRadius());
    final int lineStartX = polarX( angleDegrees, radius );
    final int lineStartY = polarY( angleDegrees, radius );
    final int lineEndX = polarX( angleDegrees, radius - inset );
    final int lineEndY = polarY( angleDegrees, radius - inset );

    canvas.drawLine( lineStartX, lineStartY, lineEndX, lineEndY, this.paint );
  }

  /** Draws the center of the gauge, either the default circle or an image */
  private void drawCenterIcon( final Canvas canvas ) 
  {
    final int centerRadius = (int)Math.floor( this.gaugeRadius * this.gauge.centerRadiusRatio + 0.5 );

    if ( !StringUtils.isEmpty( this.gauge.centerImage ) ) {
      this.bounds.set( 
          this.centerX - centerRadius / 2, 
          this.centerY - centerRadius / 2, 
          this.centerX + centerRadius / 2, 
          this.centerY + centerRadius / 2
      );

      if ( this.gauge.centerDrawable == null ) {
        this.gauge.centerDrawable = loadDrawable( this.gauge.centerImage );
      }
    }

    if ( this.gauge.centerDrawable != null ) {
      DrawableUtils.drawInBounds( this.gauge.centerDrawable, canvas, this.bounds, true );
    } else {
      this.paint.setStyle( Paint.Style.FILL );
      this.paint.setColor( this.gauge.centerColor );
      canvas.drawCircle( this.centerX, this.centerY, centerRadius, this.paint );
    }
  }

  /** Draws the background/frame of a gauge, either the default outer circle or an image */
  private void drawOuterRing( final Canvas canvas ) 
  {
    final int adjustedRadius = this.gaugeRadius - WDJaugeCirculaire.BORDER_WIDTH * 2;

    this.bounds.set( 
        this.centerX - adjustedRadius, 
        this.centerY - adjustedRadius, 
        this.centerX + adjustedRadius, 
        this.centerY + adjustedRadius
    );

    // Draw the base (background) center of the dial gauge image if specified
    if ( !StringUtils.isEmpty( this.gauge.backgroundImage ) ) {
      if ( this.gauge.backgroundDrawable == null ) {
        this.gauge.backgroundDrawable = loadDrawable( this.gauge.backgroundImage );
      }
      if ( this.gauge.backgroundDrawable != null ) {
        canvas.save();
        if ( this.clipPath == null ) {
          this.clipPath = new Path();
        } else {
          this.clipPath.reset();
        }
        this.clipPath.addCircle( this.centerX, this.centerY, adjustedRadius, Path.Direction.CW );
        canvas.clipPath( this.clipPath );
        DrawableUtils.drawInBounds( this.gauge.backgroundDrawable, canvas, this.bounds, false );
        canvas.restore();
      }
    }

    // Retrieve an overlaid image covering the whole view
    if ( !StringUtils.isEmpty( this.gauge.overlayImage ) ) {
      this.bounds.set( 0, 0, getWidth(), getHeight() );
      if ( this.gauge.overlayDrawable == null ) {
        this.gauge.overlayDrawable = loadDrawable( this.gauge.overlayImage );
      }
    }

    // Draw the drawable if specified, otherwise just draw the stroked circle
    if ( this.gauge.overlayDrawable != null ) {
      DrawableUtils.drawInBounds( this.gauge.overlayDrawable, canvas, this.bounds, true );
    } else if ( this.gauge.borderColor != 0 ) {
      this.paint.setStyle( Paint.Style.STROKE );
      this.paint.setStrokeWidth( WDJaugeCirculaire.BORDER_WIDTH );
      this.paint.setColor( this.gauge.borderColor );

      canvas.drawCircle( this.centerX, this.centerY, adjustedRadius, this.paint );
    }
  }

  /** Draws an arc segment of the given scale */
  private void drawArcSegment( final Canvas canvas, final int size, final int angleStart, final int angleEnd ) 
  {
    this.paint.setStrokeWidth( size );
    this.paint.setColor( this.gauge.subTickColor );
    int arcRange = angleEnd - angleStart;
    if ( arcRange == 0 ) return;

    // Adjusted arc radius
    double arcRadiusMagnitude = getArcRadius();
    int radiusOuter = (int)(this.gaugeRadius * arcRadiusMagnitude);

    this.arcBounds.set( 
        this.centerX - radiusOuter, 
        this.centerY - radiusOuter, 
        this.centerX + radiusOuter, 
        this.centerY + radiusOuter
    );
    canvas.drawArc( this.arcBounds, angleStart, arcRange, false, this.paint );

    int radiusInner = (int)(this.gaugeRadius * arcRadiusMagnitude) - getMarginWidth();

    this.arcBounds.set( 
        this.centerX - radiusInner, 
        this.centerY - radiusInner, 
        this.centerX + radiusInner, 
        this.centerY + radiusInner
    );
    canvas.drawArc( this.arcBounds, angleStart, arcRange, false, this.paint );
  }

  /** Computes the value step of the colored bands, finer on wider views */
  private double getTickSpacing() 
  {
    double step = toSubTickStep( computeTickStep() );    

    int r = getWidth();
    // Halve the step for each width threshold exceeded
    if ( r > DisplayUtils.toPixels( 64.0F, TypedValue.COMPLEX_UNIT_SP ) ) {
      step /= 2.0;
    }
    if ( r > DisplayUtils.toPixels( 128.0F, TypedValue.COMPLEX_UNIT_SP ) ) {
      step /= 2.0;
    }
    if ( r > DisplayUtils.toPixels( 256.0F, TypedValue.COMPLEX_UNIT_SP ) ) {
      step /= 2.0;
    }

    return step;
  }

  /** Computes the size of a gauge tick step in value units */
  private double computeTickStep() 
  {
    final double range = this.gauge.maxValue - this.gauge.minValue;
    if ( range <= 0 ) return 1;

    double valueStep = Math.pow( 10, (int)Math.ceil(  Math.log10( range ) ) ) / 10;
    int numTicks;
    if ( valueStep != 1.0 ) {
      numTicks = (int)Math.ceil( range / valueStep );
      if ( numTicks >= 3 && numTicks < 5 ) {
        valueStep /= 2;
      } else if ( numTicks < 3 ) {
        valueStep /= 5;
      }
    }
    return valueStep;
  }

  /** Draws tick label the passed size, angle, interval, and computed radius offset */
  private void drawTickLabel( final Canvas canvas, final double valCur ) 
  {
    // Setup the value
    final double angle = valueToAngle( valCur );
    final String text = String.valueOf( (int)valCur );

    final int textWidth = (int)this.paint.measureText( text );
    final int labelRadiusPx = (int)(this.gaugeRadius * getLabelRadius());
    int x = polarX( angle, labelRadiusPx );
    int y = polarY( angle, labelRadiusPx );

    // Rotate the label along the circle path
    if ( ( this.gauge.options & 0x40000 ) > 0 ) {
      final double a = angle + 90.0;
      final double dx = Math.cos( Math.toRadians( a ) );
      final double dy = Math.sin( Math.toRadians( a ) );

      y -= (int)( dy * textWidth / 2.0);
      x -= (int)( dx * textWidth / 2.0);

      canvas.save();
      canvas.rotate( (int)a, x, y );
      canvas.drawText( text, x, y, this.paint );
      canvas.restore();
    }
    // Draw the tick label horizontally
    else {
      canvas.drawText( text, x - textWidth / 2, y + this.textHeight / 2, this.paint );
    }
  }

  /** Computes the scalar (thickness in Pixels) of the margin of a ring/arc/etc based on the radius of the gauge */
  private int getMarginWidth() 
  {
    if ( ( this.gauge.options & 0x40 ) > 0 ) return DisplayUtils.SIZE_MEDIUM;

    // Otherwise offset proportional linearly with radius
    return (int)Math.floor( this.gaugeRadius * 0.07 );
  }

  /** Compute the x position on the circle given its angle and radius */
  private int polarX( final double degrees, final int radius ) 
  {
    return this.centerX + (int)Math.floor( Math.cos( Math.toRadians( degrees ) ) * radius + 0.5 );
  }

  /** Computes the y position on the circle given its angle and radius */
  private int polarY( final double degrees, final int radius ) 
  {
    return this.centerY + (int)Math.floor( Math.sin( Math.toRadians( degrees ) ) * radius + 0.5 );
  }

  private boolean isSectionActive( final int sectId ) 
  {
    double sectionAngle = -135 + sectId * 90;
    return sectionAngle>=this.gauge.startAngle && sectionAngle<=this.gauge.endAngle;
  }

  /** Retrieves the correct label radius ration of the gauge depending if flag is active */
  private double getLabelRadius() 
  {
    if ( ( this.gauge.options & 0x20000 ) <= 0 ) {
      return this.gauge.radiusRatio - getInnerOffset() / (double)this.gaugeRadius - getTextHeightRatio();
    }

    double labelRadius = this.gauge.radiusRatio - getTextHeightRatio() / 2.0 + 0.02;

    // Shift the label inward if its label intersects the center of the gauge
    if ( ( this.gauge.options & 0x40000 ) > 0 ) {
      final int yDelta = this.centerY - this.textHeight;
      if ( this.gaugeRadius * labelRadius > yDelta && this.gaugeRadius != 0 ) {
        labelRadius = yDelta / (double)this.gaugeRadius;
      }
    }
    return labelRadius;
  }

  /** Computes the size of the inner offset needed for ticks */
  private int getInnerOffset() 
  {
    final int margin = getMarginWidth();
    if ( ( this.gauge.options & 0x8 ) > 0 ) return margin * 2;
    return margin;
  }

  /** Gets the arc radius ratio, reduced by the text height ratio when flag 0x20000 is set */
  private double getArcRadius() 
  {
    return ( this.gauge.radiusRatio - (( this.gauge.options & 0x20000 ) > 0 ? getTextHeightRatio() : 0) );
  }

  /**
   * Gets the ratio of the text height (with spacing) to the gauge radius
   */
  private double getTextHeightRatio() 
  {
    return ( this.textHeight * 1.3 / this.gaugeRadius );
  }

  /**
   * Provides the shape of the needle depending on its current drawn type
   */
  private double[] getNeedleShape() 
  {
    if ( this.shapeCoords == null ) {
      switch ( this.gauge.needleShape ) {
        case 1:
          this.shapeCoords = new double[] { 0, -0.5, 1, 0, 0, 0.5 };
          break;
        case 2:
          this.shapeCoords = new double[] { 0, -0.5, 0.95, -0.5, 1, 0, 0.95f, 0.5, 0, 0.5 };
          break;
        case 3:
          this.shapeCoords = new double[] { 0, -0.5, 0.85, -0.5, 1, 0, 0.85, 0.5, 0, 0.5 };
          break;
        case 4:
          this.shapeCoords = new double[] { 0, -0.5, 1, 0, 0, 0.5, -0.25, 0 };
          break;

        default:
        case 0:
          this.shapeCoords = new double[] { 0, -0.5, 1, -0.5, 1, 0.5, 0, 0.5 };
          break;
      }
    }
    return this.shapeCoords;
  }

  /**
   * Divides a major tick step into five sub-steps
   */
  private double toSubTickStep( final double nativeStep ) 
  {
    return nativeStep / 5;
  }

  /** Decodes a string encoded with a five-character XOR key */
  private static String decodeChars( final char[] obfuscated ) 
  {
    final int len = obfuscated.length;
    for ( int x = 0; x < len; ++x ) {
      int shiftKey = 0;
      switch ( x % 5 ) {
        case 0: shiftKey = 't'; break;
        case 1: shiftKey = '\u0019'; break;
        case 2: shiftKey = 'I'; break;
        case 3: shiftKey = 'O'; break;
        default: shiftKey = 'W'; break;
      }
      obfuscated[x] ^= shiftKey;
    }

    final String str = new String( obfuscated );

    return str.intern();
  }

  /** Converts the string to chars, XOR-ing the first char with 'W' when shorter than two chars */
  private static char[] toCharArrayKey( final String key ) 
  {
    final char[] charsKey = key.toCharArray();
    if ( charsKey.length == 1 ) charsKey[0] ^= 'W';
    return charsKey;
  }

}
