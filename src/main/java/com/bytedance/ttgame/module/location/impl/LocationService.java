/*
 * Game-SDK location service that configures and starts the BDLocation SDK and pulls remote
 * settings that tune its upload behaviour. It also offers location lookups and POI report,
 * nearby-search and delete calls. The report and nearby calls check arguments, permissions, GPS
 * state and login in that order, and stop at the first failed check by calling the caller's
 * LbsCallback. Once those checks pass, they get one device fix through the private
 * getLocationPoint and then send a request through the shared retrofit field. Delete checks only
 * arguments and login and needs no fix. The asynchronous calls deliver results only through
 * callbacks.
 */
package com.bytedance.ttgame.module.location.impl;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.bdlocation.BDLocation;
import com.bytedance.bdlocation.client.BDLocationClient;
import com.bytedance.bdlocation.client.BDLocationConfig;
import com.bytedance.bdlocation.client.BDLocationException;
import com.bytedance.news.common.settings.IndividualManager;
import com.bytedance.news.common.settings.SettingsConfig;
import com.bytedance.news.common.settings.api.SettingsData;
import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.framework.module.network.AppExecutors;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.location.api.ILocationService;
import com.bytedance.ttgame.module.location.api.callback.LbsCallback;
import com.bytedance.ttgame.module.location.api.model.lbs.ErrorCode;
import com.bytedance.ttgame.module.location.api.model.lbs.ErrorRep;
import com.bytedance.ttgame.module.location.api.model.lbs.LocationDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NearPoiDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NoDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.PoiFilter;
import com.bytedance.ttgame.module.location.api.model.lbs.Response;
import com.bytedance.ttgame.module.location.impl.permission.LocationPermissionUtil;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ttgame.sdk.module.location.model.Location;

import g.main.LocationUtils;
import g.main.RetrofitCallback;
import g.main.RetrofitResponse;
import g.main.SettingsUpdateListener;

