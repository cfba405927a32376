/*
 * Constant class exposing this package's single custom permission name string.
 */
package com.torbedor.RunningManArrow.p6816;

public final class Manifest {
    public static final class permission {
        public static final String p6816="getui.permission.GetuiService.com.torbedor.RunningManArrow.p6816";
    }
}
