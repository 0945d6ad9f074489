/*
 * Static file helpers that report the outcome through a boolean or a marker string instead of
 * throwing. They copy one file to another through channels, delete a path, turn a byte count into
 * a readable size, and write a bitmap as PNG. I/O failures are printed as stack traces and make
 * the result false.
 */
package app.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;

public class FileUtils {

    /**
     * Returns true only once transferFrom completes; a missing source or an unopenable destination
     * is caught and yields false. Each channel is closed in finally under its own try, so one
     * failing close does not skip the other.
     */
    public final static boolean copyFile(File src, File dst) {
        boolean result = false;

        FileChannel in = null;
        FileChannel out = null;

        try {
            in = new FileInputStream(src).getChannel();
            out = new FileOutputStream(dst).getChannel();
            // Copies in one transferFrom call starting at destination position 0; opening the
            // FileOutputStream has already truncated dst.
            out.transferFrom(in, 0, in.size());
            result = true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * A null or empty path, or a path that does not exist, counts as already deleted and returns
     * true. Otherwise the result is File.delete()'s, which is false for a non-empty directory.
     */
    public final static boolean deleteFile(@Nullable String path) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }

        boolean result = false;
        File file = new File(path);

        if (file.exists()) {
            result = file.delete();

        } else {
            result = true;
        }

        return result;
    }

    /**
     * The unit is picked by thresholds in powers of 1024. For example, 500 gives 500bytes, and
     * 1536 gives 1536/1024 = 1.5, formatted by "####.00" as 1.50KB. Negative sizes fall into the
     * bytes branch, and 1024^4 bytes or more return error.
     */
    public static String formatSize(long size) {
        DecimalFormat format = new DecimalFormat("####.00");
        if (size < 1024) {
            return size + "bytes";
        } else if (size < 1024 * 1024) {
            float kbsize = size / 1024f;
            return format.format(kbsize) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            float mbsize = size / 1024f / 1024f;
            return format.format(mbsize) + "MB";
        } else if (size < 1024l * 1024 * 1024 * 1024) {
            float gbsize = size / 1024f / 1024f / 1024f;
            return format.format(gbsize) + "GB";
        } else {
            return "error";
        }
    }

    public final static boolean saveBitmap(@NonNull File file, Bitmap bmp) {
        boolean success = false;
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so Android's compress ignores the quality value 90; success
            // reflects compress only.
            success = bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (out != null) {
                try {
                    out.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The bitmap is recycled whether or not the write succeeded, so callers must not use bmp
        // after this call.
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }

        return success;
    }
}
