/**
 * Settings of the applet's page and the length of the stream played last.
 */
class Settings {
    static int bridgeMode;      // 0: the page's JavaScript window, 2: the bridge applet on the page
    static boolean externalAppletEnabled;
    static boolean externalAppletBypassed;
    /**
     * Set from the showLevelIndicator parameter; false when the parameter is absent.
     */
    static boolean showLevelIndicator;

    /**
     * Length in seconds, then split into whole hours, minutes and seconds.
     */
    static double playTime;
    static int playHours;
    static int playMinutes;
    static int playSeconds;
}
