/*
 * Checks that ACNfcUtils refuses a record of another MIME type, a tag without a usable vendor
 * record, and a write that changes the door model or number, yet accepts a write that changes
 * another element. Tags are read back through the Ndef shadow, so each refused write is checked
 * against what the tag still holds.
 */
package es.ralrovio.aprimatictools.nfc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.nfc.NdefRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import es.ralrovio.aprimatictools.activities.ACApp;
import es.ralrovio.aprimatictools.controller.ACDataManager;
import es.ralrovio.aprimatictools.exceptions.ACException;
import es.ralrovio.aprimatictools.model.ACTestStart;
import es.ralrovio.aprimatictools.stubs.nfc.ShadowNdefTag;
import es.ralrovio.aprimatictools.utils.ACNfcUtils;
import es.ralrovio.aprimatictools.utils.ACProgrammerUtils;
import es.ralrovio.aprimatictools.utils.EncryptionUtils;

/**
 * The rules of ACNfcUtils, called as the NFC tasks call it, on tags in the device's format.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNdefTag.class)
public class ACNfcUtilsTest {

    /** The current settings: the first configuration record's, door model 01 and door number 01. */
    private String payloadValue;

    @Before
    public void setUp() throws Exception {
        ACApp.newProcess();
        ACTestStart.firstStart(RuntimeEnvironment.getApplication());
        payloadValue = ACDataManager.getInstance().getRecordPayload().getPayloadValue();
    }

    @Test
    public void aRecordOfAnotherTypeIsRefusedAndTheTagKept() throws Exception {
        // The record has the same 209-byte length as a device record, so only the MIME type
        // differs.
        Intent tag = NfcTags.tag(NdefRecord.createMime("text/plain", new byte[209]));

        assertCode(ACException.ACExceptionCode.NFC_INVALID_MIME_TYPE, () -> ACNfcUtils.readNfcData(tag));
        assertCode(ACException.ACExceptionCode.NFC_INVALID_MIME_TYPE, () -> ACNfcUtils.writeNfcData(tag, NfcTags.vendorMimeType(), new byte[209]));
        // The refused write left the text/plain record in place.
        assertEquals("text/plain", NfcTags.record(tag).toMimeType());
    }

    @Test
    public void aTagWithoutTheVendorRecordIsRefused() throws Exception {
        assertCode(ACException.ACExceptionCode.NFC_READ, () -> ACNfcUtils.readNfcData(NfcTags.blankTag()));
        assertCode(ACException.ACExceptionCode.NFC_READ, () -> ACNfcUtils.writeNfcData(NfcTags.blankTag(), NfcTags.vendorMimeType(), new byte[209]));
        // A record of the vendor type with an 8-byte payload, short of a device record's 209
        // bytes, is refused too.
        Intent shortRecord = NfcTags.tag(new NdefRecord(NdefRecord.TNF_MIME_MEDIA, NfcTags.vendorMimeType(), new byte[0], new byte[8]));
        assertCode(ACException.ACExceptionCode.NFC_READ, () -> ACNfcUtils.readNfcData(shortRecord));
    }

    @Test
    public void onlyTheTagsDoorIsWritten() throws Exception {
        Intent tag = NfcTags.deviceTag(payloadValue);
        // The bytes read become the first argument of EncryptionUtils.encrypt below, in the place
        // where deviceTag passes the device buffer.
        byte[] bytesRead = ACNfcUtils.readNfcData(tag);
        byte[] tagRecord = NfcTags.record(tag).getPayload();

        // Changing element 1 from 01 to 02 is refused as another door number. Changing element 0
        // the same way, below, is refused as another door model.
        assertCode(ACException.ACExceptionCode.NFC_WRITE_INVALID_DOOR_NUMBER,
                () -> ACNfcUtils.writeNfcData(tag, NfcTags.vendorMimeType(), EncryptionUtils.encrypt(bytesRead, replace(payloadValue, 1, "02"))));
        assertCode(ACException.ACExceptionCode.NFC_WRITE_INVALID_DOOR_MODEL,
                () -> ACNfcUtils.writeNfcData(tag, NfcTags.vendorMimeType(), EncryptionUtils.encrypt(bytesRead, replace(payloadValue, 0, "02"))));
        // Neither refused write changed the stored record.
        assertArrayEquals(tagRecord, NfcTags.record(tag).getPayload());

        String otherSpeed = replace(payloadValue, 8, "09");
        // Element 8 is neither door element, so this write is accepted and replaces the tag's
        // record.
        ACNfcUtils.writeNfcData(tag, NfcTags.vendorMimeType(), EncryptionUtils.encrypt(bytesRead, otherSpeed));
        assertEquals("09", ACProgrammerUtils.getElementPayloadValue(NfcTags.payloadValue(tag), 8, 1));
    }

    private static String replace(String payloadValue, int index, String elementPayloadValue) {
        return ACProgrammerUtils.replaceElementPayloadValue(payloadValue, elementPayloadValue, index, 1);
    }

    /**
     * Works like Runnable but may throw the checked ACException, so the lambdas can call
     * ACNfcUtils directly.
     */
    private interface TagCall {
        void run() throws ACException;
    }

    /**
     * Passes only if the call throws an ACException whose code equals code.getValue(). A normal
     * return fails the test, and any other exception escapes it.
     */
    private static void assertCode(ACException.ACExceptionCode code, TagCall call) {
        try {
            call.run();
            fail("No ACException");
        } catch (ACException e) {
            assertEquals(code.getValue(), e.getCode());
        }
    }
}
