/*
 * Starts the next screen from the given activity with the intent exactly as given, adding no flags
 * or extras.
 */
package com.mivorio.dev733677.app834475;

import android.app.Activity;
import android.content.Intent;

/**
 * Moves from one screen of the gallery to another.
 */
final class Navigator {
    private Navigator() {
    }

    static void launch(Activity from, Intent intent) {
        from.startActivity(intent);
    }
}
