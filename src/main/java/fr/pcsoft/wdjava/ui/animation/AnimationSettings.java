package fr.pcsoft.wdjava.ui.animation;

public class AnimationSettings implements AnimationConfig
{

    private int duration = AnimationConfig.DEFAULT_DURATION;

    private int repeatCount = AnimationConfig.DEFAULT_REPEAT_COUNT;

    /**
     * Constructs a new AnimationSettings.
     */
    public AnimationSettings(int nRepeatCount, int nDuration)
    {
        super();
        duration = clampDuration((nDuration == 0) ? AnimationConfig.DEFAULT_DURATION : nDuration);
        repeatCount = nRepeatCount;

    }

    /* (non-Javadoc)
     * @see fr.pcsoft.wdjava.ui.animation.AnimationConfig#getRepeatCount()
     */
    @Override
    public int getRepeatCount()
    {
        return (repeatCount);
    }

    /* (non-Javadoc)
     * @see fr.pcsoft.wdjava.ui.animation.AnimationConfig#getDuration()
     */
    @Override
    public int getDuration()
    {
        return duration;
    }

    /**
     * Borne la durée entre la durée minimale et la durée maximale (0 reste 0).
     *
     * @param nDuration la durée demandée
     * @return la durée bornée
     */
    public static final int clampDuration(int nDuration)
    {
        if (nDuration == 0)
            return(nDuration);
        else
        if (nDuration < AnimationConfig.MIN_DURATION)
            nDuration = AnimationConfig.MIN_DURATION;
        else
        if (nDuration > AnimationConfig.MAX_DURATION)
            nDuration = AnimationConfig.MAX_DURATION;

        return (nDuration);
    }

    @Override
    public void reset()
    {
        //rien
    }

}
