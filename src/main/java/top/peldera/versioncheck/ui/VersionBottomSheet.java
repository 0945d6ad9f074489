/*
 * Bottom sheet that runs the whole update flow. show starts check, which asks the server on an
 * OkHttp thread and posts the parsed AppInfo to onChecked on the main thread. A newer version
 * shows a download button that runs download; save streams the body to disk while posting
 * progress, and onDownloaded then reports the path. call always holds the request in flight, so
 * dismissing can cancel it, and newest carries the found version from check to download.
 * setVersionInfo must be called before show, since onChecked reads installed.
 */
package top.peldera.versioncheck.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.update.AppInfo;
import app.util.FileUtils;
import app.util.NetworkUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import top.peldera.moloc.R;

/**
 * Checks the app's server for a newer version as soon as it is shown: GET {api_base_url}api/version
 * answers one AppInfo as JSON. A newer version goes to the update listener and can be downloaded
 * into the app's files, where a given md5 is verified.
 */
public class VersionBottomSheet extends BottomSheetDialog {

    public interface OnUpdateListener {
        void onUpdate(AppInfo newVersion);
    }

    /**
     * One client is shared by every sheet, so its connection pool and threads are reused.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * OkHttp callbacks run off the main thread, so every view update is posted through this
     * handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView titleView;
    private final TextView messageView;
    private final ProgressBar progressBar;
    private final Button negativeButton;
    private final Button positiveButton;
    private AppInfo installed;
    private AppInfo newest;
    private OnUpdateListener listener;
    /**
     * Holds the request in flight, either the check or the download; each new request replaces it.
     */
    private Call call;

    public VersionBottomSheet(@NonNull Context context) {
        super(context);
        setContentView(R.layout.sheet_version);
        titleView = findViewById(R.id.version_title);
        messageView = findViewById(R.id.version_message);
        progressBar = findViewById(R.id.version_progress);
        negativeButton = findViewById(R.id.version_negative);
        positiveButton = findViewById(R.id.version_positive);
        negativeButton.setOnClickListener(v -> dismiss());
        // The positive button is visible only in states given a label, and those come after newest
        // is set.
        positiveButton.setOnClickListener(v -> download());
        setOnDismissListener(d -> {
            if (call != null) {
                call.cancel();
            }
        });
    }

    /** The installed version, which the server's version must exceed. */
    public void setVersionInfo(AppInfo info) {
        installed = info;
    }

    public void setOnUpdateListener(OnUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, so every showing starts a fresh check.
        check();
    }

    private void showState(CharSequence title, CharSequence message, int positiveLabel) {
        titleView.setText(title);
        messageView.setText(message);
        progressBar.setVisibility(View.GONE);
        // A label of 0 means no positive button.
        positiveButton.setVisibility(positiveLabel == 0 ? View.GONE : View.VISIBLE);
        if (positiveLabel != 0) {
            positiveButton.setText(positiveLabel);
        }
    }

