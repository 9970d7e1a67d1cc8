// Stand-in for the location SDK's BDLocation: a fix and the address that Geocoder gives for it;
// the rest keeps its defaults.
package com.bytedance.bdlocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.io.IOException;
import java.util.List;

public class BDLocation {
    // The device's one geocoder.
    private static Geocoder geocoder;
    private final double latitude;
    private final double longitude;
    private String country;
    private String countryCode;
    private String administrativeArea;
    private String city;
    private String district;

    public BDLocation(Context context, Location fix) {
        latitude = fix.getLatitude();
        longitude = fix.getLongitude();
        try {
            List<Address> found = geocoder(context).getFromLocation(latitude, longitude, 1);
            if (found != null && !found.isEmpty()) {
                Address address = found.get(0);
                country = address.getCountryName();
                countryCode = address.getCountryCode();
                administrativeArea = address.getAdminArea();
                city = address.getLocality();
                district = address.getSubLocality();
            }
        } catch (IOException e) {
            // No address: the fix alone.
        }
    }

    public static Geocoder geocoder(Context context) {
        if (geocoder == null) {
            geocoder = new Geocoder(context);
        }
        return geocoder;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getAdministrativeArea() {
        return administrativeArea;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public boolean getIsDisputed() {
        return false;
    }

    public String getCountryAsciName() {
        return null;
    }

    public String getSubdivisionAsciName() {
        return null;
    }

    public String getCityAsciName() {
        return null;
    }

    public String getDistrictAsciName() {
        return null;
    }

    public long getCountryId() {
        return 0;
    }

    public long getSubdivisionId() {
        return 0;
    }

    public long getCityId() {
        return 0;
    }

    public long getDistrictId() {
        return 0;
    }
}
