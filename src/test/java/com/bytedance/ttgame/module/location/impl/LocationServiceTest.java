/*
 * Robolectric tests of LocationService against a local SdkServer that serves a settings file and
 * stores POIs. The server is started once for the class and is reached through the static
 * GSDK_SERVER_URL. Each test rewrites the settings, fakes a device through LocationExample.device,
 * and usually restarts the module with started() so that the settings are fetched again. Calls
 * answer into an Answer, which is awaited by pumping the main looper. Failures are checked as
 * ErrorRep codes that hold ErrorCode ordinals.
 */
package com.bytedance.ttgame.module.location.impl;

import android.app.Activity;

import com.bytedance.bdlocation.client.BDLocationConfig;
import com.bytedance.bdlocation.netwok.INetworkApiCopy;
import com.bytedance.news.common.settings.IndividualManager;
import com.bytedance.news.common.settings.api.SettingsData;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.module.location.api.model.lbs.ErrorCode;
import com.bytedance.ttgame.module.location.api.model.lbs.ErrorRep;
import com.bytedance.ttgame.module.location.api.model.lbs.LocationDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NearPoiDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NoDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.PoiFilter;
import com.bytedance.ttgame.module.location.impl.settings.LocationSettings$$Impl;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.sun.net.httpserver.HttpServer;

import example.LocationExample.Answer;

import g.main.HeaderItem;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import optional.location.SettingsRequestService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.main.ExposedManager;
import sdk.main.SettingsStorage;
import server.SdkServer;

