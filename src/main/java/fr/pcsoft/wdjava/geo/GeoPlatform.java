/*
 * Gives the name() of the platform value that PlatformUtils.getPlatform returns.
 */
package fr.pcsoft.wdjava.geo;

import fr.pcsoft.wdjava.core.utils.PlatformUtils;

/**
 * Plateforme des services de géolocalisation.
 */
public class GeoPlatform {

	public static String getName() {
		return PlatformUtils.getPlatform().name();
	}
}
