package fr.pcsoft.wdjava.core.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Attribut d'une méthode, valeur de MethodAnnotation.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface MethodAttribute
{
}
