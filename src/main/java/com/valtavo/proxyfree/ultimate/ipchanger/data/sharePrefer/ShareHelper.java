/*
 * Implements IShareHelper over SharedPrefsUtils. The country list is stored as one Gson JSON
 * string under the "sv" key and parsed back on read. The rated flag is a boolean under the "090"
 * key. Each callback is invoked directly inside the method, on the calling thread, before it
 * returns.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.data.sharePrefer;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavo.proxyfree.ultimate.ipchanger.base.base.CallBackData;
import com.valtavo.proxyfree.ultimate.ipchanger.data.network.model.Country;
import com.valtavo.proxyfree.ultimate.ipchanger.utils.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareHelper implements IShareHelper {
   private static final String SERVER_LIST = "sv";
    private static final String RATE = "090";

    /**
     * Used only to fetch the SharedPrefsUtils instance on each call.
     */
    Context context;

    public ShareHelper(Context context) {
        this.context = context;
    }

    @Override
    public void saveCountry(List<Country> countries, CallBackData<Void> callback) {
        SharedPrefsUtils.getInstance(context).putString(SERVER_LIST, new Gson().toJson(countries));
        callback.onSuccess(null);
    }

    @Override
    public void getCountry(CallBackData<List<Country>> callback) {
        List<Country> lst = new ArrayList<>();
        String serverJson = SharedPrefsUtils.getInstance(context).getString(SERVER_LIST);
        // When nothing has been stored (an empty string), an empty list is returned without
        // parsing.
        if (serverJson.equals("")) {
            callback.onSuccess(new ArrayList<>());
        } else {
            // The TypeToken keeps the generic element type, so Gson builds Country objects instead
            // of generic maps.
            lst = new Gson().fromJson(serverJson, new TypeToken<List<Country>>() {}.getType());
            callback.onSuccess(lst);
        }
    }

    @Override
    public void saveIsRated(boolean isRate) {
        SharedPrefsUtils.getInstance(context).putBoolean(RATE, isRate);
    }

    @Override
    public void getRated(CallBackData<Boolean> callback) {
        callback.onSuccess(SharedPrefsUtils.getInstance(context).getBoolean(RATE));
    }
}