import optional.location.LocationCallback;
import optional.location.SettingsRequestService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class LocationService implements ILocationService {

  public static String TAG = "LocationService";
  /**
   * Names both the IndividualManager and the key of the JSON object that the settings listener
   * reads.
   */
  public static final String SETTINGS_ID = "locationsdk";
  /**
   * Created lazily by the first requestLocationSetting call and reused by later calls.
   */
  private IndividualManager mIndividualManager;

  /**
   * Timeout passed to every BDLocationClient that getLocationPoint creates; 30 * 1000 gives 30000.
   */
  private static final int LOCATION_TIMEOUT = 30 * 1000;
  /**
   * Keys read from the settings object; each one is applied to BDLocationConfig only when it is
   * present.
   */
  public static final String REPORT_AT_START = "report_at_start";
  public static final String REPORT_POI_MAX = "report_poi_max";
  public static final String REPORT_INTERVAL_SECONDS = "report_interval_seconds";
  public static final String REPORT_DEVICE_INFO = "report_device_info";
  public static final String REPORT_BSS_MAX = "report_bss_max";
  public static final String REPORT_WIFI_MAX = "report_wifi_max";
  public static final String REPORT_GPS = "report_gps";
  public static final String REPORT_DEVICE_INFO_AT_START = "report_device_info_at_start";

  /**
   * Built when the service is constructed, against GSDK_SERVER_URL, and shared by the report,
   * nearby and delete requests.
   */
  IRetrofit retrofit = ServiceManager.get().getService(IRetrofitService.class).createNewRetrofit(
          ChannelConstants.GSDK_SERVER_URL);

  @Override
  public void initLocationSDK(Application application) {
    // These static flags are set before init; the settings listener can later override upload GPS
    // when report_gps is present.
    BDLocationConfig.setChineseChannel(false);
    BDLocationConfig.setIsUploadGPS(false);
    BDLocationConfig.setBaseUrl(ChannelConstants.GSDK_SERVER_URL);
    // Starts the settings update before BDLocationConfig.init runs; its result reaches
    // BDLocationConfig through mSettingsUpdateListener.
    requestLocationSetting(application);
    BDLocationConfig.init(application);
  }

  /**
   * On grant, gets a fix through the LbsCallback overload of getLocationPoint, which converts it
   * to a Location. On denial, fails with PERMISSION_DENY_ERROR.
   */
  @Override
  public void requestAndUpdateCurrentLocation(Activity context,
                                              final LbsCallback<LocationDataResult> callback) {
    String[] permissions = getLocationPermissions();
    LocationPermissionUtil.INSTANCE.requestPermissions(context, permissions, (granted, upgradeList) -> {
      if (granted) {
        getLocationPoint(callback);
      } else {
        // Error codes are enum ordinals, so reordering ErrorCode changes every numeric code that
        // callers receive.
        callback.onFailed(new ErrorRep(ErrorCode.PERMISSION_DENY_ERROR.ordinal(),
            "please enable gps-related permissions, includes READ_EXTERNAL_STORAGE and ACCESS_FINE_LOCATION"));
      }
      // The permission callback returns a value, so the lambda ends with null.
      return null;
    });
  }

  /**
   * On API 28 (P) and later, ACCESS_COARSE_LOCATION is requested as well; below that, only fine
   * location and external storage are requested.
   */
  private String[] getLocationPermissions() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? new String[] {
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.READ_EXTERNAL_STORAGE} : new String[] {
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.READ_EXTERNAL_STORAGE};
  }

  /**
   * Both lookups return synchronously through LocationUtils and do no permission check here.
   */
  @Override
  public Location getLocationByIp(Context context) {
    return LocationUtils.fromIp(context);
  }

  @Override
  public Location getLocationInfo(Context context) {
    return LocationUtils.fromDevice(context);
  }

  @Override
  public void reportPoiData(Activity context, final String dataSet, final String primaryKey,
                            final Map<String, String> poiProperties,
                            final LbsCallback<NoDataResult> callback) {
    // A null or empty dataSet or primaryKey fails at once, before any permission prompt.
    if (TextUtils.isEmpty(dataSet) || TextUtils.isEmpty(primaryKey)) {
      callback.onFailed(new ErrorRep(ErrorCode.PARAM_INVALID_ERROR.ordinal(),
          "dataSet or primaryKey should not be empty"));
      return;
    }

    // checkGPSPermission returns true on denial, so true here is the failure case.
    if (checkGPSPermission(context)) {
      callback.onFailed(new ErrorRep(ErrorCode.PERMISSION_DENY_ERROR.ordinal(),
          "please enable gps-related permissions, includes READ_EXTERNAL_STORAGE and ACCESS_FINE_LOCATION"));
      return;
    }
    // checkGPSOpen returns true when the GPS provider is disabled, so true here is the failure
    // case.
    if (checkGPSOpen(context)) {
      callback.onFailed(
          new ErrorRep(ErrorCode.GPS_NOT_OPEN_ERROR.ordinal(), "please open gps"));
      return;
    }

    // An empty unique id is treated as not logged in.
    if (TextUtils.isEmpty(GameSdkConfig.getUniqueId())) {
      callback.onFailed(
          new ErrorRep(ErrorCode.NOT_LOGIN_ERROR.ordinal(), "please login"));
      return;
    }
    // The LocationCallback overload posts its result to the main thread, so the request below is
    // built and enqueued from there.
    getLocationPoint(new LocationCallback() {
      @Override
      public void onLocation(BDLocation point) {
        // Exactly one Point is sent: the caller's key and properties at the device's current
        // position, with longitude before latitude in LatLng.
        List<Point> attribute = new ArrayList<>();
        attribute.add(new Point(primaryKey, poiProperties, new LatLng(point.getLongitude(),
            point.getLatitude())));
        ReportDataRequest reportDataReq = new ReportDataRequest(dataSet,
                SdkCoreData.getInstance().getConfig().appId,
                GameSdkConfig.getAccessToken(), attribute);
        retrofit.create(Request.class).reportPOIData(reportDataReq).enqueue(
            new RetrofitCallback<Response<Object>>() {
              @Override
              public void onResponse(Call<Response<Object>> call,
                                     RetrofitResponse<Response<Object>> response) {
                // HTTP success alone is not enough: a body code of 0 means success. Any other code
                // fails with REPORT_LOCATION_ERROR and the code and message joined as text, so
                // code 5 with message "fail" gives "5fail".
                if (response != null && response.isSuccessful()) {
                  if (response.body().code == 0) {
                    callback.onSuccess(
                        new NoDataResult(response.body().code, response.body().message));
                  } else {
                    callback.onFailed(
                        new ErrorRep(ErrorCode.REPORT_LOCATION_ERROR.ordinal(),
                            response.body().code + response.body().message));
                  }
                } else {
                  // Non-success HTTP responses report only the status code.
                  callback.onFailed(
                      new ErrorRep(ErrorCode.REPORT_LOCATION_ERROR.ordinal(),
                          "report data failed,http status:" + response.code()));
                }
              }

              @Override
              public void onFailure(Call<Response<Object>> call, Throwable throwable) {
                // Every transport failure maps to NET_ERROR; the throwable is not passed on.
                callback.onFailed(
                    new ErrorRep(ErrorCode.NET_ERROR.ordinal(), "network abnormal,request failed"));
              }
            });
      }

      @Override
      public void onFailure(String message) {
        // Wraps the location failure text; an onError with a null exception gives "get location
        // failed:null".
        callback.onFailed(new ErrorRep(ErrorCode.GET_LOCATION_FAILED_ERROR.ordinal(),
            "get location failed:" + message));
      }
    });
  }

  /**
   * Creates a new client on each call. A null location is turned into onFailure, and both outcomes
   * are posted to the main thread.
   */
  private void getLocationPoint(LocationCallback callback) {
    BDLocationClient client = new BDLocationClient("projectG-lbs");
    client.setLocationMode(2)
        .setLocationTimeOut(LOCATION_TIMEOUT)
        .getLocation(new BDLocationClient.Callback() {
          @Override
          public void onLocationChanged(@Nullable BDLocation location) {
            AppExecutors.getInstance().mainThread().execute(() -> {
              if (location == null) {
                callback.onFailure("get location failed");
              } else {
                callback.onLocation(location);
              }
            });
            // Stops the client once the first result has been posted.
            client.stopLocation();
          }

          @Override
          public void onError(@Nullable BDLocationException e) {
            AppExecutors.getInstance().mainThread().execute(() -> {
              if (e != null) {
                callback.onFailure(e.getMessage());
              } else {
                callback.onFailure("null");
              }
            });
            client.stopLocation();
          }
        });
  }

  /**
   * Variant used by requestAndUpdateCurrentLocation. A null location becomes NET_ERROR, and a real
   * fix is converted and returned with the SUCCESS ordinal.
   */
  private void getLocationPoint(LbsCallback<LocationDataResult> callback) {
    BDLocationClient client = new BDLocationClient("projectG-lbs");
    client.setLocationMode(2)
            .setLocationTimeOut(LOCATION_TIMEOUT)
            .getLocation(new BDLocationClient.Callback() {
              @Override
              public void onLocationChanged(@Nullable BDLocation location) {
                AppExecutors.getInstance().mainThread().execute(() -> {
                  if (location == null) {
                    callback.onFailed(new ErrorRep(ErrorCode.NET_ERROR.ordinal(),
                            "network abnormal,request failed"));
                  } else {
                    Location result = bdLocationToLocation(location);
                    callback.onSuccess(new LocationDataResult(ErrorCode.SUCCESS.ordinal(), result));
                  }
                });
                client.stopLocation();
              }

              @Override
              public void onError(@Nullable BDLocationException e) {
                // Unlike the success path, this failure is reported on the location callback's own
                // thread and is not posted to the main thread.
                client.stopLocation();
                callback.onFailed(new ErrorRep(ErrorCode.NET_ERROR.ordinal(),
                        "network abnormal,request failed"));
              }
            });
  }

  /**
   * Province comes from the administrative area, and provinceAsci comes from the subdivision ASCII
   * name.
   */
  private Location bdLocationToLocation(BDLocation bdLocation) {
    Location location = new Location();
    location.setCountry(bdLocation.getCountry());
    location.setCountryCode(bdLocation.getCountryCode());
    location.setProvince(bdLocation.getAdministrativeArea());
    location.setCity(bdLocation.getCity());
    location.setDistrict(bdLocation.getDistrict());
    location.setDisputed(bdLocation.getIsDisputed());
    location.setLatitude(bdLocation.getLatitude());
    location.setLongitude(bdLocation.getLongitude());
    location.setCountryAsci(bdLocation.getCountryAsciName());
    location.setProvinceAsci(bdLocation.getSubdivisionAsciName());
    location.setCityAsci(bdLocation.getCityAsciName());
    location.setDistrictAsci(bdLocation.getDistrictAsciName());
    // GeoName id fields are copied only when LocationUtils enables them; otherwise they keep
    // whatever Location starts with.
    if (LocationUtils.isGeoNameIdEnabled()) {
      location.setCountryGeoNameId(bdLocation.getCountryId());
      location.setAdministrativeAreaGeoNameId(bdLocation.getSubdivisionId());
      location.setCityGeoNameId(bdLocation.getCityId());
      location.setDistrictGeoNameId(bdLocation.getDistrictId());
    }
    return location;
  }

  /**
   * Runs the same checks as reportPoiData. The request carries the caller's latitude, longitude
   * and radius along with the device position and the filter list.
   */
  @Override
  public void getNearPoiData(Activity context, final String dataSet, final double longitude,
                             final double latitude, final int radius, final List<PoiFilter> filter,
                             final LbsCallback<NearPoiDataResult> callback) {
    if (TextUtils.isEmpty(dataSet)) {
      callback.onFailed(
          new ErrorRep(ErrorCode.PARAM_INVALID_ERROR.ordinal(), "dataSet should not be empty"));
      return;
    }

    if (checkGPSPermission(context)) {
      callback.onFailed(new ErrorRep(ErrorCode.PERMISSION_DENY_ERROR.ordinal(),
          "please enable gps-related permissions, includes READ_EXTERNAL_STORAGE and ACCESS_FINE_LOCATION"));
      return;
    }
    if (checkGPSOpen(context)) {
      callback.onFailed(
          new ErrorRep(ErrorCode.GPS_NOT_OPEN_ERROR.ordinal(), "please open gps"));
      return;
    }

    if (TextUtils.isEmpty(GameSdkConfig.getUniqueId())) {
      callback.onFailed(
          new ErrorRep(ErrorCode.NOT_LOGIN_ERROR.ordinal(), "please login"));
      return;
    }
    getLocationPoint(new LocationCallback() {
      @Override
      public void onLocation(BDLocation point) {
        // The caller's centre goes in as latitude then longitude, while the device position uses
        // LatLng with longitude first.
        GetNearRequest getNearRequest = new GetNearRequest(dataSet,
                SdkCoreData.getInstance().getConfig().appId,
                GameSdkConfig.getAccessToken(), latitude, longitude, radius,
                new LatLng(point.getLongitude(), point.getLatitude()), filter);
        retrofit.create(Request.class).getPOIDataList(getNearRequest).enqueue(
            new RetrofitCallback<Response<NearPoiDataResult>>() {
              @Override
              public void onResponse(Call<Response<NearPoiDataResult>> call,
                                     RetrofitResponse<Response<NearPoiDataResult>> response) {
                if (response != null && response.isSuccessful()) {
                  if (response.body().code == 0) {
                    // On body code 0, the body's data object is passed through unchanged.
                    callback.onSuccess(response.body().data);
                  } else {
                    // As with reporting, the code and message are joined as text, so code 7 with
                    // message "bad" gives "7bad".
                    callback.onFailed(
                        new ErrorRep(ErrorCode.GET_NEAR_POI_DATA_ERROR.ordinal(),
                            response.body().code + response.body().message));
                  }
                } else {
                  callback.onFailed(
                      new ErrorRep(ErrorCode.GET_NEAR_POI_DATA_ERROR.ordinal(),
                          "get near poi data failed,http status:" + response.code()));
                }
              }

              @Override
              public void onFailure(Call<Response<NearPoiDataResult>> call, Throwable throwable) {
                callback.onFailed(
                    new ErrorRep(ErrorCode.NET_ERROR.ordinal(), "network abnormal,request failed"));
              }
            });
      }

      @Override
      public void onFailure(String message) {
        callback.onFailed(new ErrorRep(ErrorCode.GET_LOCATION_FAILED_ERROR.ordinal(),
            "get location failed:" + message));
      }
    });
  }

  /**
   * Needs no fix, permission or GPS check; only the arguments and the login are validated.
   */
  @Override
  public void deletePoiPoint(final String dataSet, final List<String> primaryKeys,
                             final LbsCallback<NoDataResult> callback) {
    // A null list or a list of size 0 is rejected.
    if (TextUtils.isEmpty(dataSet) || primaryKeys == null || primaryKeys.size() <= 0) {
      callback.onFailed(new ErrorRep(ErrorCode.PARAM_INVALID_ERROR.ordinal(),
          "dataSet and primaryKeys should not be empty"));
      return;
    }

    if (TextUtils.isEmpty(GameSdkConfig.getUniqueId())) {
      callback.onFailed(
          new ErrorRep(ErrorCode.NOT_LOGIN_ERROR.ordinal(), "please login"));
      return;
    }

    DelDataRequest delDataReq = new DelDataRequest(dataSet,
            SdkCoreData.getInstance().getConfig().appId,
            GameSdkConfig.getAccessToken(),
            primaryKeys);
    retrofit.create(Request.class).deletePOIData(delDataReq).enqueue(
        new RetrofitCallback<Response<Object>>() {
          @Override
          public void onResponse(Call<Response<Object>> call,
                                 RetrofitResponse<Response<Object>> response) {
            if (response != null && response.isSuccessful()) {
              if (response.body().code == 0) {
                callback.onSuccess(new NoDataResult(response.body().code, response.body().message));
              } else {
                callback.onFailed(
                    new ErrorRep(ErrorCode.DEL_POI_DATA_ERROR.ordinal(),
                        response.body().code + response.body().message));
              }
            } else {
              callback.onFailed(
                  new ErrorRep(ErrorCode.DEL_POI_DATA_ERROR.ordinal(),
                      "delete poi data failed,http status:" + response.code()));
            }
          }

          @Override
          public void onFailure(Call<Response<Object>> call, Throwable throwable) {
            callback.onFailed(
                new ErrorRep(ErrorCode.NET_ERROR.ordinal(), "network abnormal,request failed"));
          }
        });
  }

  /**
   * Returns true when the GPS provider is disabled, so the result reads as "GPS is off".
   */
  private boolean checkGPSOpen(Activity context) {
    LocationManager locationManager
            = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
      return true;
    }
    return false;
  }

  // Returns true when the location permissions are denied.
  private boolean checkGPSPermission(Activity context) {
    // The lambda can only capture effectively final locals, so the AtomicBoolean carries its
    // result out to the return statement.
    AtomicBoolean isDeny = new AtomicBoolean(false);
    String[] permissions = getLocationPermissions();
    LocationPermissionUtil.INSTANCE.requestPermissions(context, permissions, (granted, upgradeList) -> {
      if (granted) {
        isDeny.set(false);
      } else {
        isDeny.set(true);
      }
      return null;
    });
    return isDeny.get();
  }

  /**
   * Builds the manager once, with the application context and SettingsRequestService. It then
   * registers the listener and asks for an update, and does both on every call.
   */
  private void requestLocationSetting(Application application) {
    if (mIndividualManager == null) {
      mIndividualManager = IndividualManager.obtainManager(SETTINGS_ID);
      mIndividualManager.init(() -> new SettingsConfig.Builder()
              .context(application)
              .requestService(new SettingsRequestService())
              .build());
    }
    IndividualManager.obtainManager(SETTINGS_ID).registerListener(mSettingsUpdateListener, true);
    mIndividualManager.updateSettings(true);
  }

  /**
   * Applies the locationsdk settings to BDLocationConfig and then removes itself.
   */
  private SettingsUpdateListener mSettingsUpdateListener = new SettingsUpdateListener() {
    @Override
    public void onSettingsUpdated(SettingsData settingsData) {
      try {
        // getJSONObject throws JSONException when the key is missing or is not an object; the
        // catch below then skips every setter.
        JSONObject jsonObject = settingsData.getAppSettings().getJSONObject(SETTINGS_ID);
        Timber.tag(TAG).i(jsonObject.toString());
        // Flags map 1 to true and any other value to false; optInt yields 0 for a non-numeric
        // value such as "yes", so that reads as false.
        if (jsonObject.has(REPORT_AT_START)) {
          BDLocationConfig.setUpload(jsonObject.optInt(REPORT_AT_START) == 1);
        }
        if (jsonObject.has(REPORT_POI_MAX)) {
          BDLocationConfig.setUploadPoi(jsonObject.optInt(REPORT_POI_MAX) == 1);
        }
        if (jsonObject.has(REPORT_INTERVAL_SECONDS)) {
          // The interval and the wifi count are passed on as raw numbers, with no range check
          // here.
          BDLocationConfig.setUploadInterval(jsonObject.optLong(REPORT_INTERVAL_SECONDS));
        }
        if (jsonObject.has(REPORT_DEVICE_INFO)) {
          BDLocationConfig.setUploadMccAndSystemRegionInfo(
                  jsonObject.optInt(REPORT_DEVICE_INFO) == 1);
        }
        if (jsonObject.has(REPORT_BSS_MAX)) {
          BDLocationConfig.setUploadBaseSite(jsonObject.optInt(REPORT_BSS_MAX) == 1);
        }
        if (jsonObject.has(REPORT_WIFI_MAX)) {
          BDLocationConfig.setWifiNum(jsonObject.optInt(REPORT_WIFI_MAX));
        }
        if (jsonObject.has(REPORT_GPS)) {
          BDLocationConfig.setIsUploadGPS(jsonObject.optInt(REPORT_GPS) == 1);
        }
        if (jsonObject.has(REPORT_DEVICE_INFO_AT_START)) {
          BDLocationConfig.setReportAtStart(jsonObject.optInt(REPORT_DEVICE_INFO_AT_START) == 1);
        }
      } catch (JSONException e) {
        Timber.tag(TAG).d(e);
      }
      // Unregisters after the first callback, even after a JSON error, so later updates are
      // ignored until requestLocationSetting registers the listener again.
      IndividualManager.obtainManager(SETTINGS_ID).unregisterListener(mSettingsUpdateListener);
    }
  };
}
