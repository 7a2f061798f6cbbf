package fr.pcsoft.wdjava.ui.animation;

public interface AnimationConfig
{

    /** The cst duration min. */
    int MIN_DURATION = 20;
    /** The cst duration default. */
    int DEFAULT_DURATION = 300;
    /** The cst duration max. */
    int MAX_DURATION = 5000;

    /** The cst frame interval. */
    int FRAME_INTERVAL = 16;
    /** The default kind. */
    int DEFAULT_KIND = 21;
    /** The Constant DEFAULT_REPEAT_COUNT. */
    int DEFAULT_REPEAT_COUNT = 0;

    /**
     * Gets the repeat count.
     *
     * @return the repeat count
     */
    int getRepeatCount();

    /**
     * Gets the duration.
     *
     * @return the duration
     */
    int getDuration();

    void reset();

}
