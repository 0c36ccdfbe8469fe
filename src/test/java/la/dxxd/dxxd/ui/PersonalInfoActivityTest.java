/*
 * Opens another user's profile by id and checks the header texts and which gallery views show for
 * two photos. It then checks liking, which raises the count from 3 to 4 both on screen and in the
 * backend row. Finally it checks the intents from the chat and photo buttons, which carry that
 * user's id and nickname.
 */
package la.dxxd.dxxd.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import backend.Backend;
import backend.Row;

import la.dxxd.dxxd.AppTestRunner;
import la.dxxd.dxxd.R;
import la.dxxd.dxxd.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class PersonalInfoActivityTest {

    @Test
    public void showsAnotherUsersProfileLikesAndOpensChatAndPhotos() {
        TestSupport.freshBackend();
        TestSupport.signIn("13800000004", "erin");
        // dave starts with 3 likes, so a single like should show "4".
        Row dave = Backend.user(Backend.signedInUser("13800000005", "dave")).with("gender", "男").with("likes", 3);
        // Two photos make the two-image gallery visible and the three-image one GONE.
        for (int i = 0; i < 2; i++) {
            Backend.insert("moments", new Row().with("user_id", dave.num("id")).with("moment_type", "photo")
                    .with("photo_url", "https://api.example/files/p" + i + ".jpg"));
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class)
                .putExtra("user_id", Integer.valueOf((int) dave.num("id")));
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup().get();
        TestSupport.idleMainUntil(() -> PersonalFragmentTest.text(info.getWindow().getDecorView(), R.id.tv_nickname).equals("dave"), 5000);
        View page = info.getWindow().getDecorView();
        assertEquals("他的快递", PersonalFragmentTest.text(page, R.id.tv_she_jie_dan));
        assertEquals(View.VISIBLE, page.findViewById(R.id.dv_gallery_two).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.dv_gallery_three).getVisibility());

        page.findViewById(R.id.ll_like_char).performClick();
        TestSupport.idleMainUntil(() -> PersonalFragmentTest.text(page, R.id.tv_like_count).equals("4"), 5000);
        // The like is stored on the backend row as well as shown on screen.
        assertEquals(4, dave.num("likes"));

        page.findViewById(R.id.ll_she_dao_ta).performClick();
        Intent chat = shadowOf(info).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(dave.num("id"), chat.getLongExtra("user_id", 0));
        assertEquals("dave", chat.getStringExtra("user_nickname"));
        page.findViewById(R.id.ll_she_jie_dan).performClick();
        Intent photos = shadowOf(info).getNextStartedActivity();
        // This button opens the user's photo wall, not a waybill screen.
        assertEquals(MyPhotoActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(String.valueOf(dave.num("id")), photos.getStringExtra("user_id"));
    }
}
