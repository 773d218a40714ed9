package fi.valtavo.perheturva.status;

import android.content.Context;

import fi.valtavo.perheturva.sync.PersonRepository;

/**
 * Turns coordinates into a readable address.
 */
public class AddressFormatter {

    /**
     * Hands on to PersonRepository.getAddress, so it never returns null: when no address is
     * found, the address-not-found text is returned.
     */
    public static String formatAddress(Context context, double latitude, double longitude) {
        // Creates a fresh PersonRepository on each call.
        return new PersonRepository(context).getAddress(latitude, longitude);
    }
}
