package es.ralrovio.aprimatictools.stubs.nfc;

import android.nfc.NdefMessage;
import android.nfc.tech.Ndef;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBasicTagTechnology;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the NFC tag itself (the door's device) behind android.nfc.tech.Ndef. Robolectric has
 * no NFC service, so the real getNdefMessage/writeNdefMessage fail; this shadow keeps each tag's
 * NDEF message in memory, keyed by the tag's id, starting from the message the tag was discovered
 * with. connect/close come from Robolectric's ShadowBasicTagTechnology; as on a device, reading or
 * writing needs connect() first. Register it with @Config(shadows = ShadowNdefTag.class).
 */
@Implements(Ndef.class)
public class ShadowNdefTag extends ShadowBasicTagTechnology {

    private static final Map<String, NdefMessage> MESSAGES = new ConcurrentHashMap<>();

    @RealObject
    private Ndef realNdef;

    @Implementation
    protected NdefMessage getNdefMessage() {
        checkConnected();
        final NdefMessage ndefMessage = MESSAGES.get(tagId());
        return ndefMessage != null ? ndefMessage : this.realNdef.getCachedNdefMessage();
    }

    @Implementation
    protected void writeNdefMessage(NdefMessage ndefMessage) {
        checkConnected();
        MESSAGES.put(tagId(), ndefMessage);
    }

    private void checkConnected() {
        if (!isConnected()) {
            throw new IllegalStateException("Call connect() first!");
        }
    }

    private String tagId() {
        return Arrays.toString(this.realNdef.getTag().getId());
    }
}
