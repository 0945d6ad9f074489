/*
 * Keeps one mock target and a mocking flag in a singleton, and stores starred points as type-0
 * database records numbered by an atomic sequence counter. The target is mirrored to a type-1
 * database record and the flag to preferences, while a read-write lock guards both fields in
 * memory. Public static operations run database and file work in RxJava Observables on the io
 * scheduler. They report to a ResultCallback on the main thread with code 0 for success and 999
 * for failure, and post EventBus events after state changes. refreshState must run to load the
 * counter, target and flag; when no seq is stored it first seeds records from a bundled config,
 * once. exportPoiJson and restorePois write and read the same JSON form, limited to exposed
 * fields.
 */
package app.mock;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.GsonBuilder;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import top.peldera.moloc.moudle.daemon.DaemonAdapter;

import app.util.FileUtils;
import app.util.ProcessUtils;
import top.peldera.moloc.base.ResultCallback;
import app.common.SingletonHolder;
import org.greenrobot.eventbus.EventBus;
import records.MockStateEvent;
import records.MockTargetEvent;
import records.PoiStarredEvent;
import records.PoiUnstarredEvent;
import stats.Analytics;
import app.rate.RateManager;
import model.poi.PoiItem;
import app.device.AssetCopier;
import app.device.PoiConverter;
import app.prefs.PreferenceStore;
import db.PoiDao;
import app.poi.MapPoiOb;
import reflect.typetoken.TypeToken;

public class PoiMockManager {
    /**
     * Supplies the instance that getInstance returns; the private constructor leaves this holder
     * as the only way to obtain one.
     */
    private static final SingletonHolder<PoiMockManager> instanceHolder = new SingletonHolder<PoiMockManager>() {
        @Override
        protected PoiMockManager create() {
            return new PoiMockManager();
        }
    };

