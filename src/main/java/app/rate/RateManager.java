/*
 * Decides when to ask the user to rate the app and records the answer. A single RateRecord, loaded
 * from preferences by load, is updated and saved under the write lock by recordUse, showRateDialog
 * and the market-return check, and read under the read lock by shouldShowRate. Confirming the
 * dialog opens a store page. onReturnFromMarket counts a rating only if the same caller comes back
 * after more than 15 seconds.
 */
package app.rate;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import app.common.SingletonHolder;
import app.device.IntentHelper;
import app.prefs.PreferenceStore;
import stats.StatsInitializer;
import ui.util.AndroidUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import top.peldera.ui.dialog.CommonBottomSheet;
import top.peldera.moloc.R;

// 评级
public class RateManager {

    /**
     * Lazily created single instance, reached through getInstance.
     */
    private static final SingletonHolder<RateManager> instanceFactory = new SingletonHolder<RateManager>() {
        @Override
        protected RateManager create() {
            return new RateManager();
        }
    };

    /**
     * Null until load runs, so load must come before recordUse, shouldShowRate or the dialog.
     */
    private RateRecord record;
    /**
     * Hash of the object that last opened the market; 0 means no return is awaited.
     */
    private int lastHash = 0;
    private long lastPromptTime = 0L;

    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public static RateManager getInstance() {
        return instanceFactory.get();
    }

    private final String getMarketPackage() {
        String pkg = null;
        // Maps the distribution channel to that store's package, and returns it only if that
        // package is installed; otherwise null is passed on to openMarket.
        String channel = StatsInitializer.getChannel();
        switch (channel) {
            case "xiaomi":
                pkg = "com.xiaomi.market";
                break;
            case "vivo":
                pkg = "com.bbk.appstore";
                break;
            case "kuan":
                pkg = "com.coolapk.market";
            default:
                break;
        }
        if (TextUtils.isEmpty(pkg) || AndroidUtils.getVersionCode(pkg) <= 0) {
            return null;
        }
        return pkg;
    }

    private final void launchMarket(@NonNull Context context, @NonNull Object object, int requestCode) {
        boolean opened = IntentHelper.openMarket(object, context.getPackageName(), requestCode, getMarketPackage());
        // Only a successful launch arms the return check in onReturnFromMarket.
        if (opened) {
            this.lastPromptTime = System.currentTimeMillis();
            this.lastHash = object.hashCode();
        }
    }

    private void saveCommentRecord() {
        this.lock.writeLock().lock();
        try {
            this.record.onCommented();
            PreferenceStore.getInstance().putObject("rate_data", RateRecord.class, this.record);
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    private void savePostponeRecord() {
        this.lock.writeLock().lock();
        try {
            this.record.postponeRemind();
            PreferenceStore.getInstance().putObject("rate_data", RateRecord.class, this.record);
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    private void onRateConfirmed() {
        saveCommentRecord();
    }

    public void recordUse() {
        this.lock.writeLock().lock();
        try {
            this.record.onUsed();
            PreferenceStore.getInstance().putObject("rate_data", RateRecord.class, this.record);
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    public final void onReturnFromMarket(@NonNull Object object) {
        // Callers are matched by hashCode, so the object passed to showRateDialog must be the one
        // passed here.
        if (object.hashCode() != this.lastHash) {
            return;
        }

        // Cleared first, so a second return with the same object is ignored.
        this.lastHash = 0;
        // A stay longer than 15 seconds counts as a rating: coming back after 20 s saves a comment
        // record, and coming back after 5 s saves nothing.
        if ((System.currentTimeMillis() - this.lastPromptTime) > TimeUnit.SECONDS.toMillis(15)) {
            onRateConfirmed();
        }
    }

    public void load() {
        RateRecord stored = PreferenceStore.getInstance().getObject("rate_data", RateRecord.class, null);
        // With no stored data, a fresh record starts with a 7-day interval.
        if (stored == null) {
            stored = new RateRecord();
        }
        this.lock.writeLock().lock();
        try {
            this.record = stored;
        } finally {
            this.lock.writeLock().unlock();
        }
        Log.d("mc-ca", "RateImpl: " + this.record);
    }

    public final void showRateDialog(@NonNull final Context context, @NonNull final Object object,
                                     final int requestCode) {
        final CommonBottomSheet sheet = new CommonBottomSheet(context);
        sheet.setTitle(R.string.rate_dialog_title);
        sheet.setMessage(R.string.rate_dialog_content);
        sheet.setButtons(R.string.cancel,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 关闭弹窗
                        sheet.dismiss();
                    }
                },
                R.string.ok,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 打开应用市场
                        launchMarket(context, object, requestCode);

                        // 关闭弹窗
                        sheet.dismiss();
                    }
                }
        );
        sheet.show();

        // 先标记为已提醒
        savePostponeRecord();
    }

    public boolean shouldShowRate() {
        this.lock.readLock().lock();
        try {
            return this.record.shouldRemind();
        } finally {
            this.lock.readLock().unlock();
        }
    }

    private RateManager() {
    }
}
