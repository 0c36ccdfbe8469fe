/*
 * Drives the profile editor from a MyInfo extra. The nickname is edited in a text dialog, the
 * gender in a list dialog, and the avatar through an album pick whose result is fed back with
 * receiveResult. Each change is checked on screen, on the signed-in user's backend row, in the
 * "user" shared preferences and in the UpdatePersonalInfoEvent that a registered Follower receives
 * from EventBus. setUp resets the backend, signs in and starts the editor, so each test begins
 * from the same nickname and gender. The second test uploads bytes that are not an image and
 * expects the server's error text on screen and no avatar stored.
 */
package la.dxxd.dxxd.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;
import backend.Row;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import la.dxxd.dxxd.AppTestRunner;
import la.dxxd.dxxd.R;
import la.dxxd.dxxd.TestSupport;
import la.dxxd.dxxd.models.Event;
import la.dxxd.dxxd.models.personal.MyInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class EditProfileActivityTest {
    /**
     * These bytes are written as the avatar file and compared byte for byte with what the backend
     * stored after upload.
     */
    static final byte[] JPEG = {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0, 0, 0x10, 'J', 'F', 'I', 'F', 0, (byte) 0xff, (byte) 0xd9};

    /**
     * EventBus subscriber whose onEventMainThread method is called on the main thread; it keeps
     * the MyInfo of the last update event.
     */
    public static class Follower {
        MyInfo info;

        public void onEventMainThread(Event.UpdatePersonalInfoEvent event) {
            info = event.getMyInfo();
        }
    }

    Row me;
    EditProfileActivity edit;

    @Before
    public void setUp() {
        TestSupport.freshBackend();
        me = TestSupport.signIn("13800000003", "carol");
        MyInfo info = new MyInfo();
        info.setNickname("carol");
        info.setGender("男");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EditProfileActivity.class).putExtra("myinfo", info);
        edit = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
    }

    /**
     * Depth-first search that returns the first view of the given type, or null when the tree
     * holds none.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    /**
     * Casts the most recently shown dialog to the support AlertDialog, so each call reads
     * whichever dialog the last click opened.
     */
    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks the file in the album that the avatar row opens. */
    void pickAvatar(File file) {
        edit.findViewById(R.id.rl_avatar).performClick();
        // Item 1 of the avatar dialog starts the album pick read on the next line.
        latestDialog().getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(edit).getNextStartedActivity();
        // The pick result carries a file URI, which the editor reads and uploads.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    static File write(Context c, String name, byte[] bytes) throws IOException {
        // The file goes in the app's cache directory and replaces any file of the same name.
        File f = new File(c.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return f;
    }

    @Test
    public void editsNicknameGenderAndAvatarAndTheProfilePageFollows() throws IOException {
        Follower follower = new Follower();
        EventBus.getDefault().register(follower);

        edit.findViewById(R.id.rl_nickname).performClick();
        find(latestDialog().getWindow().getDecorView(), EditText.class).setText("carol2");
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView nickname = (TextView) edit.findViewById(R.id.tv_nickname);
        TestSupport.idleMainUntil(() -> nickname.getText().toString().equals("carol2"), 5000);

        edit.findViewById(R.id.rl_gender).performClick();
        // Item 1 of the gender list is 女, replacing the starting 男.
        latestDialog().getListView().performItemClick(null, 1, 1);
        TextView gender = (TextView) edit.findViewById(R.id.tv_gender);
        TestSupport.idleMainUntil(() -> gender.getText().toString().equals("女"), 5000);
        // me is the same row the backend updates, so the saved values can be read from it
        // directly.
        assertEquals("carol2", me.str("nickname"));
        assertEquals("女", me.str("gender"));

        pickAvatar(write(edit, "face.jpg", JPEG));
        TestSupport.idleMainUntil(() -> me.str("avatar") != null && !me.str("avatar").isEmpty(), 5000);
        // The stored preference is polled until it holds the uploaded avatar URL, which is set
        // after the backend row.
        TestSupport.idleMainUntil(() -> me.str("avatar").equals(edit.getSharedPreferences("user", 0).getString("avatar_url", null)), 5000);
        assertArrayEquals(JPEG, Backend.file(me.str("avatar")));

        // The event is read only after the editor has finished.
        edit.finish();
        EventBus.getDefault().unregister(follower);
        assertEquals("carol2", follower.info.getNickname());
        assertEquals("女", follower.info.getGender());
        // The event carries the uploaded URL as the round avatar.
        assertEquals(me.str("avatar"), follower.info.getRound_avatar_url());
    }

    @Test
    public void refusedAvatarUploadShowsTheServersError() throws IOException {
        pickAvatar(write(edit, "notes.jpg", "not a picture".getBytes()));
        TestSupport.idleMainUntil(() -> PersonalFragmentTest.hasText(edit, "not an image"), 5000);
        // A refused upload stores nothing in preferences, and the backend avatar stays an empty
        // string.
        assertNull(edit.getSharedPreferences("user", 0).getString("avatar_url", null));
        assertEquals("", me.str("avatar"));
    }
}
