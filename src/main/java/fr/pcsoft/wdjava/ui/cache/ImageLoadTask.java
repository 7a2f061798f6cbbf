package fr.pcsoft.wdjava.ui.cache;

import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.image.ChampImage;
import fr.pcsoft.wdjava.ui.image.DrawableDecodeTask;
import fr.pcsoft.wdjava.ui.image.DrawableLoadTask;

import java.util.HashMap;

/**
 * A drawable loading task for a cell of the viewport cache.
 * On completion, caches the resulting {@link Drawable} and notifies the {@link ImageLoadCallback}
 * with the position index if the task was not cancelled.
 */
class ImageLoadTask
  extends DrawableLoadTask {

  final ImageLoadCallback               callback;

  final ChampImage champImage;

  final CachedImageCanvas               canvas;

  @Override
  protected void onPostExecute(final Drawable p_drawable) {
    super.onPostExecute(p_drawable);
    if( !isCancelled() && !champImage.isReleased()) {
      if( canvas.drawableCache == null ) {
        canvas.drawableCache = new HashMap<>(2);
      }
      canvas.drawableCache.put(((Champ) champImage).getName(),p_drawable);
      // On invalide le bitmap de la cellule
      canvas.hasContent = false;
      // On notifie le callback avec la position de la cellule
      final int iPos = canvas.viewport.indexOf(canvas);
      if( iPos >= 0 && callback != null) {
        callback.onItemLoaded(iPos);
      }
    }
  }

  @Override
  protected void release() {
    super.release();
    canvas.removeTask(this);
  }

  @Override
  protected void attachProgressBar(final ProgressBar p_progressBar) {
    // On ne rajoute pas de barre de progression.
  }

  @Override
  protected void layoutProgressBar(final ProgressBar p_progressBar) {

  }

  ImageLoadTask(final CachedImageCanvas canvas,final DrawableDecodeTask p_parent,final ChampImage p_img, final ImageLoadCallback callback) {
    super(p_parent);
    this.canvas = canvas;
    champImage = p_img;
    this.callback = callback;
  }
}
