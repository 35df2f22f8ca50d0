/*
 * Turns the SoundManager Bmg setting on when a switch is checked and off when it is unchecked; one
 * shared instance with no fields serves any switch it is attached to.
 */
package com.callenia.module.home.setting;

import android.widget.CompoundButton;

import app.common.SoundManager;

public final class BackgroundSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public static final BackgroundSwitchListener instance = new BackgroundSwitchListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            SoundManager.INSTANCE.enableBmg();
        } else {
            SoundManager.INSTANCE.disableBmg();
        }
    }
}
