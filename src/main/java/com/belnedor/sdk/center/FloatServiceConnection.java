/*
 * Keeps the center's floating-view service reference in step with the bind state. On connect it
 * unwraps the service from the FloatBinder, stores it on the center, then shows the view; on
 * disconnect it clears the reference.
 */
package com.belnedor.sdk.center;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belnedor.sdk.util.FloatBinder;
import com.belnedor.sdk.util.Utils;

class FloatServiceConnection implements ServiceConnection {
	final GMcenter center;
	FloatServiceConnection(GMcenter center){
		this.center = center;
	}
	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		// The cast assumes the bound service hands back a FloatBinder, which holds for an
		// in-process service.
		center.mFloatViewService = ((FloatBinder) service).getService();
		Utils.E("onServiceConnected");
		center.showFloatingView();
	}
	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		Utils.E("onServiceDisconnected");
		center.mFloatViewService = null;
	}
}
