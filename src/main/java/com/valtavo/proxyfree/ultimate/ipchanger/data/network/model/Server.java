/*
 * Plain Gson-style holder for the connect reply. configDatas holds the encrypted config texts, and
 * userName and password are carried alongside them.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.data.network.model;

import java.util.List;

/**
 * A VPN server that the app's server hands out; each config is encrypted (see EncryptData).
 */
public class Server {
    private int id;
    private String ip;
    /**
     * Each entry is Base64 AES text for EncryptData.decrypt, which yields "" for an entry that
     * does not open.
     */
    private List<String> configDatas;
    private String userName;
    private String password;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public List<String> getConfigDatas() {
        return configDatas;
    }

    public void setConfigDatas(List<String> configDatas) {
        this.configDatas = configDatas;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        // Prints only id, ip and the number of configs, leaving out the configs, userName and
        // password; a null list prints 0.
        return "Server{id=" + id + ", ip='" + ip + "', configs=" + (configDatas == null ? 0 : configDatas.size()) + "}";
    }
}
