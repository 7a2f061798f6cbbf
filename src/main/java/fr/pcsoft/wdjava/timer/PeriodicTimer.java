/*
 * Timer that re-posts itself on the UI thread handler. resume waits the initial delay, or runs at
 * once when that delay is not positive. Each run then executes the callback and schedules the next
 * run one period later while the timer is still running.
 */
package fr.pcsoft.wdjava.timer;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

public class PeriodicTimer extends AbstractTimer
  implements Runnable
{
  private int period = 0;
  private int initialDelay = 0;
  private boolean running = false;

  @Override
  public void resume()
  {
    running = true;
    if (listener != null) {
      listener.onResumed(id);
    }

    if (this.initialDelay > 0)
      UiThread.getHandler().postDelayed(this, this.initialDelay);
    else
      run();
  }

  public PeriodicTimer(int id, int delay, WDCallback callback, WDFenetre window, int maxRuns)
  {
    super(id, delay, callback, window, maxRuns);
    // Both start equal to the constructor delay, and setInitialDelay changes only the wait before
    // the first run after a resume.
    period = delay;
    initialDelay = delay;
  }

  @Override
  public void pause() {
    running = false;
    // Drops any run already posted, so a paused timer does not tick again until resume.
    UiThread.getHandler().removeCallbacks(this);
    if (listener != null)
      listener.onPaused(id);
  }

  @Override
  public void run()
  {
    if (running) {
      execute(callback);
    }
    // Checked again because execute may cancel the timer, which pauses it. In that case no new run
    // is posted and the window reference is dropped.
    if (running) {
      UiThread.getHandler().postDelayed(this, this.period);
    }
    else
      window = null;
  }

  @Override
  public void dispose()
  {
    super.dispose();
  }

  @Override
  public void setInitialDelay(int initialDelay)
  {
    this.initialDelay = initialDelay;
  }
}
