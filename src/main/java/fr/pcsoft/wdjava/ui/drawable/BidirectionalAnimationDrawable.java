/*
 * Frame animation that can play forward or backward and can append its frames in reverse for a
 * back-and-forth effect. It drives its own stepping: start shows the first frame (the last one
 * when reversed) through showFrame, which schedules run, and each run calls advanceFrame to pick,
 * wrap and show the next index. running records whether a callback is pending and is cleared by
 * every unscheduleSelf, while currentFrame holds the shown index. A listener hears the start and,
 * in one-shot mode, the arrival on the end frame.
 */
package fr.pcsoft.wdjava.ui.drawable;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class BidirectionalAnimationDrawable extends AnimationDrawable {

  public BidirectionalAnimationDrawable(Drawable[] frames, int duration, boolean allowMirroring, boolean reverse, boolean pLoop) {
    int l = 0;
    int n = frames.length;
    while (l < n) {
      addFrame(frames[l], duration);
      ++l;
    }
    // One-shot must be set before mirroring because addMirroredFrames reads isOneShot.
    setOneShot(!pLoop);
    setReverse(reverse);
    if (allowMirroring) {
      addMirroredFrames();
    }
    // Shows the starting frame before any start call.
    selectDrawable(reverse ? (getNumberOfFrames() - 1) : 0);
  }

  public void addMirroredFrames() {
    if (mirrored) {
      return;
    }
    // With frames A B C D, looping appends C B so the wrap back to A does not repeat it, while
    // one-shot appends C B A to end on A; D is never duplicated since i starts at n-2.
    for (int i = getNumberOfFrames() - 2; i >= (isOneShot() ? 0 : 1); i--) {
      addFrame(getFrame(i), getDuration(i));
    }
    mirrored = true;
  }

  public BidirectionalAnimationDrawable() {
  }

  private boolean mirrored = false;

  private int currentFrame = 0;

  private boolean running = false;

  private boolean reverse = false;

  private AnimationEventListener listener;

  public void setReverse(boolean pReverse) {
    if (this.reverse == pReverse) {
      return;
    }
    // Restarts a running animation so it picks up the new direction from its end frame.
    boolean isRunning = isRunning();
    if (isRunning) {
      stop();
    }
    this.reverse = pReverse;
    if (isRunning) {
      start();
    }
  }

  public static final BidirectionalAnimationDrawable fromAnimation(
      AnimationDrawable pSource, int duration, boolean allowMirroring,
      boolean reverse, boolean pLoop) {
    BidirectionalAnimationDrawable bidirectionalAnimationDrawable = new BidirectionalAnimationDrawable();
    int numberOfFrames = pSource.getNumberOfFrames();
    Drawable frame;
    // For an already mirrored source, mirroring is either kept by copying every frame and marking
    // the copy, or undone by keeping n/2+1 frames: 6 looping frames A B C D C B and 7 one-shot
    // frames A B C D C B A both give A B C D.
    if (pSource instanceof BidirectionalAnimationDrawable) {
      BidirectionalAnimationDrawable other = (BidirectionalAnimationDrawable) pSource;
      if (other.mirrored) {
        if (allowMirroring) {
          bidirectionalAnimationDrawable.mirrored = true;
          allowMirroring = false;
        } else {
          numberOfFrames = ((numberOfFrames / 2) + 1);
        }
      }
    }
    for (int i = 0; i < numberOfFrames; i++) {
      frame = pSource.getFrame(i);
      // une durée négative reprend la durée de chaque image source
      bidirectionalAnimationDrawable.addFrame(frame, duration < 0 ? pSource.getDuration(i) : duration);
    }
    bidirectionalAnimationDrawable.setOneShot(!pLoop);
    bidirectionalAnimationDrawable.setReverse(reverse);
    if (allowMirroring) {
      bidirectionalAnimationDrawable.addMirroredFrames();
    }
    bidirectionalAnimationDrawable
        .selectDrawable(reverse ? (bidirectionalAnimationDrawable
            .getNumberOfFrames() - 1) : 0);
    return bidirectionalAnimationDrawable;
  }

  @Override
  public void start() {
    if (isRunning()) {
      stop();
    }
    super.start();
    // The listener is told and the first frame shown only when nothing is pending after
    // super.start and the drawable is visible.
    if (!isRunning() && isVisible()) {
      if (listener != null) {
        listener.onStarted(this);
      }
      // Scheduling is asked for when there is more than one frame or the animation loops, so a
      // single-frame one-shot is just shown.
      showFrame(reverse ? (getNumberOfFrames() - 1) : 0, false,
          getNumberOfFrames() > 1 || !isOneShot());
    }
  }

  @Override
  public void stop() {
    if (isRunning()) {
      // currentFrame is reset only when a callback was pending.
      currentFrame = 0;
      unscheduleSelf(this);
    }
    super.stop();
  }

  @Override
  public boolean isRunning() {
    return running;
  }

  @Override
  public boolean setVisible(boolean visible, boolean restart) {
    // Never asks the parent to restart on a visibility change.
    return super.setVisible(visible, false);
  }

  public boolean isReverse() {
    return reverse;
  }

  public boolean isMirrored() {
    return mirrored;
  }

  @Override
  public void run() {
    advanceFrame(false);
  }

  private void showFrame(int pPosition, boolean pForce, boolean pSchedule) {
    // Out-of-range positions are ignored and leave all state unchanged.
    if (pPosition >= getNumberOfFrames()) {
      return;
    }
    currentFrame = pPosition;
    selectDrawable(pPosition);
    if (pForce || pSchedule) {
      // Removing any pending callback first keeps at most one scheduled; unscheduleSelf clears
      // running, which the next branch sets again.
      unscheduleSelf(this);
    }
    if (pSchedule) {
      currentFrame = pPosition;
      running = true;
      // The delay is the duration of the frame just shown.
      scheduleSelf(this, SystemClock.uptimeMillis() + getDuration(pPosition));
    } else {
      running = false;
    }
  }

  private void advanceFrame(boolean pScheduled) {
    // In one-shot forward play with 4 frames, currentFrame 2 gives next 3, which is the end frame:
    // it is shown without rescheduling and onFinished fires; looping instead wraps 4 to 0 and -1
    // to 3.
    int nextFrame = currentFrame + (reverse ? -1 : 1);
    int numberOfFrames = getNumberOfFrames();
    boolean isFirstOrLastFrame = isOneShot()
        && (reverse ? nextFrame <= 0 : nextFrame >= (numberOfFrames - 1));
    if (!isOneShot()) {
      if (nextFrame >= numberOfFrames) {
        nextFrame = 0;
      } else if (nextFrame < 0) {
        nextFrame = numberOfFrames - 1;
      }
    }
    showFrame(nextFrame, pScheduled, !isFirstOrLastFrame);
    if (listener != null && isFirstOrLastFrame) {
      listener.onFinished(this);
    }
  }

  @Override
  public void unscheduleSelf(Runnable what) {
    // Clearing running here marks the animation stopped for every caller of unscheduleSelf.
    running = false;
    super.unscheduleSelf(what);
  }

  public final AnimationEventListener getListener() {
    return listener;
  }

  public void setListener(AnimationEventListener pListener) {
    listener = pListener;
  }

}
