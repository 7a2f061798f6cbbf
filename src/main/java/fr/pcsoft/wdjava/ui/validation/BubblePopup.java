/*
 * Builds a floating bubble of clickable items (icon, text or both) in a PopupWindow and places it
 * next to an anchor rectangle on screen. The constructor builds a RelativeLayout that holds the
 * items row or column and two arrow images. addItem or addItemStyled then appends item views, and
 * setTint and setStrokeColor set the colours. show, showAt or showAnchored then measures the
 * content, keeps it inside the screen width, puts it above or below the anchor and lines an arrow
 * up with the anchor. Each item view carries its PopupItem as a tag, so a click can notify the
 * listener before the popup is dismissed.
 */
package fr.pcsoft.wdjava.ui.validation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import fr.pcsoft.wdjava.core.resource.ResourceLoader;
import fr.pcsoft.wdjava.ui.utils.UiMetrics;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

import java.util.ArrayList;
import java.util.List;

public class BubblePopup
implements View.OnClickListener
{
  /**
   * Resource keys for the two arrow images and the items background, decoded once in the static
   * block.
   */
  private final static String   arrowBottomKey, arrowTopKey, backgroundKey;
  /**
   * labels[2] names the system service that show casts to WindowManager; show picks one of the
   * other four as the animation style, by arrow mode and side.
   */
  private final static String[] labels;

  static
  {
    arrowBottomKey = decodeString( toCharKey( "" ) );
    arrowTopKey    = decodeString( toCharKey( "" ) );
    backgroundKey  = decodeString( toCharKey( "" ) );

    labels = new String[]
             {
                 decodeString( toCharKey( "" ) ),
                 decodeString( toCharKey( "" ) ),
                 decodeString( toCharKey( "" ) ),
                 decodeString( toCharKey( "" ) ),
                 decodeString( toCharKey( "" ) ),
             };
  }

  private RelativeLayout container;
  private PopupWindow         popupWindow;
  private LinearLayout        itemsLayout;

  private Orientation      orientation = Orientation.HORIZONTAL;
  private PopupItemListener listener = null;
  /**
   * Created by the first added item and emptied by release; findItem and findItemView return null
   * while it is null.
   */
  private List<PopupItem>  items;

  private ImageView arrowBottom, arrowTop;
  /**
   * Fill colour for the ArrowDrawable built in show, so setTint must run before show for it to
   * take effect.
   */
  private int       tintColor;
  private int       strokeColor;

  public BubblePopup( Context _context, Orientation _orientation, boolean _keyboard )
  {
    orientation = _orientation;
    container = new RelativeLayout( _context );
    itemsLayout = new LinearLayout( _context );

    itemsLayout.setBackgroundDrawable( ResourceLoader.getDrawable( backgroundKey ) );

    RelativeLayout.LayoutParams _itemsLayoutParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
    // This top margin leaves room at the container's top for arrowBottom, which has no layout rule
    // and so sits in the top-left corner.
    _itemsLayoutParams.topMargin = UiMetrics.toPixels( 12.0f, TypedValue.COMPLEX_UNIT_SP );

    // The id lets the BELOW rule on arrowTop refer to the items layout; both places must use the
    // same value.
    itemsLayout.setId( 100 );

    arrowBottom = new ImageView( _context );
    arrowBottom.setImageDrawable( ResourceLoader.getDrawable( arrowBottomKey ) );

    RelativeLayout.LayoutParams _arrowLayoutParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );

    arrowTop = new ImageView( _context );
    arrowTop.setImageDrawable( ResourceLoader.getDrawable( arrowTopKey ) );

    RelativeLayout.LayoutParams _arrowTopLayoutParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
    // A negative margin pulls arrowTop up over the bottom edge of the items by ARROW_OVERLAP
    // pixels.
    _arrowTopLayoutParams.topMargin = -UiMetrics.ARROW_OVERLAP;

    _arrowTopLayoutParams.addRule( RelativeLayout.BELOW, 100 );

    int _padding;
    if( orientation == Orientation.HORIZONTAL )
    {
      itemsLayout.setOrientation( LinearLayout.HORIZONTAL );
      itemsLayout.setWeightSum( 1 );
      _padding = UiMetrics.PADDING;
    }
    else
    {
      itemsLayout.setOrientation( LinearLayout.VERTICAL );
      // A column uses the corner radius as its padding, a row uses the standard padding.
      _padding = UiMetrics.CORNER_RADIUS;
    }

    itemsLayout.setPadding( _padding, _padding, _padding, _padding );

    container.addView( itemsLayout, _itemsLayoutParams );
    container.addView( arrowBottom, _arrowLayoutParams );
    container.addView( arrowTop, _arrowTopLayoutParams );

    popupWindow = new PopupWindow( _context );


    popupWindow.setBackgroundDrawable( new BitmapDrawable() );
    popupWindow.setWidth( ViewGroup.LayoutParams.WRAP_CONTENT );
    popupWindow.setHeight( ViewGroup.LayoutParams.WRAP_CONTENT );
    popupWindow.setTouchable( true );
    // The window takes focus only when keyboard input is wanted.
    popupWindow.setFocusable( _keyboard );
    popupWindow.setOutsideTouchable( true );
    popupWindow.setTouchInterceptor( new TouchInterceptor( this ) );

    container.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
    popupWindow.setContentView( container );
  }

  public final void show( View _view, WDGraphicObjects.Rect _rectangle, int _delta, int _screenHeight, boolean _hasArrow )
  {
    // Measures the natural size of the content before any width limit is applied.
    container.measure( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );

    int _popupHeight  = container.getMeasuredHeight();
    int _popupWidth   = container.getMeasuredWidth();
    boolean _isAbove;

    final Display _display = ( (WindowManager) _view.getContext().getSystemService( labels[2] ) ).getDefaultDisplay();
    int _screenWidth = _display.getWidth();
    int _screenHeightCurrent = _display.getHeight();

    // Content wider than the display is measured again at the display width, so wrapped content
    // gets its taller height.
    if( _popupWidth > _screenWidth )
    {
      _popupHeight = measureHeight( container, _screenWidth );
      _popupWidth = _screenWidth;
    }

    // Centres the popup on the anchor's left edge plus _delta, then slides it back inside the
    // screen. With a 1000 px screen and a 400 px popup, x 50 gives i = -150, so the popup starts
    // at 0 and the arrow sits at 200 - 150 = 50. x 900 gives a right edge of 1100, so the popup
    // starts at 600 and the arrow at 200 + 100 = 300, still pointing at the anchor.
    int _x = _rectangle.getLeft() + _delta;
    int i = _popupWidth / 2;
    final int _halfPopupWidth = i; // half of the popup width, used to centre the popup and its arrow on the anchor
    i = _x - i;
    int _newX;
    int _arrowX;
    if( i < 0 )
    {
      _newX = 0;
      _arrowX = _halfPopupWidth + i;
    }
    else
    {
      _newX = i;
      int _right = i + _popupWidth;
      if( _right > _screenWidth )
      {
        _arrowX = _halfPopupWidth + ( _right - _screenWidth );
        _newX = _screenWidth - _popupWidth;
      }
      else
      {
        _arrowX = _halfPopupWidth;
      }
    }

    // Goes above when _screenHeight is non-negative and the anchor top minus the popup height
    // exceeds it, or when there is more room above the anchor than below it. For example, top 1500
    // and bottom 1600 on a 1920 px display gives 1500 > 320, so the popup is placed at 1500 minus
    // its height.
    if( ( _screenHeight >= 0 && _rectangle.getTop() - _popupHeight > _screenHeight ) || _rectangle.getTop() > ( _screenHeightCurrent - _rectangle.getBottom() ) )
    {
      _isAbove = true;
    }
    else
    {
      _isAbove = false;
    }

    final int _posY;
    if( _isAbove )
    {
      _posY = _rectangle.getTop() - _popupHeight;
      // With _hasArrow the ArrowDrawable background draws the arrow, so the image arrows are
      // hidden; otherwise the image on the anchor's side is shown.
      arrowTop.setVisibility( _hasArrow ? View.INVISIBLE : View.VISIBLE );
      arrowBottom.setVisibility( View.GONE );
    }
    else
    {
      _posY = _rectangle.getBottom();
      arrowBottom.setVisibility( _hasArrow ?  View.GONE  : View.VISIBLE );
      arrowTop.setVisibility( View.GONE );
    }

    final ImageView _imageView = _isAbove ? arrowTop : arrowBottom;
    // Half the arrow image width keeps the whole arrow inside the popup: with a 40 px image, an
    // arrow x of 10 is moved to 20, which gives a left margin of 0.
    i = _imageView.getMeasuredWidth() / 2;
    int _arrowXCentered;

    if( _arrowX - i < 0 )
    {
      _arrowXCentered = i;
    }
    else if( _arrowX + i > _popupWidth )
    {
      _arrowXCentered = _popupWidth - i;
    }
    else
    {
      _arrowXCentered = _arrowX;
    }

    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) _imageView.getLayoutParams();
    marginLayoutParams.leftMargin = _arrowXCentered - i;

    // Picks one of four animation styles by arrow mode and side; the style is applied only when
    // the resource lookup returns a positive id.
    String _dest = _hasArrow ?
              ( _isAbove ? labels[4] : labels[1] ) :
              ( _isAbove ? labels[3] : labels[0] );

    int _id  = ResourceLoader.getAssetId( _dest );
    if( _id > 0 ) {
      popupWindow.setAnimationStyle( _id );
    }

    if( _hasArrow )
    {
      // The items background is removed so that only the ArrowDrawable on the container shows,
      // filled with tintColor and outlined with strokeColor.
      itemsLayout.setBackground( null );
      ArrowDrawable drawArrow = new ArrowDrawable( _arrowXCentered, _isAbove, _popupWidth, _popupHeight );

      drawArrow.setFillColor( tintColor );
      drawArrow.setStrokeColor( strokeColor );

      container.setBackground( drawArrow );
    }
    // Sets the window to the width used for layout, which is the display width when the content
    // had to be narrowed.
    popupWindow.setWidth( _popupWidth );
    popupWindow.showAtLocation( _view, Gravity.NO_GRAVITY, _newX, _posY );
  }


  /**
   * Dismisses the popup if it is showing, clears the text and icon of every item and drops all
   * references; afterwards isShowing returns false because it checks for a null window.
   */
  public void release()
  {
    if( popupWindow.isShowing() )
    {
      dismiss();
    }
    popupWindow = null;
    container = null;
    itemsLayout = null;
    arrowBottom = null;
    arrowTop = null;
    if( items != null )
    {
      for( PopupItem _item : items )
      {
        _item.clear();
      }
      items.clear();
      items = null;
    }
    listener = null;
  }

  /**
   * Appends one item view built from the item's icon and text, each added only when non-null. In a
   * row bubble each group stacks the icon over the text; in a column bubble the icon sits left of
   * the text.
   */
  public final void addItemStyled( Context _context, PopupItem _item, int _textSize, @ColorInt int _textColor )
  {
    if( items == null )
    {
      items = new ArrayList<>();
    }

    items.add( _item );
    int _padding = UiMetrics.PADDING;
    Drawable _icon       = _item.getIcon();
    String   _text       = _item.getText();
    LinearLayout _group;
    TextView     _textView    = null;
    ImageView    _imageView   = null;

    if( _icon != null )
    {
      _imageView = new ImageView( _context );
      _imageView.setImageDrawable( _item.getIcon() );
    }

    if( _text != null )
    {
      _textView = new TextView( _context );
      _textView.setText( _text );
      _textView.setTextColor( _textColor );
      _textView.setTextSize( TypedValue.COMPLEX_UNIT_SP, UiMetrics.toTextSize( _textSize, TypedValue.COMPLEX_UNIT_SP ) );
    }

    _group = new LinearLayout( _context );

    if( orientation == Orientation.HORIZONTAL )
    {
      _group.setOrientation( LinearLayout.VERTICAL );

      if( _imageView != null )
      {
        LinearLayout.LayoutParams _imageLayoutParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        _imageLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        _group.addView( _imageView, _imageLayoutParams );
      }

      if( _textView != null )
      {
        _textView.setPadding( _padding, 0, _padding, 0 );
        _textView.setGravity( Gravity.CENTER_HORIZONTAL );
        _group.addView( _textView, new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
      }
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
      itemsLayout.addView( _group, layoutParams );
    }
    else
    {
      _group.setOrientation( LinearLayout.HORIZONTAL );

      if( _imageView != null )
      {
        _group.addView( _imageView, new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
      }

      if( _textView != null )
      {
        _textView.setGravity( Gravity.CENTER_VERTICAL );
        _textView.setPadding( _padding, 0, _padding, 0 );
        LinearLayout.LayoutParams _textLayoutParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        _textLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        _textLayoutParams.leftMargin = UiMetrics.PADDING;
        _group.addView( _textView, _textLayoutParams );
      }

      LinearLayout.LayoutParams _groupLayoutParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
      _groupLayoutParams.bottomMargin = _groupLayoutParams.topMargin = UiMetrics.PADDING;
      // Index items.size() - 1 equals the number of groups added before this one, because the item
      // is already in the list.
      itemsLayout.addView( _group, items.size() - 1, _groupLayoutParams );
    }

    _group.setClickable( true );
    _group.setFocusable( true );

    _group.setPadding( _padding, _padding, _padding, _padding );
    // The tag links the view back to its item for onClick and findItemView.
    _group.setTag( _item );
    _group.setOnClickListener( this );
  }

  public final void addItem( Context _context, PopupItem _item )
  {
    // Uses text size 16 and white text.
    addItemStyled( _context, _item, 16, Color.WHITE );
  }

  public final PopupItem findItem( int _id )
  {
    if( items != null )
    {
      for( PopupItem _item : items )
      {
        if( _item.getId() == _id )
        {
          return _item;
        }
      }
    }
    return null;
  }

  public final void showAt( View _view, WDGraphicObjects.Rect _rect, int _delta, int _screenHeight ) {
    show( _view, _rect, _delta, _screenHeight, false );
  }

  /**
   * Stores the tint for ArrowDrawable fills and multiplies it into the current background and both
   * arrow images; a background already removed by an arrow-mode show is skipped.
   */
  public final void setTint( int _tint )
  {
    tintColor = _tint;
    Drawable backgroundDrawable = itemsLayout.getBackground();
    if( backgroundDrawable != null )
    {
      backgroundDrawable.setColorFilter( _tint, PorterDuff.Mode.MULTIPLY );
    }

    final Drawable _drawableBottom = arrowBottom.getDrawable();
    if( _drawableBottom != null )
    {
      _drawableBottom.setColorFilter( _tint, PorterDuff.Mode.MULTIPLY );
    }

    final Drawable _drawableTop = arrowTop.getDrawable();
    if( _drawableTop != null )
    {
      _drawableTop.setColorFilter( _tint, PorterDuff.Mode.MULTIPLY );
    }
  }

  public static int measureHeight( View _view, int _width )
  {
    // The width is an upper bound and the height is unbounded, so the result is the content's
    // height when wrapped to at most _width.
    _view.measure( View.MeasureSpec.makeMeasureSpec( _width, View.MeasureSpec.AT_MOST ), View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED ) );
    return _view.getMeasuredHeight();
  }

  public final void showAnchored( View _view, int _delta )
  {
    int[] _loc = new int[2];
    _view.getLocationOnScreen( _loc );
    // Uses the view's on-screen bounds as the anchor and -1 as the height limit, so only room
    // above versus below decides the side.
    showAt( _view, new WDGraphicObjects.Rect( _loc[0], _loc[1], _loc[0] + _view.getWidth(), _loc[1] + _view.getHeight() ), _delta, -1 );
  }

  public void dismiss() {
    popupWindow.dismiss();
  }

  public boolean isShowing() {
    return popupWindow != null && popupWindow.isShowing();
  }


  @Override
  public void onClick( View _view )
  {
    if( listener != null )
    {
      // The tag is the PopupItem set by addItemStyled; the popup is dismissed after every click,
      // with or without a listener.
      PopupItem _item = (PopupItem) _view.getTag();

      if( _item != null )
      {
        listener.onItemSelected( _item );
      }
    }
    dismiss();
  }

  public final View findItemView( int _id )
  {
    PopupItem _item = findItem( _id );
    View _view = null;
    if( _item != null )
    {
      // Searches the items layout for the group view tagged with this item.
      _view = itemsLayout.findViewWithTag( _item );
    }
    return _view;
  }


  public final void setStrokeColor( @ColorInt int _color )
  {
    // Read only when show builds an ArrowDrawable, so it must be set before that call.
    strokeColor = _color;
  }


  public final void setOnItemClickListener( PopupItemListener _listener )
  {
    listener = _listener;
  }

  private static String decodeString(char[] _charArray)
  {
    int i = _charArray.length;
    for(int j = 0;i>j;j++)
    {
      char _char = _charArray[j];
      int _mod = j % 5;
      // XORs each char in place with one of five keys chosen by index mod 5, then interns the
      // resulting string.
      _charArray[j] = (char) (_char ^ (_mod == 0 ? 111 : _mod == 1 ? 30 : _mod == 2 ? 122 : _mod == 3 ? 100 : 32));
    }
    return new String(_charArray).intern();
  }

  private static char[] toCharKey(String _keyString)
  {
    char[] _chars = _keyString.toCharArray();

    if(_chars.length == 1)
    {
      // A one-char key is XORed with 0x20 before decoding.
      _chars[0] ^= 0x20;
    }

    return _chars;
  }
}
