/*
 * Static registry of periodic timers keyed by id, using the class lock for scheduling, cancelling
 * and id allocation. schedule replaces any timer with the same id, binds the new one to the
 * current window and optionally starts it. cancel pauses, removes and disposes a timer, and timers
 * also call it themselves when they expire.
 */
package fr.pcsoft.wdjava.timer;

import fr.pcsoft.wdjava.core.ProcedureRef;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;

import java.util.ArrayList;
import java.util.Iterator;

public class TimerManager
{
  static long lastId;
  /**
   * Id of the timer whose callback is running, or -1 between callbacks, set and reset by
   * AbstractTimer.execute.
   */
  static long currentId = -1L;
  static ArrayList timers = null;

  public static final synchronized PeriodicTimer schedule(WDCallback callback, int initialDelay, long id, boolean start, int maxRuns, WDObjet... params) {
    if (timers == null) {
      timers = new ArrayList();
    }
    // After the loop, i is the index of the replaced timer, or the list size when none matched, so
    // a replacement keeps its predecessor's position.
    int i = 0;
    Iterator iterator = timers.iterator();
    PeriodicTimer timerTask = null;
    while (iterator.hasNext()) {
      timerTask = (PeriodicTimer)iterator.next();
      if (timerTask.getId() == id) {
        timerTask.pause();
        iterator.remove();
        break;
      }
      i++;
    }
    // The id is narrowed to int, and the timer is bound to whichever window is current at
    // scheduling time.
    timerTask = new PeriodicTimer((int)id, initialDelay, callback, WDAppelContexte.getContexte().getFenetreEnCours(), maxRuns);
    timerTask.setParams(params);
    timers.add(i, timerTask);
    // Keeps nextId above every id scheduled so far: scheduling id 7 when lastId is 3 makes the
    // next generated id 8.
    lastId = Math.max(lastId, id);
    if (start) {
      timerTask.resume();
    }
    return timerTask;
  }

  public static final synchronized PeriodicTimer cancel(int pId) {
    if (timers != null) {
      int i = 0;
      Iterator iterator = timers.iterator();
      while (iterator.hasNext()) {
        PeriodicTimer timerTask = (PeriodicTimer)iterator.next();
        if (timerTask.getId() == pId) {
          timerTask.pause();
          // The timer is paused before removal and disposed only after it is out of the list.
          timers.remove(i);
          timerTask.dispose();
          return timerTask;
        }
        i++;
      }
    }
    // Null means no timer with that id was registered.
    return null;
  }

  public static final PeriodicTimer schedule(ProcedureRef callback, int initialDelay, long pId, boolean start, int maxRuns)
  {
    return schedule(WDCallback.create(callback, 0, true), initialDelay, pId, start, maxRuns);
  }

  public static final synchronized long nextId()
  {
    return ++lastId;
  }

  public static final int currentId()
  {
    return (int)currentId;
  }
}
