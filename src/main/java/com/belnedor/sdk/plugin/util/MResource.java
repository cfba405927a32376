/*
 * Looks up a resource id by type and name in the running app's package, passing an error message
 * to Utils.E and returning 0 when the lookup fails.
 */
package com.belnedor.sdk.plugin.util;

import android.content.Context;

import com.belnedor.sdk.plugin.Utils;

public class MResource {
	
	public static int getIdByName(Context context, String className, String name) {
		String packageName = context.getPackageName();
		int id = context.getResources().getIdentifier(name, className, packageName);
		if (id == 0) {
			Utils.E("getIdByName err=>  name  " + name + "  className  " + className);
		}
		return id;
	}

}
