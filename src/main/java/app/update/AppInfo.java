/*
 * Gson model of an app package, with each field exposed under a short JSON key; toString renders
 * it as one log line.
 */
package app.update;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.util.FileUtils;
import app.util.TimeFormatUtils;

public class AppInfo {

    @Expose
    @SerializedName("pkg") // 包名
    public String pkgName;
    @Expose
    @SerializedName("vname")
    public String versionName;
    @Expose
    @SerializedName("vcode")
    public int versionCode;
    @Expose
    @SerializedName("addr")
    public String url;
    @Expose
    @SerializedName("fpath") // 本地文件路径
    public String fpath;
    @Expose
    @SerializedName("fsize")
    public long size; // 文件大小
    @Expose
    @SerializedName("md5")
    public String md5;
    @Expose
    @SerializedName("update")
    public long update; // 最新一次更新时间

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("App {");
        sb.append(this.pkgName).append(" ");
        sb.append(this.versionName).append(" ");
        sb.append(this.versionCode).append(" ");
        sb.append(FileUtils.formatSize(this.size)).append(" ");
        sb.append(this.url).append(" ");
        sb.append(this.md5);
        // The local path appears only when it is set.
        if (!TextUtils.isEmpty(this.fpath)) {
            sb.append(" ").append(this.fpath);
        }
        sb.append(" ").append(TimeFormatUtils.formatTimestamp(this.update)).append("}");

        return sb.toString();
    }

}
