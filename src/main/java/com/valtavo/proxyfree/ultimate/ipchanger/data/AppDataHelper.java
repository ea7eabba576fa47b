/*
 * Sends three requests to the app's server through one shared OkHttpClient: the country list, a
 * connect that returns a Server, and a fire-and-forget disconnect. POST bodies are Gson-serialised
 * PostClient objects. The connect and disconnect requests read App.selectedCountry and
 * App.selectedServer at the moment they are made. The two reads go through enqueue, which turns
 * any failure into a message and posts every result to the main thread. Cache and rating calls
 * pass straight through to ShareHelper.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavo.proxyfree.ultimate.ipchanger.base.base.CallBackData;
import com.valtavo.proxyfree.ultimate.ipchanger.data.network.model.Country;
import com.valtavo.proxyfree.ultimate.ipchanger.data.network.model.Server;
import com.valtavo.proxyfree.ultimate.ipchanger.data.sharePrefer.IShareHelper;
import com.valtavo.proxyfree.ultimate.ipchanger.data.sharePrefer.ShareHelper;
import com.valtavo.proxyfree.ultimate.ipchanger.ui.main.PostClient;
import com.valtavo.proxyfree.ultimate.ipchanger.utils.Config;

import de.blinkt.openvpn.core.App;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Country list, connect and disconnect calls to the app's server (Config.SERVER_URL); the cache
 * and the rated flag are handed on to ShareHelper.
 */
public class AppDataHelper implements IAppDataHelper {
    private static final String TAG = "AppDataHelper";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final IShareHelper shareHelper;
    /**
     * Static, so every instance returned by getInstance shares one connection pool and dispatcher,
     * even though each call builds a new helper.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so callbacks posted here run on the UI thread rather than OkHttp's
     * background thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AppDataHelper(Context context) {
        shareHelper = new ShareHelper(context.getApplicationContext());
    }

    public static AppDataHelper getInstance(Context context) {
        // Returns a new helper on each call; only the client is shared between them.
        return new AppDataHelper(context);
    }

    @Override
    public void getData(CallBackData<List<Country>> callback) {
        Request request = new Request.Builder().url(Config.SERVER_URL + "api/countries").build();
        // The anonymous TypeToken subclass keeps the full List<Country> type, which type erasure
        // would otherwise lose, so Gson builds Country objects instead of generic maps.
        enqueue(request, new TypeToken<List<Country>>() {}.getType(), callback);
    }

    @Override
    public void getConnect(String uuid, CallBackData<Server> callback) {
        // Connect sends no server ip (null), only the uuid and the chosen country's code.
        PostClient postClient = new PostClient(uuid, App.selectedCountry.getCountryCode(), null);
        enqueue(post("api/connect", postClient), Server.class, callback);
    }

    @Override
    public void deleteDisconnect(String uuid) {
        // Both values are null-checked, so disconnect still goes out with null fields when nothing
        // is selected.
        String countryShort = App.selectedCountry == null ? null : App.selectedCountry.getCountryCode();
        String ipServer = App.selectedServer == null ? null : App.selectedServer.getIp();
        client.newCall(post("api/disconnect", new PostClient(uuid, countryShort, ipServer))).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "deleteDisconnect: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is ignored, but the response must still be closed to release its
                // connection.
                response.close();
            }
        });
    }

    private Request post(String path, PostClient postClient) {
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(postClient));
        return new Request.Builder().url(Config.SERVER_URL + path).post(body).build();
    }

    /**
     * Parses a 2xx body as the given type; anything else is a failure. Both reach the main thread.
     */
    private <T> void enqueue(Request request, Type type, CallBackData<T> callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onFailed(e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // For example, a 404 reaches the caller as onFailed("HTTP 404").
                    if (!response.isSuccessful()) {
                        String msg = "HTTP " + response.code();
                        mainHandler.post(() -> callback.onFailed(msg));
                        return;
                    }
                    // string() reads the whole body once; a malformed body throws a Gson
                    // RuntimeException, which the catch below reports as a failure.
                    T data = new Gson().fromJson(response.body().string(), type);
                    mainHandler.post(() -> callback.onSuccess(data));
                } catch (IOException | RuntimeException e) {
                    mainHandler.post(() -> callback.onFailed(e.toString()));
                } finally {
                    // Closes the response whichever branch ran, including after the early return.
                    response.close();
                }
            }
        });
    }

    @Override
    public void saveCountry(List<Country> countries, CallBackData<Void> callback) {
        shareHelper.saveCountry(countries, callback);
    }

    @Override
    public void getCountry(CallBackData<List<Country>> callback) {
        shareHelper.getCountry(callback);
    }

    @Override
    public void saveIsRated(boolean isRate) {
        shareHelper.saveIsRated(isRate);
    }

    @Override
    public void getRated(CallBackData<Boolean> callback) {
        shareHelper.getRated(callback);
    }
}
