package es.ralrovio.aprimatictools.utils;

import android.content.Context;

import java.util.BitSet;

public final class ACConversionUtils {
    private static final char[] HEXADECIMAL_CHARACTERS = "0123456789ABCDEF".toCharArray();

    private ACConversionUtils() {
    }

    /**
     *
     * @param hexadecimal valid hexadecimal value
     *
     * @return int decimal value corresponding to the hexadecimal
     * @throws IllegalArgumentException if the hexadecimal is not a valid hexadecimal value
     */
    public static int toDecimalInt(String hexadecimal) {
        if(!isHexadecimalString(hexadecimal)){
            throw new IllegalArgumentException("Failed to convert hexadecimal string into decimal int. The parameter "
                    + hexadecimal + " passed does not represents a hexadecimal value");
        }

        return Integer.parseInt(hexadecimal, 16);
    }

    /**
     * Convert an hexadecimal string to the bytes representation.
     * @param hexadecimal String representing the hexadecimal bytes
     * @return the byte's representation of the hexadecimal
     *
     * @throws IllegalArgumentException if the hexadecimal is empty or its length is not an even value
     */
    public static byte[] toByteArray(String hexadecimal) {
        if(hexadecimal.length() <= 0 || hexadecimal.length()%2 != 0){
            throw new IllegalArgumentException("The hexadecimal string can not be empty and its length must be an even value. 1 byte is represented by 2 hexadecimal characters");
        }

            int len = hexadecimal.length();
            byte[] data = new byte[len / 2];
            for (int i = 0; i < len; i += 2) {
                data[i / 2] = (byte) ((Character.digit(hexadecimal.charAt(i), 16) << 4)
                        + Character.digit(hexadecimal.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Creates a byte array from a bitset, using desiredLength as the array's
     * minimum length.
     *
     * @param bitSet The source bytes
     * @param desiredLength The desired length of the result array. Must be >= 0.
     * @return A byte array of at least desiredLength length with the bitSet information
     * @throws IllegalArgumentException if desiredLength < 0
     */
    public static byte[] toByteArray(BitSet bitSet, int desiredLength) {
        if (desiredLength < 0) {
            throw new IllegalArgumentException(
                    "Array dimensions cannot have a negative size");
        }

        byte[] byteArray = bitSet.toByteArray();
        int byteArrayLength = byteArray.length;

        if(byteArrayLength <= 0){
            return new byte[desiredLength];
        }

        if (byteArrayLength < desiredLength) {
            byteArray = new byte[desiredLength];
            System.arraycopy(bitSet.toByteArray(),
                    0,
                    byteArray,
                    0,
                    byteArrayLength);

        }

        return byteArray;
    }

    /**
     * @param decimal Integral number that should be converted to hexadecimal text
     * @param length the number of bytes the String should represent, 1 if null
     *
     * @return the String which contains the hexadecimal text
     */
    public static String toHexadecimalString(int decimal, Integer length){
        String format = "%0" +  (length != null ? length * 2 : 2) + "X";
        return String.format(format,decimal);
    }

    /**
     * Converts the specified decimal array to an hexadecimal representation.

     * @param decimalArray the decimalArray of bytes to convert.
     * @return the decimalArray of bytes as an hexadecimal.
     */
    public static String toHexadecimalString(byte[] decimalArray) {
        char[] hexChars = new char[decimalArray.length * 2];
        for ( int j = 0; j < decimalArray.length; j++ ) {
            int v = decimalArray[j] & 0xFF;
            hexChars[j * 2] = HEXADECIMAL_CHARACTERS[v >>> 4];
            hexChars[j * 2 + 1] = HEXADECIMAL_CHARACTERS[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Checks if the hexadecimalString provided is a correct hexadecimal string format
     * @param hexadecimalString the string to check
     * @return true if is a correct hexadecimal format
     */
    static boolean isHexadecimalString(String hexadecimalString){
        return hexadecimalString.matches("^[\\-]?[0-9A-Fa-f]+$");
    }

    /**
     * Converts the decimalArray to binary and appends all together.
     * Every byte is written with 8 binary digits.
     *
     * @param decimalArray array of bytes
     *
     * @return String composed with binary digits
     */
    static String toBinaryString(byte[] decimalArray) {
        final int dataSize = Byte.SIZE;
        StringBuilder stringBits = new StringBuilder();

        for (byte aDecimalByte : decimalArray) {
            StringBuilder stringByte = new StringBuilder("00000000");

            for (int i = 0; i < dataSize; i++) {
                if (((aDecimalByte >> i) & 1) > 0) {
                    stringByte.setCharAt((dataSize - 1) - i, '1');
                }
            }

            stringBits.append(stringByte);
        }

        return stringBits.toString();
    }


    /**
     * Converts a device-independent pixel value to pixels that depends on the current device display metrics
     *
     * @param context the context object to get the provided values
     * @param dps the dp value to be converted
     * @return the equivalent dps in pixels
     */
    public static float toPixel(Context context, float dps){
        return (context.getResources().getDisplayMetrics().densityDpi / 160f) * dps;
    }

    /**
     * Converts pixel value that depends on the current device display metrics to a device-independent pixel value
     *
     * @param context the context object to get the provided values
     * @param pixels the pixel value to be converted
     * @return the equivalent value in Dp
     */
    public static float toDp(Context context, float pixels){
        return pixels / (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

}
