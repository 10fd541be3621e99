package com.evvelin.geometryx;

/**
 * Results are kept in static fields and one shared array, so each call overwrites what an earlier
 * call returned.
 */
public class DmsConverter {
    static int lastDegrees;
    static int lastMinutes;
    static double lastSeconds;

    static Object[] result = new Object[3];

    // Convert decimal degrees to [degrees, minutes, seconds]
    public static Object[] toDegreesMinutesSeconds(double decimal) {
        int degrees = (int) decimal;
        double decimalMinutes = (decimal - degrees) * 60.0;
        int minutes = (int) decimalMinutes;
        // Casts truncate toward zero, so 12.3456 gives 12, 20 and about 44.16; negative input
        // gives negative parts.
        double seconds = (decimal - degrees - minutes / 60.0) * 3600.0;

        lastDegrees = degrees;
        lastMinutes = minutes;
        lastSeconds = seconds;

        result[0] = degrees;
        result[1] = minutes;
        result[2] = seconds;

        return result;
    }

    // Convert [degrees, minutes, seconds] to decimal degrees
    public static double fromDegreesMinutesSeconds(int degrees, int minutes, double seconds)
    {
        // For negative degrees, minutes and seconds add to the magnitude: -30, 30, 0 gives -30.5.
        if (degrees < 0)
            return 0 - (0 - degrees + minutes / 60.0 + seconds / 3600.0);
        else
            return degrees + minutes / 60.0 + seconds / 3600.0;
    }

    /**
     * "12º30'15" gives ["12","30","15"], "12º" gives ["12","0","0"], input without º gives
     * [input,"0","0"]. "º" alone or "12º'" have no number before a mark and throw
     * NumberFormatException, as any other unparsable text does.
     */
    public static String[] parseDms(String dmsString) {
        if (dmsString.contains("\u00ba")) {
            String[] temp = dmsString.split("\u00ba");
            if (temp.length == 0) throw new NumberFormatException(dmsString);
            if (temp.length > 1) {
                String[] temp2 = temp[temp.length - 1].split("'");
                if (temp2.length == 0) throw new NumberFormatException(dmsString);
                if (temp2.length > 1) {
                    return new String[]{temp[0], temp2[0], temp2[temp2.length - 1]};
                } else {
                    return new String[]{temp[0], temp2[0], "0"};
                }
            }
            else {
                return new String[] {temp[0], "0", "0"};
            }
        }
        return new String[] {dmsString, "0", "0"};
    }
}
