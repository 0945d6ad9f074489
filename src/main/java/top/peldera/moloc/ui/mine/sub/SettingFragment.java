/*
 * Preference screen loaded from pref_app_setting that wires click and change listeners to its
 * entries. Clicks open bottom sheets to pick a map app, to choose a GPS report interval on a
 * stepped seek bar, or to show the privacy text or version details. The popup switch is guarded by
 * the overlay permission on Android M and later, and the GPS switch sends the user to the system
 * location settings. Both screens return through request codes 111 and 112, which resync those
 * switches. A VersionPresenter loads installed and pending version data, and its callbacks refresh
 * the version summary.
 */
package top.peldera.moloc.ui.mine.sub;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;
import androidx.preference.TwoStatePreference;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaygoo.widget.RangeSeekBar;
import com.orhanobut.logger.Logger;

import ui.util.AndroidUtils;

import stats.Analytics;
import app.util.ProcessUtils;
import org.greenrobot.eventbus.EventBus;
import app.device.IntentHelper;
import app.device.MockLocationGuard;
import app.timer.MapHost;
import event.ClearRecordsEvent;
import event.LocationIntervalEvent;
import app.provider.MapProviders;
import app.prefs.PreferenceStore;
import app.update.AppInfo;

import top.peldera.moloc.MyApplication;
import top.peldera.moloc.R;
import top.peldera.moloc.base.MvpPreferenceFragment;
import top.peldera.moloc.moudle.daemon.DaemonAdapter;
import top.peldera.moloc.widget.preference.MapChangePreference;
import top.peldera.moloc.widget.preference.TimeIntervalPreference;
import top.peldera.ui.base.BaseAdapter;
import top.peldera.ui.dialog.CommonBottomSheet;
import top.peldera.ui.dialog.EmptyBottomSheet;
import top.peldera.ui.dialog.ListBottomSheet;
import top.peldera.ui.widget.CircleImageView;
import top.peldera.ui.widget.preference.ColorSummaryPreference;
import top.peldera.versioncheck.ui.VersionBottomSheet;

