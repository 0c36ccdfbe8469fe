/*
 * Exercises the photo wall and the image pager. On the user's own wall, an add tile comes first,
 * followed by one tile per photo. The test takes a picture through a faked camera and media
 * provider, opens the pager, and deletes photos by long-press. A second test checks that another
 * user's wall hides the add tile and shows the network-error snackbar when a reply is null. The
 * package manager shadow and MediaScanner let the capture intent resolve and the file-output flow
 * finish. momentsOf counts backend rows to confirm each add and delete.
 */
package la.dxxd.dxxd.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import backend.Backend;
import backend.Row;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import la.dxxd.dxxd.AppTestRunner;
import la.dxxd.dxxd.R;
import la.dxxd.dxxd.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ImageTapListener;
import unnamed.MyPhotoResponseListener;

@RunWith(AppTestRunner.class)
public class MyPhotoActivityTest {

    /** Answers the media scan that starting the camera with a file output asks for. */
    public static class MediaScanner extends android.content.ContentProvider {
        /**
         * All the CRUD methods return empty values. Only call() matters for the capture flow.
         */
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, android.content.ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }

        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable("uri", Uri.parse("content://media/external/images/media/1"));
            return out;
        }
    }

    /**
     * Linear scan of the moments table, counting rows whose user_id equals the user's id. After
     * this test's setup the count is 2.
     */
    static int momentsOf(Row user) {
        int n = 0;
        for (Row m : Backend.table("moments")) if (m.num("user_id") == user.num("id")) n++;
        return n;
    }

    @Test
    public void photoWallLoadsAddsDeletesAndOpensImages() throws IOException {
        TestSupport.freshBackend();
        Row me = TestSupport.signIn("13800000006", "fay");
        // Two seeded photos plus the add tile give the three tiles waited for below.
        for (String name : new String[]{"old", "older"}) {
            Backend.insert("moments", new Row().with("user_id", me.num("id")).with("moment_type", "photo")
                    .with("photo_url", "https://api.example/files/" + name + ".jpg").with("photo_thumbnail_url", "https://api.example/files/" + name + ".jpg"));
        }
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Turning the camera feature on and registering a resolving activity for
        // ACTION_IMAGE_CAPTURE makes the capture intent resolvable in the test.
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(pm).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Registers MediaScanner under the MediaStore authority, so calls to that authority are
        // answered by it.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        // The public Pictures directory is made to exist before the camera flow begins.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();

        ActivityController<MyPhotoActivity> screen = Robolectric.buildActivity(MyPhotoActivity.class).setup();
        RecyclerView tiles = (RecyclerView) screen.get().findViewById(R.id.image_list);
        TestSupport.idleMainUntil(() -> tiles.getChildCount() == 3, 5000);

        // add: the header tile, "拍照上传", the camera's picture, which comes back to the screen made
        // again meanwhile (a rotation, say)
        tiles.getChildAt(0).findViewById(R.id.image_photo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The capture intent is kept so that the result can later be returned to the recreated
        // screen.
        Intent capture = shadowOf(screen.get()).getNextStartedActivity();
        // Writes a real 40×30 JPEG into the first instance's imageFile, as the camera would. The
        // recreated instance must still find it.
        try (FileOutputStream out = new FileOutputStream(screen.get().imageFile)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The recreated instance reloads the wall (three tiles) before it receives the result.
        MyPhotoActivity wall = screen.recreate().get();
        RecyclerView list = (RecyclerView) wall.findViewById(R.id.image_list);
        TestSupport.idleMainUntil(() -> list.getChildCount() == 3, 5000);
        // The result carries no data intent. Going from three tiles to four and from two moments
        // to three shows the photo was taken from the file.
        shadowOf(wall).receiveResult(capture, Activity.RESULT_OK, null);
        TestSupport.idleMainUntil(() -> list.getChildCount() == 4, 5000);
        assertEquals(3, momentsOf(me));

        // a tap opens the image pager at that photo; a tap on the image hides the toolbar
        list.getChildAt(1).findViewById(R.id.image_photo).performClick();
        Intent details = shadowOf(wall).getNextStartedActivity();
        ArrayList<String> urls = details.getStringArrayListExtra("image_list");
        assertEquals(3, urls.size());
        assertEquals(0, details.getIntExtra("image_pos", -1));
        ImageDetailsActivity pager = Robolectric.buildActivity(ImageDetailsActivity.class, details).setup().get();
        ViewPager viewPager = (ViewPager) pager.findViewById(R.id.image_pager);
        assertEquals(0, viewPager.getCurrentItem());
        // The tap listener is called directly with the pager's adapter at coordinates (0, 0).
        new ImageTapListener((ImageDetailsActivity.ImageDetailAdapter) viewPager.getAdapter()).onPhotoTap(viewPager, 0, 0);
        assertEquals(View.INVISIBLE, pager.findViewById(R.id.toolbar).getVisibility());

        // long-press shows the delete buttons; each deletes its own photo, and a tap opens its own
        list.getChildAt(1).findViewById(R.id.image_photo).performLongClick();
        TestSupport.idleMainUntil(() -> list.getChildAt(1).findViewById(R.id.action_update).getVisibility() == View.VISIBLE, 5000);
        // Each delete hits child 1, the first photo still left. Moments go 3→2→1 and tiles 4→3→2.
        list.getChildAt(1).findViewById(R.id.action_update).performClick();
        TestSupport.idleMainUntil(() -> momentsOf(me) == 2 && list.getChildCount() == 3, 5000);
        list.getChildAt(1).findViewById(R.id.action_update).performClick();
        TestSupport.idleMainUntil(() -> momentsOf(me) == 1 && list.getChildCount() == 2, 5000);
        // Only one moment remains in the table, so row 0 is the photo still on the wall.
        String left = Backend.table("moments").get(0).str("photo_url");
        list.getChildAt(1).findViewById(R.id.image_photo).performClick();
        details = shadowOf(wall).getNextStartedActivity();
        // Checks that after the deletes, the tapped tile's position still points at its own URL.
        assertEquals(left, details.getStringArrayListExtra("image_list").get(details.getIntExtra("image_pos", -1)));
        assertEquals(1, details.getStringArrayListExtra("image_list").size());
    }

    @Test
    public void anotherUsersWallHasNoAddTile() {
        TestSupport.freshBackend();
        TestSupport.signIn("13800000007", "gus");
        // The wall is opened for this second user, passing its id as a String extra.
        Row other = Backend.user(Backend.signedInUser("13800000008", "hal"));
        Backend.insert("moments", new Row().with("user_id", other.num("id")).with("moment_type", "photo")
                .with("photo_url", "https://api.example/files/h.jpg").with("photo_thumbnail_url", "https://api.example/files/h.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPhotoActivity.class).putExtra("user_id", other.str("id"));
        MyPhotoActivity wall = Robolectric.buildActivity(MyPhotoActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) wall.findViewById(R.id.image_list);
        // Two children: the header tile and the single photo.
        TestSupport.idleMainUntil(() -> list.getChildCount() == 2, 5000);
        // The header keeps position 0 but its image view is GONE, so another user's wall has no
        // add button.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.image_photo).getVisibility());

        new MyPhotoResponseListener(wall).onResponse(null);  // what Volley hands on for a reply of null
        // WaybillActivityTest.snackbar reads the text of the snackbar currently shown.
        TestSupport.idleMainUntil(() -> "您的网络有问题，请稍后重试".equals(WaybillActivityTest.snackbar(wall)), 5000);
    }
}
