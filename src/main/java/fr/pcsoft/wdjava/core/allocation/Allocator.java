package fr.pcsoft.wdjava.core.allocation;

/**
 * Autre nom de {@link ObjectFactory}.
 */
public interface Allocator<T> extends ObjectFactory<T> {
}
