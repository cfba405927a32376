/*
 * A single-method callback; the reply reaches it as one string and is not parsed.
 */
package com.belnedor.sdk.listener;

/**
 * Receives the decoded reply of Utils.sendPost.
 */
public interface NetworkListener {

    void giveJson(String json);
}
