/*
 * Stand-in for the global settings object of an ad SDK (core.ad.sdk), which is not in the tree or
 * on Maven Central. HomeActivity switches ads on with AdSettings.config.setEnabled(true); that is
 * the only member called, and here it only records the flag.
 */
package core.ad.sdk.config.settings;

public final class AdSettings {
    public static final AdSettings config = new AdSettings();
    public boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
