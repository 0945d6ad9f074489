/*
 * Settings list shown inside the drawer, inflated from setting_prefs. The GPS switch mirrors
 * whether device location is enabled: it is synced in onStart and again when the location settings
 * screen returns with code 120. Toggling the switch does not change it directly; it opens location
 * settings instead. The other items open app settings, share the app, or show help, logging
 * analytics events for share and help. Every handled tap then closes the drawer through the parent
 * MenuFragment.
 */
package top.peldera.moloc.ui.menu.sub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;
import androidx.recyclerview.widget.RecyclerView;

import app.rate.RateManager;

import app.device.IntentHelper;
import app.device.MockLocationGuard;

import stats.Analytics;

import top.peldera.moloc.R;
import top.peldera.moloc.ui.menu.MenuFragment;

public class SettingFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {

    private MenuFragment menuFragment;
    private RecyclerView listView;
    private TwoStatePreference gpsPreference;

    private void bindPreferences() {
        // All four keys must exist in setting_prefs, since a missing one makes findPreference
        // return null.
        gpsPreference = findPreference("pref_gps_status");
        gpsPreference.setOnPreferenceChangeListener(this);

        findPreference("pref_open_setting").setOnPreferenceClickListener(this);
        findPreference("pref_share").setOnPreferenceClickListener(this);
        findPreference("pref_help").setOnPreferenceClickListener(this);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.setting_prefs);
    }

    public static final SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreatePreferences has already built the preferences here. Binding them now sets
        // gpsPreference before onStart reads it.
        bindPreferences();
        configureList();

    }

    private void configureList() {
        listView = getListView();
        listView.setVerticalScrollBarEnabled(false);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        int listMarginVertical = getResources().getDimensionPixelOffset(R.dimen.list_margin_vertical);
        // Same offset above and below the list, with no side padding.
        listView.setPadding(0, listMarginVertical, 0, listMarginVertical);
        setDivider(null);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference.getKey().equals("pref_gps_status")) {
            // Result code 120 returns through onActivityResult, which syncs the switch.
            IntentHelper.openLocationSettings(this, 120);
            menuFragment.closeDrawer();
        }
        // Returning false rejects the new value, so the switch keeps its state until it is synced
        // with the real location setting.
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        if (key.equals("pref_open_setting")) {
            View view = getView();
            // Settings open 200 ms later, after the closeDrawer call below has already run.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    IntentHelper.openSettings(SettingFragment.this, 1);
                }
            }, 200);

        } else if (key.equals("pref_share")) {
            IntentHelper.shareWhenCached(this);
            Analytics.getInstance().onEvent("click_share_app", 1);
        } else if (key.equals("pref_help")) {
            IntentHelper.openUrlOrFallback(getActivity(), getString(R.string.help_link),
                    getString(R.string.help_text));
            Analytics.getInstance().onEvent("click_help", 1);
        }

        if (menuFragment != null) {
            menuFragment.closeDrawer();
        }

        // false leaves the click to the preference's default handling.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("mc", "评论结果: " + requestCode + ", " + resultCode + ", " + data);
        // Request code 1 from opening settings has no case, so that result is only logged.
        switch (requestCode) {
            case 120:
                // Sync the switch with the location state after returning from settings
                boolean locationEnabled = MockLocationGuard.isLocationEnabled(getActivity());
                // Changes the switch only when it differs from the actual location state.
                if (gpsPreference.isChecked() != locationEnabled) {
                    gpsPreference.setChecked(locationEnabled);
                }
                break;
            case 121:
                RateManager.getInstance().onReturnFromMarket(this);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent must be a MenuFragment for this cast to succeed.
        menuFragment = (MenuFragment) getParentFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-reads the location state each time the fragment starts, so changes made outside the
        // app show up.
        gpsPreference.setChecked(MockLocationGuard.isLocationEnabled(getActivity()));
    }
}
