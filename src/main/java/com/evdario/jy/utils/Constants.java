/*
 * Static game settings filled from manifest meta-data at start; they stay empty or false until
 * then.
 */
package com.evdario.jy.utils;

/**
 * Game-wide values read from the manifest at start.
 */
public class Constants {
    public static String GAME_CHANNEL = "";
    public static String SERVER_CHANNEL = "";
    public static String GAME_VERSION = "";
    public static String RegistID = "";
    public static boolean Open_ADEvent = false;
}
