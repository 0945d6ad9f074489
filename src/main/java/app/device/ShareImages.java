/*
 * Builds, caches and saves the images used for sharing. cacheShareImage downloads a URL with Glide
 * into one of five fixed files under the app's external "share" folder. It keeps that file for a
 * day, tracked by a per-type timestamp in PreferenceStore. makeShareQrImage renders a layout
 * holding a snapshot, a QR code, a title and an address into a bitmap, writes it to file type 3
 * and records the POI id in sharePid. getCachedShareFile later compares against sharePid to return
 * that file. saveToGalleryAsync inserts an image into MediaStore on an io thread, waits briefly
 * for the media scan and reports the result on the main thread.
 */
package app.device;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.ConditionVariable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import top.peldera.moloc.base.ResultCallback;
import app.poi.MapPoiOb;
import app.prefs.PreferenceStore;
import app.util.FileUtils;
import app.util.ProcessUtils;
import app.util.TimeFormatUtils;
import top.peldera.moloc.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class ShareImages {

    /**
     * Id of the POI whose image is in share file type 3. It is "" until the first successful
     * makeShareQrImage, and it lives only in memory.
     */
    public static String sharePid = "";

    private static final Bitmap composeShareImage(@NonNull Context context, File codeImage, MapPoiOb shareInfo) {
        Log.d("mc-ca", "***************makeShareImage***************");
        // The snapshot path comes from the POI's extra field, and a missing or undecodable file
        // makes the whole result null. The QR code is not checked, so a failed decode just leaves
        // that ImageView empty.
        Bitmap bitmap = BitmapFactory.decodeFile(shareInfo.getExtra());
        if (bitmap == null) {
            Log.d("mc-ca", "snap source is null...");
            return null;
        }

        Bitmap qrcode = BitmapFactory.decodeFile(codeImage.getAbsolutePath());

        View view = View.inflate(context, R.layout.layout_share_poi, null);

        ImageView snapshot = view.findViewById(R.id.share_snapshot);
        snapshot.setImageBitmap(bitmap);

        ImageView qrCode = view.findViewById(R.id.share_qrcode);
        qrCode.setImageBitmap(qrcode);

        TextView tvLocationName = view.findViewById(R.id.title);
        TextView tvLocationDetail = view.findViewById(R.id.address);
        if (TextUtils.isEmpty(shareInfo.title)) {
            tvLocationName.setText(R.string.share_poi_image_title);
        } else {
            tvLocationName.setText(shareInfo.title);
        }
        if (TextUtils.isEmpty(shareInfo.address)) {
            // Without an address, latitude and longitude are passed as the format arguments of
            // share_poi_image_content.
            tvLocationDetail.setText(String.format(context.getString(R.string.share_poi_image_content), shareInfo.lat, shareInfo.lng));
        } else {
            tvLocationDetail.setText(shareInfo.address);
        }

        final int w = context.getResources().getDimensionPixelSize(R.dimen.share_image_width);
        final int h = context.getResources().getDimensionPixelSize(R.dimen.share_image_height);
        // AT_MOST caps the view at the share_image_width and share_image_height dimensions while
        // letting it be smaller. Layout must run before createBitmap, because getWidth and
        // getHeight stay zero until then.
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap image = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        // The white fill first gives transparent parts of the layout a white background in the
        // ARGB_8888 bitmap.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);

        Log.d("mc-ca", "frame: w: " + w + ", h: " + h);
        Log.d("mc-ca", "view: w: " + view.getMeasuredWidth() + ", h: " + view.getMeasuredHeight());
        return image;
    }

    /**
     * Returns 0 when a copy less than a day old exists, 1 after a new download is copied, and -1
     * when download or copy fails. It blocks on the Glide future, so it has to run off the main
     * thread.
     */
    public static final int cacheShareImage(@NonNull Context context, int type, String url) {
        String lastSaveTimeKey = "share_image_save_time_" + type;
        File imageFile = getShareFile(type);

        Boolean isCopySuccess = false;
        if (imageFile.exists()) {
            long lastSaveTime = PreferenceStore.getInstance().getLong(lastSaveTimeKey, 0);
            long currTime = System.currentTimeMillis();
            long difTime = currTime - lastSaveTime;
            // Math.abs treats a saved time in the future like a recent one, so a timestamp 2 hours
            // ahead still counts as fresh.
            if (Math.abs(difTime) <= DateUtils.DAY_IN_MILLIS) {
                // 一天内已保存过，直接使用已有图片
                return 0;
            } else {
                // The stale file is deleted before downloading, so a failed download leaves no
                // image for this type.
                imageFile.delete();
                Log.d("mc-ca", "image expiry: " + imageFile + ", save time: " + TimeFormatUtils.formatTimestamp(lastSaveTime));
            }
        }

        Future futureTarget = com.bumptech.glide.Glide.with(context)
                .downloadOnly()
                .load(url)
                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
        Log.d("mc-ca", "download begin....");
        File targetFile = null;
        try {
            // An interrupted or failed download leaves targetFile null, and the method ends with
            // -1.
            targetFile = (File) futureTarget.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        Log.d("mc-ca", "download end: " + targetFile);
        if (targetFile != null && targetFile.exists()) {
            try (InputStream is = new FileInputStream(targetFile);
                 FileOutputStream fos = new FileOutputStream(imageFile)) {
                byte[] buffer = new byte[1024];
                int byteCount;
                while ((byteCount = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, byteCount);
                }
                fos.flush();
                isCopySuccess = true;

                // The timestamp is written only after the full copy, so a partly written file
                // keeps its old timestamp and counts as expired next time.
                PreferenceStore.getInstance().putLong(lastSaveTimeKey, System.currentTimeMillis());

                // Glide's downloaded file is removed after copying, so the next refresh downloads
                // again.
                targetFile.delete();
                isCopySuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("mc-ca", "copy image(" + isCopySuccess + "): " + imageFile);
            if (isCopySuccess) {
                return 1;
            }
        }
        return -1;
    }

    public static final File getCachedShareFile(@NonNull String pid) {
        // The composed image is returned only if it was made for this same pid and still exists;
        // otherwise the caller gets null and must build it again.
        if (TextUtils.equals(sharePid, pid)) {
            File shareFile = getShareFile(3);
            if (shareFile.exists()) {
                return shareFile;
            }
        }

        return null;
    }

    public static final File getShareFile(int type) {
        // Types 1 to 5 map to fixed file names, and any other type returns null.
        switch (type) {
            case 1:
                return new File(getShareDir(), "share_app_img.png");
            case 2:
                return new File(getShareDir(), "share_poi_qrcode.png");
            case 3:
                return new File(getShareDir(), "share_poi_make_img.png");
            case 4:
                return new File(getShareDir(), "reward_ali_qrcode.png");
            case 5:
                return new File(getShareDir(), "reward_wechat_qrcode.png");
        }

        return null;
    }

    public static final File getShareDir() {
        return ProcessUtils.getApplication().getExternalFilesDir("share");
    }

    public static final File makeShareQrImage(@NonNull Context context, File codeImage, MapPoiOb shareInfo) {
        File targetFile = getShareFile(3);
        // The old composed file is removed first, so after a failed composition getCachedShareFile
        // returns null even for the previous pid.
        if (targetFile.exists()) {
            targetFile.delete();
        }

        Bitmap bitmap = composeShareImage(context, codeImage, shareInfo);
        if (bitmap == null) {
            return null;
        }
        FileUtils.saveBitmap(targetFile, bitmap);
        sharePid = shareInfo.pid;

        // The bitmap is freed once written, leaving the saved file as the only copy.
        bitmap.recycle();
        return targetFile;
    }

    private static final boolean saveToGallery(@NonNull File source) {
        Context context = ProcessUtils.getApplication();
        String galleryTag = "moloc_reward_qr_code";

        // Earlier gallery entries with the same description tag are deleted first, so repeated
        // saves keep a single copy in the gallery.
        int result = context.getContentResolver().delete(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DESCRIPTION + "=?",
                new String[]{galleryTag});
        Log.d("mc-ca", "delete qrcode: [" + result + "]," + galleryTag);

        String targetPath = null;
        try {
            // insertImage copies the file into MediaStore with title "<tag>_<millis>.png" and the
            // tag as description, which the delete above matches on.
            String insertUrl = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    source.getAbsolutePath(), galleryTag + "_" + System.currentTimeMillis() + ".png", galleryTag);
            if (TextUtils.isEmpty(insertUrl)) {
                Log.i("mc-ca", "insert failed, no url...");
                return false;
            }

            Log.d("mc-ca", "insert url: " + insertUrl);
            // The DATA column gives the file path of the inserted image, which the media scanner
            // below needs.
            Cursor cursor = MediaStore.Images.Media.query(context.getContentResolver(),
                    Uri.parse(insertUrl),
                    new String[]{MediaStore.Images.Media.DATA});
            if (cursor != null && cursor.moveToFirst()) {
                targetPath = cursor.getString(0);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.i("mc-ca", "insert failed: " + e.getMessage());
        }

        if (TextUtils.isEmpty(targetPath)) {
            Log.i("mc-ca", "insert failed, no path...");
            return false;
        }

        final ConditionVariable condition = new ConditionVariable();

        MediaScannerConnection.scanFile(context, new String[]{targetPath}, new String[]{"image/png"},
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.d("mc-ca", "onScanCompleted: " + uri + ", " + path);
                        if (condition != null) {
                            condition.open();
                        }
                    }
                });

        // Waits at most 800 ms for the scan callback, and returns true even if the scan has not
        // finished by then.
        condition.block(800);

        Log.d("mc-ca", "insert path: " + targetPath);
        return true;
    }

    public static final void saveToGalleryAsync(final File source,
                                                final ResultCallback<Boolean> callback) {
        // The callback gets code 0 with the saved flag on normal completion, or 999 with false if
        // saveToGallery throws.
        Observable.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return saveToGallery(source);
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean saved) {
                        callback.onResult(0, saved);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        callback.onResult(999, false);
                    }
                });
    }
}
