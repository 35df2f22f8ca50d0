/*
 * Stand-in for the own ad engine's device-info holder (not in the tree or on Maven Central).
 * InstallReporter reads the OAID from it; here it is "" unless something stores one.
 */
package app.ad;

public final class AdDeviceInfo {
    public static String oaid = "";

    private AdDeviceInfo() {
    }
}
