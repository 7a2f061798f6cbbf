package fr.pcsoft.wdjava.ui.animation;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.LinearInterpolator;

import fr.pcsoft.wdjava.thread.UiThread;

public abstract class TimedInterpolator extends LinearInterpolator implements Runnable
{
    private int              duration;

    private long             lastFrameTime = 0;

    private Handler          handler;
    private int              delay         = 0;

    /**
     * Constructs a new TimedInterpolator with the default duration.
     */
    public TimedInterpolator()
    {
        this(AnimationConfig.DEFAULT_DURATION);
    }

    public TimedInterpolator(int nDuration)
    {
        super();
        handler = UiThread.getHandler();
        duration = 0;
        setDuration(nDuration);
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        if (delay > 0)
        {
            // c'est la première exécution, on initialise l'heure à partir de la date de départ
            lastFrameTime = SystemClock.uptimeMillis() - AnimationConfig.FRAME_INTERVAL;
            // et on retire le besoin d'un délai
            delay = 0;
        }
        float progress = getInterpolation((SystemClock.uptimeMillis() - lastFrameTime) / (float)duration);

        if (progress < 1.0)
        {
            // ca bouge, on reste à l'écoute
            if (onUpdate(progress))
                handler.postDelayed(this, AnimationConfig.FRAME_INTERVAL);
            else
                reset();
        }
        else
            reset();
    }

    /**
     * Appelé avant le 1er déplacement.
     */
    protected void onStart()
    {
        // rien par défaut.
    }

    /**
     * Calcule la nouvelle position d'affichage en fonction du ratio [0.0 à 1.0].
     * 
     * <p>
     * Retour <code>false</code> pour stopper le déplacement automatique
     * 
     * @param progress
     *            le ratio de progression.
     * @return
     *         <code>false</code> pour stopper l'animation.
     */
    protected abstract boolean onUpdate(float progress);

    /**
     * Démarre l'animation après le délai donné.
     * 
     * @param nDelay
     *            le délai en millisecondes
     */
    public final void start(int nDelay)
    {
        if (isRunning())
            // animation en cours, pas la peine de recommencer
            return;
        delay = nDelay;

        onStart();

        lastFrameTime = SystemClock.uptimeMillis();
        handler.postDelayed(this, delay);
    }

    public final void stop()
    {
        if (!isRunning())
            return;

        handler.removeCallbacks(this);

        reset();
    }

    public final void setDuration(int duration)
    {
        if (isRunning())
            stop();

        this.duration = AnimationSettings.clampDuration(duration);
    }

    public final boolean hasDuration()
    {
        return (duration > 0);
    }

    public final boolean isRunning()
    {
        return (lastFrameTime > 0);
    }

    protected void reset()
    {
        lastFrameTime = 0;
        delay = 0;
    }

    public void release()
    {
        stop();
        handler = null;
    }

    public final int getDuration()
    {
        return (duration);
    }
}
