/*
 * Shows another user's public profile, chosen by the user_id int extra, and lets the viewer like
 * them, open their photos or start a chat. onCreate reads the token and id, binds views and sets
 * up the toolbar. It then sends a personal.info request only when an id is present, and the
 * response listener is given this activity. Listener classes work on private state through the
 * static accessors, and updateInfoViews runs populateViews to fill the name, campus, gender
 * labels, counts and up to four photos from myInfo. Like, photo and chat taps do nothing until
 * myInfo is set.
 */
package la.dxxd.dxxd.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.facebook.drawee.view.SimpleDraweeView;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.models.personal.Moment;
import la.dxxd.dxxd.models.personal.MyInfo;
import la.dxxd.dxxd.utils.JSONObjectRequest;
import la.dxxd.dxxd.utils.VolleySingleton;

import unnamed.PersonalInfoBackClickListener;
import unnamed.LikeResponseListener;
import unnamed.PersonalInfoErrorListener;
import unnamed.PersonalInfoResponseListener;

public class PersonalInfoActivity extends AppCompatActivity implements View.OnClickListener{

    private Toolbar toolbar;
    /**
     * Profile being viewed; it is -1 when the intent carried no user_id, and then no request is
     * sent.
     */
    private int userId;

    private RequestQueue requestQueue;
    /**
     * Set from the info response through setMyInfo; it is null until then.
     */
    private MyInfo myInfo;
    /**
     * Read once in onCreate from the user preferences, empty when no token is stored, and reused
     * for the like request.
     */
    private String token;

    private SimpleDraweeView avatarView;
    private TextView nicknameView;
    private TextView campusView;
    private TextView helpView;
    private TextView deliveryView;
    private TextView waybillsView;
    private TextView helpRequestsView;
    private TextView likesView;
    private ImageView genderIconView;
    private ImageView iconView;

    private SimpleDraweeView photoViewOne;
    private SimpleDraweeView photoViewTwo;
    private SimpleDraweeView photoViewThree;
    private SimpleDraweeView photoViewFour;

    /**
     * Shared by the info and like requests.
     */
    private Response.ErrorListener errorListener = new PersonalInfoErrorListener(this);


    /**
     * Bound in bindViews; setupToolbar pads it below the tinted status bar.
     */
    private RelativeLayout rootLayout;

    // Accessors used by the listeners
    public static Toolbar getToolbar(PersonalInfoActivity activity) {
        return activity.toolbar;
    }

    public static MyInfo setMyInfo(PersonalInfoActivity activity, MyInfo info) {
        activity.myInfo = info;
        return info;
    }

    public static void updateInfoViews(PersonalInfoActivity activity) {
        activity.populateViews();
    }

    public static MyInfo getMyInfo(PersonalInfoActivity activity) {
        return activity.myInfo;
    }

    public static TextView getLikesView(PersonalInfoActivity activity) {
        return activity.likesView;
    }

    public static RelativeLayout getRootLayout(PersonalInfoActivity activity) {
        return activity.rootLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);

        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
        token = getSharedPreferences("user", MODE_PRIVATE).getString("token", "");
        // userId must be read before bindViews, which compares it with the stored id.
        userId = getIntent().getIntExtra("user_id", -1);

        Log.e("userID", "" + userId);
        // bindViews runs before setupToolbar because toolbar and rootLayout are bound there.
        bindViews();

