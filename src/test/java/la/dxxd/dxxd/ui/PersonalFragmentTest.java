/*
 * Tests the profile page, page 2 of the main screen. It checks that the signed-in user's name,
 * campus and counts load, and that campus and avatar are cached in the "user" preferences. It also
 * checks where the recommend cards and the row buttons lead, including the extras each intent
 * carries. A second test binds a recycled card to an item without a picture, then destroys a
 * screen before its profile request is answered. text and hasText are static helpers that other
 * tests also use.
 */
package la.dxxd.dxxd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.Backend;
import backend.Row;

import la.dxxd.dxxd.AppTestRunner;
import la.dxxd.dxxd.R;
import la.dxxd.dxxd.TestSupport;
import la.dxxd.dxxd.models.personal.MyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;

@RunWith(AppTestRunner.class)
public class PersonalFragmentTest {

    static String text(View root, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Whether a TextView of the activity's window shows this text (a Snackbar, for instance). */
    static boolean hasText(android.app.Activity a, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // True when at least one view in the window's tree matched.
        return !found.isEmpty();
    }

    @Test
    public void profilePageLoadsCachesAndOpensItsScreens() {
        TestSupport.freshBackend();
        Row me = TestSupport.signIn("13800000002", "bob");
        me.put("campus_name", "北京大学");
        me.put("avatar", "https://api.example/files/1/a.jpg");
        // One help request by the user and two waybills for the user's phone produce the "1" and
        // "2" checked below.
        Backend.insert("help_requests", new Row().with("user_id", me.num("id")));
        Backend.insert("waybills", new Row().with("phone", "13800000002"));
        Backend.insert("waybills", new Row().with("phone", "13800000002"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_viewpager)).setCurrentItem(2);
        // The root view of one of the page's views is the window root, so the later id lookups
        // search the whole window.
        View page = main.findViewById(R.id.rl_my_photo).getRootView();
        TestSupport.idleMainUntil(() -> text(page, R.id.tv_name).equals("bob"), 5000);
        assertEquals("北京大学", text(page, R.id.tv_campus));
        assertEquals("1", text(page, R.id.tv_total_added_people));
        assertEquals("2", text(page, R.id.tv_total_map_provide));
        // The page writes campus and avatar into the "user" preferences file. The expected values
        // are the ones set on the row above.
        SharedPreferences user = main.getSharedPreferences("user", Context.MODE_PRIVATE);
        assertEquals("北京大学", user.getString("campus_name", null));
        assertEquals("https://api.example/files/1/a.jpg", user.getString("round_avatar_url", null));

        RecyclerView cards = (RecyclerView) page.findViewById(R.id.rv_recommand);
        TestSupport.idleMainUntil(() -> cards.getChildCount() == 2, 5000);
        cards.getChildAt(0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(SendPackageActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("recommend", web.getStringExtra("from"));
        assertEquals("http://static.parcel.example/app/recommend/send.html", web.getDataString()); // the tapped card, not the last bound

        page.findViewById(R.id.rl_edit_profile).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen receives the loaded profile as a serialized MyInfo.
        assertEquals("bob", ((MyInfo) edit.getSerializableExtra("myinfo")).getNickname());
        page.findViewById(R.id.rl_my_photo).performClick();
        assertEquals(MyPhotoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.rl_my_reward).performClick();
        Intent award = shadowOf(main).getNextStartedActivity();
        assertEquals(MyAwardActivity.class.getName(), award.getComponent().getClassName());
        // The awards screen receives the same avatar URL that was set on the row.
        assertEquals("https://api.example/files/1/a.jpg", award.getStringExtra("avatar"));
    }

    @Test
    public void aReusedCardWithoutAPictureShowsNoneAndALateProfileReplyIsDropped() {
        TestSupport.freshBackend();
        TestSupport.signIn("13800000003", "cat");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 20×10 PNG is saved and set as the first recommend's content, so the first card
        // has a picture to decode.
        Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Backend.table("recommends").get(0).put("content", Backend.saveFile("card.png", png.toByteArray()));
        // This inserted row has no content. Once it is present the adapter holds three items, and
        // it sits at position 2.
        Backend.insert("recommends", new Row().with("title", "无图").with("url", "http://static.parcel.example/app/none.html"));

        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) screen.get().findViewById(R.id.main_viewpager)).setCurrentItem(2);
        RecyclerView cards = (RecyclerView) screen.get().findViewById(R.id.rv_recommand);
        TestSupport.idleMainUntil(() -> cards.getChildCount() > 0 && cards.getAdapter().getItemCount() == 3, 5000);
        ImageView picture = (ImageView) cards.getChildAt(0).findViewById(R.id.recommend_image_view);
        // The limit is 10000. The decoded picture must be on the first card before the rebind.
        TestSupport.idleMainUntil(() -> picture.getDrawable() != null, 10000);
        // the first card's holder is bound again to the card without a picture, as when scrolled
        cards.getAdapter().onBindViewHolder(cards.getChildViewHolder(cards.getChildAt(0)), 2);
        // Rebinding to an item without content must clear the old drawable, not keep it.
        assertEquals(null, picture.getDrawable());

        // the page is opened on a new screen, which is closed before the backend answers it
        int asked = java.util.Collections.frequency(Backend.log(), "personal.info");
        // The second screen is built, opened on page 2 and destroyed while this thread holds
        // Backend's class lock. Any backend code that takes the same lock therefore waits until
        // the screen is gone.
        synchronized (Backend.class) {
            ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
            ((ViewPager) again.get().findViewById(R.id.main_viewpager)).setCurrentItem(2);
            // Idling the main looper lets the page issue its profile request before the screen is
            // destroyed.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            again.pause().stop().destroy();
        }
        // A new log entry shows the request was made for the destroyed screen.
        TestSupport.idleMainUntil(() -> java.util.Collections.frequency(Backend.log(), "personal.info") > asked, 5000);
        long replied = System.currentTimeMillis() + 1500;  // the replies reach the closed screen meanwhile
        // No assertion follows. The test passes as long as nothing throws while the late replies
        // arrive during these 1.5 seconds.
        TestSupport.idleMainUntil(() -> System.currentTimeMillis() > replied, 5000);
    }
}
