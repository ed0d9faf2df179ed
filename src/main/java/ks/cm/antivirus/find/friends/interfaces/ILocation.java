/*
 * Gives a position as a LatLng and its address as an AddressInfo, a plain holder whose address may
 * be null.
 */
package ks.cm.antivirus.find.friends.interfaces;

import com.google.android.gms.maps.model.LatLng;

/**
 * A place where a family member was, with its address as far as it is known.
 */
public interface ILocation {
    class AddressInfo {
        public String address;

        public AddressInfo(String address) {
            this.address = address;
        }
    }

    LatLng getLatLng();

    AddressInfo getAddressInfo();
}
