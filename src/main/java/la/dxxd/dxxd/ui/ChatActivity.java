/*
 * Runs a one-to-one chat screen between the signed-in user and one friend, keyed as "chat-" plus
 * each numeric user id. onCreate reads both ids, loads stored history from the chat records
 * database into chatList, shows it in a reverse-laid-out RecyclerView, opens an AVIM client and
 * registers for EventBus events and incoming typed messages. Text, voice, image, parcel and award
 * messages are sent only once the conversation field has been set, and each sent message is also
 * written to the recent records database. Sent items appear through the add*Chat methods, which
 * put a Chat at index 0 and store it; OnTimeMessageHandler puts the friend's incoming messages at
 * index 0 without storing them. The public static helpers give the separate listener and callback
 * classes access to private members and methods.
 */
package la.dxxd.dxxd.ui;

import android.animation.LayoutTransition;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessageHandler;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.adapters.ChatAdapter;
import la.dxxd.dxxd.custom_views.ChatView;
import la.dxxd.dxxd.custom_views.ChatVoiceButton;
import la.dxxd.dxxd.models.Event;
import la.dxxd.dxxd.models.chat.Chat;
import la.dxxd.dxxd.models.message.AVIMAwardMessage;
import la.dxxd.dxxd.models.message.AVIMLogiticsMessage;
import la.dxxd.dxxd.models.waybill.WayBillList;
import la.dxxd.dxxd.utils.AudioPlayer;
import la.dxxd.dxxd.utils.ChatRecordsDBManager;
import la.dxxd.dxxd.utils.Constant;
import la.dxxd.dxxd.utils.JSONObjectRequest;
import la.dxxd.dxxd.utils.MessageAgent;
import la.dxxd.dxxd.utils.MyTextWatcher;
import la.dxxd.dxxd.utils.RecentRecordsDBManager;
import la.dxxd.dxxd.utils.Tool;
import la.dxxd.dxxd.utils.VolleySingleton;

import org.joda.time.LocalDateTime;

import unnamed.AlipayInfoListener;
import unnamed.AttachmentLongClickListener;
import unnamed.BalanceResponseListener;
import unnamed.ChatClientOpenCallback;
import unnamed.ChatConversationCreatedCallback;
import unnamed.ChatErrorListener;
import unnamed.ChatFocusChangeListener;
import unnamed.ConversationAmountCallback;
import unnamed.ConversationSendCallback;
import unnamed.ConversationSentCallback;
import unnamed.DecimalInputWatcher;
import unnamed.FinishClickListener;
import unnamed.InputTextWatcher;
import unnamed.PayResultHandler;
import unnamed.PaymentResponseListener;
import unnamed.ChatPhotoLongClickListener;
import unnamed.PhotoSourceDialogListener;
import unnamed.PickImageClickListener;
import unnamed.RemoveViewClickListener;
import unnamed.SaveImageDialogListener;
import unnamed.SendParcelConversationCallback;
import unnamed.SilentConversationCallback;

/**
 * One onClick switch serves three groups of views: the input panel buttons from the activity
 * layout, the copy and delete items of the long-press popup, and the amount buttons of the award
 * dialog. Item clicks and long clicks come from ChatAdapter, and finished voice recordings come
 * from ChatVoiceButton.
 */
