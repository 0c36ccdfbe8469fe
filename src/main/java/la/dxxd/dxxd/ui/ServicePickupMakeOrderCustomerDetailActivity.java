/*
 * Form for entering one customer: name, delivery address, short and full phone numbers, and
 * campus, with campus and phone pre-filled from the "user" preferences. The confirm menu item
 * checks that name and address are filled in, then posts the entry as an AddCustomerDetailEvent
 * and closes. Nothing is stored here, so whichever subscriber receives the event decides what to
 * keep.
 */
package la.dxxd.dxxd.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.models.Event.AddCustomerDetailEvent;
import la.dxxd.dxxd.models.service.MakeOrderCustomerDetail;

import unnamed.CustomerDetailCloseListener;

public class ServicePickupMakeOrderCustomerDetailActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView titleText;
    private EditText nameEdit, addressEdit, shortPhoneEdit, phoneEdit, campusEdit;
    private SharedPreferences userPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_pickup_customer_detail);
        userPrefs = getSharedPreferences("user", MODE_PRIVATE);
        bindViews();
        setupToolbar();
        // Runs after bindViews because it writes into the campus and phone fields.
        loadSavedContact();
    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleText = (TextView) findViewById(R.id.toolbar_title_textview);
        nameEdit = (EditText) findViewById(R.id.name_edittext);
        addressEdit = (EditText) findViewById(R.id.address_edittext);
        shortPhoneEdit = (EditText) findViewById(R.id.telephone_short_edittext);
        phoneEdit = (EditText) findViewById(R.id.telephone_edittext);
        campusEdit = (EditText) findViewById(R.id.campus_edittext);
    }

    private void loadSavedContact() {
        // Each field gets an empty string when the user preferences lack its key, and both fields
        // stay editable.
        campusEdit.setText(userPrefs.getString("campus_name", ""));
        phoneEdit.setText(userPrefs.getString("phone", ""));
    }

    private void setupToolbar() {
        toolbar.setNavigationIcon(R.mipmap.ic_pickup_back);
        toolbar.setTitle("");
        titleText.setText("添加地址");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new CustomerDetailCloseListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_customer_detail, menu);
        // Returns the default handler's result after adding the menu_customer_detail items.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_confirm:
                // Name is checked before address, so when both are empty only the name prompt
                // shows. The break keeps the screen open for correction.
                if (nameEdit.getText().toString().equals("")) {
                    Snackbar.make(toolbar, "请输入名字", Snackbar.LENGTH_SHORT).show();
                    break;
                } else if (addressEdit.getText().toString().equals("")) {
                    Snackbar.make(toolbar, "请输入收货地址", Snackbar.LENGTH_SHORT).show();
                    break;
                }
                MakeOrderCustomerDetail makeOrderCustomerDetail = new MakeOrderCustomerDetail();
                // Posted unselected. The order form's handler sets it to selected when it keeps
                // the entry. The short and full phone numbers may be empty.
                makeOrderCustomerDetail.setIsSelect(false);
                makeOrderCustomerDetail.setTelephone_short(shortPhoneEdit.getText().toString());
                makeOrderCustomerDetail.setTelephone(phoneEdit.getText().toString());
                makeOrderCustomerDetail.setName(nameEdit.getText().toString());
                makeOrderCustomerDetail.setAddress(addressEdit.getText().toString());
                makeOrderCustomerDetail.setCampus(campusEdit.getText().toString());
                // Subscribers receive the customer, and this screen then closes.
                EventBus.getDefault().post(new AddCustomerDetailEvent(makeOrderCustomerDetail));
                finish();
                break;
            default:
                break;
        }
        // Every item, including a handled confirm, still reaches the default handler, and its
        // result is what gets returned.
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
