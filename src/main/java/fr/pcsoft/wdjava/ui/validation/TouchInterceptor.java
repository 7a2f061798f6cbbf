/*
 * Closes the bubble when a touch lands outside it.
 */
package fr.pcsoft.wdjava.ui.validation;

import android.view.MotionEvent;
import android.view.View;

/**
 * Ferme la bulle quand on touche l'écran en dehors d'elle.
 */
final class TouchInterceptor implements View.OnTouchListener
{
  private final BubblePopup popup;

  TouchInterceptor( BubblePopup _popup )
  {
    popup = _popup;
  }

  @Override
  public boolean onTouch( View _view, MotionEvent _event )
  {
    if( _event.getAction() == MotionEvent.ACTION_OUTSIDE )
    {
      popup.dismiss();
      return true;
    }
    // Returning false leaves every other touch to normal handling.
    return false;
  }
}
