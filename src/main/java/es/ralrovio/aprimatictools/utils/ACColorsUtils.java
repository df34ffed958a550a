package es.ralrovio.aprimatictools.utils;

import android.graphics.Color;

public final class ACColorsUtils {

    private ACColorsUtils(){}

    /**
     * Blend two colors from a ratio
     * @param color1 starting color
     * @param color2 target color
     * @param ratio float to blend colors from 0 to 1
     * @return Int representing the color between color1 and color2
     */
    public static int blendColors(int color1, int color2, float ratio) {
        float inverseRatio = 1 - ratio;

        int a = (Color.alpha(color2) * (int)(ratio * 100) + Color.alpha(color1) * (100 - (int)(ratio * 100))) / 100;

        float r = (Color.red(color2) * ratio) + (Color.red(color1) * inverseRatio);
        float g = (Color.green(color2) * ratio) + (Color.green(color1) * inverseRatio);
        float b = (Color.blue(color2) * ratio) + (Color.blue(color1) * inverseRatio);

        return Color.argb(a, (int)r, (int)g, (int)b);
    }
}
