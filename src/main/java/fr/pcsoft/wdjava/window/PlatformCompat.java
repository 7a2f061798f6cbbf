package fr.pcsoft.wdjava.window;

/**
 * Aides de la plateforme de Jelly Bean, base des niveaux suivants (ScreenSizeProvider et ses sous-classes).
 */
public class PlatformCompat extends PlatformCompatJellyBean
{
}
