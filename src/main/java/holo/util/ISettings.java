/*
 * Callback to open settings for the given MainActivity.
 */
package holo.util;

import holo.components.MainActivity;

public interface ISettings {
    void onClickSettings(MainActivity mainActivity);
}
