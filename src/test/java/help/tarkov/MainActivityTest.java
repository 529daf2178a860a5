/*
 * Robolectric tests that start MainActivity and drive its listeners through the real views. They
 * check what the shadow WebView records: loaded URLs, extra headers, evaluated JavaScript, and
 * reload and goBack counts. Helper methods start the activity, return the WebView's shadow, and
 * fake a WebResourceRequest with a dynamic proxy. The tests cover the first load, deep links,
 * toolbar buttons, page-client states, the scroll and layout listeners, back handling,
 * notification taps and the saved language.
 */
package help.tarkov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import databinding.ActivityMainBinding;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so every listener is attached
     * before a test acts on it.
     */
    static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static ShadowWebView web(MainActivity activity) {
        return shadowOf(activity.binding.webview);
    }

    static WebResourceRequest request(String url, boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(MainActivityTest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : mainFrame);
    }

    @Test
    public void startLoadsHomeWithHeaderAndUserAgent() {
        MainActivity activity = start(null);
        assertEquals(MainActivity.SITE, web(activity).getLastLoadedUrl());
        // The first load must carry X-Application: Mobile, and the WebView's user agent must be
        // exactly the string asserted next.
        assertEquals("Mobile", web(activity).getLastAdditionalHttpHeaders().get("X-Application"));
        assertEquals("Companion-application-YOUR_UA_TOKEN", activity.binding.webview.getSettings().getUserAgentString());
    }

    @Test
    public void deepLinkOpensItsUrl() {
        String link = "https://companion-site.example/quests";
        // An ACTION_VIEW intent's data URI takes the place of the home page as the first load,
        // still sent with the header.
        MainActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        assertEquals(link, web(activity).getLastLoadedUrl());
        assertEquals("Mobile", web(activity).getLastAdditionalHttpHeaders().get("X-Application"));
    }

    @Test
    public void toolbarButtons() {
        MainActivity activity = start(null);
        ActivityMainBinding binding = activity.binding;
        // Profile, premium and search run ToolbarClickListener actions 1 to 3, each loading SITE
        // followed by the page name.
        binding.profileButton.performClick();
        assertEquals(MainActivity.SITE + "profile", web(activity).getLastLoadedUrl());
        binding.premiumButton.performClick();
        assertEquals(MainActivity.SITE + "premium", web(activity).getLastLoadedUrl());
        binding.searchButton.performClick();
        assertEquals(MainActivity.SITE + "search", web(activity).getLastLoadedUrl());
        binding.homeTabletButton.performClick();
        assertEquals(MainActivity.SITE, web(activity).getLastLoadedUrl());
        assertEquals("Mobile", web(activity).getLastAdditionalHttpHeaders().get("X-Application"));
        // The first tap sends openMenu() because the shared flag starts false; the second tap
        // flips it back and sends closeMenu().
        binding.menuButton.performClick();
        assertEquals("openMenu()", web(activity).getLastEvaluatedJavascript());
        binding.menuButton.performClick();
        assertEquals("closeMenu()", web(activity).getLastEvaluatedJavascript());
        binding.noInternet.setVisibility(View.VISIBLE);
        binding.tryAgainButton.performClick();
        assertEquals(View.GONE, binding.noInternet.getVisibility());
        // A count of exactly 1 shows that the try-again click was the only reload.
        assertEquals(1, web(activity).getReloadInvocations());
        // scrollTo only moves the offset to 500; the scroll-up click must bring it back to 0.
        binding.webview.scrollTo(0, 500);
        binding.scrollUpButton.performClick();
        assertEquals(0, binding.webview.getScrollY());
        binding.settingsButton.performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pageClientStates() {
        MainActivity activity = start(null);
        ActivityMainBinding binding = activity.binding;
        WebView webView = binding.webview;
        WebViewClient client = web(activity).getWebViewClient();
        // This tap sends openMenu() and sets the flag to true. onPageStarted then resets the flag,
        // so the next tap sends openMenu() again, not closeMenu().
        binding.menuButton.performClick();
        client.onPageStarted(webView, "https://other.example/page", null);
        assertEquals(View.VISIBLE, binding.progressBar.getVisibility());
        binding.menuButton.performClick();
        assertEquals("openMenu()", web(activity).getLastEvaluatedJavascript());
        client.onPageFinished(webView, "https://other.example/page");
        assertEquals(View.GONE, binding.progressBar.getVisibility());
        assertEquals(View.VISIBLE, binding.otherSite.getVisibility());
        assertEquals("other.example", binding.siteUrl.getText().toString());
        // A page under SITE hides the banner again.
        client.onPageFinished(webView, MainActivity.SITE);
        assertEquals(View.GONE, binding.otherSite.getVisibility());

        // An external URL is not taken over, while a site URL is taken over and reloaded with the
        // header.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://other.example/", true)));
        assertTrue(client.shouldOverrideUrlLoading(webView, request(MainActivity.SITE + "maps", true)));
        assertEquals(MainActivity.SITE + "maps", web(activity).getLastLoadedUrl());
        assertEquals("Mobile", web(activity).getLastAdditionalHttpHeaders().get("X-Application"));

        // A subresource error (mainFrame false) must leave the panel hidden; the main-frame error
        // then shows it. The error argument is null because the listener never reads it.
        client.onReceivedError(webView, request(MainActivity.SITE + "image.png", false), null);
        assertEquals(View.GONE, binding.noInternet.getVisibility());
        client.onReceivedError(webView, request(MainActivity.SITE, true), null);
        assertEquals(View.VISIBLE, binding.noInternet.getVisibility());
    }

    @Test
    public void scrollUpButtonShowsWhenScrolledDown() {
        MainActivity activity = start(null);
        // A drawn frame tells the tree's observer that a view has scrolled.
        activity.binding.webview.scrollTo(0, 300);
        ReflectionHelpers.callInstanceMethod(activity.binding.webview.getViewTreeObserver(), "dispatchOnScrollChanged");
        assertEquals(View.VISIBLE, activity.binding.scrollUpButton.getVisibility());
        activity.binding.webview.scrollTo(0, 0);
        ReflectionHelpers.callInstanceMethod(activity.binding.webview.getViewTreeObserver(), "dispatchOnScrollChanged");
        assertEquals(View.GONE, activity.binding.scrollUpButton.getVisibility());
    }

    @Test
    public void homeButtonChosenByWidth() {
        MainActivity activity = start(null);
        WebView webView = activity.binding.webview;
        // Takes the first layout-change listener registered on the WebView.
        View.OnLayoutChangeListener listener = shadowOf(webView).getOnLayoutChangeListeners().iterator().next();
        float density = activity.getResources().getDisplayMetrics().density;
        // A width of 600 × density px is exactly 600 dp, the threshold, so the tablet button
        // shows. For example, at density 2, 1200 px gives 600 dp and the tablet button, while 1198
        // px gives 599 dp and the phone button.
        listener.onLayoutChange(webView, 0, 0, (int) (600 * density), 100, 0, 0, 0, 0);
        assertEquals(View.VISIBLE, activity.binding.homeTabletButton.getVisibility());
        assertEquals(View.GONE, activity.binding.homeButton.getVisibility());
        listener.onLayoutChange(webView, 0, 0, (int) (599 * density), 100, 0, 0, 0, 0);
        assertEquals(View.GONE, activity.binding.homeTabletButton.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.homeButton.getVisibility());
    }

    @Test
    public void backGoesBackInHistoryElseCloses() {
        MainActivity activity = start(null);
        WebView webView = activity.binding.webview;
        // The key listener is read from View's private ListenerInfo, because View offers no getter
        // for it.
        View.OnKeyListener keyListener = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(webView, "getListenerInfo"), "mOnKeyListener");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With no history canGoBack is false, so the key is left unhandled and onKey returns
        // false.
        assertFalse(keyListener.onKey(webView, KeyEvent.KEYCODE_BACK, back));
        // Three entries allow two steps back. The key uses the first, BackNavigationCallback the
        // second, and the third press finds no history left, so it finishes the activity.
        for (String page : new String[]{"", "search", "maps"}) {
            web(activity).pushEntryToHistory(MainActivity.SITE + page);
        }
        assertTrue(keyListener.onKey(webView, KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, web(activity).getGoBackInvocations());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(2, web(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationLaunchUrlOpens() {
        MainActivity activity = start(null);
        OSNotification notification = new OSNotification() {
            @Override
            public String getLaunchURL() {
                return "https://companion-site.example/news";
            }
        };
        // OneSignal holds the open handler in a static field, set while the activity starts; the
        // test calls it directly, as a tap would.
        OneSignal.OSNotificationOpenedHandler handler = ReflectionHelpers.getStaticField(OneSignal.class, "notificationOpenedHandler");
        // The action argument is null because the handler reads only the notification.
        handler.notificationOpened(new OSNotificationOpenedResult(notification, null));
        assertEquals("https://companion-site.example/news", web(activity).getLastLoadedUrl());
    }

    @Test
    public void savedLanguageAppliedOnStart() {
        // commit() writes at once, so the activity sees the saved value when it starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("lang", "en").commit();
        start(null);
        assertEquals("en", AppCompatDelegate.getApplicationLocales().toLanguageTags());
        // Below Android 13 the activity's own resources take the saved language.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("lang", "ru").commit();
        // S_V2 is API 32, below Android 13. The Russian text for Cancel shows that the new
        // activity's resources use the saved ru.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S_V2);
        assertEquals("Отмена", start(null).getString(android.R.string.cancel));
    }
}
