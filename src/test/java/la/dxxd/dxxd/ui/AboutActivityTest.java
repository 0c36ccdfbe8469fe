/*
 * Opens the about screen fully set up and checks its version text. It then clicks the screen's two
 * links and reads each started intent, in order, from the shadow activity.
 */
package la.dxxd.dxxd.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import la.dxxd.dxxd.AppTestRunner;
import la.dxxd.dxxd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsVersionAndOpensHomePageAndInAppPages() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本号 1.0 Build 1", ((TextView) about.findViewById(R.id.about_version)).getText().toString());

        about.findViewById(R.id.about_home_page).performClick();
        // getNextStartedActivity takes the oldest started intent off a queue, so this read
        // consumes the home-page intent and the next read sees only the terms intent.
        Intent home = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, home.getAction());
        assertEquals("http://campus-parcel.example", home.getDataString());

        about.findViewById(R.id.about_user_terms).performClick();
        // The terms page opens inside the app's own web screen, with a label in the from extra and
        // the page address as the data.
        Intent terms = shadowOf(about).getNextStartedActivity();
        assertEquals(SendPackageActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("用户协议", terms.getStringExtra("from"));
        assertEquals("http://static.parcel-studio.example/campus-parcel/userterms.html", terms.getDataString());
    }
}
