/*
 * Carries the coordinates, size and timing of one touch as eight strings, all starting as "0". It
 * has plain getters and setters and a toString for logs, and no logic of its own.
 */
package app.ad.data;

/**
 * One touch (down or up) on an ad view; its values fill the click macros of tracking URLs.
 */
public class ClickEvent {
    /**
     * Kept as a String so it drops straight into a URL macro. Unlike AdData's setters, these store
     * null as given instead of replacing it.
     */
    private String x = "0";
    private String y = "0";
    private String rawX = "0";
    private String rawY = "0";
    private String width = "0";
    private String height = "0";
    private String time = "0";
    private String videoTime = "0";

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getRawX() {
        return rawX;
    }

    public void setRawX(String rawX) {
        this.rawX = rawX;
    }

    public String getRawY() {
        return rawY;
    }

    public void setRawY(String rawY) {
        this.rawY = rawY;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    @Override
    public String toString() {
        // Prints all eight values in declaration order, for log lines.
        return "ClickEvent{x=" + x + ", y=" + y + ", rawX=" + rawX + ", rawY=" + rawY + ", width=" + width
                + ", height=" + height + ", time=" + time + ", videoTime=" + videoTime + "}";
    }
}
