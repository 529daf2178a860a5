/*
 * Handles the main screen's toolbar buttons by action code: 0 opens settings, 4 hides the
 * no-internet panel and reloads, 5 scrolls the WebView to the top, and every other code loads a
 * page of the site.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import databinding.ActivityMainBinding;

import help.tarkov.MainActivity;
import help.tarkov.SettingsActivity;

public final class ToolbarClickListener implements View.OnClickListener {

    // The site's pages that actions 1, 2 and 3 open.
    private static final String[] PAGES = {"profile", "premium", "search"};

    private final MainActivity activity;
    private final int action;

    public ToolbarClickListener(MainActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        ActivityMainBinding binding = activity.binding;
        switch (action) {
            case 0:
                activity.startActivity(new Intent(activity, SettingsActivity.class));
                break;
            case 4:
                // The panel is hidden before the reload, so if the reload fails onReceivedError
                // can show it again.
                binding.noInternet.setVisibility(View.GONE);
                binding.webview.reload();
                break;
            case 5:
                binding.webview.scrollTo(0, 0);
                break;
            default:
                // Action 1 reads PAGES[0], giving SITE + "profile"; actions 2 and 3 give premium
                // and search. These loads send no extra headers. Only codes 1 to 3 index PAGES;
                // any other code throws ArrayIndexOutOfBoundsException.
                binding.webview.loadUrl(MainActivity.SITE + PAGES[action - 1]);
        }
    }
}
