package fr.pcsoft.wdjava.timer;

/**
 * Listen events from a timer component.
 *
 */
public interface TimerListener 
{
  /**
   * Event for paused timer.
   *
   * @param timerId of a timer component.
   */
  void onPaused(int timerId);

  /**
   * Event for started timer.
   *
   * @param timerId of a timer component.
   */
  void onResumed(int timerId);


  /**
   * Event for discarded timer.
   *
   * @param timerId of a timer component.
   */
  void onDisposed(int timerId);

}
