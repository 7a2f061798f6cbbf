package fr.pcsoft.wdjava.ui.validation;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;

import fr.pcsoft.wdjava.ui.utils.UiMetrics;

@SuppressWarnings("WeakerAccess")
public class ArrowDrawable
    extends Drawable
{
  private final static float strokeWidthDefault;
  private final static int arrowStub;
  private final static int arrowBase;
  private final static int cornerRadius;
  
  static
  {
    cornerRadius = UiMetrics.CORNER_RADIUS;
    arrowBase    = UiMetrics.ARROW_BASE;
    arrowStub    = UiMetrics.CORNER_RADIUS + UiMetrics.ARROW_STUB;
    strokeWidthDefault = UiMetrics.STROKE_WIDTH;
  }

  private float strokeWidth =  strokeWidthDefault;
  private Paint fillPaint, strokePaint;
  private Path path;
  private int anchor;
  private int bodyWidth;
  private int bodyHeight;
  private boolean above;


  public ArrowDrawable( int _anchor, boolean _above, int _width, int _height )
  {
    anchor = _anchor;
    above = _above;
    bodyWidth = _width;
    bodyHeight = _height - arrowStub;

    fillPaint = new Paint();
    fillPaint.setStyle( Paint.Style.FILL );

    strokePaint = new Paint();
    strokePaint.setStyle( Paint.Style.STROKE );
    strokePaint.setStrokeWidth( strokeWidthDefault );

    path =  buildPath( bodyWidth, bodyHeight, anchor, above, strokeWidth );
  }

  private Path buildPath( int _width, int _height, int _anchor, boolean _top, float _strokeWidth )
  {
    Path _path = new Path();
    float _strokeOffset = _strokeWidth / 2;

    if( _top )
    {
      // On trace le coin en haut à gauche :
      _path.arcTo( new RectF( _strokeOffset, arrowStub, cornerRadius, arrowStub + cornerRadius ), -90, -90 );
      // On trace le coin en bas à gauche :
      _path.arcTo( new RectF( _strokeOffset, _height - cornerRadius, cornerRadius, _height - _strokeOffset ), -180, -90 );
      // On construit ici la flèche qui se trouve en bas :
      // 1. On place le point gauche de la base :
      _path.lineTo( _anchor - ( arrowBase / 2f ), _height - _strokeOffset );
      // 2. On place la pointe de la flèche
      _path.lineTo( _anchor, _height - _strokeOffset + arrowStub );
      // 3. On place le point droit de la base :
      _path.lineTo( _anchor + ( arrowBase / 2f ), _height - _strokeOffset );
      // On trace le coin en bas à droite :
      _path.arcTo( new RectF( _width - cornerRadius, _height - cornerRadius, _width - _strokeOffset, _height - _strokeOffset ), 90, -90 );
      // On trace le coin en haut à droite :
      _path.arcTo( new RectF( _width - cornerRadius, arrowStub, _width - _strokeOffset, arrowStub + cornerRadius ), 0, -90 );
    }
    else
    {
      // On trace le coin en haut à gauche :
      _path.arcTo( new RectF( _strokeOffset, arrowStub, cornerRadius, arrowStub + cornerRadius ), -90, -90 );
      // On trace le coin en bas à gauche :
      _path.arcTo( new RectF( _strokeOffset, _height - cornerRadius, cornerRadius, _height - _strokeOffset ), -180, -90 );
      // On trace le coin en bas à droite :
      _path.arcTo( new RectF( _width - cornerRadius, _height - cornerRadius, _width - _strokeOffset, _height - _strokeOffset ), 90, -90 );
      // On trace le coin en haut à droite :
      _path.arcTo( new RectF( _width - cornerRadius, arrowStub, _width - _strokeOffset, arrowStub + cornerRadius), 0, -90);
      // On construit ici la flèche qui se trouve en haut :
      // 1. On place le point droit de la base :
      _path.lineTo( _anchor + ( arrowBase / 2f ), arrowStub );
      // 2. On place la pointe de la flèche
      _path.lineTo( _anchor, _strokeOffset );
      // 3. On place le point gauche de la base :
      _path.lineTo( _anchor - ( arrowBase / 2f ), arrowStub );
    }
    // On referme le corps et la flèche :
    _path.close();
    return _path;
  }


  public void setStrokeColor( @ColorInt int _color ) {
    strokePaint.setColor( _color );
  }


  @Override
  public void draw( Canvas _canvas )
  {
    _canvas.drawPath( path, fillPaint );
    _canvas.drawPath( path, strokePaint );
  }


  @Override
  public void setAlpha( int _i )
  {

  }

  @Override
  public void setColorFilter( ColorFilter _colorFilter )
  {

  }

  public void setStrokeWidth( float _width )
  {
    strokePaint.setStrokeWidth( _width );
    strokeWidth = _width;
    path = buildPath( bodyWidth, bodyHeight, anchor, above, strokeWidth );
  }

  /**
   * Sets the fill color.
   *
   * @param _color color for filling the drawable
   */
  public void setFillColor( @ColorInt int _color )
  {
    fillPaint.setColor( _color );
  }
  @Override
  public int getOpacity() {
    return PixelFormat.OPAQUE;
  }

}
