/*
 * Shows the passed profile, then on a row tap opens a dialog for the avatar source, the nickname
 * or the gender. A nickname or gender choice goes to sendProfile, which shows a progress dialog
 * and posts that one field to the profile-update endpoint. A photo result is uploaded as a
 * multipart request carrying the stored token. The listener classes are given this activity and
 * reach its views, dialog, photo file and userInfo through the static accessors.
 */
package la.dxxd.dxxd.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Map;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.models.Event;
import la.dxxd.dxxd.models.personal.MyInfo;
import la.dxxd.dxxd.utils.Constant;
import la.dxxd.dxxd.utils.JSONObjectRequest;
import la.dxxd.dxxd.utils.ProgressDialogFragment;
import la.dxxd.dxxd.utils.Tool;
import la.dxxd.dxxd.utils.VolleySingleton;
import la.dxxd.dxxd.utils.mutipart_request.MultiPartStack;

import unnamed.AvatarUploadListener;
import unnamed.AvatarUploadRequest;
import unnamed.EditProfileErrorListener;
import unnamed.EditProfileFinishListener;
import unnamed.GenderDialogListener;
import unnamed.NameDialogListener;
import unnamed.ProfilePhotoDialogListener;
import unnamed.ProfileUpdateListener;

/**
 * Edits the nickname, gender and avatar of the MyInfo that arrives in the "myinfo" extra. On
 * finish the profile page gets the edited info through an UpdatePersonalInfoEvent.
 */
public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener {

    private MyInfo userInfo;
    private View rootView;
    private View contentLayout;
    private CircleImageView avatarView;
    private TextView nicknameView;
    private TextView genderView;
    private ProgressDialogFragment progressDialog;
    private File photoFile;

    // Accessors used by the listener classes
    public static MyInfo getUserInfo(EditProfileActivity activity) {
        // getUserInfo and getProfile return the same object, so an edit made through either one is
        // seen by both.
        return activity.userInfo;
    }

    public static MyInfo getProfile(EditProfileActivity activity) {
        return activity.userInfo;
    }

    public static void updateProfile(EditProfileActivity activity, MyInfo profile, String nickname, String gender) {
        // Forwards to sendProfile, which picks the field by which of nickname and gender is
        // non-null.
        activity.sendProfile(nickname, gender);
    }

    public static void refreshAvatar(EditProfileActivity activity) {
        // Shows round_avatar_url, so after an upload the new URL must already be in userInfo for
        // this call to change the picture.
        ImageLoader.getInstance().displayImage(activity.userInfo.getRound_avatar_url(), activity.avatarView);
    }

    public static View getRootView(EditProfileActivity activity) {
        return activity.rootView;
    }

    public static View getContentLayout(EditProfileActivity activity) {
        return activity.contentLayout;
    }

    public static ProgressDialogFragment getProgressDialog(EditProfileActivity activity) {
        return activity.progressDialog;
    }

    public static TextView getNicknameView(EditProfileActivity activity) {
        return activity.nicknameView;
    }

    public static TextView getGenderView(EditProfileActivity activity) {
        return activity.genderView;
    }

    public static void setPhotoFile(EditProfileActivity activity, File file) {
        // Holds the camera's output file until onActivityResult reads it for TAKEPHOTO.
        activity.photoFile = file;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // Edits change this object, and finish posts it, so whatever it holds at that point is
        // what the profile page receives.
        userInfo = (MyInfo) getIntent().getSerializableExtra("myinfo");

        rootView = findViewById(R.id.edit_profile_root);
        contentLayout = findViewById(R.id.edit_profile_content);
        avatarView = (CircleImageView) findViewById(R.id.cv_avatar);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        genderView = (TextView) findViewById(R.id.tv_gender);
        findViewById(R.id.rl_avatar).setOnClickListener(this);
        findViewById(R.id.rl_nickname).setOnClickListener(this);
        findViewById(R.id.rl_gender).setOnClickListener(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The empty title leaves only the custom toolbar_title text visible.
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back);
        ((TextView) findViewById(R.id.toolbar_title)).setText("编辑资料");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new EditProfileFinishListener(this));

        // Gender is shown as its stored text, exactly as it came in.
        nicknameView.setText(userInfo.getNickname());
        genderView.setText(userInfo.getGender());
        refreshAvatar(this);
    }

    @Override
    public void onClick(View v) {
        // One builder per click; each case fills it in, and the single show call below displays
        // it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (v.getId()) {
            case R.id.rl_avatar:
                // Item 0 is take a photo and item 1 is pick from the album; the listener gets the
                // chosen index.
                builder.setItems(new CharSequence[]{"拍照", "从相册选取"}, new ProfilePhotoDialogListener(this));
                break;
            case R.id.rl_nickname:
                // A new EditText is made on every click and filled with the current nickname, and
                // it is passed to the listener that handles the confirm button.
                EditText editText = new EditText(this);
                editText.setText(userInfo.getNickname());
                builder.setTitle("昵称").setView(editText).setNegativeButton("取消", null)
                        .setPositiveButton("确定", new NameDialogListener(this, editText));
                break;
            case R.id.rl_gender:
                // The two choices are the literal gender strings "男" and "女".
                builder.setItems(new CharSequence[]{"男", "女"}, new GenderDialogListener(this));
                break;
        }
        builder.show();
    }

    /**
     * Exactly one of nickname and gender is non-null.
     */
    private void sendProfile(String nickname, String gender) {
        // Kept in a field so getProgressDialog can hand it to the listeners.
        progressDialog = ProgressDialogFragment.showDialog(this, "请稍等...");
        Map<String, String> params = Tool.getParams(this);
        // With nickname "Tom" and gender null the params get nickname=Tom; with nickname null and
        // gender "女" they get gender=女.
        params.put(nickname != null ? "nickname" : "gender", nickname != null ? nickname : gender);
        VolleySingleton.getInstance(this).getRequestQueue().add(new JSONObjectRequest(Constant.PERSONALUPDATEINFO,
                params, new ProfileUpdateListener(this, nickname, gender), new EditProfileErrorListener(this)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns here and leaves the avatar unchanged.
        if (resultCode != Activity.RESULT_OK) return;
        File file;
        if (requestCode == Constant.TAKEPHOTO) {
            // photoFile must have been set through setPhotoFile before the camera was started.
            file = photoFile;
        } else if (requestCode == Constant.SELECTPHOTO) {
            // Turns the picked content URI into a file path; data must be non-null for
            // SELECTPHOTO.
            file = new File(Tool.getPathFromUri(data.getData(), this));
        } else {
            return;
        }
        // The token is empty when none is stored; it is passed to the upload request together with
        // the file.
        String token = getSharedPreferences("user", MODE_PRIVATE).getString("token", "");
        // Uses a new queue built on MultiPartStack with the SSL socket factory, not the shared
        // VolleySingleton queue.
        Volley.newRequestQueue(this, new MultiPartStack(VolleySingleton.newSslSocketFactory(this)))
                .add(new AvatarUploadRequest(this, Constant.PERSONALUPDATEAVATAR, new EditProfileErrorListener(this),
                        new AvatarUploadListener(this), file, token));
    }

    @Override
    public void finish() {
        // Posted on every finish, back navigation included, so the profile page gets userInfo
        // whether or not anything changed.
        EventBus.getDefault().post(new Event.UpdatePersonalInfoEvent(userInfo));
        super.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session timing is paired here with onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
