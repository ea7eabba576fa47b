/*
 * Wraps a Server with a mutable isFree flag. The constructor copies the given server's id, ip,
 * config data, user name and password through the inherited setters, then stores the flag.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.data.network.model;

public class ServerWithLock extends Server {

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    boolean isFree;

    public ServerWithLock(Server server, boolean isFree) {
        setId(server.getId());
        setIp(server.getIp());
        setConfigDatas(server.getConfigDatas());
        setUserName(server.getUserName());
        setPassword(server.getPassword());
        this.isFree = isFree;
    }


}
