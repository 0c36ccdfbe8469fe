/*
 * Checks that SendPackageActivity takes its action bar title from the from extra and loads the
 * intent's data URL into its WebView. It also checks that links followed inside the page stay in
 * that WebView, and that Back steps back through the page history before finishing the activity.
 */
package la.dxxd.dxxd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;

import la.dxxd.dxxd.AppTestRunner;
import la.dxxd.dxxd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class SendPackageActivityTest {

    @Test
    public void titlesByFromAndBackStepsThroughHistory() {
        Intent intent = new Intent().setData(Uri.parse("http://static.parcel.example/a.html")).putExtra("from", "recommend");
        SendPackageActivity page = Robolectric.buildActivity(SendPackageActivity.class, intent).setup().get();
        assertEquals("推荐", page.getSupportActionBar().getTitle());
        WebView web = (WebView) page.findViewById(R.id.web_view);
        assertEquals("http://static.parcel.example/a.html", shadowOf(web).getLastLoadedUrl());

        // a link followed inside the page stays in the web view
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://static.parcel.example/b.html"));
        assertEquals("http://static.parcel.example/b.html", shadowOf(web).getLastLoadedUrl());

        // Robolectric's web view keeps no history of its own: record the two pages as a WebView would
        shadowOf(web).pushEntryToHistory("http://static.parcel.example/a.html");
        shadowOf(web).pushEntryToHistory("http://static.parcel.example/b.html");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With two pages in the history, the first Back goes back a page and does not finish the
        // activity.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("http://static.parcel.example/a.html", web.getUrl());
        assertFalse(page.isFinishing());
        // Only one page is left, so Back now finishes the activity.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(page.isFinishing());
    }
}
