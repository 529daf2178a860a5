package listeners;

import android.view.View;
import android.webkit.WebView;

import help.tarkov.MainActivity;

import java.util.HashMap;

import runtime.SharedRef;

/**
 * The constructor used decides the role: a null menuOpen means a home button, otherwise the menu
 * toggle.
 */
public final class ButtonClickListener implements View.OnClickListener {

    private final MainActivity activity;
    private final HashMap<String, String> headers;
    private final SharedRef menuOpen;

    // homeButton and homeTabletButton: load the home page with the headers.
    public ButtonClickListener(MainActivity activity, HashMap<String, String> headers, int button) {
        this.activity = activity;
        this.headers = headers;
        this.menuOpen = null;
    }

    // menuButton: opens the site's menu when it is closed, closes it when it is open.
    public ButtonClickListener(SharedRef menuOpen, MainActivity activity) {
        this.activity = activity;
        this.headers = null;
        this.menuOpen = menuOpen;
    }

    @Override
    public final void onClick(View view) {
        WebView webView = activity.binding.webview;
        if (menuOpen == null) {
            webView.loadUrl(MainActivity.SITE, headers);
            return;
        }
        // The shared flag flips after the call, so the next tap sends the other call;
        // onPageStarted resets it to closed.
        webView.evaluateJavascript(menuOpen.element ? "closeMenu()" : "openMenu()", null);
        menuOpen.element = !menuOpen.element;
    }
}
