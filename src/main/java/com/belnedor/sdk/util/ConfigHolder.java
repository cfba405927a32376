/*
 * A thin SharedPreferences wrapper: save overwrites the reply stored under its key, and get
 * returns it, or null if nothing was ever saved.
 */
package com.belnedor.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

/**
 * Keeps the last reply of each config request (login key, version, bar urls), so that the SDK
 * can start with them while the network is down. Replies that act or belong to one moment
 * (login, register, codes, orders, tokens) are not kept.
 */
class ConfigHolder {
    /**
     * The holder never checks this list itself, so a caller must test a request type against it
     * before calling save.
     */
    static final List<String> noCacheTypes = Arrays.asList("3", "4", "6", "7", "10", "11", "12", "14",
            "15", "16", "17", "18", "19", "20", "21", "22", "30", "31", "32", "33", "34");

    private final SharedPreferences store;

    ConfigHolder(Context context) {
        store = context.getSharedPreferences("game_sdk_cache", Context.MODE_PRIVATE);
    }

    void save(String key, String reply) {
        // commit blocks until the value is written, so the reply is stored before save returns.
        store.edit().putString(key, reply).commit();
    }

    String get(String key) {
        return store.getString(key, null);
    }
}
