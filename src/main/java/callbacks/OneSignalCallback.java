/*
 * Loads a tapped OneSignal notification's launch URL into the main activity's WebView, which it
 * reaches through the activity's binding field.
 */
package callbacks;

import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import help.tarkov.MainActivity;

// A tapped notification's launch URL opens in the WebView.
public final class OneSignalCallback implements OneSignal.OSNotificationOpenedHandler {

    private final MainActivity activity;

    public OneSignalCallback(int handler, MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void notificationOpened(OSNotificationOpenedResult result) {
        String url = result.getNotification().getLaunchURL();
        // A notification without a launch URL leaves the WebView on whatever page it already
        // shows.
        if (url != null) {
            activity.binding.webview.loadUrl(url);
        }
    }
}
