/*
 * Exercises the open help requests screen. Two seeded requests load into a RecyclerView, which
 * must be laid out before its rows can be clicked. In the first row, the action view opens the
 * owner's profile and layout_rt accepts the request, which removes it from the list on the next
 * refresh. A null reply fed straight to the list's response listener must show the network error
 * snackbar. The second test checks that a recycled row whose request has no avatar clears the
 * image the row showed before.
 */
package la.dxxd.dxxd.ui;

import static la.dxxd.dxxd.TestSupport.idleMainUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import backend.Backend;
import backend.Row;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import la.dxxd.dxxd.AppTestRunner;
import la.dxxd.dxxd.R;
import la.dxxd.dxxd.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.HelpListResponseListener;

/** The open help requests: accept one, open its owner's profile, pull to refresh. */
@RunWith(AppTestRunner.class)
public class HelperActivityTest {

    @Test
    public void acceptsARequestAndOpensItsOwnersProfile() {
        TestSupport.freshBackend();
        Row me = TestSupport.signIn("13900000005", "小明");
        ActivityController<HelperActivity> c = Robolectric.buildActivity(HelperActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HelperActivity.class)).setup();
        HelperActivity a = c.get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.helper_list);
        // Both seeded open requests must load before any row is read.
        idleMainUntil(() -> list.getAdapter().getItemCount() == 2, 20000);
        // Laying out the list creates the row views that getChildAt returns.
        WaybillActivityTest.layout(list);
        int timeColour = ((TextView) list.getChildAt(0).findViewById(R.id.text_created_at)).getCurrentTextColor();
        assertTrue(ColorUtils.calculateContrast(timeColour, Color.WHITE) >= 4.5);  // readable on the white row

        list.getChildAt(0).findViewById(R.id.action_view).performClick();
        Intent profile = shadowOf(a).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The profile opens for the first request's owner, 9001 in the seeded data.
        assertEquals(9001, profile.getIntExtra("user_id", -1));

        list.getChildAt(0).findViewById(R.id.layout_rt).performClick();
        Row help = Backend.find("help_requests", 201);
        // Accepting writes the status and the signed-in user as helper into request 201.
        idleMainUntil(() -> "accepted".equals(help.str("status")), 20000);
        assertEquals(me.num("id"), help.num("helper_id"));

        a.onRefresh();  // what the pull gesture calls
        // The accepted request is no longer open, so a refresh leaves one row. Since one remains,
        // the empty image stays hidden.
        idleMainUntil(() -> list.getAdapter().getItemCount() == 1, 20000);
        assertEquals(View.GONE, a.findViewById(R.id.empty_imageview).getVisibility());

        new HelpListResponseListener(a).onResponse(null);  // what Volley hands on for a reply of null
        // A null reply shows a network error snackbar instead of failing.
        idleMainUntil(() -> "您的网络有问题，请稍后重试".equals(WaybillActivityTest.snackbar(a)), 5000);
    }

    @Test
    public void aRowWithoutAnAvatarShowsNotThePreviousRowsAvatar() throws Exception {
        TestSupport.freshBackend();
        TestSupport.signIn("13900000005", "小明");
        // A small 4×4 PNG is saved as request 201's avatar, while request 202 has none.
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        Backend.find("help_requests", 201).put("round_avatar_url", Backend.saveFile("9001.png", png.toByteArray()));
        Backend.find("help_requests", 202).put("round_avatar_url", null);
        HelperActivity a = Robolectric.buildActivity(HelperActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HelperActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.helper_list);
        idleMainUntil(() -> list.getAdapter().getItemCount() == 2, 20000);
        WaybillActivityTest.layout(list);
        ImageView avatar = (ImageView) list.getChildAt(0).findViewById(R.id.image_user);
        // The row's image is filled once the avatar loads.
        idleMainUntil(() -> avatar.getDrawable() != null, 20000);

        Backend.find("help_requests", 201).put("status", "accepted");  // taken by another helper
        a.onRefresh();
        idleMainUntil(() -> list.getAdapter().getItemCount() == 1, 20000);
        // After the refresh, request 202 moves into row 0 and reuses the view that held 201's
        // avatar.
        WaybillActivityTest.layout(list);
        assertSame(avatar, list.getChildAt(0).findViewById(R.id.image_user));  // the row is rebound
        // A request without an avatar must clear the drawable left by the earlier binding.
        assertNull(avatar.getDrawable());
    }
}
