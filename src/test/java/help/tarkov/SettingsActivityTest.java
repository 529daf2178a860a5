/*
 * Robolectric tests of the settings screen: the language list, the notifications switch, the
 * permission alert, the licences button and the up arrow. The language helper finds the
 * PreferenceFragmentCompat hosted in R.id.settings and its lang preference; the switch is reached
 * through the same PreferenceManager by its key, noti.
 */
package help.tarkov;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static final String NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static ListPreference language(SettingsActivity activity) {
        // The cast requires the fragment in R.id.settings to be a PreferenceFragmentCompat.
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.settings);
        return fragment.findPreference("lang");
    }

    @Test
    public void showsPreferencesWithChosenLanguage() {
        // With en saved before the start, the list shows English as its summary.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("lang", "en").commit();
        SettingsActivity activity = start(SettingsActivity.class, null);
        ListPreference language = language(activity);
        assertEquals("Language", language.getTitle());
        assertEquals("English", language.getSummary());
        SwitchPreferenceCompat notifications = language.getPreferenceManager().findPreference("noti");
        assertFalse(notifications.isChecked());
    }

    @Test
    public void choosingLanguageAppliesLocale() {
        SettingsActivity activity = start(SettingsActivity.class, null);
        ListPreference language = language(activity);
        // Each setValue applies its tag to the app-wide locales at once, as the two assertions
        // check.
        language.setValue("en");
        assertEquals("en", AppCompatDelegate.getApplicationLocales().toLanguageTags());
        language.setValue("ru");
        assertEquals("ru", AppCompatDelegate.getApplicationLocales().toLanguageTags());
        // Below Android 13 the activity's own resources take the chosen language.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S_V2);
        // With SDK_INT set to API 32, choosing en and then ru must also change the activity's own
        // resources, read back as the Russian Cancel.
        language.setValue("en");
        language.setValue("ru");
        assertEquals("Отмена", activity.getString(android.R.string.cancel));
    }

    @Test
    public void notificationsSwitchDisablesPush() throws ClassNotFoundException {
        start(MainActivity.class, null);
        // OneSignal's server is not reached here: mark its remote params as come, so disablePush runs at once.
        Object remoteParams = ReflectionHelpers.callConstructor(Class.forName("com.onesignal.OneSignalRemoteParams$Params"));
        ReflectionHelpers.setField(ReflectionHelpers.getStaticField(OneSignal.class, "remoteParamController"), "remoteParams", remoteParams);
        SwitchPreferenceCompat notifications = language(start(SettingsActivity.class, null)).getPreferenceManager().findPreference("noti");
        // A checked switch means push is off: checking it disables push and unchecking it enables
        // push again.
        notifications.setChecked(true);
        assertTrue(OneSignal.getDeviceState().isPushDisabled());
        notifications.setChecked(false);
        assertFalse(OneSignal.getDeviceState().isPushDisabled());
    }

    @Test
    public void notificationAlertAsksForPermission() {
        SettingsActivity activity = start(SettingsActivity.class, null);
        View alert = activity.findViewById(R.id.notificationAlet);
        // No notification permission has been granted yet, so the alert shows at start.
        assertEquals(View.VISIBLE, alert.getVisibility());
        activity.findViewById(R.id.onAlerts).performClick();
        // The onAlerts button, SettingsClickListener action 0, requests exactly POST_NOTIFICATIONS
        // and nothing else.
        assertArrayEquals(new String[]{NOTIFICATIONS}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The permission is granted in the shadow app before the result is delivered, and the
        // alert is then expected to hide.
        shadowOf(activity.getApplication()).grantPermissions(NOTIFICATIONS);
        activity.onRequestPermissionsResult(0, new String[]{NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.GONE, alert.getVisibility());
    }

    @Test
    public void licenceButtonOpensLicencesWithTitle() {
        MainActivity main = start(MainActivity.class, null);
        main.binding.settingsButton.performClick();
        // Starting settings from the intent the settings button produced checks that this intent
        // opens the screen.
        SettingsActivity settings = start(SettingsActivity.class, shadowOf(main).getNextStartedActivity());
        settings.findViewById(R.id.licenseButton).performClick();
        Intent licences = shadowOf(settings).getNextStartedActivity();
        assertEquals(OssLicensesMenuActivity.class.getName(), licences.getComponent().getClassName());
        // The licences screen must be titled Licences.
        assertEquals("Licences", start(OssLicensesMenuActivity.class, licences).getTitle());
    }

    @Test
    public void upArrowClosesScreen() {
        SettingsActivity activity = start(SettingsActivity.class, null);
        // android.R.id.home is the up arrow's menu item, and clicking it must finish the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
