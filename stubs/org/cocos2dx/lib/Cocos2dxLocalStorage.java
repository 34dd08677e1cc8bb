/*
 * Stand-in for the Cocos2d-x engine's local storage: keeps the items in the app's private
 * storage, so they survive a relaunch. An unknown key gives null.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.SharedPreferences;

public class Cocos2dxLocalStorage {

    private static SharedPreferences items;

    /**
     * This stub keeps items in SharedPreferences. The real engine storage uses an SQLite database.
     */
    public static void init(Context context) {
        items = context.getSharedPreferences("Cocos2dxLocalStorage", Context.MODE_PRIVATE);
    }

    public static String getItem(String key) {
        return items.getString(key, null);
    }

    public static void setItem(String key, String value) {
        items.edit().putString(key, value).commit();
    }
}
