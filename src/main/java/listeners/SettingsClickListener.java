/*
 * One click handler serves two buttons on the settings screen, choosing its effect by the action
 * code fixed at construction.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

import help.tarkov.SettingsActivity;

public final class SettingsClickListener implements View.OnClickListener {

    private final SettingsActivity activity;
    private final int action;

    // 0: onAlerts asks for the notification permission; 1: licenseButton opens the licences screen.
    public SettingsClickListener(SettingsActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        // Any code other than 0 opens the licences screen, not only 1.
        if (action == 0) {
            // The answer comes back through SettingsActivity.onRequestPermissionsResult with
            // request code 0.
            activity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 0);
        } else {
            activity.startActivity(new Intent(activity, OssLicensesMenuActivity.class));
        }
    }
}
