/*
 * Hosts the app's main screen: a WebView showing the companion site, with a toolbar of buttons
 * around it. onCreate applies the saved language, inflates the layout, checks every required view
 * into an ActivityMainBinding, then wires listeners that share this activity, one header map and
 * one SharedRef. The page is loaded with those headers, or with the launch intent's URI when there
 * is one. Push notifications are set up next, and back presses are routed to a callback. setLocale
 * is the pre-Android-13 way of switching language.
 */
package help.tarkov;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.os.LocaleListCompat;
import androidx.fragment.app.BackNavigationCallback;
import androidx.preference.PreferenceManager;
import androidx.viewbinding.ViewBindings;

import callbacks.OneSignalCallback;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.onesignal.OneSignal;

import databinding.ActivityMainBinding;

import java.util.HashMap;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import listeners.ButtonClickListener;
import listeners.LayoutChangeListener;
import listeners.PageClientListener;
import listeners.ScrollChangeListener;
import listeners.ToolbarClickListener;

import prefs.WebViewKeyListener;

import runtime.SharedRef;

public final class MainActivity extends AppCompatActivity {

    // The companion site's home page.
    public static final String SITE = "https://companion-site.example/";

    /**
     * Set only once onCreate has found every required view; it stays null before that or if a view
     * is missing.
     */
    public ActivityMainBinding binding;

