/*
 * Holds a single Random instance, seeded once when the class loads and shared by every caller.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.Random;

/**
 * Générateur aléatoire partagé du framework.
 */
public class WDRandom {

	public static final Random generator = new Random();
}
