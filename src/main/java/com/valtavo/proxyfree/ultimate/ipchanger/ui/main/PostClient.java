/*
 * Holds a uuid, a short country code and a server IP, which Gson reads to write a JSON object with
 * those three keys.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.ui.main;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostClient {

    @SerializedName("uuid")
    @Expose
    private String uuid;
    @SerializedName("countryShort")
    @Expose
    private String countryShort;
    @SerializedName("ipServer")
    @Expose
    private String ipServer;

    public PostClient(String uuid, String countryShort, String ipServer) {
        this.uuid = uuid;
        this.countryShort = countryShort;
        this.ipServer = ipServer;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCountryShort() {
        return countryShort;
    }

    public void setCountryShort(String countryShort) {
        this.countryShort = countryShort;
    }

    public String getIpServer() {
        return ipServer;
    }

    public void setIpServer(String ipServer) {
        this.ipServer = ipServer;
    }
}
