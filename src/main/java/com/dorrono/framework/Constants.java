/*
 * Shared constants: the platform line separator, a four-space indent, and two millisecond
 * timestamp patterns, one with time zone.
 */
package com.dorrono.framework;

public class Constants {

   public static final String NL = System.getProperty("line.separator");
   public static final String TAB = "    ";
   public static final String YYYY_MM_DD_HH_MM_SS_SSS_ZONE = "yyyy-MM-dd HH:mm:ss.SSS z";
   public static final String YYYY_MM_DD_HH_MM_SS_SSS = "yyyy-MM-dd HH:mm:ss.SSS";

}
