/*
 * Lays out a chat screen as a content area with an input bar beneath it, and toggles a panel, the
 * soft keyboard, and text versus voice input in response to taps and scrolls. onBindLayout must
 * run before any click or touch, since the handlers use the views it stores. Layout sizes the
 * first two children from the screen height and the top_offset attribute and records the offsets
 * that the static accessors expose. Panel changes set panelShown at once and hand the movement to
 * a new ChatViewMarginTask.
 */
package la.dxxd.dxxd.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import la.dxxd.dxxd.R;

import unnamed.ChatViewMarginTask;

public class ChatView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener
{
    private View                  contentView;
    private MarginLayoutParams    contentParams;
    private View                  inputBarView;
    private MarginLayoutParams    inputBarParams;
    private int                   inputBarHeight;
    private MarginLayoutParams    rootParams;
    private int                   hiddenOffset;
    /**
     * These static accessors give code that holds only a ChatView reference its root params,
     * offsets and blocking sleep.
     */
    public static MarginLayoutParams getPanelParams(final ChatView view)
    {
        return view.rootParams;
    }

    public static void sleepView(final ChatView view, final long time)
    {
        view.sleep(time);
    }

    public static int getHiddenOffset(final ChatView view)
    {
        return view.hiddenOffset;
    }

    public static int getShownOffset(final ChatView view)
    {
        return view.shownOffset;
    }

    private int                   shownOffset;
    private int                   contentHeight;
    private int                   topOffset;
    private boolean               panelShown   = false;
    private boolean               textMode     = true;
    private ImageView             voiceIcon;
    private EditText              inputEditText;
    private Button                voiceButton;

    public ChatView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);

        final TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.ChatView);
        for (int i = 0; i < attributeArray.getIndexCount(); i++)
        {
            final int index = attributeArray.getIndex(i);
            switch (index)
            {
                case R.styleable.ChatView_top_offset:
                    topOffset = (int)attributeArray.getDimension(index, 0);
                    break;
            }
        }
        attributeArray.recycle();

        // Whatever screen height remains after 50 px and the top offset goes to the content; for
        // example a 1920 px screen with a 100 px offset gives 1770.
        contentHeight = getResources().getDisplayMetrics().heightPixels - 50 - topOffset;
    }

    /**
     * Call this before any interaction: onClick and onTouch read the stored icon, edit text and
     * voice button, and the listeners set here are what route scrolls and taps to this view.
     */
    public void onBindLayout(final View scrollView, final View messageInputBar, final ImageView voiceIcon, final EditText textInput, final Button voiceInput)
    {
        scrollView.setOnTouchListener(this);
        messageInputBar.setOnClickListener(this);
        voiceIcon.setOnClickListener(this);
        this.voiceIcon = voiceIcon;
        this.voiceButton = voiceInput;
        this.inputEditText = textInput;
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b)
    {
        super.onLayout(changed, l, t, r, b);

        // Runs only when the bounds changed; the code assumes child 0 is the content and child 1
        // the input bar, each with margin layout params.
        if (changed)
        {
            contentView = getChildAt(0);
            contentParams = (MarginLayoutParams)contentView.getLayoutParams();
            contentParams.height = contentHeight;
            contentParams.topMargin = topOffset;
            contentView.setLayoutParams(contentParams);

            inputBarView = getChildAt(1);
            inputBarParams = (MarginLayoutParams)inputBarView.getLayoutParams();
            inputBarHeight = inputBarParams.height;
            // The bar starts right under the content: with an offset of 100 and content of 1770
            // its top margin is 1870.
            inputBarParams.topMargin = contentHeight + topOffset;
            inputBarView.setLayoutParams(inputBarParams);

            rootParams = (MarginLayoutParams)getLayoutParams();
            setLayoutParams(rootParams);

            // The hidden offset is minus the bar's declared layout height, so a 150 px bar gives
            // -150, while the shown offset is 0.
            hiddenOffset = -inputBarHeight;
            shownOffset = 0;
        }
    }

    @Override
    public void onClick(final View view)
    {
        switch (view.getId())
        {
            case R.id.iv_chat_more:
                // Either branch first returns to text input, then flips the panel, showing the
                // keyboard when closing it or hiding the keyboard when opening it.
                showTextInput();
                if (panelShown)
                {
                    hidePanel();
                    showSoftInputKeyBoard(inputEditText);
                } else
                {
                    showPanel();
                    hideSoftInPutKeyBoard(inputEditText);
                }
                break;

            case R.id.iv_chat_voice:
                // Entering voice mode also drops the keyboard and any open panel, while returning
                // to text reopens the keyboard.
                if (textMode)
                {
                    showVoiceInput();
                    hideSoftInPutKeyBoard(inputEditText);
                    if (panelShown)
                        hidePanel();
                } else
                {
                    showTextInput();
                    showSoftInputKeyBoard(inputEditText);
                }
                break;
        }
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event)
    {
        // Any touch on the scroll view drops the keyboard; moves and lifts also close an open
        // panel, and returning false lets the scroll view still handle the event.
        hideSoftInPutKeyBoard(inputEditText);
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:
                if (panelShown)
                    hidePanel();
                break;

            case MotionEvent.ACTION_UP:
                if (panelShown)
                    hidePanel();
                break;
        }
        return false;
    }

    public boolean isPanelShow()
    {
        return panelShown;
    }

    public void showPanel()
    {
        // The flag flips before the task starts, so isPanelShow reports the requested state while
        // the margin task runs; showing passes -30 and hiding passes 30.
        panelShown = true;
        ChatViewMarginTask expand = new ChatViewMarginTask(this);
        expand.execute(-30);
    }

    public void hidePanel()
    {
        panelShown = false;
        ChatViewMarginTask collapse = new ChatViewMarginTask(this);
        collapse.execute(30);
    }

    public void showSoftInputKeyBoard(final EditText editText)
    {
        editText.requestFocus();
        // Opening the keyboard this way always asks the panel to close, whatever its current
        // state.
        hidePanel();

        InputMethodManager imm = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    private void showTextInput()
    {
        inputEditText.setVisibility(VISIBLE);
        voiceButton.setVisibility(GONE);
        textMode = true;
        voiceIcon.setImageResource(R.drawable.chat_voice);
    }

    private void showVoiceInput()
    {
        inputEditText.setVisibility(GONE);
        voiceButton.setVisibility(VISIBLE);
        textMode = false;
        voiceIcon.setImageResource(R.drawable.ic_return);
    }

    public void hideSoftInPutKeyBoard(final EditText editText)
    {
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void sleep(final long miliseconds)
    {
        try
        {
            Thread.sleep(miliseconds);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }
}
