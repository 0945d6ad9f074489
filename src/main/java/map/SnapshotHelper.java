package map;

import android.graphics.Bitmap;
import android.graphics.Point;

import androidx.annotation.NonNull;

import app.util.FileUtils;
import app.util.ProcessUtils;

import java.io.File;

public class SnapshotHelper {

    /**
     * Crops to a centered square of the shorter side, after subtracting offset.x and offset.y,
     * then keeps its middle 75%. Example: 1080x1920 with a null offset gives square 1080 at
     * offsetY 420, crop at (135, 555) of size 810x810. Returns null for an empty area.
     */
    private static final Bitmap cropBitmap(Point offset,@NonNull Bitmap origin) {
        float srcWidth = origin.getWidth() - (offset == null ? 0 : offset.x);
        float srcHeight = origin.getHeight() - (offset == null ? 0 : offset.y);

        float dstWidth = srcWidth,dstHeight = srcHeight;
        float offsetX = 0f, offsetY = 0f;

        float ratio = 1f;
        if (srcWidth > srcHeight * ratio) { // 长图小于宽图
            dstWidth = srcHeight;
            offsetX = (srcWidth - dstWidth) / 2;
        } else { // 长图大于宽图
            dstHeight = srcWidth / ratio;
            offsetY = (srcHeight - dstHeight) / 2;
        }

        // keep the centered 75% of the square area
        float left = offsetX + dstWidth * 0.25f / 2f;
        float top = offsetY + 0.25f * dstHeight / 2f;

        dstWidth = dstWidth * 0.75f;
        dstHeight = dstHeight * 0.75f;

        if (dstWidth <= 0 || dstHeight <= 0 || left < 0 || top < 0) return null;
        return Bitmap.createBitmap(origin,(int) left,(int) top,(int) dstWidth,(int) dstHeight);
    }

    private static final File getSnapshotDir() {
        return ProcessUtils.getApplication().getExternalFilesDir("snap");
    }

    /**
     * An existing file for name is returned without rewriting, even if snapshot is null. Returns
     * "" when nothing can be saved.
     */
    public final static String saveSnapshot(Point offset,String name,Bitmap snapshot) {
        File file = new File(getSnapshotDir(),name+".png");
        if (file.exists()) return file.getAbsolutePath();
        if (snapshot == null) return "";
        snapshot = cropBitmap(offset, snapshot);
        if (snapshot == null) return "";
        return FileUtils.saveBitmap(file,snapshot) ? file.getAbsolutePath() : "";
    }
}
