/*
 * Checks the tips screen. A fresh backend gets one award sent by the signed-in user and three
 * received from two others, one of whom has no avatar. MyAwardActivity is opened with an avatar
 * extra, and the test waits until the received tab's list holds three rows. It then checks the
 * count summary, the two tab titles and each row's amount. page() reaches each tab's RecyclerView
 * through the fragment tag the pager adapter assigns, and amount() reads one row's amount text.
 */
package la.dxxd.dxxd.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import backend.Backend;
import backend.Row;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import la.dxxd.dxxd.AppTestRunner;
import la.dxxd.dxxd.R;
import la.dxxd.dxxd.TestSupport;

@RunWith(AppTestRunner.class)
public class MyAwardActivityTest {

    @Test
    public void listsTheTipsGivenAndReceivedWithTheirCounts() {
        TestSupport.freshBackend();
        long me = TestSupport.signIn("13800000001", "Me").num("id");
        long li = Backend.addUser("13800000002", "123456", "Li").with("avatar", "https://api.example/li.png").num("id");
        // Award rows: me→li 5.0, li→me 2.5, li→me 1.0, wu→me 3.0. That is 1 sent and 3 received,
        // the two numbers the summary shows.
        Backend.insert("awards", new Row().with("sender_id", me).with("receiver_id", li).with("amount", 5.0));
        Backend.insert("awards", new Row().with("sender_id", li).with("receiver_id", me).with("amount", 2.5));
        Backend.insert("awards", new Row().with("sender_id", li).with("receiver_id", me).with("amount", 1.0));
        long wu = Backend.addUser("13800000003", "123456", "Wu").with("avatar", null).num("id");  // no avatar at all
        Backend.insert("awards", new Row().with("sender_id", wu).with("receiver_id", me).with("amount", 3.0));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAwardActivity.class)
                .putExtra("avatar", "https://api.example/me.png");
        MyAwardActivity activity = Robolectric.buildActivity(MyAwardActivity.class, intent).setup().get();
        // The wait is on page 1, which may be null until the pager makes its fragment. Page 0 is
        // read afterwards without a wait of its own. The limit is 20000.
        TestSupport.idleMainUntil(() -> page(activity, 1) != null && page(activity, 1).getChildCount() == 3, 20000);

        assertEquals("打赏别人 1 次，被打赏 3 次", ((TextView) activity.findViewById(R.id.award_count_text)).getText().toString());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.award_tablayout);
        assertEquals("打赏别人", tabs.getTabAt(0).getText());
        assertEquals("被打赏", tabs.getTabAt(1).getText());
        // The sent tab holds only the 5.0 award to li.
        assertEquals(1, page(activity, 0).getChildCount());
        assertEquals("5.0", amount(page(activity, 0), 0));
        // Received amounts appear in insertion order, each as the Double's string form: 2.5, 1.0,
        // then 3.0 from the user without an avatar.
        assertEquals("2.5", amount(page(activity, 1), 0));
        assertEquals("1.0", amount(page(activity, 1), 1));
        assertEquals("3.0", amount(page(activity, 1), 2));
    }

    /** The list of a tab, as FragmentPagerAdapter tags its fragment; null until it is made. */
    private static RecyclerView page(MyAwardActivity activity, int position) {
        Fragment f = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.award_viewpager + ":" + position);
        // Returns null when the fragment does not exist yet. The cast assumes the fragment's root
        // view is the RecyclerView itself.
        return f == null ? null : (RecyclerView) f.getView();
    }

    private static String amount(RecyclerView list, int row) {
        // Only works for rows that are currently laid out as children of the list.
        return ((TextView) list.getChildAt(row).findViewById(R.id.award_amount_text)).getText().toString();
    }
}
