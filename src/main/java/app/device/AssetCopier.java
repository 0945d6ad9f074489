/*
 * Copies bundled assets from the "init" folder onto the file system, and reads one JSON asset back
 * as a single string. copyAssets starts a recursive walk in copyAssetTree. That walk treats an
 * asset path with listed children as a folder and a childless path as a file to stream out.
 * readAssetFile returns the asset's lines joined together, or "" on any error.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ProcessUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetCopier {

    public static final boolean copyAssets(Context context, String path) {
        // The context argument is ignored; the application context from ProcessUtils is used
        // instead. The walk always starts at asset folder "init", with path as the target
        // directory.
        return copyAssetTree(ProcessUtils.getApplication(), "init", path);
    }

    private static final boolean copyAssetTree(Context context, @Nullable String assetDir, String targetDir) {
        boolean copied = false;
        try {
            String[] assets = context.getAssets().list(assetDir);
            // AssetManager.list returns an empty array for a plain file, which is how a file is
            // told apart from a folder here.
            if (assets.length > 0) {
                File dir = new File(targetDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                for (String asset: assets) {
                    // Starting from "init", the other branch applies: only children whose names
                    // end in ".png" are followed. For example "init/a.png" goes to path/a.png,
                    // while "init/poi.json" is skipped.
                    if (TextUtils.isEmpty(assetDir)) {
                        copyAssetTree(context, asset, targetDir + File.separator + asset);
                    } else {
                        if (asset.endsWith(".png")) {
                            copyAssetTree(context, assetDir + File.separator + asset, targetDir + File.separator + asset);
                        }
                    }
                }
            } else {
                File outFile = new File(targetDir);
                // An existing target file is left untouched, so a repeated call never overwrites a
                // copy already on disk.
                if (!outFile.exists()) {
                    try (InputStream is = context.getAssets().open(assetDir);
                         FileOutputStream fos = new FileOutputStream(outFile)) {
                        byte[] buffer = new byte[1024];
                        int byteCount;
                        while ((byteCount = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, byteCount);
                        }
                        fos.flush();
                    }
                }
            }
            // Failures inside recursive calls are caught there and do not change this level's
            // result.
            copied = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return copied;
    }

    public static String readPoiConfig() {
        return readAssetFile("init/poi.json");
    }

    private static String readAssetFile(@NonNull String assetPath) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(ProcessUtils.getApplication()
                .getResources().getAssets().open(assetPath)))) {
            String line = "";
            // readLine strips line terminators and none are added back, so lines "{" and "}" come
            // back as "{}".
            while ((line = bufReader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return sb.toString();
    }

}
