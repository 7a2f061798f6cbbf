package fr.pcsoft.wdjava.ui.validation;

import android.graphics.drawable.Drawable;

public final class PopupItem
{
  private String text;
  private Drawable icon;
  private int id;

  public PopupItem(int _id, String _text, Drawable _icon) {
    text = _text;
    id = _id;
    icon = _icon;
  }

  /**
   * Getter for icon.
   *
   * @return value of icon.
   */
  public final Drawable getIcon() {
    return icon;
  }

  public void clear() {
    text = null;
    icon = null;
  }

  /**
   * Getter for id.
   *
   * @return value of id.
   */
  public final int getId() {
    return id;
  }

  /**
   * Getter for text.
   *
   * @return value of text.
   */
  public final String getText() {
    return text;
  }
}