public class ChatActivity extends AppCompatActivity implements View.OnClickListener, ChatAdapter.OnItemClickListener,
        ChatAdapter.OnItemLongClickListener, ChatVoiceButton.onRecordFinishListener {
    /**
     * Camera output file. It is set from outside through setPhotoFile and read in onActivityResult
     * when the request code is Constant.TAKEPHOTO.
     */
    private File photoFile;
    /**
     * 用户ID
     */
    private long friendUserId;
    private EditText inputEditText;
    private ImageView voiceIcon;
    private ChatVoiceButton voiceButton;
    private TextView sendButton;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ImageView moreButton;
    private ChatView chatView;

    private Toolbar toolbar;
    private TextView titleView;

    /**
     * The adapter and the message handler share chatList. Index 0 holds the newest item, and the
     * reversed layout draws it at the bottom.
     */
    ChatAdapter chatAdapter;
    List<Chat> chatList = new ArrayList<>();

    private SimpleDraweeView fullImageView;

    private TextWatcher inputWatcher = new InputTextWatcher(this);


    //网络请求队列
    private RequestQueue requestQueue;


    //声明点击屏幕空白处,删除已经的显示的大图片
    private RelativeLayout rootLayout;

    //当前显示的是不是全尺寸的点击图片
    private boolean isImageShown;
    //当前显示的全尺寸图片(本地或远程)
    private View shownImageView;

    /**
     * 数据库管理员
     */
    private ChatRecordsDBManager chatRecordsDBManager;
    private RecentRecordsDBManager recentRecordsDBManager;


    private PopupWindow popupWindow;

    private TextView selectedTextView;

    /**
     * 点击选中条目的position
     */
    private int selectedPosition;
    /**
     * Stays null until setConversation is called. The voice, text, parcel and image send paths
     * check for null and show the network error instead of sending.
     */
    private AVIMConversation conversation;
    /**
     * 用来收发消息
     */
    private MessageAgent messageAgent;
    /**
     * 消息的发送人
     */
    private String senderId;
    /**
     * 发送人头像
     */
    private String selfAvatarUrl;
    /**
     * 消息的接受人ID
     * 在创建消息时的属性里用到用来识别消息的发送接受
     */
    String friendId;
    /**
     * 接收人头像
     */
    private String friendAvatar;
    /**
     * 接受人的昵称
     */
    private String friendNickname;
    /**
     * 打赏对话框
     */
    private Dialog dialog;
    /**
     * 音频播放动画
     */
    private AnimationDrawable audioAnimation;

    /**
     * Passed to client.open in onCreate.
     */
    private AVIMClientCallback conversationCallback = new ChatClientOpenCallback(this);

    /**
     * Passed to createConversation when an AVIMClient arrives on EventBus. Other classes reach it
     * through getConversationCreatedCallback.
     */
    private AVIMConversationCreatedCallback conversationCreatedCallback = new ChatConversationCreatedCallback(this);

    //打赏金额输入框
    private EditText amountEditText;
    private Handler payHandler = new PayResultHandler(this);
    /**
     * Field initializers run when the activity is constructed, so this handler exists before
     * onCreate registers it with AVIMMessageManager.
     */
    private OnTimeMessageHandler onTimeMessageHandler = new OnTimeMessageHandler(this);

    //匿名类和外部Listener  暴露内部私有成员的方法
    public static void addTextMessageStatic(final ChatActivity activity, String text) {
        activity.addTextMessage(text);
    }
    public static void showNetworkErrorStatic(final ChatActivity activity) {
        activity.showNetworkError();
    }
    public static void addAudioChatStatic(final ChatActivity activity, String filePath) {
        activity.addAudioChat(filePath);
    }
    public static void addMoneyChatStatic(final ChatActivity activity, double amount) {
        activity.addMoneyChat(amount);
    }
    public static void addExpressChatStatic(final ChatActivity activity, WayBillList element) {
        activity.addExpressChat(element);
    }
    public static void sendAwardMessageStatic(final ChatActivity activity, String amount) {
        activity.sendAwardMessage(amount);
    }
    public static void removeViewStatic(final ChatActivity activity, ViewGroup parent, View child) {
        activity.removeView(parent, child);
    }
    public static void showSaveDialogStatic(final ChatActivity activity, ViewGroup parent, Uri uri) {
        activity.showSaveDialog(parent, uri);
    }
    public static List<String> getMemberIdsStatic(final ChatActivity activity) {
        return activity.getMemberIds();
    }
    public static Map<String, Object> getAttributesStatic(final ChatActivity activity) {
        return activity.getConversationAttributes();
    }
    public static AVIMConversationCreatedCallback getConversationCreatedCallback(final ChatActivity activity) {
        return activity.conversationCreatedCallback;
    }
    /**
     * The only assignment of conversation in this class. Until some callback calls it, every send
     * path that checks for null falls back to showNetworkError.
     */
    public static void setConversation(final ChatActivity activity, AVIMConversation conversation) {
        activity.conversation = conversation;
    }
    public static AVIMConversation getConversation(final ChatActivity activity) {
        return activity.conversation;
    }
    public static Toolbar getToolbar(final ChatActivity activity) {
        return activity.toolbar;
    }
    public static LinearLayoutManager getLayoutManager(final ChatActivity activity) {
        return activity.layoutManager;
    }
    public static Dialog getDialog(final ChatActivity activity) {
        return activity.dialog;
    }
    public static EditText getAmountEditText(final ChatActivity activity) {
        return activity.amountEditText;
    }
    public static EditText getInputEditText(final ChatActivity activity) {
        return activity.inputEditText;
    }
    public static SimpleDraweeView getFullImageView(final ChatActivity activity) {
        return activity.fullImageView;
    }
    public static Handler getPayHandler(final ChatActivity activity) {
        return activity.payHandler;
    }
    public static void setPhotoFile(final ChatActivity activity, File photoFile) {
        activity.photoFile = photoFile;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        preferences = getSharedPreferences("user", MODE_PRIVATE);
        // Missing preferences give "chat-0". This id keys the AVIM client, the MessageAgent and
        // the database queries.
        senderId = "chat-" + preferences.getLong("userid", 0);

        selfAvatarUrl = preferences.getString("round_avatar_url", "");

        // Must come after senderId is set, because readIntentData builds the MessageAgent from
        // senderId and friendId.
        readIntentData();
        Log.e(getClass().getSimpleName(), senderId);

        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();

        EventBus.getDefault().register(this);

        // initAdapter depends on titleView and layoutManager, which initViews creates, so this
        // order must stay.
        initViews();
        initPopupWindow();
        initToolbar();
        initAdapter();

        // The client is looked up by the sender's own id. Its open result goes to
        // conversationCallback.
        AVIMClient client = AVIMClient.getInstance(senderId);
        client.open(conversationCallback);


        // A handler instance is registered for AVIMTypedMessage on each onCreate and unregistered
        // in onDestroy. It fills the same chatList and chatAdapter as this activity.
        AVIMMessageManager.registerMessageHandler(AVIMTypedMessage.class, onTimeMessageHandler);


    }

    /**
     * 创建会话时使用的属性
     */
    private Map<String, Object> getConversationAttributes() {
        // The map holds a single entry and is passed to createConversation as the conversation
        // attributes.
        Map<String, Object> attributes = new HashMap<>();

        attributes.put("type", 0);

        return attributes;
    }

    /**
     * Assigned in onCreate and used there only, to read the user id and avatar URL.
     */
    private SharedPreferences preferences;

    /**
     * A single PopupWindow is built once and reused for every long press. showPopup toggles the
     * copy row, and its two items route into onClick.
     */
    private void initPopupWindow() {
        View contentView = getLayoutInflater().inflate(R.layout.layout_chat_item_options, null);

        contentView.findViewById(R.id.tv_chat_copy).setOnClickListener(this);
        contentView.findViewById(R.id.tv_chat_delete).setOnClickListener(this);

        contentView.setFocusable(true);
        // The last argument makes the window focusable, so it takes input while shown.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(contentView);

        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.global_edit_round_background));

    }

    /**
     * If the intent is null, friendId, the avatar, the nickname and messageAgent all stay null.
     */
    private void readIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            //读取聊天对象的信息
            friendUserId = intent.getLongExtra("user_id", 0);
            // Built the same way as senderId. Incoming messages are compared with this exact
            // string to decide whether they belong on this screen.
            friendId = "chat-" + friendUserId;
            friendAvatar = intent.getStringExtra("user_avatar");
            friendNickname = intent.getStringExtra("user_nickname");

            // Every outgoing message, and its sender and receiver attributes, comes from this
            // agent, so it needs both ids already set.
            messageAgent = new MessageAgent(senderId, friendId);
            Log.e("friends", friendId + "----" + friendAvatar + "----" + friendNickname);
        }
    }

    private void initViews() {
        moreButton = (ImageView) findViewById(R.id.iv_chat_more);
        recyclerView = (RecyclerView) findViewById(R.id.rv_chat_content);

        chatView = (ChatView) findViewById(R.id.chatView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.tv_choose_user_name);


        inputEditText = (EditText) findViewById(R.id.et_chat);
        voiceIcon = (ImageView) findViewById(R.id.iv_chat_voice);
        voiceButton = (ChatVoiceButton) findViewById(R.id.btn_chat_voice);
        sendButton = (TextView) findViewById(R.id.tv_chat_send);


        //把输入面板相关的视图交给ChatView
        chatView.onBindLayout(recyclerView, moreButton, voiceIcon, inputEditText, voiceButton);


        voiceButton.setRecordFinishListener(this);

        layoutManager = new LinearLayoutManager(this);
        // Reverse layout with stack-from-end draws adapter position 0 at the bottom. Putting new
        // Chats at index 0 therefore shows them as the latest line, and scrollToPosition(0) jumps
        // to them.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        inputEditText.addTextChangedListener(inputWatcher);
        sendButton.setOnClickListener(this);

        findViewById(R.id.layout_chat_send_award).setOnClickListener(this);
        findViewById(R.id.layout_chat_express).setOnClickListener(this);
        findViewById(R.id.layout_chat_photo).setOnClickListener(this);

        inputEditText.setOnFocusChangeListener(new ChatFocusChangeListener(this));
    }

    private void initToolbar() {
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.orderbacktoronlight);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new FinishClickListener(this));
    }

    /**
     *  初始化聊天列表
     */
    private void initAdapter() {
        titleView.setText(friendNickname);

        chatRecordsDBManager = ChatRecordsDBManager.getInstance(this);
        recentRecordsDBManager = RecentRecordsDBManager.getInstance(this);
        chatList = chatRecordsDBManager.query(senderId, friendId);

        chatAdapter = new ChatAdapter(chatList, selfAvatarUrl, friendAvatar);
        chatAdapter.setOnItemClickListener(this);
        chatAdapter.setOnItemLongClickListener(this);
        recyclerView.setAdapter(chatAdapter);
        chatAdapter.notifyDataSetChanged();
        layoutManager.scrollToPosition(0);
    }

    /**
     * 语音录制完成
     * @param recordTime 录音时长
     * @param filePath   录音存放地址
     */
    @Override
    public void onFinish(float recordTime, String filePath) {
        if (conversation != null) {
            AVIMAudioMessage audioMessage = messageAgent.gernerateAVIMAudioMessage(filePath, messageAgent.setMessageAttrs());

            conversation.sendMessage(audioMessage, new ConversationSendCallback(this, filePath));
            recentRecordsDBManager.insert(audioMessage);
        } else {
            showNetworkError();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_chat_send_award:
                Log.e(getClass().getSimpleName(), "layout_award");
                AlertDialog.Builder awardBuilder = new AlertDialog.Builder(this);
                View awardView = getLayoutInflater().inflate(R.layout.layout_send_amount, null);

                setupAwardView(awardView);
                awardBuilder.setView(awardView);
                dialog = awardBuilder.create();
                dialog.show();
                break;

            case R.id.btn_chat_send_award:
                if (conversation != null) {
                    // The amount text is sent exactly as typed. Its format depends on
                    // DecimalInputWatcher and on the send button being enabled.
                    requestAward(friendUserId, amountEditText.getText().toString());
                    break;
                } else {
                    showNetworkError();
                    return;
                }

            case R.id.layout_chat_express:
                Log.e(getClass().getSimpleName(), "layout_express");
                startActivity(new Intent(this, SelectParcelActivity.class));
                break;

            case R.id.tv_chat_send:
//发送文本消息
                if (conversation != null) {
                    // The message uses the current text of the input field. Its sender_id and
                    // receiver_id attributes come from messageAgent.setMessageAttrs.
                    AVIMTextMessage textMessage = messageAgent.generateAVIMTextMessage(inputEditText.getText().toString(), messageAgent.setMessageAttrs());
                    conversation.sendMessage(textMessage, new ConversationSentCallback(this));

                    Log.e("avimaudio", textMessage.getAttrs().get("sender_id") + " ----- " + textMessage.getAttrs().get("receiver_id"));
                    recentRecordsDBManager.insert(textMessage);
                    break;
                } else {
                    showNetworkError();
                    return;
                }

            case R.id.layout_chat_photo:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setItems(new CharSequence[]{"拍照上传", "从相册选取"}, new PhotoSourceDialogListener(this));
                builder.create().show();
                break;

            //复制
            case R.id.tv_chat_copy:
                // selectedTextView is set only when a sent text bubble is long-pressed, and only
                // that case (option 2) shows the copy item, so copy is reached only after such a
                // long press.
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboardManager.setText(selectedTextView.getText());
                popupWindow.dismiss();
                break;
            //删除
            case R.id.tv_chat_delete:
                // Removes the Chat at selectedPosition from the shared list and passes the removed
                // object to the database delete. The position is valid because the adapter shows
                // chatList directly.
                chatRecordsDBManager.delete(chatList.remove(selectedPosition));
                chatAdapter.notifyDataSetChanged();
                popupWindow.dismiss();
                break;


            //选择打赏金额
            case R.id.layout_award_two_yuan:
                // The selection index equals the text length, so the cursor lands after the
                // amount: 1 for "2", "5" and "1", and 2 for "10".
                amountEditText.setText("2");
                amountEditText.setSelection(1);
                break;

            case R.id.layout_award_five_yuan:
                amountEditText.setText("5");
                amountEditText.setSelection(1);
                break;

            case R.id.layout_award_ten_yuan:
                amountEditText.setText("10");
                amountEditText.setSelection(2);

                break;

            case R.id.layout_award_one_yuan:
                amountEditText.setText("1");
                amountEditText.setSelection(1);
                break;
            //充值

            case R.id.layout_diy_money:
                // An empty amount only shows a toast. Any other text starts an Alipay order
                // through prepareAwardOrder.
                if (!amountEditText.getText().toString().equals("")) {
                    prepareAwardOrder(friendUserId, amountEditText.getText().toString(), "alipay", "android");
                    Snackbar.make(toolbar, "支付宝", Snackbar.LENGTH_LONG).show();
                } else {
                    showToast(ChatActivity.this, "请输入金额", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * 选择图片或者照相返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String filePath;
            if (requestCode == Constant.SELECTPHOTO) {
//表明相册返回
                Uri selectedUri = data.getData();
                filePath = Tool.getPathFromUri(selectedUri, this);
            } else if (requestCode == Constant.TAKEPHOTO) {
//拍照返回
                filePath = photoFile.getAbsolutePath();
            } else {
                return;
            }
            Log.e("path", filePath);

            sendImageMessage(filePath);
        }
    }

    private void setupAwardView(View contentView) {
        // amountEditText is replaced each time the dialog opens. The preset buttons and the send
        // handler always use the field of the latest dialog.
        amountEditText = (EditText) contentView.findViewById(R.id.tv_award_amount);
        RadioButton oneYuanRadio = (RadioButton) contentView.findViewById(R.id.layout_award_one_yuan);
        RadioButton twoYuanRadio = (RadioButton) contentView.findViewById(R.id.layout_award_two_yuan);
        RadioButton fiveYuanRadio = (RadioButton) contentView.findViewById(R.id.layout_award_five_yuan);
        RadioButton tenYuanRadio = (RadioButton) contentView.findViewById(R.id.layout_award_ten_yuan);
        Button sendButton = (Button) contentView.findViewById(R.id.btn_chat_send_award);
        TextView balanceText = (TextView) contentView.findViewById(R.id.tv_chat_account_balance);
        LinearLayout diyMoneyLayout = (LinearLayout) contentView.findViewById(R.id.layout_diy_money);
        diyMoneyLayout.setOnClickListener(this);

        // The send button starts disabled. MyTextWatcher is given the button and the amount field
        // to control it while the user types.
        sendButton.setEnabled(false);

        oneYuanRadio.setOnClickListener(this);
        twoYuanRadio.setOnClickListener(this);
        fiveYuanRadio.setOnClickListener(this);
        tenYuanRadio.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // Uses the stored token, or an empty string if none is stored. The listener writes the
        // result into balanceText.
        loadBalance(getSharedPreferences("user", MODE_PRIVATE).getString("token", ""), balanceText);
//edittext键盘  实时监听
        new MyTextWatcher(sendButton, new EditText[]{amountEditText}).addTextWatcher();
        amountEditText.addTextChangedListener(new DecimalInputWatcher(this));
    }

    //打赏
    private void requestAward(long friendUserId, String amount) {
        // Tool.getParams supplies the base parameters, and receiver and amount are added to them.
        // PaymentResponseListener receives the amount so it can act on a successful response.
        Map<String, String> params = Tool.getParams(this);
        params.put("receiver_id", String.valueOf(friendUserId));
        params.put("amount", amount);

        JSONObjectRequest jsonObjectRequest = new JSONObjectRequest("https://production.api.chatapp.example/api/v1/finance.award_via_balance", params, new PaymentResponseListener(this, amount), errorListener);
        requestQueue.add(jsonObjectRequest);
    }

    private void sendAwardMessage(String amount) {
        // conversation is used directly here, so it must already be set. This method is reached
        // only through sendAwardMessageStatic.
        AVIMAwardMessage awardMessage = messageAgent.gernerateAVIMAwardMessage(amount, messageAgent.setMessageAttrs());
        conversation.sendMessage(awardMessage, new ConversationAmountCallback(this, amount));
        recentRecordsDBManager.insert(awardMessage);
    }

    //浏览余额
    private void loadBalance(String token, final TextView accountText) {
        // Unlike the other finance requests, this one sends only the token, not Tool.getParams.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);

        JSONObjectRequest jsonObjectRequest = new JSONObjectRequest("https://production.api.chatapp.example/api/v1/finance.balance", params, new BalanceResponseListener(this, accountText), errorListener);

        requestQueue.add(jsonObjectRequest);
    }


    /**
     * 添加一条文字消息,更新RecyclerView
     */
    private void addTextMessage(String text) {
        // Local copy of a sent text. Sent items use odd chat types (text 3, award 1, parcel 5,
        // image 7, voice 9), and OnTimeMessageHandler gives received items the even type below
        // each (2, 0, 4, 6, 8).
        Chat chat = new Chat();
        chat.setAvatar_url("http://static.acfun.mm111.net/dotnet/artemis/u/cms/www/201507/241955024882.jpg");
        chat.setChat_type(3);
        chat.setContent(text);
        //获取消息毫秒数
        chat.setTimeStamp(LocalDateTime.now().toDate().getTime());
        chatList.add(0, chat);

        chat.setSender_id(senderId);
        chat.setReceiver_id(friendId);

        // The ids are set before the insert, so the stored row has both and matches later
        // query(senderId, friendId) calls.
        chatRecordsDBManager.insert(chat);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * 添加一条语音消息
     */
    private void addAudioChat(String filePath) {
        // Stores the local recording path. Playing it later passes this path to AudioPlayer.
        Chat chat = new Chat();
//音频文件路径
        chat.setAudio_file_path(filePath);
        chat.setAvatar_url("http://static.acfun.mm111.net/dotnet/artemis/u/cms/www/201507/26161637zk2m.jpg");
//语音发送时间
        chat.setTimeStamp(LocalDateTime.now().toDate().getTime());
//语音类型
        chat.setChat_type(9);

        chatList.add(0, chat);

        chat.setSender_id(senderId);
        chat.setReceiver_id(friendId);

        chatRecordsDBManager.insert(chat);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * 添加打赏消息
     */
    private void addMoneyChat(double amount) {
        // Takes the amount as a double, while the award request and message carry it as a string.
        Chat chat = new Chat();
        chat.setAvatar_url("http://static.acfun.mm111.net/dotnet/artemis/u/cms/www/201507/241955024882.jpg");
//打赏数额
        chat.setMoney(amount);
//打赏类型
        chat.setChat_type(1);
        chat.setTimeStamp(LocalDateTime.now().toDate().getTime());
        chatList.add(0, chat);

        chat.setSender_id(senderId);
        chat.setReceiver_id(friendId);

        chatRecordsDBManager.insert(chat);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * 添加图片消息
     */
    private void addImageChat(String imagePath) {
        Chat chat = new Chat();
//定义自己的chattype
        chat.setChat_type(7);
        chat.setAvatar_url("http://static.acfun.mm111.net/dotnet/artemis/u/cms/www/201507/26161637zk2m.jpg");
//当前发送的时间的毫秒数
        chat.setTimeStamp(LocalDateTime.now().toDate().getTime());
        chat.setImage_url("file://" + imagePath);

        Log.e(getClass().getSimpleName(), "file://" + imagePath);
        chatList.add(0, chat);

        chat.setSender_id(senderId);
        chat.setReceiver_id(friendId);

        chatRecordsDBManager.insert(chat);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * 添加快递消息
     */
    private void addExpressChat(WayBillList element) {
        // Copies the waybill's id, logistics name, notify message and logo into the Chat. The id
        // is later passed on as waybill_id when the bubble is tapped.
        Chat chat = new Chat();
        //快递类型
        chat.setChat_type(5);
        chat.setAvatar_url("http://static.acfun.mm111.net/dotnet/artemis/u/cms/www/201507/241955024882.jpg");
//写入时间戳，聊天记录按照时间顺序排列
        chat.setTimeStamp(LocalDateTime.now().toDate().getTime());
        //物流状态内容
        chat.setExpress_content(element.getNotify_msg());
        //快递公司名称
        chat.setExpress_name(element.getLogistics_name());
        //快递公司icon_url
        chat.setExpress_icon_url(element.getLogistics_logo());
        //快递Id
        chat.setExpress_id(element.getId());
        chatList.add(0, chat);

        chat.setSender_id(senderId);
        chat.setReceiver_id(friendId);

        chatRecordsDBManager.insert(chat);
        chatAdapter.notifyDataSetChanged();
    }

//获得某个view的相对屏幕坐标
    private void showPopup(View v, int option) {
        // Option 1 hides the copy row and its divider, and option 2 shows them. Any other value
        // leaves them as the last call set them.
        switch (option) {
            case 1:
                popupWindow.getContentView().findViewById(R.id.tv_chat_copy).setVisibility(View.GONE);
                popupWindow.getContentView().findViewById(R.id.divider_copy_option).setVisibility(View.GONE);
                break;
            case 2:
                popupWindow.getContentView().findViewById(R.id.tv_chat_copy).setVisibility(View.VISIBLE);
                popupWindow.getContentView().findViewById(R.id.divider_copy_option).setVisibility(View.VISIBLE);
                break;
        }

        int[] location = new int[2];
        v.getLocationOnScreen(location);

        // The content is measured with UNSPECIFIED before showing, so getMeasuredWidth and
        // getMeasuredHeight hold real sizes for the offsets below, even on the first show.
        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        //判断条目是否位于屏幕上方四分之一以下
        if (location[1] > getResources().getDisplayMetrics().heightPixels / 4) {
            //显示在条目上方
            popupWindow.showAsDropDown(v, v.getWidth() / 2 - popupWindow.getContentView().getMeasuredWidth() / 2, -v.getHeight() - popupWindow.getContentView().getMeasuredHeight());
        } else {
            // Below the top quarter the popup is placed above the item: yoff = -itemHeight -
            // popupHeight. For a 1920 px screen the limit is 480. An item at y 900 that is 100 px
            // tall, with a 120 px popup, gives yoff -220. The x offset centres the popup: a 600 px
            // item and a 200 px popup give xoff 200.
            popupWindow.showAsDropDown(v, v.getWidth() / 2 - popupWindow.getContentView().getMeasuredWidth() / 2, 0);
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        switch (v.getId()) {
            case R.id.layout_chat_express:
                Intent intent = new Intent(this, WaybillActivity.class);
                intent.putExtra("from", "chat");
//物流ID
                intent.putExtra("waybill_id", chatList.get(position).getExpress_id());
                startActivity(intent);
                break;
//集中图片点击效果
            case R.id.iv_chat_bubble_self_image:
                Log.e(getClass().getSimpleName(), "click_image");
//开始判断是不是显示图片
                isImageShown = true;
                showImage(rootLayout, Uri.parse(chatList.get(position).getImage_url()));

                Log.e("path", chatList.get(position).getImage_url());
                break;
            case R.id.iv_chat_bubble_other_audio:
                // The previous animation is stopped and reset to frame 0 before the tapped
                // bubble's animation starts, so only one bubble animates. AudioPlayCompleteEvent
                // stops it when playback ends.
                AudioPlayer.playAudio(chatList.get(position).getAudio_file_path());

                if (audioAnimation != null) {
                    audioAnimation.stop();
                    audioAnimation.selectDrawable(0);
                }
                audioAnimation = (AnimationDrawable) v.findViewById(R.id.iv_chat_bubble_other_audio_animation_img).getBackground();
                audioAnimation.start();

                break;
            case R.id.iv_chat_other_face:
                Intent profileIntent =new Intent(this,PersonalInfoActivity.class);
                // Sender ids look like "chat-123". Splitting on "-" gives "123" at index 1, which
                // is passed as the Integer 123.
                profileIntent.putExtra("user_id",Integer.valueOf(chatList.get(position).getSender_id().split("-")[1]));

                startActivity(profileIntent);
                break;
        }
    }

    @Override
    public void onItemLongClick(View v, int position) {
        switch (v.getId()) {
            case R.id.tv_chat_bubble_self_text:
                selectedPosition = position;
                selectedTextView = (TextView) v;
                showPopup(v, 2);
                break;

            case R.id.layout_chat_express:
            case R.id.layout_chat_send_award:
            case R.id.iv_chat_bubble_self_image:
            case R.id.iv_chat_bubble_other_audio:
                selectedPosition = position;
                showPopup(v, 1);
                break;
        }
    }

    /**
     * 退出点击全屏幕显示图片
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the input panel, then any full-size image. Only when neither is
        // showing does it fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (chatView.isPanelShow()) {
                chatView.hidePanel();
                return true;
            } else if (isImageShown) {
                removeView(rootLayout, shownImageView);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 选择完运单后，发送消息
     */
    public void onEventMainThread(final Event.SelectParcelEvent event) {
        // The whole event goes to SendParcelConversationCallback. The recent records entry is
        // written right after the send call.
        if (conversation != null) {
            AVIMLogiticsMessage logiticsMessage = messageAgent.gernerateAVIMLogiticsMessage(event.getWayBill(), messageAgent.setMessageAttrs());

            conversation.sendMessage(logiticsMessage, new SendParcelConversationCallback(this, event));
            recentRecordsDBManager.insert(logiticsMessage);
        } else {
            showNetworkError();
        }
    }

    public void onEventMainThread(AVIMClient client) {
        // Creates the two-member conversation with the attributes from getConversationAttributes.
        // The result is handled by conversationCreatedCallback.
        client.createConversation(getMemberIds(), getConversationAttributes(), conversationCreatedCallback);
    }

    //播放完成
    public void onEventMainThread(final Event.AudioPlayCompleteEvent event) {
        // Resets the animation to its first frame so the bubble shows its idle icon after
        // playback.
        if (audioAnimation != null) {
            audioAnimation.stop();
            audioAnimation.selectDrawable(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register calls in onCreate.
        EventBus.getDefault().unregister(this);
        AVIMMessageManager.unregisterMessageHandler(AVIMTypedMessage.class, onTimeMessageHandler);
    }

    private List<String> getMemberIds() {
        // The list holds exactly two ids, the signed-in user first and then the friend.
        List<String> memberIds = new ArrayList<>();
        memberIds.add(senderId);
        memberIds.add(friendId);
        return memberIds;
    }

    /**
     * 发送图片并添加图片消息
     */
    private void sendImageMessage(String path) {
        // The photo is compressed and written to a new file with the same name. The local bubble
        // uses the original path, and the message uploads the compressed file.
        File originalFile = new File(path);

        Bitmap bitmap = Tool.compressPhoto(this, originalFile);
        String newPhotoName = originalFile.getName();
        File newPhotoFile = Tool.converBitmapToFile(this, bitmap, newPhotoName);

        // The local echo is added and stored before the conversation check, so the image appears
        // in the list even when the send falls back to showNetworkError.
        addImageChat(path);

        if (conversation != null) {
            Map<String, Object> attributes = messageAgent.setMessageAttrs();
            AVIMImageMessage message = messageAgent.gernerateAVIMImageMessage(newPhotoFile.getPath(), attributes);

            recentRecordsDBManager.insert(message);
            conversation.sendMessage(message, new SilentConversationCallback(this));
        } else {
            showNetworkError();
        }
    }

    private void removeView(ViewGroup parent, View child) {
        // Clearing the flag returns back-key handling to the default once the overlay is gone.
        isImageShown = false;
        parent.removeView(child);
    }

    //展示一个大图
    private void showImage(ViewGroup parent, Uri uri) {
        Log.e("URI", uri.toString());
        if (uri.toString().startsWith("file://")) {
            showLocalImage(parent, uri);
        } else {
            showRemoteImage(parent, uri);
        }
    }

    private void showNetworkError() {
        Snackbar.make(toolbar, "当前网络存在问题，请稍后重试", Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The caller passes "alipay" and "android" as channel and platform. AlipayInfoListener
     * receives the order response.
     */
    private void prepareAwardOrder(final long userId, String amount, String channel, String clientPlatform) {
        Map<String, String> params = Tool.getParams(this);
        params.put("receiver_id", String.valueOf(userId));
        params.put("amount", amount);
        params.put("channel", channel);
        params.put("client_platform", clientPlatform);
        JSONObjectRequest jsonObjectRequest = new JSONObjectRequest("https://production.api.chatapp.example/api/v1/finance.prepare_award_order", params, new AlipayInfoListener(this), errorListener);
        requestQueue.add(jsonObjectRequest);

    }

    //展现图片
    private void showLocalImage(final ViewGroup parent, Uri uri) {
        // The overlay fills the root RelativeLayout. The LayoutTransition animates both its
        // addition and its removal.
        final ImageView imageView = new ImageView(parent.getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        imageView.setLayoutParams(params);

        parent.setLayoutTransition(new LayoutTransition());
        parent.addView(imageView);
        // Kept so that onKeyDown can remove this same overlay.
        shownImageView = imageView;

        imageView.setBackgroundColor(Color.parseColor("#dd333333"));

        ImageLoader.getInstance().displayImage(uri.toString(), imageView);

        // A tap removes the overlay. A long press offers to save the image at this uri.
        imageView.setOnClickListener(new RemoveViewClickListener(this, parent, imageView));

        imageView.setOnLongClickListener(new AttachmentLongClickListener(this, parent, uri));
    }

    private void showRemoteImage(ViewGroup parent, Uri uri) {
        // Stored in fullImageView so that listener classes can reach it through getFullImageView.
        // FIT_CENTER keeps the whole image visible.
        fullImageView = new SimpleDraweeView(parent.getContext());

        fullImageView.setBackgroundColor(Color.parseColor("#dd333333"));
        fullImageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);

        parent.setLayoutTransition(new LayoutTransition());
        fullImageView.setOnClickListener(new PickImageClickListener(this, parent));

        fullImageView.setOnLongClickListener(new ChatPhotoLongClickListener(this, parent, uri));

        fullImageView.setImageURI(uri);
        fullImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(fullImageView);
        // Kept so that onKeyDown can remove this same view.
        shownImageView = fullImageView;
    }

    private void showSaveDialog(ViewGroup parent, Uri uri) {
        // A single "保存" item. The choice and the uri go to SaveImageDialogListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(parent.getContext());
        builder.setItems(new CharSequence[]{"保存"}, new SaveImageDialogListener(this, uri));
        builder.show();
    }

    /**
     * 友盟统计页面调用,要放到onResume()中；
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 友盟统计页面调用,要放到onPause()中；
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private Toast toast;

    /**
     * Reuses one Toast, so quick repeated calls replace its text and duration instead of queueing
     * new toasts. The context argument is used only for the first toast.
     */
    private void showToast(Context context, String content, int time) {
        if (toast == null) {
            toast = Toast.makeText(context, content, time);
        } else {
            toast.setText(content);
            toast.setDuration(time);

        }
        toast.show();

    }

    /**
     * Declared last but set at construction like every field initializer, so every request method
     * finds it set.
     */
    private Response.ErrorListener errorListener = new ChatErrorListener(this);

    /**
     * Receives typed messages from AVIMMessageManager and adds only those whose sender_id equals
     * friendId, putting them at index 0 of the shared list. Received items are not written to the
     * chat records database. The award and logistics cases sit inside the AVIMTextMessage branch,
     * so those message classes must pass that check to be reached.
     */
    public class OnTimeMessageHandler extends AVIMTypedMessageHandler<AVIMTypedMessage> {
        final ChatActivity activity;

        public OnTimeMessageHandler(ChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onMessage(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
            Log.e(getClass().getSimpleName(), "onMessageCall");

            Chat chat = new Chat();
            if (message instanceof AVIMTextMessage) {
                Log.e(getClass().getSimpleName(), "onMessageCall if");

                AVIMTextMessage textMessage = (AVIMTextMessage) message;
                chat.setSender_id((String) textMessage.getAttrs().get("sender_id"));
                chat.setReceiver_id((String) textMessage.getAttrs().get("receiver_id"));
                try {
                    // Concatenating "" turns a missing attribute into "null", which fails to
                    // parse, so the whole message is dropped. "42" parses to 42L.
                    chat.setTimeStamp(Long.parseLong(textMessage.getAttrs().get("timestamp") + ""));
                } catch (NumberFormatException e) {
                    return;
                }

                switch (message.getMessageType()) {
                    //文本消息
                    case -1:
                        chat.setContent(textMessage.getText());
                        chat.setChat_type(2);
                        // Compares with the outer friendId. The other branches use
                        // activity.friendId, which refers to the same field.
                        if (textMessage.getAttrs().get("sender_id").equals(friendId)) {
                            chatList.add(0, chat);
                            chatAdapter.notifyDataSetChanged();
                        }
                        break;

                    //打赏消息
                    case 1:
                        AVIMAwardMessage awardMessage = (AVIMAwardMessage) message;
                        chat.setChat_type(0);
                        // Messages with no text or with non-numeric text are skipped. "2.5"
                        // becomes 2.5.
                        if (awardMessage.getText() == null) {
                            break;
                        }
                        try {
                            chat.setMoney(Double.parseDouble(awardMessage.getText()));
                        } catch (NumberFormatException e) {
                            break;
                        }
                        if (awardMessage.getAttrs().get("sender_id").equals(activity.friendId)) {
                            chatList.add(0, chat);
                            chatAdapter.notifyDataSetChanged();
                        }
                        break;

                    //快递消息
                    case 2:
                        String logisticsText = ((AVIMLogiticsMessage) message).getText();
                        if (logisticsText == null) {
                            break;
                        }
                        // The logistics payload is four fields joined by "<!#>": id, company name,
                        // status text, icon URL. For example "12<!#>name<!#>status<!#>url" splits
                        // into 4 parts, and an empty icon URL keeps its empty fourth part. Fewer
                        // parts or a non-numeric id drops the message.
                        String[] texts = logisticsText.split("<!#>", -1);
                        if (texts.length < 4) {
                            break;
                        }
                        // Set only after the part count check, and before the id parse, whose
                        // failure still drops the message.
                        chat.setChat_type(4);
                        try {
                            chat.setExpress_id(Long.parseLong(texts[0]));
                        } catch (NumberFormatException e) {
                            break;
                        }
                        chat.setExpress_name(texts[1]);
                        chat.setExpress_content(texts[2]);
                        chat.setExpress_icon_url(texts[3]);
                        if (((AVIMLogiticsMessage) message).getAttrs().get("sender_id").equals(activity.friendId)) {
                            chatList.add(0, chat);
                            chatAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            } else if (message.getMessageType() == -2) {
                //图片消息
                AVIMImageMessage imageMessage = (AVIMImageMessage) message;
                chat.setChat_type(6);
                // Keeps the remote file URL, so tapping the bubble opens the remote viewer in
                // showImage.
                chat.setImage_url(imageMessage.getFileUrl());
                if (imageMessage.getAttrs().get("sender_id").equals(activity.friendId)) {
                    chatList.add(0, chat);
                    chatAdapter.notifyDataSetChanged();
                }
            } else if (message.getMessageType() == -3) {
                //语音消息
                AVIMAudioMessage audioMessage = (AVIMAudioMessage) message;
                chat.setChat_type(8);
                // Stores the remote file URL in the audio path field. Tapping the bubble passes
                // this URL to AudioPlayer.playAudio.
                chat.setAudio_file_path(audioMessage.getFileUrl());

                if (audioMessage.getAttrs().get("sender_id").equals(activity.friendId)) {
                    chatList.add(0, chat);
                    chatAdapter.notifyDataSetChanged();

                }
            }
        }

        @Override
        public void onMessageReceipt(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
            // Receipts get only the default handling. They do not change the list.
            super.onMessageReceipt(message, conversation, client);
        }
    }
}
