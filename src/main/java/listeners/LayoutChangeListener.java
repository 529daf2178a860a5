package listeners;

import android.view.View;

import databinding.ActivityMainBinding;

import help.tarkov.MainActivity;

// At 600dp of WebView width and over, the tablet home button shows in place of the phone one.
public final class LayoutChangeListener implements View.OnLayoutChangeListener {

    private final MainActivity activity;

    public LayoutChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        ActivityMainBinding binding = activity.binding;
        // Width in px divided by density gives dp: at density 2.0, a WebView 1200px wide is 600dp
        // and counts as tablet.
        boolean tablet = (right - left) / view.getResources().getDisplayMetrics().density >= 600;
        // Both buttons are set on every layout, so exactly one of the two shows.
        binding.homeTabletButton.setVisibility(tablet ? View.VISIBLE : View.GONE);
        binding.homeButton.setVisibility(tablet ? View.GONE : View.VISIBLE);
    }
}