    /**
     * Changes the target without touching the mocking switch. On success the callback gets 0 and
     * the new pid; on any error it gets 999 and an empty string, both on the main thread.
     */
    public static final void updateMockTarget(@NonNull final MapPoiOb poi, final ResultCallback<String> callback) {
        Logger.d("updateMockTarget: " + poi.pid);
        updateTarget(poi)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String pid) {
                        Logger.d("updateMockTarget success: " + pid);
                        if (callback != null) {
                            callback.onResult(0, pid);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        Logger.w("updateMockTarget failed: " + throwable.getMessage());
                        if (callback != null) {
                            callback.onResult(999, "");
                        }
                    }
                });
    }

    /**
     * The early return keeps a snapshot file while PoiDao reports its path is still used by a
     * record, so a file shared by a starred point and the target is not removed under the other.
     */
    private static final void deleteSnap(final String path) {
        if (PoiDao.getInstance().isSnapReferenced(path)) {
            return;
        }
        Logger.d("deleteSnap: " + path);
        FileUtils.deleteFile(path);
    }

    /**
     * Writes the records from listByType(-1) to poi.json in a fresh folder under the external temp
     * dir, then copies each record's snapshot file beside it. A null or empty list returns before
     * anything is created. A failed JSON write is only printed, and the copy step still runs.
     */
    public static final void exportPoiJson() {
        Log.d("mc-ca", "===============>1. 开始生成json<===============");
        List<MapPoiOb> allPois = PoiDao.getInstance().listByType(-1);
        if (allPois == null || allPois.size() == 0) {
            return;
        }
        // Only fields marked with Gson's @Expose that are valid at version 1.0 are written;
        // restorePois parses with the same settings, so the two formats match.
        String config = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().setVersion(1.0d).create().toJson(allPois);
        Log.d("mc-ca", "===============>结束生成json<===============");
        // Naming the folder by the millisecond clock gives each export its own directory, so
        // earlier exports are not overwritten.
        File exportDir = new File(ProcessUtils.getApplication().getExternalFilesDir("temp"), "" + System.currentTimeMillis());
        if (!exportDir.exists()) {
            exportDir.mkdir();
        }
        Log.d("mc-ca", "===============>2. 开始json存储<===============");
        File jsonFile = new File(exportDir, "poi.json");
        Log.d("mc-ca", "存储json文件: " + jsonFile.getAbsolutePath());
        if (jsonFile.exists()) {
            jsonFile.delete();
        }
        try (FileOutputStream fos = new FileOutputStream(jsonFile)) {
            fos.write(config.getBytes());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Log.d("mc-ca", "json: " + jsonFile.getAbsolutePath());
        Log.d("mc-ca", "===============>结束json存储<===============");
        Log.d("mc-ca", "=============>3. 开始复制截图文件<==============");
        for (MapPoiOb ob : allPois) {
            // extra holds the snapshot path. Records whose file is absent are skipped, and when
            // two snapshots share a file name the later copy replaces the earlier one.
            File snapFile = new File(ob.extra);
            if (!snapFile.exists()) {
                continue;
            }
            File targetFile = new File(exportDir, snapFile.getName());
            if (targetFile.exists()) {
                targetFile.delete();
            }
            Log.d("mc-ca", "复制文件: " + jsonFile.getAbsolutePath());
            Log.d("mc-ca", "from: " + snapFile);
            Log.d("mc-ca", "toto: " + targetFile);
            FileUtils.copyFile(snapFile, targetFile);
        }
        Log.d("mc-ca", "=============>结束复制截图文件<==============");
    }

    /**
     * Parses the bundled config and saves each record with level 0, the current time and a
     * snapshot path rebuilt as <snap dir>/<pid>.png. It then copies the assets into that same
     * directory. It returns the highest seq seen, or 0 for a null or empty list. For seqs 3, 7 and
     * 5 it returns 7, so the next nextSeq after initSeqIfNeeded gives 8.
     */
    public static final long restorePois() {
        String base = ProcessUtils.getApplication().getExternalFilesDir("snap").getAbsolutePath();

        Log.d("mc-ca", "<<<<<<<<=========poiConfig=========>>>>>");
        String poiConfig = AssetCopier.readPoiConfig();
        final List<MapPoiOb> oldPois = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().setVersion(1.0d).create().fromJson(poiConfig, new TypeToken<List<MapPoiOb>>() {
        }.getType());
        long seqId = 0;
        Log.d("mc-ca", "poiConfig: " + (oldPois != null ? oldPois.size() : 0));
        for (MapPoiOb ob : oldPois != null ? oldPois : Collections.<MapPoiOb>emptyList()) {
            Log.d("mc-ca", "before: " + ob);
            seqId = ob.seq > seqId ? ob.seq : seqId;
            ob.level = 0;
            // Rebuilding the path points each record into the directory that copyAssets fills
            // below, whatever path the config held.
            ob.extra = base + File.separator + ob.pid + ".png";
            ob.time = System.currentTimeMillis();
            PoiDao.getInstance().save(ob);
            Log.d("mc-ca", "after: " + ob);
        }
        AssetCopier.copyAssets(ProcessUtils.getApplication(), base);
        Log.d("mc-ca", ">>>>>>>>=========poiConfig=========<<<<<<<<");
        return seqId;
    }

    /**
     * The fillData preference makes seeding run at most once. Without it, every refresh with no
     * stored seq would save the config records again.
     */
    private void initSeqIfNeeded() {
        if (!PreferenceStore.getInstance().getBoolean(PreferenceStore.CacheKeys.fillData, false)) {
            long maxSeq = restorePois();
            seqCounter.set(maxSeq);
            PreferenceStore.getInstance().putBoolean(PreferenceStore.CacheKeys.fillData, true);
        }
    }

    public static PoiMockManager getInstance() {
        return instanceHolder.get();
    }

    /**
     * Guards currentTarget and mocking so readers see a consistent pair; seqCounter is atomic and
     * stays outside the lock.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final AtomicLong seqCounter = new AtomicLong(0);
    private MapPoiOb currentTarget;
    private boolean mocking;

    /**
     * Looks up the type-0 record for the pid. Never emits null: a missing record yields
     * PoiItem.EMPTY. The item's star id is set to the record id.
     */
    private static final Observable<PoiItem> getStarPoi(final String poiId) {
        // A missing record becomes PoiItem.EMPTY rather than null because RxJava 2 fromCallable
        // treats a null return as an error.
        return Observable.fromCallable(new Callable<PoiItem>() {
            @Override
            public PoiItem call() {
                MapPoiOb ob = PoiDao.getInstance().findByPidAndType(poiId, 0);
                if (ob == null) {
                    return PoiItem.EMPTY;
                }
                Log.d("mc-ca", "getStar: " + ob);
                final PoiItem item = PoiConverter.toPoiItem(ob);
                item.setStarId(ob.getId());
                return item;
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    /**
     * Enabling with no current target emits false and changes nothing. Otherwise the flag is
     * stored in memory and in preferences, the daemon is told, and a MockStateEvent is posted.
     * The analytics event is sent whether the switch is turned on or off.
     */
    private static final Observable<Boolean> setMockSwitch(final boolean mocking) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Because this guard reads the in-memory target, a target must be set before
                // switching on; startMockTarget chains updateTarget first for that reason.
                if (mocking && PoiMockManager.getInstance().getCurrentTarget() == null) {
                    Logger.i("open poi inMocking, but target is null, why???");
                    return false;
                }
                Logger.d("update poi mock switch: " + mocking);
                PoiMockManager.getInstance().setMocking(mocking);
                DaemonAdapter.setMockingEnabled(ProcessUtils.getApplication(), mocking);
                EventBus.getDefault().post(new MockStateEvent(mocking));
                /*点击开始模拟*/
                Analytics.getInstance().onEvent("click_start_mock", 1);
                return true;
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    /**
     * Returns the old pid without writing when isSamePoi matches on pid, title and extra.
     * Otherwise it builds the new target from the old one and the given poi, saves it as type 1,
     * and swaps it into memory. It then deletes the old snapshot if it is no longer referenced,
     * posts MockTargetEvent and emits the new pid on an io thread.
     */
    public static final Observable<String> updateTarget(@NonNull final MapPoiOb poi) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                MapPoiOb oldTarget = PoiMockManager.getInstance().getCurrentTarget();
                if (MapPoiOb.isSamePoi(oldTarget, poi.pid, poi.title, poi.extra)) {
                    Logger.i("same mock target...");
                    return oldTarget.pid;
                }
                long start = System.currentTimeMillis();
                String oldSnap = oldTarget == null ? "" : oldTarget.extra;
                MapPoiOb newTarget = PoiConverter.copyMapPoiOb(oldTarget, poi);
                // Type 1 marks the target record; refreshState finds it again with
                // findByPidAndType(null, 1).
                newTarget.type = 1;
                newTarget.time = System.currentTimeMillis();
                PoiDao.getInstance().save(newTarget);
                PoiMockManager.getInstance().setCurrentTarget(newTarget);
                // Deleting after the save lets deleteSnap see the new record, so a snapshot path
                // the new target still uses is kept.
                if (oldSnap != null) {
                    deleteSnap(oldSnap);
                }
                Logger.d("updateTarget[ " + (System.currentTimeMillis() - start) + "(ms)]: " + newTarget.pid);
                EventBus.getDefault().post(new MockTargetEvent(newTarget.pid));
                return newTarget.pid;
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    /**
     * True only when mocking is on, a target exists and its pid equals pid. TextUtils.equals also
     * counts two nulls as equal.
     */
    private static final boolean isCurrentTarget(@NonNull final String pid) {
        if (!getInstance().isMocking()) {
            return false;
        }
        MapPoiOb ob = PoiMockManager.getInstance().getCurrentTarget();
        if (ob == null) {
            return false;
        }
        if (!TextUtils.equals(ob.pid, pid)) {
            return false;
        }
        return true;
    }

    /**
     * Stores the item as a type-0 record. The callback gets code 0 only for a positive id. A
     * failed save yields -1 and code 999, and an error yields 999 with 0. PoiStarredEvent and
     * analytics fire only on success.
     */
    public static final void starPoi(@NonNull final PoiItem item, final ResultCallback<Long> callback) {
        Logger.d("starPoi: " + item.poiId + ", " + item.title);
        Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() {
                // Passing null as the first argument builds a new record from the item instead of
                // updating an existing one.
                MapPoiOb ob = PoiConverter.toMapPoiOb(null, item);
                // incrementAndGet makes concurrent stars get distinct numbers; a counter at 7
                // gives this record 8.
                ob.seq = PoiMockManager.getInstance().nextSeq();
                ob.type = 0;
                ob.time = System.currentTimeMillis();
                boolean result = PoiDao.getInstance().save(ob);
                Logger.d("insert result：" + ob);
                // -1 stands for a failed save and makes the subscriber report 999.
                return result ? ob.getId() : -1l;
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long id) {
                        Log.d("mc-ca","starPoi success: " + id + ", " + item.poiId);
                        if (callback != null) {
                            callback.onResult(id > 0 ? 0 : 999, id);
                        }

                        if (id > 0) {
                            EventBus.getDefault().post(new PoiStarredEvent(id, item.poiId));
                            /*点击标记*/
                            Analytics.getInstance().onEvent("click_star_pos", 1);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        Log.d("mc-ca", "starPoi failed: " + throwable.getMessage());
                        if (callback != null) {
                            callback.onResult(999, new Long(0));
                        }
                    }
                });
    }

    /**
     * Converts the item to a new record and hands it to startMockTarget.
     */
    public static final void startMockPoi(@NonNull final PoiItem item, final ResultCallback<String> callback) {
        MapPoiOb ob = PoiConverter.toMapPoiOb(null, item);
        startMockTarget(ob, callback);
    }

    public static final void startMockTarget(@NonNull final MapPoiOb poi, final ResultCallback<String> callback) {
        // concatMap starts setMockSwitch(true) only after updateTarget has emitted, so the
        // switch's null-target check sees the new target. An error from either step reaches the
        // error consumer and gives 999.
        updateTarget(poi).concatMap(new Function<String, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(String pid) throws Exception {
                return setMockSwitch(true);
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean switched) {
                        Logger.d("stop mock success...");
                        if (callback != null) {
                            callback.onResult(0, poi.pid);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        Logger.w("stop mock failed: " + throwable.getMessage());
                        if (callback != null) {
                            callback.onResult(999, poi == null ? "" : poi.pid);
                        }
                    }
                });
    }

    /**
     * When mocking is already off, it reports 0 and true at once, with no switch call, event or
     * RateManager record. Otherwise it turns the switch off, which the null-target check never
     * blocks. A successful stop is recorded with RateManager before the callback runs.
     */
    public static final void stopMock(final ResultCallback<Boolean> callback) {
        if (!getInstance().isMocking()) {
            Logger.i("is not in mocking...");
            if (callback != null) {
                callback.onResult(0, true);
            }
            return;
        }
        setMockSwitch(false).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean switched) {
                Logger.d("stop mock success...");
                RateManager.getInstance().recordUse();
                if (callback != null) {
                    callback.onResult(0, switched);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
                Logger.w("stop mock failed: " + throwable.getMessage());
                if (callback != null) {
                    callback.onResult(999, false);
                }
            }
        });
    }

    /**
     * The callback gets 0 only when a record was found. PoiUnstarredEvent is posted for any
     * positive id, even if nothing was deleted.
     */
    public static final void unStarPoi(@NonNull final long id, final ResultCallback<Boolean> callback) {
        Logger.d("unStarPoi: " + id);
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The record is deleted before deleteSnap runs, so its own path no longer counts
                // as a reference and the file can be removed.
                MapPoiOb ob = PoiDao.getInstance().load(MapPoiOb.class, id);
                if (ob == null) {
                    return false;
                }
                ob.delete();
                deleteSnap(ob.extra);
                Logger.d("unStarPoi: " + ob.id + ", pid: " + ob.pid);
                return true;
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean deleted) {
                        Log.d("mc-ca", "unStarPoi success: " + id);
                        if (callback != null) {
                            callback.onResult(deleted ? 0 : 999, deleted);
                        }
                        if (id > 0) {
                            EventBus.getDefault().post(new PoiUnstarredEvent(id));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        Logger.w("unStarPoi failed: " + throwable.getMessage());
                        if (callback != null) {
                            callback.onResult(999, false);
                        }
                    }
                });
    }

    /**
     * Fills the given item in place from its stored type-0 record, if any, and marks it selected
     * when it is the active mock target. The callback always receives that same item object, so
     * callers read the merged fields from it. The return value is true as soon as the chain is
     * subscribed, before any lookup completes.
     */
    public static final boolean fetchPoiDetail(@NonNull final PoiItem item, final ResultCallback<PoiItem> callback) {
        PoiMockManager.getStarPoi(item.poiId)
                .doOnNext(new Consumer<PoiItem>() {
                    @Override
                    public void accept(PoiItem stored) {
                        // getStarPoi emits EMPTY rather than null, so the merge is skipped only
                        // when no stored record exists.
                        if (!PoiItem.isEmpty(stored)) {
                            PoiConverter.mergePoi(item, stored);
                        }
                        item.setSelected(isCurrentTarget(item.poiId));
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PoiItem>() {
                    @Override
                    public void accept(PoiItem merged) {
                        if (callback != null) {
                            callback.onResult(0, item);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        if (callback != null) {
                            callback.onResult(999, item);
                        }
                    }
                });
        return true;
    }

    /**
     * Converts the item to a new record and updates the target through updateMockTarget, leaving
     * the mocking switch as it is.
     */
    public static final void updateMockTargetFromPoi(@NonNull final PoiItem item, final ResultCallback<String> callback) {
        MapPoiOb ob = PoiConverter.toMapPoiOb(null, item);
        updateMockTarget(ob, callback);
    }

    /**
     * Reads the counter without advancing it, unlike nextSeq.
     */
    public long getSeqCounter() {
        return seqCounter.get();
    }

    @Nullable
    public MapPoiOb getCurrentTarget() {
        MapPoiOb ob;
        lock.readLock().lock();
        ob = currentTarget;
        lock.readLock().unlock();
        return ob;
    }

    /**
     * Sets the counter to the database's highest seq; when that is zero or less, it may seed the
     * database and move the counter to the restored maximum. It then loads the type-1 target and
     * the stored flag.
     */
    public void refreshState() {
        long maxSeq = PoiDao.getInstance().getMaxSeq();
        seqCounter.set(maxSeq);
        if (maxSeq <= 0) {
            initSeqIfNeeded();
        }
        MapPoiOb target = PoiDao.getInstance().findByPidAndType(null, 1);
        // When no preference is stored, the current in-memory flag is kept as the default.
        boolean mock = PreferenceStore.getInstance().getBoolean(PreferenceStore.CacheKeys.mockPoi, mocking);
        // Both fields are replaced under one write lock, so a reader never sees a new target with
        // an old flag.
        lock.writeLock().lock();
        this.currentTarget = target;
        this.mocking = mock;
        lock.writeLock().unlock();
        Log.d("mc-ca", "mock: " + mock + ", seq: " + seqCounter.get() + ", " + target);
    }

    public boolean isMocking() {
        boolean result;
        lock.readLock().lock();
        result = mocking;
        lock.readLock().unlock();
        return result;
    }

    /**
     * Advances the counter and returns the new value, starting from whatever refreshState or
     * initSeqIfNeeded loaded.
     */
    public long nextSeq() {
        return seqCounter.incrementAndGet();
    }

    /**
     * The preference is written while the write lock is held, so the in-memory flag and the stored
     * flag change together for other lock users.
     */
    public void setMocking(@Nullable boolean mocking) {
        lock.writeLock().lock();
        this.mocking = mocking;
        PreferenceStore.getInstance().putBoolean(PreferenceStore.CacheKeys.mockPoi, mocking);
        lock.writeLock().unlock();
    }

    /**
     * Changes memory only; updateTarget saves the record to the database before calling this.
     */
    public void setCurrentTarget(@Nullable MapPoiOb target) {
        lock.writeLock().lock();
        this.currentTarget = target;
        lock.writeLock().unlock();
    }

    /**
     * No state is loaded here; callers must run refreshState before the target, flag or counter
     * reflect storage.
     */
    private PoiMockManager() {
    }
}
