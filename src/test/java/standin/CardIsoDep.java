// Stand-in for the NFC radio between the phone and a card (a device): under Robolectric,
// IsoDep.transceive hands the command to the card last held to the phone (SignatureCard.tag()) and
// returns its answer. Registered for the tests and runs in robolectric.properties.
package standin;

import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

@Implements(IsoDep.class)
public class CardIsoDep extends ShadowIsoDep {
    @Implementation
    @Override
    protected byte[] transceive(byte[] data) throws java.io.IOException {
        SignatureCard card = SignatureCard.held();
        if (card == null) {
            throw new TagLostException("no card");
        }
        try {
            return card.transceive(data);
        } catch (Exception e) {
            throw new TagLostException(String.valueOf(e));
        }
    }
}
