/*
 * Drives LocationService from system properties inside one Robolectric test, and lends its helpers
 * to LocationServiceTest. run() builds the fake device with device(), starts the module with
 * start(), and then branches on job, with each branch leaving its outcome in an Answer. await()
 * pumps the main looper until the Answer or the settings holder fills. The outcome is then printed
 * either as text or as its class name followed by its JSON.
 */
package example;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.bytedance.bdlocation.BDLocation;
import com.bytedance.bdlocation.client.BDLocationConfig;
import com.bytedance.bdlocation.netwok.INetworkApiCopy;
import com.bytedance.news.common.settings.IndividualManager;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.location.api.LocationSettings;
import com.bytedance.ttgame.module.location.api.callback.LbsCallback;
import com.bytedance.ttgame.module.location.api.model.lbs.ErrorRep;
import com.bytedance.ttgame.module.location.api.model.lbs.PoiFilter;
import com.bytedance.ttgame.module.location.impl.LocationService;
import com.bytedance.ttgame.module.location.impl.settings.LocationSettings$$Impl;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.google.gson.Gson;

import g.main.HeaderItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.main.SettingsStorage;

import static java.lang.System.getProperty;
import static org.robolectric.Shadows.shadowOf;

// The game's part on a phone (Robolectric): sets up the device, starts the module, runs -Djob.
@RunWith(RobolectricTestRunner.class)
public class LocationExample {
    /**
     * Name of the settings storage, shared with LocationServiceTest so that both read the stored
     * setting from the same place.
     */
    public static final String SETTINGS_NAME = "Gsdk_location_" + LocationSettings.class.getName();

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // permissions counts as denied only for the exact word denied, and GPS is off only for
        // false; gps, net and address default to null, meaning no fix and no address.
        Activity activity = device(getProperty("gps"), getProperty("net"), getProperty("address"),
                !"denied".equals(getProperty("permissions")), !"false".equals(getProperty("gpsOn")),
                getProperty("user", "player1"));
        // Written into the shared SDK config before the module starts; a value that is not a
        // number throws NumberFormatException.
        SdkCoreData.getInstance().getConfig().appId = Integer.parseInt(getProperty("appId", "1"));
        LocationService service = new LocationService();
        // The settings listener is registered before any job runs, so a job may start while the
        // settings are still on their way.
        AtomicReference<Object> settings = start(service);
        String job = getProperty("job", "init");
        String dataSet = getProperty("dataSet");
        Answer answer = new Answer();
        switch (job) {
            case "init":
                // init waits for the settings, then lists each public BDLocationConfig field as
                // name=value, so the applied settings can be read off.
                answer.set(await(settings) == null ? "no settings arrived" : "");
                for (Field field : BDLocationConfig.class.getFields()) {
                    if (field.getType() != Context.class) {
                        answer.set(answer.get() + field.getName() + "=" + field.get(null) + " ");
                    }
                }
                break;
            case "settings":
                await(settings);
                // Built on the application's storage once the settings have arrived, then loaded
                // by a null update.
                LocationSettings$$Impl impl = new LocationSettings$$Impl(new SettingsStorage(app, SETTINGS_NAME));
                impl.updateSettings(null);
                answer.set("locationsdk setting: " + impl.getLocationSettings());
                break;
            case "current":
                // Asynchronous jobs leave the Answer empty here; the callback fills it while await
                // pumps the looper.
                service.requestAndUpdateCurrentLocation(activity, answer);
                break;
            case "ip":
            case "info":
                answer.set(new Gson().toJson(job.equals("ip") ? service.getLocationByIp(app) : service.getLocationInfo(app)));
                break;
            case "report":
                service.reportPoiData(activity, dataSet, getProperty("key"), map(getProperty("props")), answer);
                break;
            case "near":
                List<PoiFilter> filters = new ArrayList<>();
                // Filters use the a=1,b=2 form, giving one PoiFilter per pair in order; lon, lat
                // and radius are required numbers.
                map(getProperty("filters")).forEach((k, v) -> filters.add(new PoiFilter(k, v)));
                service.getNearPoiData(activity, dataSet, Double.parseDouble(getProperty("lon")),
                        Double.parseDouble(getProperty("lat")), Integer.parseInt(getProperty("radius")),
                        filters, answer);
                break;
            case "delete":
                // keys is a comma list, so k1,k2 gives two keys; a missing keys property throws.
                service.deletePoiPoint(dataSet, Arrays.asList(getProperty("keys").split(",")), answer);
                break;
            case "post":
                List<HeaderItem> headers = new ArrayList<>();
                map(getProperty("headers")).forEach((k, v) -> headers.add(new HeaderItem(k, v)));
                // Sends a form through the network module's retrofit, with query, form and headers
                // each in the a=1,b=2 form, and returns the reply body as text.
                answer.set(ServiceManager.get().getService(IRetrofitService.class).createNewRetrofit("")
                        .create(INetworkApiCopy.class).doPost(0, getProperty("url"), map(getProperty("query")),
                                map(getProperty("form")), headers, null, false).execute().body());
                break;
            default:
                throw new IllegalArgumentException("unknown job " + job);
        }
        // Waits up to 10 s; a String prints as it is, anything else as its class name and then its
        // JSON, for example NoDataResult followed by its fields.
        Object result = await(answer);
        System.out.println(result instanceof String ? result
                : result.getClass().getSimpleName() + " " + new Gson().toJson(result));
    }

    // The device: last GPS and network fixes ("lat,lon" or null), the geocoder's address
    // ("country,code,area,city,district" or null), permissions, GPS on, the user ("" = logged out).
    public static Activity device(String gps, String net, String address, boolean granted, boolean gpsOn,
                                  String user) {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager manager = app.getSystemService(LocationManager.class);
        // Each provider gets a last known location, or null when its fix is null, so no fix
        // survives from an earlier call.
        for (String[] fix : new String[][] {{LocationManager.GPS_PROVIDER, gps}, {LocationManager.NETWORK_PROVIDER, net}}) {
            Location location = null;
            if (fix[1] != null) {
                location = new Location(fix[0]);
                // The fix is split at the comma with latitude first, so 39.9,116.4 means latitude
                // 39.9 and longitude 116.4.
                location.setLatitude(Double.parseDouble(fix[1].split(",")[0]));
                location.setLongitude(Double.parseDouble(fix[1].split(",")[1]));
            }
            shadowOf(manager).setLastKnownLocation(fix[0], location);
        }
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
        List<Address> addresses = new ArrayList<>();
        if (address != null) {
            // Limit -1 keeps trailing empty parts, so China,CN,,, still gives five parts; fewer
            // than five parts throws.
            String[] parts = address.split(",", -1);
            addresses.add(new Address(Locale.ROOT));
            addresses.get(0).setCountryName(parts[0]);
            addresses.get(0).setCountryCode(parts[1]);
            addresses.get(0).setAdminArea(parts[2]);
            addresses.get(0).setLocality(parts[3]);
            addresses.get(0).setSubLocality(parts[4]);
        }
        // The canned list goes to BDLocation's shared geocoder, the one its constructor queries; a
        // null address leaves the list empty.
        shadowOf(BDLocation.geocoder(app)).setFromLocation(addresses);
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Granted or denied on the application, so every activity sees the result.
        if (granted) {
            shadowOf(app).grantPermissions(permissions);
        } else {
            shadowOf(app).denyPermissions(permissions);
        }
        GameSdkConfig.uniqueId = user;
        GameSdkConfig.accessToken = "token-" + user;
        // A fresh activity driven through setup(), which creates, starts and resumes it.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    // Starts the module as the game does; the answer holds the first settings that arrive after.
    public static AtomicReference<Object> start(LocationService service) {
        AtomicReference<Object> settings = new AtomicReference<>();
        service.initLocationSDK(RuntimeEnvironment.getApplication());
        IndividualManager.obtainManager(LocationService.SETTINGS_ID).registerListener(settings::set, true);
        return settings;
    }

    // Lets the main looper run until the answer arrives, 10 s at most.
    public static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        // At most 1000 rounds of 10 ms sleep plus the idle time; returns null when nothing
        // arrived.
        for (int i = 0; i < 1000 && answer.get() == null; i++) {
            // Robolectric runs main-looper work only when the shadow looper is idled, so callbacks
            // posted there depend on this.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer.get();
    }

    // "a=1,b=2" (or null) as an ordered map.
    private static Map<String, String> map(String pairs) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : pairs == null ? new String[0] : pairs.split(",")) {
            // Each pair splits at its first =, so a value may contain = but not a comma; a pair
            // without = throws StringIndexOutOfBoundsException, and a repeated key keeps its first
            // place but takes the last value.
            map.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        return map;
    }

    // Keeps the result or the ErrorRep.
    @SuppressWarnings("rawtypes")
    public static class Answer extends AtomicReference<Object> implements LbsCallback {
        /**
         * A raw LbsCallback, so one Answer fits any result type; each callback overwrites the
         * value, so a second callback would replace the first.
         */
        @Override
        public void onSuccess(Object result) {
            set(result);
        }

        @Override
        public void onFailed(ErrorRep error) {
            set(error);
        }
    }
}
