package androidx.fragment.app;

import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;

import help.tarkov.MainActivity;

// Back goes back in the WebView's history when it can, else closes the activity.
public final class BackNavigationCallback extends OnBackPressedCallback {

    private final MainActivity activity;

    public BackNavigationCallback(MainActivity activity) {
        // Enabled from the start, so the dispatcher sends each back press here instead of to its
        // default.
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        WebView webView = activity.binding.webview;
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.finish();
        }
    }
}