        setupToolbar();
        if(userId != -1)
            requestPersonalInfo(userId, token);



    }

    private void bindViews(){
        rootLayout = (RelativeLayout)findViewById(R.id.rl_root);
        toolbar = (Toolbar)findViewById(R.id.personal_toolbar);
        avatarView = (SimpleDraweeView)findViewById(R.id.dv_head);
        nicknameView = (TextView)findViewById(R.id.tv_nickname);
        campusView = (TextView)findViewById(R.id.tv_campus);
        helpView = (TextView)findViewById(R.id.tv_she_dao_ta);
        deliveryView = (TextView)findViewById(R.id.tv_she_jie_dan);
        waybillsView = (TextView)findViewById(R.id.tv_express_count);
        helpRequestsView = (TextView)findViewById(R.id.tv_order_count);

        photoViewOne = (SimpleDraweeView)findViewById(R.id.dv_gallery_one);
        photoViewTwo = (SimpleDraweeView)findViewById(R.id.dv_gallery_two);
        photoViewThree = (SimpleDraweeView)findViewById(R.id.dv_gallery_three);
        photoViewFour = (SimpleDraweeView)findViewById(R.id.dv_gallery_four);
        iconView = (ImageView)findViewById(R.id.iv_like_icon);
        likesView = (TextView)findViewById(R.id.tv_like_count);
        genderIconView = (ImageView)findViewById(R.id.pi_iv_person_man);

        findViewById(R.id.ll_like_char).setOnClickListener(this);
        avatarView.setOnClickListener(this);
        findViewById(R.id.ll_she_jie_dan).setOnClickListener(this);
        findViewById(R.id.ll_she_dao_ta).setOnClickListener(this);
        Log.e(getClass().getSimpleName(), "user" + userId + "----" +this.getSharedPreferences("user", MODE_PRIVATE).getLong("userid", -2));

        // Hides the chat entry when userId equals the id stored under userid. The int is widened
        // to long for the comparison, and the -2 default keeps a missing stored id from matching
        // userId's -1 default.
        if(userId == this.getSharedPreferences("user", MODE_PRIVATE).getLong("userid", -2) ){
            findViewById(R.id.ll_she_dao_ta).setVisibility(View.GONE);
        }
    }



    private void setupToolbar(){
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_white_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new PersonalInfoBackClickListener(this));

        // Status bar tinting needs API 19 or later; on those versions the root is padded by the
        // status bar height so content starts below the tinted bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ){
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.colorPrimaryDark_New));
            SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
            rootLayout.setPadding(0, config.getPixelInsetTop(false), 0, 0);
        }
    }

    /**
     * Needs a non-null myInfo with a non-null gender, since both are dereferenced without checks.
     */
    private void populateViews(){

        avatarView.setImageURI(Uri.parse(myInfo.getRound_avatar_url()));

        nicknameView.setText(myInfo.getNickname());
        campusView.setText(myInfo.getCampus_name());
        // Only 男 or male select the masculine labels and icon; any other value, including an empty
        // string, gets the feminine ones.
        if(myInfo.getGender().equals("男") || myInfo.getGender().equals("male")) {
            helpView.setText("他的求帮拿");
            deliveryView.setText("他的快递");
            genderIconView.setImageResource(R.drawable.pi_icon_person_man);
        }else{
            helpView.setText("她的求帮拿");
            deliveryView.setText("她的快递");
            genderIconView.setImageResource(R.drawable.pi_icon_person_woman);
        }

        // String.valueOf turns each count into text, so setText never treats a number as a string
        // resource id.
        waybillsView.setText(String.valueOf(myInfo.getWaybills_count()));
        helpRequestsView.setText(String.valueOf(myInfo.getHelp_requests_count()));
        likesView.setText(String.valueOf(myInfo.getLikes()));

        populatePhotos();
    }

    /**
     * Fills the four gallery slots in order with photo moments only and skips other moment types.
     * For example, moments photo, text, photo fill slots 0 and 1 and hide slots 2 and 3.
     */
    private void populatePhotos(){
        SimpleDraweeView[] views = new SimpleDraweeView[]{
              photoViewOne,  photoViewTwo, photoViewThree, photoViewFour
        };

        List<Moment> moments = myInfo.getMoments();
        int photoCount = 0;
        for(int i=0; i<moments.size(); i++){
            Moment moment = moments.get(i);

            if(moment.getMoment_type().equals("photo")) {
                views[photoCount].setImageURI(Uri.parse(moment.getPhoto_url()));
                photoCount++;
            }

            // Stops once all four slots are used: after the fourth photo photoCount is 4, so
            // views[photoCount] is never indexed past 3.
            if(photoCount>3)
                break;
        }

        // Hide the photo slots that stayed empty
        if(photoCount < 4 ){
            // Slots from photoCount up to 3 are hidden, so with no photo moments all four
            // disappear.
            for (int i=photoCount; i<4; i++){
                views[i].setVisibility(View.GONE);
            }
        }

    }

    /**
     * Sends the viewed user's id together with the viewer's token; the response listener receives
     * this activity so it can store the result.
     */
    private void requestPersonalInfo(int id, String token){
        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(id));
        params.put("token", token);

        JSONObjectRequest infoRequest = new JSONObjectRequest("https://production.api.service.example/api/v1/personal.info", params, new PersonalInfoResponseListener(this), errorListener);
        requestQueue.add(infoRequest);
    }

    /**
     * Likes the user whose id came back in myInfo, sending the viewer's token; the like listener
     * gets this activity, whose accessors expose likesView.
     */
    private void sendLike(String userToken, long targetUserId){
        Map<String, String> params = new HashMap<>();
        params.put("token", userToken);
        params.put("user_id",String.valueOf(targetUserId));

        JSONObjectRequest likeRequest = new JSONObjectRequest("https://production.api.service.example/api/v1/personal.like", params, new LikeResponseListener(this), errorListener);
        requestQueue.add(likeRequest);

    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()){
            case R.id.ll_like_char:
                // A like needs the profile id, so taps before the info response are ignored.
                if(myInfo!=null) {
                    sendLike(token, myInfo.getId());
                }
                break;

            case R.id.dv_head:
                if(myInfo!=null) {
                    intent = new Intent();
                    intent.putExtra("url", myInfo.getAvatar_url());
                }

                break;

            case R.id.ll_she_jie_dan:
                intent = new Intent(this, MyPhotoActivity.class);
                if(myInfo!=null) {
                    // Here the id is passed as a String extra, whereas the chat intent below
                    // passes it as a long.
                    intent.putExtra("user_id", String.valueOf(myInfo.getId()));
                    startActivity(intent);
                }

                break;

            case R.id.ll_she_dao_ta:

                if(myInfo!=null) {
                    Intent chatIntent = new Intent(this, ChatActivity.class);
                    chatIntent.putExtra("user_id", myInfo.getId());
                    chatIntent.putExtra("user_avatar", myInfo.getRound_avatar_url());
                    chatIntent.putExtra("user_nickname", myInfo.getNickname());
                    // With CLEAR_TOP, if a ChatActivity is already in the task, the activities
                    // above it are finished rather than a second chat being stacked on top.
                    chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(chatIntent);
                }

                break;

        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking, paired with onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
