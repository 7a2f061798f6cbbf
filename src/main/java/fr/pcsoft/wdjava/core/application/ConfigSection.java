/*
 * String form of each category name, such as "DEBUG", for the string overload of getBooleen.
 */
package fr.pcsoft.wdjava.core.application;

/**
 * Noms des catégories de réglages (CategorieConfig), pour Configuration.getBooleen.
 */
public final class ConfigSection {

	public static final String DEBUG = CategorieConfig.DEBUG.name();
}
