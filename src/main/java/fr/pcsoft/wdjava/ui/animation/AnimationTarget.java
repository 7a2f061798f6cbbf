package fr.pcsoft.wdjava.ui.animation;

public interface AnimationTarget
{
    /**
     * Gets the position.
     *
     * @return the position
     */
    int getPosition();

    /**
     * Checks if is cancelled.
     *
     * @return true, if is cancelled
     */
    boolean isCancelled();

}
