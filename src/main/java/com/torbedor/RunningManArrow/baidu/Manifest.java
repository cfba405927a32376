/*
 * Holds the name of a permission as a compile-time string constant.
 */
package com.torbedor.RunningManArrow.baidu;

public final class Manifest { 
  public static final class permission { 
    public static final String p6816="getui.permission.GetuiService.com.torbedor.RunningManArrow.p6816";
}
}
