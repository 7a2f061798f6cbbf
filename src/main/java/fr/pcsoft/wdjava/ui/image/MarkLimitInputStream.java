/*
 * Buffered stream whose mark always keeps at least 128 KiB readable, so reset still works after a
 * larger read-ahead than the caller requested.
 */
package fr.pcsoft.wdjava.ui.image;

import java.io.BufferedInputStream;
import java.io.InputStream;

class MarkLimitInputStream extends BufferedInputStream {
	@Override
	public synchronized void mark(int readlimit) {
		super.mark(Math.max(readlimit, 128 * 1024));
	}

	MarkLimitInputStream(InputStream in) {
		super(in);
	}
}