    /**
     * Order matters here: the theme and locale are set before the layout is inflated so the views
     * pick up both, and listeners are attached only after the binding is complete, since a missing
     * view throws before anything is wired.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTheme(R.style.Theme_Tarkovhelp);
        // lang_values needs at least two entries or the [0] and [1] lookups below throw; the
        // stored value falls back to the systemLang string when the key is unset.
        String[] langValues = getResources().getStringArray(R.array.lang_values);
        String languageValue = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(getString(R.string.langKey), getString(R.string.systemLang));
        // From Android 13 the per-app locale API is used; older versions fall back to setLocale,
        // which rewrites this activity's resource configuration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Entry 0 maps to Russian and entry 1 to English; any other stored value, including a
            // systemLang default that matches neither, leaves the locale as it is.
            if (Intrinsics.areEqual(languageValue, langValues[0])) {
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("ru"));
            }
            if (Intrinsics.areEqual(languageValue, langValues[1])) {
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("en"));
            }
        } else {
            if (Intrinsics.areEqual(languageValue, langValues[0])) {
                setLocale("ru");
            }
            if (Intrinsics.areEqual(languageValue, langValues[1])) {
                setLocale("en");
            }
        }
        // Inflated without a parent so the root can be handed straight to setContentView.
        final View rootView = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // Each required view is looked up in turn; the first missing one is reported below.
        int id = R.id.barLay;
        ConstraintLayout barLay = ViewBindings.findChildViewById(rootView, R.id.barLay);
        if (barLay != null) {
            id = R.id.browserIcon;
            // browserIcon must exist, but it is not kept in the binding.
            if (ViewBindings.findChildViewById(rootView, R.id.browserIcon) != null) {
                id = R.id.homeButton;
                ImageButton homeButton = ViewBindings.findChildViewById(rootView, R.id.homeButton);
                if (homeButton != null) {
                    id = R.id.homeTabletButton;
                    ImageButton homeTabletButton = ViewBindings.findChildViewById(rootView, R.id.homeTabletButton);
                    if (homeTabletButton != null) {
                        id = R.id.menuButton;
                        ImageButton menuButton = ViewBindings.findChildViewById(rootView, R.id.menuButton);
                        if (menuButton != null) {
                            id = R.id.noInternet;
                            ConstraintLayout noInternet = ViewBindings.findChildViewById(rootView, R.id.noInternet);
                            if (noInternet != null) {
                                id = R.id.otherSite;
                                ConstraintLayout otherSite = ViewBindings.findChildViewById(rootView, R.id.otherSite);
                                if (otherSite != null) {
                                    id = R.id.premiumButton;
                                    TextView premiumButton = ViewBindings.findChildViewById(rootView, R.id.premiumButton);
                                    if (premiumButton != null) {
                                        id = R.id.profileButton;
                                        ImageButton profileButton = ViewBindings.findChildViewById(rootView, R.id.profileButton);
                                        if (profileButton != null) {
                                            id = R.id.progressBar;
                                            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
                                            if (progressBar != null) {
                                                id = R.id.scrollUpButton;
                                                FloatingActionButton scrollUpButton = ViewBindings.findChildViewById(rootView, R.id.scrollUpButton);
                                                if (scrollUpButton != null) {
                                                    id = R.id.searchButton;
                                                    ImageButton searchButton = ViewBindings.findChildViewById(rootView, R.id.searchButton);
                                                    if (searchButton != null) {
                                                        id = R.id.settingsButton;
                                                        ImageButton settingsButton = ViewBindings.findChildViewById(rootView, R.id.settingsButton);
                                                        if (settingsButton != null) {
                                                            id = R.id.siteUrl;
                                                            TextView siteUrl = ViewBindings.findChildViewById(rootView, R.id.siteUrl);
                                                            if (siteUrl != null) {
                                                                id = R.id.toolbar;
                                                                Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
                                                                if (toolbar != null) {
                                                                    id = R.id.tryAgainButton;
                                                                    MaterialButton tryAgainButton = ViewBindings.findChildViewById(rootView, R.id.tryAgainButton);
                                                                    if (tryAgainButton != null) {
                                                                        id = R.id.webview;
                                                                        WebView webView = ViewBindings.findChildViewById(rootView, R.id.webview);
                                                                        if (webView != null) {
                                                                            // The cast throws ClassCastException if the layout's
                                                                            // root is not a ConstraintLayout.
                                                                            ConstraintLayout root = (ConstraintLayout) rootView;
                                                                            this.binding = new ActivityMainBinding(root, barLay, homeButton, homeTabletButton, menuButton, noInternet, otherSite, premiumButton, profileButton, progressBar, scrollUpButton, searchButton, settingsButton, siteUrl, toolbar, tryAgainButton, webView);
                                                                            setContentView(root);
                                                                            OssLicensesMenuActivity.A = getResources().getString(R.string.license_text);
                                                                            // One SharedRef instance is given to both the menu
                                                                            // button's listener and the page client, so both
                                                                            // work on the same object.
                                                                            final SharedRef menuOpen = new SharedRef();
                                                                            // This same map instance reaches the home buttons,
                                                                            // the page client and both loadUrl calls, so each of
                                                                            // them sends X-Application: Mobile, and a change
                                                                            // here affects all of them.
                                                                            final HashMap<String, String> headers = new HashMap<>();
                                                                            headers.put("X-Application", "Mobile");
                                                                            binding.homeButton.setOnClickListener(new ButtonClickListener(this, headers, 0));
                                                                            binding.homeTabletButton.setOnClickListener(new ButtonClickListener(this, headers, 1));
                                                                            // All toolbar actions share one listener class and
                                                                            // differ only in the int passed with the activity, 0
                                                                            // to 5 across this method.
                                                                            binding.settingsButton.setOnClickListener(new ToolbarClickListener(this, 0));
                                                                            binding.menuButton.setOnClickListener(new ButtonClickListener(menuOpen, this));
                                                                            binding.profileButton.setOnClickListener(new ToolbarClickListener(this, 1));
                                                                            binding.premiumButton.setOnClickListener(new ToolbarClickListener(this, 2));
                                                                            binding.searchButton.setOnClickListener(new ToolbarClickListener(this, 3));
                                                                            binding.tryAgainButton.setOnClickListener(new ToolbarClickListener(this, 4));
                                                                            binding.webview.setWebViewClient(new WebViewClient());
                                                                            binding.webview.requestFocus();
                                                                            // Cookies, JavaScript, DOM storage and the user
                                                                            // agent are all configured before the first loadUrl,
                                                                            // so the first request already carries them.
                                                                            CookieManager.getInstance().setAcceptThirdPartyCookies(binding.webview, true);
                                                                            binding.webview.getSettings().setJavaScriptEnabled(true);
                                                                            binding.webview.getSettings().setDomStorageEnabled(true);
                                                                            binding.webview.getSettings().setUserAgentString("Companion-application-YOUR_UA_TOKEN");
                                                                            // Starts the home page load with the shared headers.
                                                                            binding.webview.loadUrl("https://companion-site.example/", headers);
                                                                            binding.webview.addOnLayoutChangeListener(new LayoutChangeListener(this));
                                                                            binding.scrollUpButton.setOnClickListener(new ToolbarClickListener(this, 5));
                                                                            binding.webview.getViewTreeObserver().addOnScrollChangedListener(new ScrollChangeListener(this));
                                                                            // Replaces the plain WebViewClient set above; this
                                                                            // client gets the headers, the activity and the
                                                                            // shared menu state.
                                                                            binding.webview.setWebViewClient(new PageClientListener(headers, this, menuOpen));
                                                                            binding.webview.setOnKeyListener(new WebViewKeyListener(1, this));
                                                                            // When the launch intent carries a URI, for example
                                                                            // a link opened into the app, it is loaded after the
                                                                            // home page call and supersedes it.
                                                                            Uri data = getIntent().getData();
                                                                            if (data != null) {
                                                                                binding.webview.loadUrl(data.toString(), headers);
                                                                            }
                                                                            // Verbose logging goes to logcat, and no visual
                                                                            // alerts are shown.
                                                                            OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
                                                                            // initWithContext runs before setAppId, and the
                                                                            // handler for opened notifications is set only once
                                                                            // both are in place.
                                                                            OneSignal.initWithContext(getApplicationContext());
                                                                            OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
                                                                            OneSignal.setNotificationOpenedHandler(new OneSignalCallback(9, this));
                                                                            // Notification permission is a runtime permission
                                                                            // only on Android 13 and later; when it is not
                                                                            // granted, OneSignal is asked to prompt, with false
                                                                            // meaning no fallback to system settings.
                                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                                                                                OneSignal.promptForPushNotifications(false, null);
                                                                            }
                                                                            // Registered with this activity as lifecycle owner,
                                                                            // so the callback is removed when the activity is
                                                                            // destroyed.
                                                                            getOnBackPressedDispatcher().addCallback(this, new BackNavigationCallback(this));
                                                                            return;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; id still holds the view being sought, so a
        // missing menuButton, for example, is reported by R.id.menuButton's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Sets the JVM default locale and writes it, with its layout direction, into this activity's
     * resource configuration; views already inflated keep their current text.
     */
    public final void setLocale(String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = getResources().getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }
}
