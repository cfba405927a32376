/*
 * Callback pair for reporting a page's load progress and then hiding the indicator.
 */
package com.belnedor.sdk.util;

/** Hears a web page's loading progress. */
public interface ProgressListener {

	void setProgress(int progress);

	void hideProgress();
}