import static com.bytedance.ttgame.module.location.api.model.lbs.ErrorCode.*;
import static example.LocationExample.SETTINGS_NAME;
import static example.LocationExample.await;
import static example.LocationExample.device;
import static example.LocationExample.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    /**
     * The server answers settings requests with this file's content, so a module started after
     * serve() fetches the new settings.
     */
    private static Path settingsFile;
    private static String serverUrl;
    private Activity activity;
    private LocationService service;

    @BeforeClass
    public static void startServer() throws Exception {
        settingsFile = Files.createTempFile("settings", ".json");
        // Asked for port 0; the actual port is read back from the bound address.
        serverUrl = "http://127.0.0.1:" + SdkServer.start(0, settingsFile).getAddress().getPort();
        ChannelConstants.GSDK_SERVER_URL = serverUrl;
    }

    @Before
    public void setUp() throws Exception {
        serve("{'locationsdk':{'report_at_start':1,'report_interval_seconds':600,'report_bss_max':0,"
                + "'report_wifi_max':5,'report_gps':1}}");
        // Baseline device: a GPS fix at 39.9,116.4, which is where near() searches, a network fix
        // at 31.2,121.5, an address, permissions granted, GPS on, and user u1.
        activity = device("39.9,116.4", "31.2,121.5", "China,CN,Beijing,Beijing,Dongcheng", true, true, "u1");
        // A static flag that the stored-setting tests set to true; each test begins from false.
        ExposedManager.exposed = false;
    }

    private static void serve(String settings) throws Exception {
        Files.writeString(settingsFile, settings.replace('\'', '"'));
    }

    // A new start of the module, once its settings arrived.
    private void started() throws Exception {
        service = new LocationService();
        // A null after the 10 s wait, or any value that is not SettingsData, fails here, so later
        // steps know the settings were fetched.
        assertTrue(await(start(service)) instanceof SettingsData);
    }

    private static Object answer(Consumer<Answer> call) throws Exception {
        Answer answer = new Answer();
        // The module gets answer as its LbsCallback; await returns the result or the ErrorRep, and
        // callers cast it to what they expect.
        call.accept(answer);
        return await(answer);
    }

    private static void assertError(ErrorCode code, String message, Object answer) {
        // The code is compared as an ordinal and the message only by prefix, so an empty prefix
        // checks the code alone.
        assertEquals(code.ordinal(), ((ErrorRep) answer).code);
        assertTrue(((ErrorRep) answer).message, ((ErrorRep) answer).message.startsWith(message));
    }

    private Object report(String dataSet, String key, Map<String, String> properties) throws Exception {
        return answer(answer -> service.reportPoiData(activity, dataSet, key, properties, answer));
    }

    private Object near(String dataSet, List<PoiFilter> filters) throws Exception {
        // Always searches within radius 1000 around longitude 116.4, latitude 39.9, the baseline
        // GPS point.
        return answer(answer -> service.getNearPoiData(activity, dataSet, 116.4, 39.9, 1000, filters, answer));
    }

    private Object delete(String dataSet, String... keys) throws Exception {
        // No keys gives an empty list, which checksRunInOrder expects to be rejected.
        return answer(answer -> service.deletePoiPoint(dataSet, List.of(keys), answer));
    }

    @Test
    public void initAppliesServedSettings() throws Exception {
        started();
        // report_at_start 1 and report_gps 1 turn their flags on, report_bss_max 0 leaves
        // uploadBaseSite off, and the interval and wifi count land as given.
        assertTrue(BDLocationConfig.upload && BDLocationConfig.uploadGPS && !BDLocationConfig.uploadBaseSite);
        assertEquals(600, BDLocationConfig.uploadInterval);
        assertEquals(5, BDLocationConfig.wifiNum);
    }

    @Test
    public void settingsListenerRules() throws Exception {
        started();
        serve("{'locationsdk':{'report_poi_max':5,'report_wifi_max':7,'report_gps':2}}");
        started();
        // report_gps 2 and report_poi_max 5 both leave their flags off, and the interval, which is
        // not sent again, keeps its 600.
        assertFalse(BDLocationConfig.uploadPoi || BDLocationConfig.uploadGPS);
        assertEquals(600, BDLocationConfig.uploadInterval);
        // Settings without the locationsdk key; together with the update below, neither 8 nor 9 is
        // expected to reach wifiNum.
        serve("{'other':{'report_wifi_max':8}}");
        started();
        serve("{'locationsdk':{'report_wifi_max':9}}");
        AtomicReference<Object> update = new AtomicReference<>();
        // Waits for the update pushed through the manager, after which wifiNum is still expected
        // to be the 7 applied at the second start.
        IndividualManager.obtainManager(LocationService.SETTINGS_ID).registerListener(update::set, true);
        IndividualManager.obtainManager(LocationService.SETTINGS_ID).updateSettings(true);
        await(update);
        assertEquals(7, BDLocationConfig.wifiNum);
    }

    @Test
    public void settingsRequestFailures() throws Exception {
        AtomicReference<String> body = new AtomicReference<>("{'message':'fail','data':{}}");
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A throwaway server that returns body for every path, used to test how
        // SettingsRequestService reads replies.
        http.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.get().length());
            exchange.getResponseBody().write(body.get().getBytes());
            exchange.close();
        });
        http.start();
        ChannelConstants.GSDK_SERVER_URL = "http://127.0.0.1:" + http.getAddress().getPort();
        // A message other than SUCCESS gives a result with success false; SUCCESS without data
        // gives null.
        assertFalse(new SettingsRequestService().request().success);
        body.set("{'message':'SUCCESS'}");
        assertNull(new SettingsRequestService().request());
        ChannelConstants.GSDK_SERVER_URL = serverUrl;
        http.stop(0);
    }

    @Test
    public void currentLocation() throws Exception {
        started();
        LocationDataResult result = (LocationDataResult) answer(
                answer -> service.requestAndUpdateCurrentLocation(activity, answer));
        // The expected latitude is the GPS fix, not the network fix of 31.2, and the district
        // comes from the faked geocoder address.
        assertEquals(39.9, result.location.latitude, 0);
        assertEquals("Dongcheng", result.location.district);
        // Permissions are set on the application, so the activity from setUp sees the change.
        device(null, null, null, false, true, "u1");
        assertError(PERMISSION_DENY_ERROR, "", answer(answer -> service.requestAndUpdateCurrentLocation(activity, answer)));
        device(null, null, null, true, true, "u1");
        // Permission granted but no fix from either provider: the expected code here is NET_ERROR,
        // not the GET_LOCATION_FAILED_ERROR of the POI calls.
        assertError(NET_ERROR, "", answer(answer -> service.requestAndUpdateCurrentLocation(activity, answer)));
    }

    @Test
    public void locationByIp() {
        assertEquals(31.2, new LocationService().getLocationByIp(activity).latitude, 0);
    }

    @Test
    public void locationInfo() {
        assertEquals("Beijing", new LocationService().getLocationInfo(activity).city);
    }

    @Test
    public void reportPoi() throws Exception {
        started();
        // 0 is the ordinal of SUCCESS. The server is shared by the whole class, so each test keeps
        // to its own data set name.
        assertEquals(0, ((NoDataResult) report("report", "k1", null)).code);
        assertEquals("k1", ((NearPoiDataResult) near("report", null)).pois.get(0).primaryKey);
    }

    @Test
    public void nearPoisWithinRadiusMatchingFilters() throws Exception {
        started();
        // The reported point is expected at the device's GPS fix at the time of the report, since
        // the call carries no coordinates; here that fix is 39.9,116.4.
        report("near", "here", Map.of("type", "cafe"));
        device("39.905,116.4", null, null, true, true, "u1");
        report("near", "bar", Map.of("type", "bar"));
        report("near", "cafe", Map.of("type", "cafe", "open", "yes"));
        // One degree further north, about 111 km, which is far outside radius 1000.
        device("40.9,116.4", null, null, true, true, "u1");
        report("near", "far", Map.of("type", "cafe"));
        List<NearPoiDataResult.Poi> pois = ((NearPoiDataResult) near("near", List.of(new PoiFilter("type", "cafe")))).pois;
        // bar fails the type filter and far fails the radius; cafe still matches despite its extra
        // open property.
        assertEquals(2, pois.size());
        assertEquals("here", pois.get(0).primaryKey);
        // 0.005° of latitude times about 111,200 m per degree is roughly 556 m, checked to within
        // 1 m, so distance is in metres.
        assertEquals(556, pois.get(1).distance, 1);
    }

    @Test
    public void deletePoi() throws Exception {
        started();
        report("delete", "k1", null);
        report("delete", "k2", null);
        assertEquals(0, ((NoDataResult) delete("delete", "k1")).code);
        List<NearPoiDataResult.Poi> left = ((NearPoiDataResult) near("delete", null)).pois;
        assertEquals("k2", left.get(0).primaryKey);
        assertEquals(1, left.size());
    }

    @Test
    public void checksRunInOrder() throws Exception {
        started();
        // An empty key, an empty data set and an empty key list are each rejected as invalid
        // parameters.
        assertError(PARAM_INVALID_ERROR, "", report("s", "", null));
        assertError(PARAM_INVALID_ERROR, "", near("", null));
        assertError(PARAM_INVALID_ERROR, "", delete("s"));
        // Permissions denied, GPS off and logged out all at once: report and near name the
        // permission, while delete, which takes no activity, names the login.
        activity = device(null, null, null, false, false, "");
        assertError(PERMISSION_DENY_ERROR, "", report("s", "k", null));
        assertError(PERMISSION_DENY_ERROR, "", near("s", null));
        assertError(NOT_LOGIN_ERROR, "", delete("s", "k"));
        // Granted, GPS off, logged out: GPS is checked before login, and login is what fails once
        // GPS is on.
        activity = device(null, null, null, true, false, "");
        assertError(GPS_NOT_OPEN_ERROR, "", report("s", "k", null));
        assertError(GPS_NOT_OPEN_ERROR, "", near("s", null));
        activity = device(null, null, null, true, true, "");
        assertError(NOT_LOGIN_ERROR, "", report("s", "k", null));
        assertError(NOT_LOGIN_ERROR, "", near("s", null));
        // Logged in, but both fixes are cleared, so the location step fails last, with this
        // message.
        activity = device(null, null, null, true, true, "u1");
        assertError(GET_LOCATION_FAILED_ERROR, "get location failed:no location fix", report("s", "k", null));
        assertError(GET_LOCATION_FAILED_ERROR, "get location failed:no location fix", near("s", null));
    }

    @Test
    public void serverErrors() throws Exception {
        started();
        // For a data set the server does not know, the server's refusal text is carried in the
        // message.
        assertError(GET_NEAR_POI_DATA_ERROR, "1data set not found", near("none", null));
        assertError(DEL_POI_DATA_ERROR, "1data set not found", delete("none", "k"));
        // Every path now starts with /x, so each call gets a 404, which the message names.
        service.retrofit = new IRetrofit(serverUrl + "/x");
        assertError(REPORT_LOCATION_ERROR, "report data failed,http status:404", report("s", "k", null));
        assertError(GET_NEAR_POI_DATA_ERROR, "get near poi data failed,http status:404", near("s", null));
        assertError(DEL_POI_DATA_ERROR, "delete poi data failed,http status:404", delete("s", "k"));
        // Port 1 on loopback normally refuses connections, so the calls fail with no HTTP reply at
        // all.
        service.retrofit = new IRetrofit("http://127.0.0.1:1");
        assertError(NET_ERROR, "network abnormal,request failed", report("s", "k", null));
        assertError(NET_ERROR, "network abnormal,request failed", near("s", null));
        assertError(NET_ERROR, "network abnormal,request failed", delete("s", "k"));
    }

    // Empties the settings store, and gives the stored-setting reader.
    private LocationSettings$$Impl settingsImpl() {
        activity.getSharedPreferences("settings_store", Activity.MODE_PRIVATE).edit().clear().commit();
        return new LocationSettings$$Impl(new SettingsStorage(activity, SETTINGS_NAME));
    }

    @Test
    public void storedLocationSetting() throws Exception {
        started();
        LocationSettings$$Impl impl = settingsImpl();
        ExposedManager.exposed = true;
        // Exposed with nothing stored: the version is not recorded, so the next call loads.
        impl.updateSettings(null);
        ExposedManager.exposed = false;
        serve("{'locationsdk':3}");
        started();
        // Because the version was left unrecorded, this null update loads the fetched 3.
        impl.updateSettings(null);
        assertEquals(3, impl.getLocationSettings());
        // Settings data without locationsdk leaves the 3 in place.
        impl.updateSettings(new SettingsData(new JSONObject("{'other':4}"), "t"));
        assertEquals(3, impl.getLocationSettings());
        serve("{'locationsdk':5}");
        started();
        // A later null update picks up the newly served 5 as well.
        impl.updateSettings(null);
        assertEquals(5, impl.getLocationSettings());
    }

    @Test
    public void storedSettingMigratesOnce() throws Exception {
        started();
        LocationSettings$$Impl impl = settingsImpl();
        // Not exposed: the version is recorded though nothing was stored.
        impl.updateSettings(null);
        ExposedManager.exposed = true;
        // The migration finds nothing, and is marked done.
        impl.updateSettings(null);
        serve("{'locationsdk':3}");
        started();
        // Unlike in storedLocationSetting, this null update does not load the served 3.
        impl.updateSettings(null);
        assertEquals(0, impl.getLocationSettings());
    }

    @Test
    public void formPost() throws Exception {
        // The echo path answers with the request line, the headers and the body as text.
        String echo = new IRetrofit("").create(INetworkApiCopy.class).doPost(0, serverUrl + "/echo",
                Map.of("q", "a b"), Map.of("name", "Ann&Lee"), List.of(new HeaderItem("X-Token", "abc")), null,
                false).execute().body();
        // The query's space is expected encoded as + and the form's & as %26.
        assertTrue(echo, echo.startsWith("POST /echo?q=a+b\n") && echo.endsWith("\nname=Ann%26Lee"));
        // The header name arrives with the rest of it lowercased and its value in a list.
        assertTrue(echo, echo.contains("X-token=[abc]"));
    }
}
