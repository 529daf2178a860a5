/*
 * Holds the main screen's views as public final fields, each set once by the constructor, so that
 * every listener reaches a view through MainActivity's binding field instead of looking it up by
 * id. The class checks nothing itself; whoever builds it must pass each view, and those views are
 * shared by all the listeners that read them.
 */
package databinding;

import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

// The views of activity_main that MainActivity looks up.
public final class ActivityMainBinding {

    public final ConstraintLayout root;
    public final ConstraintLayout barLay;
    /**
     * LayoutChangeListener always leaves exactly one of these two home buttons visible, chosen by
     * the WebView's width in dp; both run the same home load.
     */
    public final ImageButton homeButton;
    public final ImageButton homeTabletButton;
    public final ImageButton menuButton;
    /**
     * Shown by PageClientListener when a main-frame load fails, and hidden again by
     * ToolbarClickListener action 4 just before it reloads.
     */
    public final ConstraintLayout noInternet;
    /**
     * Shown when a finished page lies outside MainActivity.SITE, with siteUrl set to that page's
     * host; hidden for pages on the site.
     */
    public final ConstraintLayout otherSite;
    public final TextView premiumButton;
    public final ImageButton profileButton;
    public final ProgressBar progressBar;
    /**
     * Visible only while the WebView's scrollY is above zero, as set by ScrollChangeListener.
     */
    public final FloatingActionButton scrollUpButton;
    public final ImageButton searchButton;
    public final ImageButton settingsButton;
    public final TextView siteUrl;
    public final Toolbar toolbar;
    public final MaterialButton tryAgainButton;
    public final WebView webview;

    /**
     * Arguments bind by position, so swapping two of the same type, such as two ImageButtons,
     * would still compile but wire the wrong view.
     */
    public ActivityMainBinding(ConstraintLayout root, ConstraintLayout barLay, ImageButton homeButton, ImageButton homeTabletButton, ImageButton menuButton, ConstraintLayout noInternet, ConstraintLayout otherSite, TextView premiumButton, ImageButton profileButton, ProgressBar progressBar, FloatingActionButton scrollUpButton, ImageButton searchButton, ImageButton settingsButton, TextView siteUrl, Toolbar toolbar, MaterialButton tryAgainButton, WebView webview) {
        this.root = root;
        this.barLay = barLay;
        this.homeButton = homeButton;
        this.homeTabletButton = homeTabletButton;
        this.menuButton = menuButton;
        this.noInternet = noInternet;
        this.otherSite = otherSite;
        this.premiumButton = premiumButton;
        this.profileButton = profileButton;
        this.progressBar = progressBar;
        this.scrollUpButton = scrollUpButton;
        this.searchButton = searchButton;
        this.settingsButton = settingsButton;
        this.siteUrl = siteUrl;
        this.toolbar = toolbar;
        this.tryAgainButton = tryAgainButton;
        this.webview = webview;
    }
}
