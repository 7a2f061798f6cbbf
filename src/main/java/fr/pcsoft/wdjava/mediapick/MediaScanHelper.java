/*
 * Asks the system media scanner to index one file: startScan stores the path and connects, the
 * connection callback scans it, and completion disconnects and clears both fields.
 */
package fr.pcsoft.wdjava.mediapick;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanHelper implements MediaScannerConnection.MediaScannerConnectionClient {

	private MediaScannerConnection aMsc;

	private String sAScanner;

	/**
	 * Call only once per instance, after construction, because reset sets the connection to null.
	 */
	public final void startScan(final String sEmplacement) {
		sAScanner = sEmplacement;
		aMsc.connect();
	}

	public final void reset() {
		aMsc = null;
		sAScanner = null;
	}

	public MediaScanHelper(final Context oContext) {
		aMsc = new MediaScannerConnection(oContext,this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onMediaScannerConnected() {
		aMsc.scanFile(sAScanner,null);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onScanCompleted(final String sEmplacement,final Uri uri) {
		aMsc.disconnect();
		reset();
	}
}
