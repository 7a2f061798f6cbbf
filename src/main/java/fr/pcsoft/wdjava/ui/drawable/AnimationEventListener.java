/*
 * Receives start and end-of-run notifications from BidirectionalAnimationDrawable.
 */
package fr.pcsoft.wdjava.ui.drawable;

public interface AnimationEventListener {
  void onFinished(BidirectionalAnimationDrawable pAnim);

  void onStarted(BidirectionalAnimationDrawable pAnim);
}
