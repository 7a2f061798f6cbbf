/*
 * Where a binding keeps its items; memory is the only choice here.
 */
package fr.pcsoft.wdjava.core.binding;

/**
 * Où une liaison garde les éléments qu'elle donne à son champ.
 */
public enum StorageType {
	MEMORY
}
