/*
 * Converts between "#RRGGBB" or "#RRGGBBAA" colour strings and Android packed ARGB ints.
 * parseColor splits the string into two-character hex pairs, passes each to DataConversion, and
 * packs the results with Color.argb; formatAsRGBHexString turns an int back into a six-digit
 * string and drops alpha.
 */
package de.renlezo.brightkeyboard;

import android.graphics.Color;

import de.renlezo.generalclasses.bl.DataConversion;

public class ColorFormat {
    public static int parseColor(String string) throws Exception{
        // An empty string fails here with StringIndexOutOfBoundsException, not with the Exception
        // below.
        if(string.charAt(0) != '#'){
            throw new Exception("The color must be either the name of a color ressource or a color string that starts with '#' (given string to parse = '" + string + "')!");
        }

        int alpha;
        int red;
        int green;
        int blue;
        if(string.length() == 7){
            alpha = 255;
            red = DataConversion.convertHexStringToInt(string.substring(1, 3));
            green = DataConversion.convertHexStringToInt(string.substring(3, 5));
            blue = DataConversion.convertHexStringToInt(string.substring(5, 7));
        } else if(string.length() == 9){
            red = DataConversion.convertHexStringToInt(string.substring(1, 3));
            green = DataConversion.convertHexStringToInt(string.substring(3, 5));
            blue = DataConversion.convertHexStringToInt(string.substring(5, 7));
            // Alpha comes from the last pair, so "#11223380" reads red "11", green "22", blue "33"
            // and alpha "80"; this is not Android's #AARRGGBB order.
            alpha = DataConversion.convertHexStringToInt(string.substring(7, 9));
        }else{
            throw new Exception("Cannot parse color '" + string + "'.  The color-string must be either 6 or 8 characters long.");
        }
        return Color.argb(alpha, red, green, blue);
    }

    public static String formatAsRGBHexString(int color){
        // The mask keeps only the RGB bytes, so 0xFF00AB12 becomes "#00AB12"; %06X pads to six
        // uppercase hex digits.
        return String.format( "#%06X", (0xFFFFFF & color));

    }
}
