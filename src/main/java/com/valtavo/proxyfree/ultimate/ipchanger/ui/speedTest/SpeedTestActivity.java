/*
 * Starts one download from the app's server in onCreate, counts the bytes as they arrive and
 * discards them. It divides the count by the elapsed time measured from before the call was
 * queued. OkHttp's callback thread does the reading, and both outcomes go back to the UI thread
 * with runOnUiThread. Success hides the progress bar and shows the formatted speed; failure hides
 * it and shows a toast.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.ui.speedTest;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valtavo.proxyfree.ultimate.ipchanger.R;
import com.valtavo.proxyfree.ultimate.ipchanger.utils.Config;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a test file from the app's server and shows the speed in the main screen's units.
 */
public class SpeedTestActivity extends AppCompatActivity {
    /**
     * Only asks the server for this size; the speed uses the bytes actually read, so a shorter
     * body still gives a correct rate.
     */
    static final int TEST_BYTES = 1000000;
    @BindView(R.id.imgBackSpeed)
    ImageView imgBackSpeed;
    @BindView(R.id.txtSpeed)
    TextView txtSpeed;
    @BindView(R.id.progressSpeed)
    ProgressBar progressSpeed;
    OkHttpClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_test);
        ButterKnife.bind(this);
        startTest();
    }

    private void startTest() {
        // A new client for each test, stored in the field.
        client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(Config.SERVER_URL + "speedtest?bytes=" + TEST_BYTES)
                .build();
        progressSpeed.setVisibility(View.VISIBLE);
        // Wall-clock time, taken from the request's start to the last byte read.
        long start = System.nanoTime();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", "onFailure: " + e);
                runOnUiThread(() -> showFailed());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply is closed unread and handled like a network failure.
                if (!response.isSuccessful()) {
                    response.close();
                    runOnUiThread(() -> showFailed());
                    return;
                }
                long bytes = 0;
                // Try-with-resources closes the stream, and with it the response, even if a read
                // throws.
                try (InputStream in = response.body().byteStream()) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        bytes += read;
                    }
                }
                // For example, 1,000,000 bytes in 500,000,000 ns gives 1,000,000 × 10⁹ / 5×10⁸ =
                // 2,000,000 bytes/s. Math.max avoids dividing by zero. The product fits in a long
                // for counts up to about 9.2 × 10⁹ bytes.
                long bytesPerSecond = bytes * 1000000000L / Math.max(1, System.nanoTime() - start);
                // Views may only be touched on the UI thread, so the result is posted there.
                runOnUiThread(() -> {
                    progressSpeed.setVisibility(View.GONE);
                    txtSpeed.setText(formatSpeed(bytesPerSecond));
                });
            }
        });
    }

    private void showFailed() {
        progressSpeed.setVisibility(View.GONE);
        Toast.makeText(this, "Loading failed!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Decimal units with the bounds the main screen uses for its speed row.
     */
    static String formatSpeed(long bytesPerSecond) {
        // Integer division truncates: 999 gives "999 byte/s", 1,000,000 gives "1000 kb/s" because
        // the middle bound is inclusive, and 2,500,000 gives "2 mb/s".
        if (bytesPerSecond < 1000) {
            return bytesPerSecond + " byte/s";
        } else if (bytesPerSecond <= 1000000) {
            return (bytesPerSecond / 1000) + " kb/s";
        }
        return (bytesPerSecond / 1000000) + " mb/s";
    }

    @OnClick(R.id.imgBackSpeed)
    public void onViewClicked(View view) {
        // The back arrow behaves like the system back button.
        onBackPressed();
    }
}
