/*
 * Looks up resource ids by type and name in the app's own package, logging a message when the
 * lookup fails.
 */
package com.belnedor.sdk.center;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.belnedor.sdk.util.Utils;

public class ResourceUtils {
	
	/**
	 * The Activity overload resolves the package and resources through the application context;
	 * the result matches the Context overload.
	 */
	public static int getIdByName(Activity ctx, String className, String name) {
		Context context = ctx.getApplication().getApplicationContext();
		String packageName = context.getPackageName();
		final Resources resources = context.getResources();
		// getIdentifier takes (name, type, package), so className is a resource type such as
		// "drawable", and 0 means not found. Callers get the 0 back and must handle it.
		int id = resources.getIdentifier(name, className, packageName);
		if(id == 0){
			Utils.E("getIdByName err=>  name  "+name+"  className  "+className);
		}
		return id;
	}

	public static int getIdByName(Context context, String className, String name) {
	 
		String packageName = context.getPackageName();
		final Resources resources = context.getResources();
		int id = resources.getIdentifier(name, className, packageName);
		if(id == 0){
			Utils.E("getIdByName err=>  name  "+name+"  className  "+className);
		} 
		return id;
	}

	/**
	 * Alias for the Context overload of getIdByName.
	 */
	public static int getIdentifier(Context context, String className, String name) {
		return getIdByName(context, className, name);
	}
	
}