public class SettingFragment extends MvpPreferenceFragment<VersionPresenter>
        implements VersionView, Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {


    /**
     * These fields stay null until bindPreferences runs from onViewCreated, so onStart,
     * onActivityResult and the dialogs depend on the view having been created first.
     */
    private TimeIntervalPreference intervalPreference;
    private SwitchPreference shakePreference;
    private TwoStatePreference gpsPreference;
    private TwoStatePreference popupPreference;
    private ColorSummaryPreference versionPreference;
    private MapChangePreference mapPreference;
    /**
     * Used as the handler thread target in applyPopupState, not only for styling.
     */
    private RecyclerView listView;

    @Override
    protected VersionPresenter createPresenter() {
        // The presenter keeps this fragment as its view and calls back onVersionChecked and
        // updateVersionSummary.
        return new VersionPresenterImpl(getActivity(), this);
    }

    @Override
    public void onVersionChecked(boolean success) {
        // The success flag is ignored; the summary is recomputed from whatever the presenter
        // currently holds.
        updateVersionSummary();
    }

    private void showVersionDialog() {
        // The presenter returns null here until its checkVersion work has finished loading the
        // installed version.
        final AppInfo installedInfo = presenter.getVersionInfo();
        VersionBottomSheet sheet = new VersionBottomSheet(getContext());
        sheet.setVersionInfo(installedInfo);
        // The presenter persists the chosen update, then calls updateVersionSummary on this
        // fragment.
        sheet.setOnUpdateListener(info -> presenter.saveNewVersion(info));
        sheet.show();
    }

    /**
     * Bottom sheet that lists every map host in one grid row and highlights the host whose package
     * matches the one passed in.
     */
    private static final class AppPickerSheet extends ListBottomSheet {

        private String packageName;

        public AppPickerSheet(@NonNull Context context, String packageName) {
            super(context);
            this.packageName = packageName;
        }

        @Override
        protected void onSetupList(RecyclerView view) {
            MapHost[] mapItems = MapProviders.getInstance().getMapHosts();
            // One column per host puts all icons in a single row; the host array needs at least
            // one entry because GridLayoutManager rejects a span count below 1.
            int spanCount = mapItems.length;
            view.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
            setAdapter(new ListBottomSheet.ItemAdapter<MapHost>(getContext(), mapItems) {
                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.item_map_icon;
                }

                @Override
                public void onViewRecycled(@NonNull BaseAdapter.BaseViewHolder holder) {
                    super.onViewRecycled(holder);
                    View view = holder.itemView;
                    if (view != null) {
                        // Clearing the listener stops a recycled holder from keeping the lambda
                        // that captured an earlier item.
                        view.setOnClickListener(null);
                    }
                }

                @Override
                public void onBind(BaseAdapter.BaseViewHolder holder, MapHost item, int position) {
                    CircleImageView icon = (CircleImageView) holder.getView(R.id.icon);
                    TextView title = (AppCompatTextView) holder.getView(R.id.title);
                    icon.setImageResource(item.iconRes);
                    title.setText(item.name);
                    // The position captured here is the one at bind time and is passed unchanged
                    // to the click listener.
                    holder.itemView.setOnClickListener(v -> dispatchClick(item, position, v));
                    // highlight the map app that is currently selected
                    if (TextUtils.equals(packageName, item.packageName)) {
                        icon.setBorderWidth(context.getResources().getDimensionPixelSize(R.dimen.px8));
                        icon.setBorderColor(context.getResources().getColor(R.color.item_new_bg));
                        title.setTextColor(context.getResources().getColor(R.color.item_new_bg));
                    }
                }

                private void dispatchClick(MapHost item, int index, View v) {
                    // With no listener set, taps are ignored.
                    if (listener == null) return;
                    listener.onItemClick(v, item, index);
                }
            });
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 111 comes back from the overlay permission screen opened by
        // showOverlayPermissionDialog.
        if (requestCode == 111) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The switch still holds its pre-tap state, because handlePopupToggle returned
                // false before launching the screen. For example, off plus a granted permission
                // becomes on. Without the permission it is forced off, and setChecked stores the
                // result.
                boolean old = popupPreference.isChecked();
                boolean canDraw = Settings.canDrawOverlays(ProcessUtils.getApplication());
                if (canDraw) {
                    popupPreference.setChecked(!old);
                } else {
                    popupPreference.setChecked(false);
                }
                setPopupEnabled(popupPreference.isChecked());
            }
        } else if (requestCode == 112) {
            // Code 112 comes back from the location settings; the switch is set only when it
            // differs from the real location state.
            boolean enable = MockLocationGuard.isLocationEnabled(getActivity());
            if (gpsPreference.isChecked() != enable) {
                gpsPreference.setChecked(enable);
            }
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.pref_app_setting);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference.getKey().equals(PreferenceStore.CacheKeys.prefShowPopup)) {
            // The returned flag decides whether the popup switch keeps its new value.
            return handlePopupToggle(preference);
        }
        if (preference.getKey().equals("pref_gps_status")) {
            IntentHelper.openLocationSettings(this, 112);
        }
        // Returning false leaves the GPS switch unchanged; it is resynced from the real location
        // state in onActivityResult and onStart.
        return false;
    }

    private void setPopupEnabled(boolean enabled) {
        // Turning on is forwarded to DaemonAdapter only while the app is not in the foreground.
        // Turning off is always forwarded.
        if (enabled && !MyApplication.getInstance().isAppInForeground()) {
            DaemonAdapter.setPopupEnabled(getActivity(), enabled);
            Logger.d("toggle popup: " + enabled);
        } else if (!enabled) {
            DaemonAdapter.setPopupEnabled(getActivity(), enabled);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        if (key.equals("pref_check_ver")) {
            showVersionDialog();
        } else if (key.equals("pref_about")) {
            presenter.openUrl(getString(R.string.url_about), getString(R.string.title_about));
            Analytics.getInstance().onEvent("click_about", 1);
        } else if (key.equals(PreferenceStore.CacheKeys.prefMapName)) {
            showAppPicker();
        } else if (key.equals(PreferenceStore.CacheKeys.prefMockPoiGpsReportInterval)) {
            showIntervalDialog();
        } else if (key.equals(PreferenceStore.CacheKeys.prefMockPoiAutoShake)) {
            // Fires on every click of the auto-shake switch, whichever way it is toggled.
            EventBus.getDefault().post(new ClearRecordsEvent());
        } else if (key.equals("pref_perm_privacy")) {
            showPrivacyDialog();
        }
        // Returning false lets the preference framework carry on with its own click handling after
        // this listener.
        return false;
    }

    @Override
    public void updateVersionSummary() {
        AppInfo info = presenter.getVersionInfo();
        AppInfo newVer = presenter.getNewVersion();
        Resources res = getResources();
        String summary = null;
        int color = 0;
        // A stored version wins only when its versionCode is strictly greater. For example,
        // installed 12 and stored 13 shows the new-version text in the highlight colour, while
        // stored 12 shows the current version name in green.
        if (newVer != null && newVer.versionCode > info.versionCode) {
            summary = getString(R.string.summary_find_new_version, newVer.versionName);
            color = res.getColor(R.color.file_highlight);
        } else {
            summary = getString(R.string.summary_check_version,
                    AndroidUtils.getVersionName(getActivity().getPackageName()));
            color = res.getColor(R.color.ds_accent_green);
        }
        versionPreference.setColorSummary(color, summary);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment starts, so returning from the system settings by any route
        // refreshes the GPS switch.
        gpsPreference.setChecked(MockLocationGuard.isLocationEnabled(getActivity()));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Preferences must be bound before checkVersion, because its callback writes into
        // versionPreference.
        bindPreferences();
        setupListView();
        presenter.checkVersion();
    }

    private void bindPreferences() {
        intervalPreference = findPreference(PreferenceStore.CacheKeys.prefMockPoiGpsReportInterval);
        intervalPreference.setOnPreferenceClickListener(this);
        mapPreference = findPreference(PreferenceStore.CacheKeys.prefMapName);
        mapPreference.setOnPreferenceClickListener(this);
        shakePreference = findPreference(PreferenceStore.CacheKeys.prefMockPoiAutoShake);
        shakePreference.setOnPreferenceClickListener(this);
        popupPreference = findPreference(PreferenceStore.CacheKeys.prefShowPopup);
        popupPreference.setOnPreferenceChangeListener(this);
        gpsPreference = findPreference("pref_gps_status");
        gpsPreference.setOnPreferenceChangeListener(this);
        versionPreference = findPreference("pref_check_ver");
        versionPreference.setOnPreferenceClickListener(this);
        Preference privacyPreference = findPreference("pref_perm_privacy");
        privacyPreference.setOnPreferenceClickListener(this);
        findPreference("pref_about").setOnPreferenceClickListener(this);
    }

    private boolean handlePopupToggle(Preference pref) {
        if (!(pref instanceof TwoStatePreference)) {
            return false;
        }
        // isChecked still holds the value before the change. A checked switch is being turned off,
        // which needs no permission and is accepted at once.
        if (((TwoStatePreference) pref).isChecked()) {
            applyPopupState();
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Turning on without overlay permission rejects the change and asks the user to grant
            // it; the switch is then set in onActivityResult.
            if (!Settings.canDrawOverlays(ProcessUtils.getApplication())) {
                showOverlayPermissionDialog();
                return false;
            }
        }
        applyPopupState();
        return true;
    }

    private void setupListView() {
        listView = getListView();
        listView.setVerticalScrollBarEnabled(false);
        listView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        int paddingHorizontal = getResources().getDimensionPixelOffset(R.dimen.px36);
        int paddingVertical = getResources().getDimensionPixelOffset(R.dimen.px38);
        listView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        setDivider(null);
    }

    /**
     * Maps a seek bar position to the value of the nearest tick.
     */
    private int progressToValue(float progress, int[] vals, float min, float max) {
        int size = vals.length - 1;
        float ratio = (max - min) / size;
        float span = ratio / 2;
        int target = 0;
        for (int i = 0; i <= size; i++) {
            if (progress >= i * ratio - span && progress < i * ratio + span) {
                target = i;
                break;
            }
        }
        return vals[target];
    }

    /**
     * Returns the index of the first matching value times the step width. With values
     * {5,10,30,60}, min 0 and max 90, value 30 gives 2 * 30 = 60. A value not in the array gives
     * 0.
     */
    private float valueToProgress(float value, int[] vals, float min, float max) {
        int size = vals.length - 1;
        int target = 0;
        for (int i = 0; i <= size; i++) {
            if (value == vals[i]) {
                target = i;
                break;
            }
        }
        return target * ((max - min) / size);
    }

    /**
     * Rounds a stored interval to the closest of the given values.
     */
    private int snapToValue(int sec, int[] vals) {
        int target = vals.length - 1;
        int lower = 0;
        for (int i = 1; i < vals.length; i++) {
            int midpoint = (vals[lower] + vals[i]) / 2;
            if (sec < midpoint) {
                target = lower;
                break;
            } else {
                lower++;
            }
        }
        return vals[target];
    }

    private void showIntervalDialog() {
        EmptyBottomSheet sheet = new EmptyBottomSheet(getActivity());
        sheet.setCanceledOnTouchOutside(true);
        sheet.setDraggable(false);
        sheet.setContentLayout(R.layout.sheet_time_interval);
        RangeSeekBar seekBar = (RangeSeekBar) sheet.findView(R.id.seekBar);
        // The three arrays are indexed in parallel: tick labels, display summaries and stored
        // integer values.
        CharSequence[] steps = getResources().getTextArray(R.array.pref_time_interval_values);
        CharSequence[] summaries = getResources().getTextArray(R.array.pref_time_interval_entries);
        int[] values = getResources().getIntArray(R.array.pref_time_interval_int_values);
        float min = seekBar.getMinProgress();
        float max = seekBar.getMaxProgress();
        seekBar.setTickMarkTextArray(steps);
        // Steps equal ticks minus one, so the bar snaps to exactly one position per tick.
        seekBar.setSteps(steps.length - 1);
        seekBar.setOnRangeChangedListener(new com.jaygoo.widget.OnRangeChangedListener() {

            @Override
            public void onStartTrackingTouch(RangeSeekBar seekBar, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar seekBar, boolean isLeft) {
            }

            @Override
            public void onRangeChanged(RangeSeekBar sb, float leftValue, float rightValue, boolean isFromUser) {
                // Only the left thumb is used; its position is mapped to a tick value and shown as
                // that tick's summary.
                int time = progressToValue(leftValue, values, sb.getMinProgress(), sb.getMaxProgress());
                CharSequence summary = formatInterval(time, summaries, values);
                sb.getLeftSeekBar().setIndicatorText(summary.toString());
                // The value is stored and broadcast only when isFromUser is false. The event is
                // posted only if updateValue reports a change.
                if (!isFromUser) {
                    boolean change = intervalPreference.updateValue(time);
                    if (change) {
                        EventBus.getDefault().post(new LocationIntervalEvent(time));
                    }
                }
            }
        });
        // The stored interval is snapped to the nearest listed value, since valueToProgress only
        // finds exact matches.
        int time = snapToValue(intervalPreference.getValue(), values);
        float progress = valueToProgress(time, values, min, max);
        seekBar.setProgress(progress);
        sheet.show();
    }

    private void showAppPicker() {
        // The current host's package is passed in so the sheet can highlight it; choosing a host
        // stores it and closes the sheet.
        AppPickerSheet dialogSheet = new AppPickerSheet(
                getActivity(),
                mapPreference.getMapHost().packageName);
        dialogSheet.setCanceledOnTouchOutside(true);
        dialogSheet.setDraggable(false);
        dialogSheet.setOnItemClickListener((view, host, position) -> {
            mapPreference.setMapHost(host);
            dialogSheet.dismiss();
        });
        dialogSheet.show();
    }

    /**
     * Looks up the label at the same index as the matching value. An unlisted value falls back to
     * the raw number with a seconds suffix.
     */
    private CharSequence formatInterval(int val, CharSequence[] entries, int[] values) {
        for (int i = 0; i < values.length; i++) {
            if (val == values[i]) {
                return entries[i];
            }
        }
        return val + "秒";
    }

    private void showPrivacyDialog() {
        CommonBottomSheet dialogSheet = new CommonBottomSheet(requireActivity());
        dialogSheet.setCancelable(true);
        dialogSheet.setTitle(R.string.title_perm_privacy);
        dialogSheet.setMessage(R.string.msg_perm_privacy);
        // Both buttons only dismiss the sheet; neither records the user's choice.
        dialogSheet.setButtons(R.string.no_agree, v -> {
            dialogSheet.dismiss();
        }, R.string.agreed, v -> {
            dialogSheet.dismiss();
        });
        dialogSheet.show();
    }

    private void showOverlayPermissionDialog() {
        CommonBottomSheet dialogSheet = new CommonBottomSheet(getActivity());
        dialogSheet.setTitle(R.string.guide_overlay_perm_title);
        dialogSheet.setMessage(R.string.msg_overlay_perm_hint);
        dialogSheet.setButtons(R.string.cancel, v -> {
            dialogSheet.dismiss();
        }, R.string.grant, v -> {
            // Opens the system overlay permission page for this package; the result arrives in
            // onActivityResult with code 111.
            Intent intent = new Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getActivity().getPackageName()));
            startActivityForResult(intent, 111);
            dialogSheet.dismiss();
        });
        dialogSheet.show();
    }

    private void applyPopupState() {
        // Posting defers the read until after the current change callback returns, giving the
        // preference time to store its new value before the flag is read.
        listView.post(new Runnable() {
            @Override
            public void run() {
                setPopupEnabled(PreferenceStore.getInstance().getBoolean(PreferenceStore.CacheKeys.prefShowPopup, false));
            }
        });
    }
}
