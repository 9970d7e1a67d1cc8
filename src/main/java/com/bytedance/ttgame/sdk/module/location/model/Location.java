/*
 * Plain location record handed to callers: place names and codes, the Asci name fields,
 * coordinates, a disputed flag, and long geo-name ids for country, administrative area, city and
 * district. The fields are public and each setter only assigns, so calling a setter and writing
 * the field directly do the same thing; the example prints the fields through Gson.
 */
package com.bytedance.ttgame.sdk.module.location.model;

public class Location {
    public String country;
    public String countryCode;
    public String province;
    public String city;
    /**
     * In the tests, district holds the sub-locality of the geocoder's address, for example
     * Dongcheng.
     */
    public String district;
    /**
     * Unset fields keep Java defaults: false here, 0 for coordinates and ids, null for strings, so
     * a position of 0,0 cannot be told from no position.
     */
    public boolean disputed;
    public double latitude;
    public double longitude;
    public String countryAsci;
    public String provinceAsci;
    public String cityAsci;
    public String districtAsci;
    public long countryGeoNameId;
    public long administrativeAreaGeoNameId;
    public long cityGeoNameId;
    public long districtGeoNameId;

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setDisputed(boolean disputed) {
        this.disputed = disputed;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setCountryAsci(String countryAsci) {
        this.countryAsci = countryAsci;
    }

    public void setProvinceAsci(String provinceAsci) {
        this.provinceAsci = provinceAsci;
    }

    public void setCityAsci(String cityAsci) {
        this.cityAsci = cityAsci;
    }

    public void setDistrictAsci(String districtAsci) {
        this.districtAsci = districtAsci;
    }

    public void setCountryGeoNameId(long countryGeoNameId) {
        this.countryGeoNameId = countryGeoNameId;
    }

    public void setAdministrativeAreaGeoNameId(long administrativeAreaGeoNameId) {
        this.administrativeAreaGeoNameId = administrativeAreaGeoNameId;
    }

    public void setCityGeoNameId(long cityGeoNameId) {
        this.cityGeoNameId = cityGeoNameId;
    }

    public void setDistrictGeoNameId(long districtGeoNameId) {
        this.districtGeoNameId = districtGeoNameId;
    }
}
