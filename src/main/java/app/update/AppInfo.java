package app.update;

import android.text.TextUtils;

import app.db.FieldMarker;
import app.db.ColumnName;
import app.util.FileUtils;
import app.util.TimeFormatUtils;

public class AppInfo {

    @FieldMarker
    @ColumnName("pkg") // 包名
    public String pkgName;
    @FieldMarker
    @ColumnName("vname")
    public String vn;
    @FieldMarker
    @ColumnName("vcode")
    public int v;
    @FieldMarker
    @ColumnName("addr")
    public String url;
    @FieldMarker
    @ColumnName("fpath") // 本地文件路径
    public String fpath;
    @FieldMarker
    @ColumnName("fsize")
    public long size; // 文件大小
    @FieldMarker
    @ColumnName("md5")
    public String md5;
    @FieldMarker
    @ColumnName("update")
    public long update; // 最新一次更新时间

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("App {");
        sb.append(this.pkgName).append(" ");
        sb.append(this.vn).append(" ");
        sb.append(this.v).append(" ");
        sb.append(FileUtils.formatSize(this.size)).append(" ");
        sb.append(this.url).append(" ");
        sb.append(this.md5);
        // fpath is printed only when it is non-empty.
        if (!TextUtils.isEmpty(this.fpath)) {
            sb.append(" ").append(this.fpath);
        }
        // update is printed as a formatted timestamp after every other field.
        sb.append(" ").append(TimeFormatUtils.formatTimestamp(this.update)).append("}");

        return sb.toString();
    }

}
