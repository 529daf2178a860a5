/*
 * Drives the main screen from the WebView's page lifecycle. A link under MainActivity.SITE is
 * reloaded with the app's headers. A page start shows the progress bar and clears the shared menu
 * flag; a page finish hides the bar and shows or hides the other-site banner. A main-frame error
 * reveals the no-internet panel. The menuOpen holder is the one the menu button's
 * ButtonClickListener flips, so a reset here keeps the two in step.
 */
package listeners;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import databinding.ActivityMainBinding;

import help.tarkov.MainActivity;

import java.util.HashMap;

import runtime.SharedRef;

public final class PageClientListener extends WebViewClient {

    private final HashMap<String, String> headers;
    private final MainActivity activity;
    private final SharedRef menuOpen;

    public PageClientListener(HashMap<String, String> headers, MainActivity activity, SharedRef menuOpen) {
        this.headers = headers;
        this.activity = activity;
        this.menuOpen = menuOpen;
    }

    // Links within the companion site load with the app's headers; others load as they are.
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        // A plain prefix test: returning false hands the URL back to the WebView, which then loads
        // it with no extra headers.
        if (!url.startsWith(MainActivity.SITE)) {
            return false;
        }
        view.loadUrl(url, headers);
        return true;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.binding.progressBar.setVisibility(View.VISIBLE);
        // A new page starts with its menu closed, so the next menu tap must send openMenu();
        // without this reset it could send closeMenu() to a fresh page.
        menuOpen.element = false;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        ActivityMainBinding binding = activity.binding;
        binding.progressBar.setVisibility(View.GONE);
        if (url.startsWith(MainActivity.SITE)) {
            binding.otherSite.setVisibility(View.GONE);
        } else {
            binding.siteUrl.setText(Uri.parse(url).getHost());
            binding.otherSite.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Failed subresources, such as an image, leave the panel hidden; only a failed page load
        // shows it.
        if (request.isForMainFrame()) {
            activity.binding.noInternet.setVisibility(View.VISIBLE);
        }
    }
}
