/*
 * Lets the user pick a delivery time, either as one of the preset radio choices or as free text
 * under time_other. It returns the choice by posting SetTimeStringEvent and then finishing. An
 * incoming "timestring" extra prefills the text field and, when it is non-empty, preselects
 * time_other.
 */
package la.dxxd.dxxd.ui;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.models.Event;

import unnamed.SelectTimeCloseListener;
import unnamed.SelectTimeRadioListener;

public class ServicePickupMakeOrderSelectTimeActivity extends AppCompatActivity {

  private Toolbar toolbar;
  private TextView titleView;
  private RadioGroup timeGroup;
  private LinearLayout timeContainer;
  private EditText timeInput;


  // Accessor used by the radio group listener
  public static LinearLayout getTimeSelectView(ServicePickupMakeOrderSelectTimeActivity activity) {
    return activity.timeContainer;
  }


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_makeorder_select_time_activity);

    initViews();
    setupToolbar();
    // Runs after initViews, so the radio listener is already attached when time_other is checked
    // and reacts to that change as well.
    restoreTimeSelection();
  }


  private void initViews() {
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    titleView = (TextView) findViewById(R.id.toolbar_title);
    timeContainer = (LinearLayout) findViewById(R.id.time_container);
    timeGroup = (RadioGroup) findViewById(R.id.time_group);
    timeInput = (EditText) findViewById(R.id.time_input);
    timeGroup.setOnCheckedChangeListener(new SelectTimeRadioListener(this));
  }


  private void setupToolbar() {
    toolbar.setTitle("");
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    titleView.setText("指定时间");
    setSupportActionBar(toolbar);
    toolbar.setNavigationOnClickListener(new SelectTimeCloseListener(this));
  }


  private void restoreTimeSelection() {
    // Expects the caller to supply "timestring"; an empty string leaves the radio group as the
    // layout sets it.
    timeInput.setText(getIntent().getStringExtra("timestring"));
    if (!getIntent().getStringExtra("timestring").equals("")) {
      RadioButton radioButton = (RadioButton) findViewById(R.id.time_other);
      radioButton.setChecked(true);
    }
  }


  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_makeorder_select_time_activity, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_selecttime_confirm:
        // Stays empty unless time_other is checked. For example, a preset choice posts "" even if
        // text was typed, while time_other with "18:00" typed posts "18:00".
        String timeString = "";
        if (timeGroup.getCheckedRadioButtonId() == R.id.time_other) {
          if (timeInput.getText().toString().equals("")) {
            Snackbar.make(toolbar, "请填写需要送达的时间", Snackbar.LENGTH_SHORT).show();
            // Leaves the switch with nothing posted and the activity still open, so the user can
            // type a time and confirm again.
            break;
          }
          timeString = timeInput.getText().toString();
        }
        EventBus.getDefault().post(new Event.SetTimeStringEvent(timeString));
        // Finishing right after posting returns the user to the previous screen once the event has
        // gone out.
        finish();
        break;
    }
    return super.onOptionsItemSelected(item);
  }


  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }
}
