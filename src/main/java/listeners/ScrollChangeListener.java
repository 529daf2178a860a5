/*
 * Called by the view tree observer after a scroll, it reads the WebView's vertical offset and
 * toggles the scroll-up button to match.
 */
package listeners;

import android.view.View;
import android.view.ViewTreeObserver;

import databinding.ActivityMainBinding;

import help.tarkov.MainActivity;

// Shows scrollUpButton while the WebView is scrolled down.
public final class ScrollChangeListener implements ViewTreeObserver.OnScrollChangedListener {

    private final MainActivity activity;

    public ScrollChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollChanged() {
        ActivityMainBinding binding = activity.binding;
        // Any offset above zero, even one pixel, shows the button; zero hides it.
        binding.scrollUpButton.setVisibility(binding.webview.getScrollY() > 0 ? View.VISIBLE : View.GONE);
    }
}
