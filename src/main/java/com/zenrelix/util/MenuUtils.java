/*
 * Makes a menu show its items' icons by calling its setOptionalIconsVisible method through
 * reflection.
 */
package com.zenrelix.util;

import android.view.Menu;

import java.lang.reflect.Method;

/**
 * Popup menus of the app show their items' icons (the platform hides them by default).
 */
public final class MenuUtils {

    public static void prepareMenu(Menu menu) {
        try {
            // getDeclaredMethod looks only at methods declared by the menu's runtime class itself.
            Method show = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
            // setAccessible lets the call go through whatever access the method has.
            show.setAccessible(true);
            show.invoke(menu, true);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Not a MenuBuilder: items show as text only.
        }
    }
}
