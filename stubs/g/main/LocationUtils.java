// Stand-in for the host SDK's LocationUtils: the last GPS or network fix, with Geocoder's address.
package g.main;

import android.content.Context;
import android.location.LocationManager;

import com.bytedance.bdlocation.BDLocation;
import com.bytedance.ttgame.sdk.module.location.model.Location;

public class LocationUtils {
    public static boolean geoNameIdEnabled;

    public static boolean isGeoNameIdEnabled() {
        return geoNameIdEnabled;
    }

    public static Location fromDevice(Context context) {
        return from(context, LocationManager.GPS_PROVIDER);
    }

    public static Location fromIp(Context context) {
        return from(context, LocationManager.NETWORK_PROVIDER);
    }

    private static Location from(Context context, String provider) {
        android.location.Location fix = context.getSystemService(LocationManager.class)
                .getLastKnownLocation(provider);
        if (fix == null) {
            return null;
        }
        BDLocation found = new BDLocation(context, fix);
        Location location = new Location();
        location.setLatitude(found.getLatitude());
        location.setLongitude(found.getLongitude());
        location.setCountry(found.getCountry());
        location.setCountryCode(found.getCountryCode());
        location.setProvince(found.getAdministrativeArea());
        location.setCity(found.getCity());
        location.setDistrict(found.getDistrict());
        return location;
    }
}
