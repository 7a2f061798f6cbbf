package fr.pcsoft.wdjava.core.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description d'une méthode, valeur de MethodDescriptorAnnotation.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface MethodDescriptor
{
}
