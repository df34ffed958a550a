package es.ralrovio.aprimatictools.utils;

import android.content.Intent;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;

import androidx.annotation.WorkerThread;

import es.ralrovio.aprimatictools.configurations.ACConfigurations;
import es.ralrovio.aprimatictools.controller.ACCommonElement;
import es.ralrovio.aprimatictools.controller.ACDataManager;
import es.ralrovio.aprimatictools.exceptions.ACException;

import java.io.IOException;
import java.util.Arrays;

/**
 * Reads and writes the device's vendor record: one NDEF MIME record whose type is the vendor MIME
 * type and whose payload is EncryptionUtils.OFFSET header bytes plus the vendor payload. Blocking
 * tag I/O: call from worker threads only.
 */
public final class ACNfcUtils {

    private ACNfcUtils() {
    }

    /**
     * @return the tag's record payload, decrypted
     */
    @WorkerThread
    public static byte[] readNfcData(Intent intent) throws ACException {
        try (Ndef ndef = getNdef(intent)) {
            ndef.connect();
            return EncryptionUtils.decrypt(getVendorPayload(intent, ndef.getNdefMessage()));

        } catch (IOException | FormatException e) {
            throw new ACException("Failed to read NFC tag", ACException.ACExceptionCode.NFC_READ.getValue(), e);
        }
    }

    /**
     * Writes bytesToWrite as the tag's record, only if the tag's door number and door model match
     * those of the data to write.
     */
    @WorkerThread
    public static void writeNfcData(Intent intent, byte[] vendorMimeType, byte[] bytesToWrite) throws ACException {
        try (Ndef ndef = getNdef(intent)) {
            ndef.connect();
            final byte[] tagBytes = EncryptionUtils.decrypt(getVendorPayload(intent, ndef.getNdefMessage()));
            final byte[] bytes = EncryptionUtils.decrypt(bytesToWrite);
            checkCommonElement(tagBytes, bytes, ACDataManager.getInstance().getDoorNumberCommonElement(), ACException.ACExceptionCode.NFC_WRITE_INVALID_DOOR_NUMBER);
            checkCommonElement(tagBytes, bytes, ACDataManager.getInstance().getDoorModelCommonElement(), ACException.ACExceptionCode.NFC_WRITE_INVALID_DOOR_MODEL);

            ndef.writeNdefMessage(new NdefMessage(new NdefRecord(NdefRecord.TNF_MIME_MEDIA, vendorMimeType, new byte[0], bytesToWrite)));

        } catch (IOException | FormatException e) {
            throw new ACException("Failed to write NFC tag", ACException.ACExceptionCode.NFC_WRITE.getValue(), e);
        }
    }

    /**
     * Only NDEF discovered tags can hold the vendor record; any other tag is refused here, before
     * ACConfigurations.getVendorMimeType, which accepts no other action.
     */
    private static Ndef getNdef(Intent intent) throws ACException {
        final Ndef ndef = NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction()) ?
                Ndef.get((Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG)) : null;
        if (ndef == null) {
            throw new ACException("The NFC tag holds no NDEF message", ACException.ACExceptionCode.NFC_READ.getValue(), null);
        }
        return ndef;
    }

    private static byte[] getVendorPayload(Intent intent, NdefMessage ndefMessage) throws ACException {
        final NdefRecord ndefRecord = ndefMessage.getRecords()[0];
        if (ndefRecord.getTnf() != NdefRecord.TNF_MIME_MEDIA ||
                !Arrays.equals(ndefRecord.getType(), ACConfigurations.getVendorMimeType(intent))) {
            throw new ACException("Invalid MIME type", ACException.ACExceptionCode.NFC_INVALID_MIME_TYPE.getValue(), null);
        }
        if (ndefRecord.getPayload().length != EncryptionUtils.OFFSET + ACConfigurations.getVendorPayloadLength()) {
            throw new ACException("Invalid payload length", ACException.ACExceptionCode.NFC_READ.getValue(), null);
        }
        return ndefRecord.getPayload();
    }

    private static void checkCommonElement(byte[] tagBytes, byte[] bytesToWrite, ACCommonElement commonElement, ACException.ACExceptionCode code) throws ACException {
        final int index = EncryptionUtils.OFFSET + commonElement.getIndex();
        if (!Arrays.equals(ACProgrammerUtils.getElementPayloadValueBytes(tagBytes, index, commonElement.getSize()),
                ACProgrammerUtils.getElementPayloadValueBytes(bytesToWrite, index, commonElement.getSize()))) {
            throw new ACException("The door of the NFC tag differs from the one to write", code.getValue(), null);
        }
    }
}
