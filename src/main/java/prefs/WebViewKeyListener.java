package prefs;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import help.tarkov.MainActivity;

// The back key goes back in the WebView's history when it can, else is left to the activity.
public final class WebViewKeyListener implements View.OnKeyListener {

    private final MainActivity activity;

    public WebViewKeyListener(int key, MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        WebView webView = activity.binding.webview;
        // Only the key-down of back acts, so one press goes back once; returning false passes the
        // key on to the activity.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN || !webView.canGoBack()) {
            return false;
        }
        webView.goBack();
        return true;
    }
}
