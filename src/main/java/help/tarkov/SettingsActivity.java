/*
 * Shows the settings screen: a preference fragment, a toolbar with an Up arrow, a
 * notification-permission alert and a license button. The activity is also the summary provider
 * for the language list and a listener on the default shared preferences, registered in onCreate
 * and unregistered in onDestroy. A change to the language key re-applies the locale the same way
 * the main screen does at start. A change to the "noti" key turns OneSignal push off or on. The
 * alert shows only on Android 13 and later without notification permission, and onResume and
 * onRequestPermissionsResult hide it once permission is granted.
 */
package help.tarkov;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.os.LocaleListCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import com.onesignal.OneSignal;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import listeners.SettingsClickListener;

public final class SettingsActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.SummaryProvider {

    /**
     * Builds its screen from settings_preferences and hooks the language preference's summary to
     * the hosting activity.
     */
    public static final class SettingsFragment extends PreferenceFragmentCompat {
        // Inflates the settings XML and installs the screen with the given key (or the root screen).
        @Override
        public final void onCreatePreferences(Bundle bundle, String rootKey) {
            PreferenceManager preferenceManager = getPreferenceManager();
            // The manager is null only before the fragment's own onCreate, so this guards against
            // a call made too early.
            if (preferenceManager == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            }
            PreferenceScreen rootScreen = preferenceManager.inflateFromResource(requireContext(), help.tarkov.R.xml.settings_preferences, null);
            Preference preference = rootScreen;
            // With a rootKey the fragment shows that nested screen instead of the root; a key that
            // names any other kind of preference is rejected.
            if (rootKey != null) {
                preference = rootScreen.findPreference(rootKey);
                if (!(preference instanceof PreferenceScreen)) {
                    throw new IllegalArgumentException("Preference object with key " + rootKey + " is not a PreferenceScreen");
                }
            }
            PreferenceScreen preferenceScreen = (PreferenceScreen) preference;
            setPreferenceScreen(preferenceScreen);
            // The cast requires the host to be SettingsActivity, and the langKey preference must
            // exist on the shown screen, or this line throws.
            preferenceScreen.findPreference(getString(help.tarkov.R.string.langKey)).setSummaryProvider((SettingsActivity) requireActivity());
        }
    }

    /**
     * Expects a ListPreference: when its title equals languageText it returns the label of the
     * selected entry, and any other title yields the fixed text Unknown Preference.
     */
    @Override
    public final CharSequence provideSummary(Preference preference) {
        ListPreference listPreference = (ListPreference) preference;
        if (!Intrinsics.areEqual(listPreference.getTitle(), getString(R.string.languageText))) {
            return "Unknown Preference";
        }
        return listPreference.getEntry();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.settings_activity);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace rather than add, so the container never holds two settings fragments.
        transaction.replace(R.id.settings, new SettingsFragment(), null);
        transaction.commit();
        setSupportActionBar(findViewById(R.id.settingsToolBar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Registered here and unregistered in onDestroy, so the two calls stay paired over the
        // activity's life.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
        View notificationAlert = findViewById(R.id.notificationAlet);
        // Below Android 13 there is no runtime notification permission, so the alert is hidden;
        // otherwise tapping onAlerts goes to SettingsClickListener with code 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || checkSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
            notificationAlert.setVisibility(View.GONE);
        } else {
            notificationAlert.setVisibility(View.VISIBLE);
            findViewById(R.id.onAlerts).setOnClickListener(new SettingsClickListener(this, 0));
        }
        findViewById(R.id.licenseButton).setOnClickListener(new SettingsClickListener(this, 1));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        String langKey = getString(R.string.langKey);
        String[] langValues = getResources().getStringArray(R.array.lang_values);
        // key can be null, and then it matches neither this branch nor the "noti" one.
        if (Intrinsics.areEqual(key, langKey)) {
            String languageValue = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(getString(R.string.langKey), getString(R.string.systemLang));
            // Same mapping as at startup in MainActivity: entry 0 gives Russian, entry 1 gives
            // English, and anything else leaves the locale unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (Intrinsics.areEqual(languageValue, langValues[0])) {
                    AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("ru"));
                }
                if (Intrinsics.areEqual(languageValue, langValues[1])) {
                    AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("en"));
                }
            } else {
                if (Intrinsics.areEqual(languageValue, langValues[0])) {
                    setLocale("ru");
                }
                if (Intrinsics.areEqual(languageValue, langValues[1])) {
                    setLocale("en");
                }
            }
        }
        if (Intrinsics.areEqual(key, "noti")) {
            // A null preferences object gives null, which is not TRUE, so push stays enabled; only
            // a stored true disables it.
            Boolean notificationsDisabled = sharedPreferences != null ? Boolean.valueOf(sharedPreferences.getBoolean("noti", false)) : null;
            if (Intrinsics.areEqual(notificationsDisabled, Boolean.TRUE)) {
                OneSignal.disablePush(true);
            } else {
                OneSignal.disablePush(false);
            }
        }
    }

    public final void setLocale(String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = getResources().getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Makes the toolbar's Up arrow act like the system back button.
        if (menuItem.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Re-checks the permission directly instead of reading grantResults, and does so for any
        // requestCode.
        View notificationAlert = findViewById(R.id.notificationAlet);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        notificationAlert.setVisibility(View.GONE);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every return to this screen, so permission granted elsewhere, such as in system
        // settings, also hides the alert.
        View notificationAlert = findViewById(R.id.notificationAlet);
        if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        notificationAlert.setVisibility(View.GONE);
    }
}
