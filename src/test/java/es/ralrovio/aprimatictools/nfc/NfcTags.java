package es.ralrovio.aprimatictools.nfc;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import es.ralrovio.aprimatictools.configurations.ACConfigurations;
import es.ralrovio.aprimatictools.utils.ACConversionUtils;
import es.ralrovio.aprimatictools.utils.EncryptionUtils;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tags as the door's device presents them: an ACTION_NDEF_DISCOVERED intent whose tag holds one
 * MIME record of the vendor type, with a 209-byte payload (serial, release, nonce) that the device
 * encrypts with EncryptionUtils.encrypt. What a tag holds is read back through the Ndef calls, so
 * the tests need @Config(shadows = ShadowNdefTag.class).
 */
final class NfcTags {

    /** Serial L/M/H (payload bytes 0..2) and release L/H (bytes 6..7) of the device. */
    static final byte[] SERIAL = {0x12, 0x34, 0x56};
    static final byte[] RELEASE = {0x07, 0x01};

    private static final AtomicInteger TAG_IDS = new AtomicInteger();

    private NfcTags() {
    }

    /** A device tag holding payloadValue (201 bytes as 402 hexadecimal characters). */
    static Intent deviceTag(String payloadValue) throws Exception {
        final byte[] device = new byte[EncryptionUtils.OFFSET + ACConfigurations.getVendorPayloadLength()];
        System.arraycopy(SERIAL, 0, device, 0, 3);
        System.arraycopy(RELEASE, 0, device, 6, 2);
        return tag(new NdefRecord(NdefRecord.TNF_MIME_MEDIA, vendorMimeType(), new byte[0], EncryptionUtils.encrypt(device, payloadValue)));
    }

    /** An NDEF tag holding the one record given. */
    static Intent tag(NdefRecord ndefRecord) {
        final NdefMessage ndefMessage = new NdefMessage(ndefRecord);
        final Bundle extras = new Bundle();
        extras.putParcelable(Ndef.EXTRA_NDEF_MSG, ndefMessage);
        extras.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 1024);
        extras.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_WRITE);
        extras.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
        final byte[] id = ByteBuffer.allocate(4).putInt(TAG_IDS.incrementAndGet()).array();
        return new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, Tag.createMockTag(id, new int[]{TagTechnology.NDEF}, new Bundle[]{extras}, 0L))
                .putExtra(NfcAdapter.EXTRA_ID, id)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{ndefMessage});
    }

    /** A tag with no NDEF message, as Android delivers a blank tag. */
    static Intent blankTag() {
        final byte[] id = ByteBuffer.allocate(4).putInt(TAG_IDS.incrementAndGet()).array();
        return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, Tag.createMockTag(id, new int[0], new Bundle[0], 0L))
                .putExtra(NfcAdapter.EXTRA_ID, id);
    }

    static byte[] vendorMimeType() {
        return ACConfigurations.getVendorMimeType(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED));
    }

    /** The record the tag holds now, read as a reader would: connect, getNdefMessage, close. */
    static NdefRecord record(Intent tagIntent) throws Exception {
        try (Ndef ndef = Ndef.get((Tag) tagIntent.getParcelableExtra(NfcAdapter.EXTRA_TAG))) {
            ndef.connect();
            return ndef.getNdefMessage().getRecords()[0];
        }
    }

    /**
     * The payload value with the bytes that carry the cipher's nonces zeroed: 18..21 hold the
     * nonce of the record, 186..189 the nonce of the record it replaced. They carry no setting.
     */
    static String withoutNonces(String payloadValue) {
        final String noNonce = "00000000";
        return payloadValue.substring(0, 36) + noNonce + payloadValue.substring(44, 372) + noNonce + payloadValue.substring(380);
    }

    /** What the device reads from the record the tag holds now: its payload decrypted, header dropped. */
    static String payloadValue(Intent tagIntent) throws Exception {
        final byte[] payload = EncryptionUtils.decrypt(record(tagIntent).getPayload());
        return ACConversionUtils.toHexadecimalString(Arrays.copyOfRange(payload, EncryptionUtils.OFFSET, payload.length));
    }
}
