package fr.pcsoft.wdjava.ui.validation;

public interface PopupItemListener
{
  /**
   * Called when an option has been selected.
   *
   * @param _item {@link PopupItem} selected item.
   */
  void onItemSelected(PopupItem _item);
}
