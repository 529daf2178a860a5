package help.tarkov;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import databinding.ActivityMainBinding;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

// Not a test: starts the app in Robolectric, its host here, and prints what the screen holds.
// mvn -q test -Dtest=Start [-Dlink=<a link to open>]; the test run leaves it out (pom.xml).
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws IllegalAccessException {
        String link = System.getProperty("link");
        // Without -Dlink, the app opens as it would from the launcher, with no intent data.
        Intent intent = link == null ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf(activity.binding.webview);
        System.out.println("loaded " + web.getLastLoadedUrl());
        // Only the headers of the last load are listed.
        for (Map.Entry<String, String> header : web.getLastAdditionalHttpHeaders().entrySet()) {
            System.out.println("  with " + header.getKey() + ": " + header.getValue());
        }
        System.out.println("  user agent: " + activity.binding.webview.getSettings().getUserAgentString());
        // Every public field of the binding is a View, so the cast holds; isShown also needs all
        // of the view's ancestors to be visible.
        for (Field field : ActivityMainBinding.class.getFields()) {
            System.out.println(field.getName() + (((View) field.get(activity.binding)).isShown() ? ": shows" : ": hidden"));
        }
    }
}
