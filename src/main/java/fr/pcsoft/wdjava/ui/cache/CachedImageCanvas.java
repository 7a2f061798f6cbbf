/*
 * Renders views into an off-screen bitmap so that one cell of a viewport cache can be reused, and
 * tracks the image loads that feed that cell. setSize allocates or reuses the backing bitmap and
 * points viewport.parent at this canvas. drawView paints a View into the bitmap, marks the cell
 * ready and clears viewport.parent. invalidateRect and clearRegion narrow the clip so that only
 * part of the cell is repainted. loadImage starts an ImageLoadTask that is tracked in
 * pendingTasks; on success it stores the drawable in drawableCache under the field name, clears
 * hasContent and notifies the callback, and getCachedDrawable hands the drawable back.
 */
package fr.pcsoft.wdjava.ui.cache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.utils.ValueTask;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.image.ChampImage;
import fr.pcsoft.wdjava.ui.image.DrawableDecodeTask;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Individual cell canvas for the viewport image cache.
 * Caches drawn views as bitmaps and manages asynchronous image loading tasks.
 */
public class CachedImageCanvas
  extends Canvas {
  /**
   * Owning cache: its parent field is set and cleared here, and ImageLoadTask asks it for this
   * cell's index.
   */
  final ViewportCache             viewport;

  /**
   * True only after a successful drawView; invalidateRect, setSize, clearAll and a finished
   * ImageLoadTask reset it, which makes isReady false.
   */
  boolean                         hasContent     = false;

  private Bitmap                  bitmap         = null;

  /**
   * Drawables keyed by field name; ImageLoadTask creates the map on its first completed load.
   */
  HashMap<String, Drawable>       drawableCache  = null;

  private LinkedList<AsyncTask>   pendingTasks   = null;

  /**
   * True while a save() made by clipTo is still outstanding; resetClip undoes it with
   * restoreToCount(1).
   */
  private boolean clipped = false;

  private final static String LOG_TAG  = decode(toChars(""));

  /**
   * Returns the cached drawable of an image.
   * The drawable is removed from the cache only when no task is pending.
   */
  public Drawable getCachedDrawable(ChampImage p_img) {
    if( drawableCache != null ) {
        // While other loads are pending the entry is only read, so it can be returned more than
        // once; once no task is pending, the first read removes it and a second read returns null.
        if ( pendingTasks != null && !pendingTasks.isEmpty()) {
          return drawableCache.get(((Champ) p_img).getName());
      }
      return drawableCache.remove(((Champ) p_img).getName());
    }
    return null;
  }

  /**
   * The requested corners are copied first because getClipBounds overwrites p_rect with the
   * current clip. The area is cleared to transparent and then re-clipped to those former bounds,
   * so the caller's rect holds the old clip bounds on return.
   */
  final void clearRegion(final Rect p_rect) {
    if( bitmap != null && !bitmap.isRecycled()) {
      final int top = p_rect.top;
      final int left = p_rect.left;
      final int right = p_rect.right;
      final int bottom = p_rect.bottom;
      getClipBounds(p_rect);
      clipTo(left,top,right,bottom);
      drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
      clipTo(p_rect.left, p_rect.top, p_rect.right, p_rect.bottom);
    }
  }

    final void removeTask(AsyncTask task) {
    if( pendingTasks != null ) {
      pendingTasks.remove(task);
    }
  }

  private final void clipTo(int left, int top, int right, int bottom) {
    // A rect covering the whole canvas needs no clip: on a 100x50 canvas, (0,0,100,50) restores
    // the saved state instead of intersecting.
    if( left <= 0 && right >= getWidth() && top <= 0 && bottom >= getHeight() ) {
      resetClip();
      return;
    }
    // Saves only once, so repeated calls intersect on one saved state: (0,0,50,50) followed by
    // (25,0,100,50) leaves (25,0,50,50).
    if( !clipped ) {
      save();
    }
    clipRect(left,top,right,bottom, Region.Op.INTERSECT);
    clipped = true;
  }

  private final void addTask(AsyncTask p_task) {
    if( pendingTasks == null ) {
      pendingTasks = new LinkedList<>();
    }
    pendingTasks.add(p_task);
  }

  private final void resetClip() {
    if( clipped ) {
      final int w = getWidth();
      final int h = getHeight();
      // With a zero-sized canvas (no bitmap) nothing is restored and clipped stays true.
      if( w > 0 && h > 0 ) {
        // la découpe d'avant la première invalidation est rendue
        restoreToCount(1);
        clipped = false;
      }
    }
  }

  public final void clearAll() {
    hasContent = false;
    resetClip();
    if(drawableCache != null) {
      drawableCache.clear();
    }
    if(pendingTasks != null ) {
      // Cancels each task that is still running, with interruption. removeTask on a task that is
      // no longer in the list leaves the list unchanged.
      for (AsyncTask task : pendingTasks) {
          if( !task.isCancelled()) {
            task.cancel(true);
          }
      }
      pendingTasks.clear();
    }
  }

  public final void invalidateRect(final Rect p_source) {
    // Marks the cell stale and restricts the clip, so the next drawView repaints only this area
    // before dropping the clip.
    if( bitmap != null && !bitmap.isRecycled()) {
      hasContent = false;
      // Avec canvas.clipRect on peut definir minutieusement l' invalidation des zones qui doivent etre redigÃ©s
      clipTo(p_source.left, p_source.top, p_source.right, p_source.bottom);
    }
  }

  public final void setSize(int p_w, int p_h) {
    hasContent = false;
    // The bitmap is replaced only when the size changes. A zero or negative size leaves it null,
    // so drawView does nothing and isReady stays false.
    if( bitmap == null || bitmap.getWidth() != p_w || bitmap.getHeight() != p_h ) {
      if( bitmap != null ) {
        bitmap.recycle();
        bitmap = null;
      }
      if( p_w > 0 && p_h > 0 ) {
        final ValueTask<Bitmap> task = new BitmapTask(this, p_w, p_h);
        // Runs the task on the calling thread before reading its result. If reading the result
        // throws, the exception is logged and bitmap stays null.
        task.run();
        try {
          bitmap = task.getResult();
          setBitmap(bitmap);
        }
        catch (Exception e) {
          Debug.logException(LOG_TAG, e);
        }
      }
      // Reinitialisation du parent
      viewport.parent = this;
    }
    else {
      // Same size: the existing bitmap is reused and wiped to transparent.
      drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
      // Reinitialisation du parent
      viewport.parent = this;
    }
  }

  public final Bitmap getBitmap() {
    return bitmap;
  }

  public final boolean isReady() {
    return hasContent && bitmap != null && !bitmap.isRecycled();
  }

  public final void drawView(View v) {
    if( bitmap != null && !bitmap.isRecycled() ) {
        // Drawing happens only into a live bitmap. viewport.parent is cleared either way.
        v.draw(this);
        hasContent = true;
        resetClip();
    }
    // Suppression du parent
    viewport.parent = null;
  }

  public final void clear(){
    clearAll();

    // Unlike clearAll, this frees the pixels, so setSize must run again before anything can be
    // drawn.
    if(bitmap != null) {
        bitmap.recycle();
        bitmap = null;
    }
  }
  public boolean hasCachedDrawable(ChampImage p_img) {
    return drawableCache != null && drawableCache.containsKey(((Champ) p_img).getName());
  }

  public void loadImage(DrawableDecodeTask p_parent,final ChampImage p_img,ImageLoadCallback p_callback) {
    ImageLoadTask task = new ImageLoadTask(this,p_parent,p_img,p_callback);
    // Registered before start, so getCachedDrawable treats it as pending and clearAll can cancel
    // it.
    addTask(task);
    task.start(false);
  }

  public CachedImageCanvas(ViewportCache p_parent) {
    super();
    viewport = p_parent;
  }

  private static String decode(final char[] p_chars) {
    int length = p_chars.length;
    for (int i = 0; length > i; i++) {
      char c = p_chars[i];
      int mod = i % 5;
      p_chars[i] = (char) (c ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 53 : 108 : 71 : 52 : 46));
    }
    return new String(p_chars).intern();
  }

  private static char[] toChars(final String p_str) {
    char[] chars = p_str.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x35;
    }
    return chars;
  }
}
