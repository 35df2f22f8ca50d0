/*
 * Saves a switch's checked state as the isLocalWeb boolean preference on each change;
 * DebugActivity reads the same key to set the switch's starting state.
 */
package com.callenia.module.home.setting;

import android.widget.CompoundButton;

import app.common2.AppPrefs;

public final class WebSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public static final WebSwitchListener instance = new WebSwitchListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AppPrefs.saveBoolean(isChecked, "isLocalWeb");
    }
}
