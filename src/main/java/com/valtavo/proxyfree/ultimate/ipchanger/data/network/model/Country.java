package com.valtavo.proxyfree.ultimate.ipchanger.data.network.model;

/**
 * A country of the server list, as the app's server sends it.
 */
public class Country {
    /**
     * Gson fills these fields by name from the server's JSON, so the names must match its keys.
     */
    private int id;
    private String countryCode;
    private String name;

    public Country(int id, String countryCode, String name) {
        this.id = id;
        this.countryCode = countryCode;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getName() {
        return name;
    }
}
