/*
 * Turns the SoundManager Coin setting on when a switch is checked and off when it is unchecked;
 * one shared instance with no fields serves any switch it is attached to.
 */
package com.callenia.module.home.setting;

import android.widget.CompoundButton;

import app.common.SoundManager;

public final class CoinSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public static final CoinSwitchListener instance = new CoinSwitchListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            SoundManager.INSTANCE.enableCoin();
        } else {
            SoundManager.INSTANCE.disableCoin();
        }
    }
}