    private void check() {
        String title = getContext().getString(R.string.check_new_ver);
        // When offline, the sheet only says so and sends no request.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showState(title, getContext().getString(R.string.version_check_no_net), 0);
            return;
        }
        showState(title, getContext().getString(R.string.version_checking_content), 0);
        // Made visible after showState, which always hides it.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);
        // The base URL string must end with a slash, because the path is appended directly.
        String url = getContext().getString(R.string.api_base_url) + "api/version";
        call = CLIENT.newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> onChecked(null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                AppInfo info = null;
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful()) {
                        info = new Gson().fromJson(body.string(), AppInfo.class);
                    }
                } catch (IOException | JsonParseException e) {
                    // A read or parse error also leaves info null, so every failure ends in the
                    // same error state as onFailure.
                    e.printStackTrace();
                }
                // Copied into an effectively final variable for the lambda.
                AppInfo result = info;
                handler.post(() -> onChecked(result));
            }
        });
    }

    private void onChecked(AppInfo info) {
        Context context = getContext();
        String title = context.getString(R.string.check_new_ver);
        // A version without a download URL also counts as an error, since download needs that URL.
        if (info == null || TextUtils.isEmpty(info.url)) {
            showState(title, context.getString(R.string.version_check_no_err), 0);
        } else if (info.versionCode <= installed.versionCode) {
            // Reached when the server's code is not above the installed one: installed 12 and
            // server 12 give this message, while server 13 goes on to the download offer.
            showState(title, context.getString(R.string.version_check_no_new, installed.versionName), 0);
        } else {
            newest = info;
            if (listener != null) {
                listener.onUpdate(info);
            }
            // The size given by the server is formatted for the message.
            showState(context.getString(R.string.version_upgrade_title, info.versionName),
                    context.getString(R.string.version_upgrade_content, FileUtils.formatSize(info.size)),
                    R.string.version_upgrade_nav_btn_label);
        }
    }

    private void download() {
        Context context = getContext();
        // Named by version code, so versionCode 13 gives update/moloc-13.apk in the app's files;
        // downloading the same version again overwrites it.
        File file = new File(new File(context.getFilesDir(), "update"), "moloc-" + newest.versionCode + ".apk");
        showState(context.getString(R.string.version_upgrade_title, newest.versionName),
                context.getString(R.string.version_downloading_content, 0), 0);
        progressBar.setVisibility(View.VISIBLE);
        // Switches to a determinate bar on the default 0 to 100 scale, which matches the
        // percentages posted by save.
        progressBar.setIndeterminate(false);
        progressBar.setProgress(0);
        call = CLIENT.newCall(new Request.Builder().url(newest.url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> onDownloaded(null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean saved = false;
                try (ResponseBody body = response.body()) {
                    // save runs only for a successful answer, because of the short-circuit.
                    saved = response.isSuccessful() && save(body, file);
                } catch (IOException | NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                if (!saved) {
                    // A failed or mismatched download leaves no file behind.
                    file.delete();
                }
                File result = saved ? file : null;
                handler.post(() -> onDownloaded(result));
            }
        });
    }

    /**
     * Writes the body to file, posting the percentage as it goes.
     *
     * @return false when the file's md5 differs from the one the server gave
     */
    private boolean save(ResponseBody body, File file) throws IOException, NoSuchAlgorithmException {
        // contentLength is -1 when the server sends no length; the size from the version info is
        // used instead.
        long total = body.contentLength() > 0 ? body.contentLength() : newest.size;
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        file.getParentFile().mkdirs();
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = 0;
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                // The digest is fed the same bytes that are written, so it covers the saved file.
                md5.update(buffer, 0, n);
                done += n;
                // For example, total 4,000,000 and done 1,000,000 give 25; with no known total,
                // the bar stays at 0.
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                // Only changed percentages are posted, so the main thread gets about one post per
                // percent rather than one per buffer.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    handler.post(() -> onProgress(percent));
                }
            }
        }
        // Signum 1 reads the digest as positive, and %032x keeps leading zeros: a digest starting
        // with byte 0x0a gives "0a..." rather than "a...".
        String hex = String.format("%032x", new BigInteger(1, md5.digest()));
        // An empty md5 accepts any file, and the case of the hex digits does not matter.
        return TextUtils.isEmpty(newest.md5) || hex.equalsIgnoreCase(newest.md5);
    }

    private void onProgress(int percent) {
        progressBar.setProgress(percent);
        messageView.setText(getContext().getString(R.string.version_downloading_content, percent));
    }

    private void onDownloaded(File file) {
        Context context = getContext();
        if (file == null) {
            // The positive button stays, so a new try reuses newest and the same file name.
            showState(context.getString(R.string.version_upgrade_title, newest.versionName),
                    context.getString(R.string.version_download_failed), R.string.version_upgrade_nav_btn_label);
            return;
        }
        // The path is stored on newest, the same object the update listener received earlier, and
        // is shown as the message.
        newest.fpath = file.getAbsolutePath();
        showState(context.getString(R.string.version_download_title), newest.fpath, 0);
    }
}
