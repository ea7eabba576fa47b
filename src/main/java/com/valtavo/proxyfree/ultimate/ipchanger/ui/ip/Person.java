/*
 * Read-only holder for the ip-api.com answer. With no setters or constructor, its fields can only
 * be filled by reflection, as JSON libraries such as Gson do. A field missing from the answer
 * stays null, or 0.0 for lat and lon.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.ui.ip;

/**
 * The public address and its place, as the ip-api.com JSON look-up answers.
 */
public class Person {
    private String query;
    private String country;
    private String city;
    private String regionName;
    private String region;
    private String isp;
    private double lat;
    private double lon;

    public String getQuery() {
        return query;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getRegion() {
        return region;
    }

    public String getIsp() {
        return isp;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
