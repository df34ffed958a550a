package es.ralrovio.aprimatictools.configurations;

import android.content.Intent;
import android.nfc.NfcAdapter;

/*
Configuration values of this app.
 */
public class ACConfigurations {

    /*
    The BYTE ARRAY MUST BE THE ASCII CODE TRANSFORMATION OF THE ORIGINAL STRING.
     */

    /**
     * This String sets the default contact phone number.
     */
    public static final String PHONE_NUMBER = "+34900000000";

    /**
     * This String sets the default emails for emailing contact.
     */
    public static final String[] EMAILS = new String[]{"info@vendor.example"};


    /**
     * This String sets the emails for emailing contact to "help desk".
     */
    public static final String[] HELP_DESK_EMAILS = new String[]{"customer.care@vendor.example", "info@vendor.example"};

    /**
     * This String sets the URL for website contact.
     */
    public static final String URL = "https://www.vendor.example/";

    /**
     * This String sets the default operating system name used for the operating system contact.
     */
    public static final String OPERATING_SYSTEM = "Android";

    /**
     * This byte array main value is equivalent to the String:
     * "es.ralrovio"
     */
    private static final byte[] STATIC_TAG_VENDOR_MIME_TYPE = new byte[]{
            0x65,   //e
            0x73,   //s
            0x2E,   //.
            0x61,   //a
            0x70,   //p
            0x72,   //r
            0x69,   //i
            0x6D,   //m
            0x61,   //a
            0x74,   //t
            0x69,   //i
            0x63,   //c
    };

    /**
     * This byte array main value is equivalent to the String:
     * "application/vnd.es.ralrovio.nts"
     */
    private static final byte[] STATIC_NDEF_VENDOR_MIME_TYPE = new byte[]{
            0x61,   //a
            0x70,   //p
            0x70,   //p
            0x6C,   //l
            0x69,   //i
            0x63,   //c
            0x61,   //a
            0x74,   //t
            0x69,   //i
            0x6F,   //o
            0x6E,   //n
            0x2F,   ///
            0x76,   //v
            0x6E,   //n
            0x64,   //d
            0x2E,   //.
            0x65,   //e
            0x73,   //s
            0x2E,   //.
            0x61,   //a
            0x70,   //p
            0x72,   //r
            0x69,   //i
            0x6D,   //m
            0x61,   //a
            0x74,   //t
            0x69,   //i
            0x63,   //c
            0x2E,   //.
            0x6E,   //n
            0x74,   //t
            0x73,   //s
    };

    /**
     * Defines the vendor MIME type length.
     */
    public static final int VENDOR_MIME_TYPE_LENGTH = 32;

    /**
     * Defines the vendor message length.
     */
    public static final int VENDOR_MESSAGE_LENGTH = 244;

    /**
     * This flag defines if an activity will start expanded because only one child exists in
     * a father node or not.
     */
    public static final boolean AUTOMATIC_EXPANSION = false;

    //This class is just a constant repository.
    private ACConfigurations() {
    }

    /**
     *
     * @return a valid byte array with the vendor MIME type in US_ASCII from the Intent passed if success
     */
    public static byte[] getVendorMimeType(Intent intent) {

        //Get MIME TYPE from the intent received.
        byte[] vendorType = null;
        // Only NDEF discovery intents are accepted; any other action throws
        // IllegalArgumentException.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
            vendorType = STATIC_NDEF_VENDOR_MIME_TYPE;
        } else {
            throw new IllegalArgumentException("Invalid intent");
        }

        //Copy the array.
        if (vendorType.length == VENDOR_MIME_TYPE_LENGTH) {
            // Returns a fresh copy, so callers can modify the result without altering the static
            // table. The table length must equal VENDOR_MIME_TYPE_LENGTH (32); a mismatch means
            // the table and the constant have drifted apart, and it is reported as an
            // AssertionError.
            byte[] aux = vendorType;
            vendorType = new byte[VENDOR_MIME_TYPE_LENGTH];
            System.arraycopy(aux, 0, vendorType, 0, aux.length);

        } else {
            throw new AssertionError("Invalid logic");
        }

        return vendorType;
    }

    /**
     * Get the static vendor payload length.
     *
     * @return the static vendor payload length
     */
    public static int getVendorPayloadLength() {
        // Fixed value; it is not computed from VENDOR_MIME_TYPE_LENGTH or VENDOR_MESSAGE_LENGTH.
        return 201;
    }
}
