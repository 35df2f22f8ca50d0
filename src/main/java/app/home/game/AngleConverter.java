package app.home.game;

public class AngleConverter {
    // Returns an ActivityInfo screen orientation constant for a rotation angle in degrees
    public static int angleToSector(int i2) {
        // 0-45 and above 315 give 1, 46-135 give 8, 136-225 give 9, 226-315 give 0. Negatives give
        // 1.
        if ((i2 < 0 || i2 > 45) && i2 <= 315) {
            return (i2 <= 45 || i2 > 135) ? (i2 <= 135 || i2 > 225) ? i2 > 225 ? 0 : 1 : 9 : 8;
        }
        return 1;
    }
}
