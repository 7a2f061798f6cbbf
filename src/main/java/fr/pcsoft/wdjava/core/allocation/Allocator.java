/*
 * Aliases the two pairs of methods in both directions. An implementation must override one method
 * of each pair, or a call recurses until the stack overflows.
 */
package fr.pcsoft.wdjava.core.allocation;

/**
 * Autre nom de {@link ObjectFactory} : allocate et allocateFromHandle sont create et createFromHandle.
 */
public interface Allocator<T> extends ObjectFactory<T> {

	default T create() {
		return allocate();
	}

	default T createFromHandle(long handle) {
		return allocateFromHandle(handle);
	}

	default T allocate() {
		return create();
	}

	default T allocateFromHandle(long handle) {
		return createFromHandle(handle);
	}
}
