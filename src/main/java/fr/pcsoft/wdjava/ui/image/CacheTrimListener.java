/*
 * Application listener that empties its owner's cache when the application asks to release
 * resources; a cache not yet created is left alone.
 */
package fr.pcsoft.wdjava.ui.image;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

class CacheTrimListener extends ApplicationListener {
	final MemoryCache owner;

	@Override
	public void onReleaseResources() {
		if (owner.cache != null) {
			owner.cache.clear();
		}
	}

	CacheTrimListener(MemoryCache owner) {
		super();
		this.owner = owner;
	}
}
