/*
 * Shared state and run logic for timers that call a WDCallback, optionally tied to a window and
 * capped at a number of runs. Subclasses decide when execute is called. execute cancels the timer
 * through TimerManager once its window has closed or its run limit is reached, and otherwise runs
 * the callback with the stored parameters. dispose notifies the listener, releases the callback
 * and drops the remaining references.
 */
package fr.pcsoft.wdjava.timer;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.exception.ComponentError;
import fr.pcsoft.wdjava.core.exception.FocusError;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

public abstract class AbstractTimer
{
  /**
   * Sentinel for maxRuns meaning the run count is never checked.
   */
  public final static int UNLIMITED = Integer.MAX_VALUE;
  protected int id = 0;
  protected WDCallback callback = null;
  private WDObjet[] params = null;
  protected int maxRuns = UNLIMITED;
  protected int runCount = 0;
  protected TimerListener listener = null;
  protected WDFenetre window;

  public WDCallback getCallback()
  {
    return callback;
  }

  public AbstractTimer(int id, int delay, WDCallback callback, WDFenetre window, int maxRuns) {
    this.id = id;
    this.window = window;
    this.maxRuns = maxRuns;
    this.callback = callback;
  }

  protected void execute(WDCallback callback) {
    // A timer bound to a closed window stops itself at its next tick instead of running the
    // callback.
    if ((window != null) && (!window.estOuverte())) {
      TimerManager.cancel(id);
      return;
    }

    // With maxRuns 3, the first three ticks run the callback, and the fourth sees runCount 3 and
    // cancels.
    if ((maxRuns != UNLIMITED) && (runCount >= maxRuns)) {
      TimerManager.cancel(id);
      return;
    }

    // Exposes the running timer's id while its callback executes
    TimerManager.currentId = id;
    try {
      // Stored parameters are passed when there are any; otherwise the callback gets an empty
      // argument array.
      if ((params != null) && (params.length != 0)) {
        callback.execute(params);
      }
      else {
        callback.execute(1, new WDObjet[0]);
      }
      // Counted only when the callback returns normally, so a swallowed ComponentError or
      // FocusError does not use up a run.
      runCount += 1;
    }
    catch (ComponentError ignored)
    {
    }
    catch(FocusError e) {
    	e.clearComponent();
    }
    finally {
      // Reset even when the callback throws, so currentId() reports -1 outside callbacks.
      TimerManager.currentId = -1L;
    }
  }

  public int getId() {
    return id;
  }

  public final void setParams(WDObjet... params) {
    this.params = params;
    if (this.params != null)
      WDParametre.traiterParametreTraitementNonBloquant(this.params);
  }

  /**
   * The listener hears onDisposed first. Afterwards the timer holds no window, parameters or
   * listener.
   */
  public void dispose() {
    if (listener != null) {
      listener.onDisposed(id);
    }

    if (callback != null)
      callback.release();
    window = null;
    params = null;
    listener = null;
  }

  public final void setListener(TimerListener listener) {
    this.listener = listener;
  }

  public abstract void setInitialDelay(int delay);

  public abstract void pause();

  public abstract void resume();
}
