/*
 * Holds a strong reference to its service, so a client bound in the same process can call the
 * service directly.
 */
package com.belnedor.sdk.util;

import android.os.Binder;

/**
 * What FloatViewService hands a bound client: the service itself.
 */
public class FloatBinder extends Binder {
    private final FloatViewService service;

    FloatBinder(FloatViewService service) {
        this.service = service;
    }

    public FloatViewService getService() {
        return service;
    }
}
