/*
 * Contract for storing the country list and a rated flag. Saving countries and both reads answer
 * through a CallBackData callback, while saveIsRated returns nothing.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.data.sharePrefer;

import com.valtavo.proxyfree.ultimate.ipchanger.base.base.CallBackData;
import com.valtavo.proxyfree.ultimate.ipchanger.data.network.model.Country;

import java.util.List;

public interface IShareHelper {

    void saveCountry(List<Country> countries, CallBackData<Void> callback);

    void getCountry(CallBackData<List<Country>> callback);

    void saveIsRated(boolean isRate);

    void getRated(CallBackData<Boolean> callback);
}
