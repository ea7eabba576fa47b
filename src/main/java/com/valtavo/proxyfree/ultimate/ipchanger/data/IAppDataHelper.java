package com.valtavo.proxyfree.ultimate.ipchanger.data;

import com.valtavo.proxyfree.ultimate.ipchanger.base.base.CallBackData;
import com.valtavo.proxyfree.ultimate.ipchanger.data.network.model.Country;
import com.valtavo.proxyfree.ultimate.ipchanger.data.network.model.Server;
import com.valtavo.proxyfree.ultimate.ipchanger.data.sharePrefer.IShareHelper;

import java.util.List;

/**
 * The presenters' one door to data: the cache of IShareHelper and the app's server. Callbacks
 * arrive on the main thread.
 */
public interface IAppDataHelper extends IShareHelper {
    /**
     * Fetches the country list from the server; storing it in the cache is a separate saveCountry
     * call.
     */
    void getData(CallBackData<List<Country>> callback);

    /**
     * Asks for a server of App.selectedCountry.
     */
    void getConnect(String uuid, CallBackData<Server> callback);

    /**
     * Tells the server that this client left App.selectedServer.
     */
    void deleteDisconnect(String uuid);
}
