/*
 * Wraps a Country with a mutable isFree flag, copying the id, country code and name through the
 * parent constructor.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.data.network.model;

public class CountryWithLock extends Country {
    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    boolean isFree;

    public CountryWithLock(Country country, boolean isFree) {
        super(country.getId(), country.getCountryCode(), country.getName());
        this.isFree = isFree;
    }


}
