/*
 * Collects a waybill number and an express company, then opens QueryResultActivity with both plus
 * the company logo. The company arrives as an ExpressCompany on the default EventBus, which sets
 * the name label, name and logo; the company row opens ExpressCompanyActivity. A text watcher
 * built with this activity watches the number field. getCourierDetectRequest builds a
 * waybill-detect request whose listener is handed the view to update. Listener classes reach
 * private state through the static accessors.
 */
package la.dxxd.dxxd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Map;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.models.service.ExpressCompany;
import la.dxxd.dxxd.utils.JSONObjectRequest;
import la.dxxd.dxxd.utils.Tool;
import la.dxxd.dxxd.utils.VolleySingleton;

import unnamed.CourierResponseListener;
import unnamed.QueryCourierErrorListener;
import unnamed.QueryCourierTextWatcher;

public class QueryCourierActivity extends AppCompatActivity implements View.OnClickListener{

    private LinearLayout companyLayout;
    private Toolbar toolbar;
    private EditText waybillInput;
    private TextView companyNameView;
    private Button queryButton;

    /**
     * Registered in onCreate and unregistered in onDestroy, so company events still arrive while
     * another activity covers this one.
     */
    private EventBus eventBus = EventBus.getDefault();
    /**
     * Set only from ExpressCompany events; the query intent takes its name from companyNameView
     * instead.
     */
    private String expressName;
    private String expressLogo;

    /**
     * Created during field initialization with this activity, before onCreate has bound
     * waybillInput.
     */
    private TextWatcher textWatcher = new QueryCourierTextWatcher(this);

    // Accessors used by the listeners
    public static TextView getCompanyNameView(QueryCourierActivity activity) {
        return activity.companyNameView;
    }

    public static String setExpressLogo(QueryCourierActivity activity, String logo) {
        activity.expressLogo = logo;
        return logo;
    }

    public static VolleySingleton getVolleySingleton(QueryCourierActivity activity) {
        return activity.volleySingleton;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry_service);

        toolbar = (Toolbar)findViewById(R.id.toolbar_query_courier);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_white_24dp);
        toolbar.setTitle("");
        ((TextView)toolbar.findViewById(R.id.toolbar_title)).setText("包裹查询");
        setSupportActionBar(toolbar);

        waybillInput = (EditText)findViewById(R.id.et_shop_name);
        companyLayout = (LinearLayout)findViewById(R.id.ll_choose_company);
        companyNameView = (TextView)findViewById(R.id.tv_query_company);
        queryButton = (Button)findViewById(R.id.bt_shop_cafe);



        companyLayout.setOnClickListener(this);
        queryButton.setOnClickListener(this);

        eventBus.register(this);
        // Stored for getVolleySingleton, so listener code can reach the request queue.
        volleySingleton = VolleySingleton.getInstance(this);

        waybillInput.addTextChangedListener(textWatcher);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_query_courier, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both branches still fall through to super, whose return value is passed back.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;

            case R.id.miss_query:
                Intent intent = new Intent(this, ExpressRecordsActivity.class);
                startActivity(intent);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()){

            case R.id.ll_choose_company:
                intent = new Intent(this, ExpressCompanyActivity.class);
                startActivity(intent);

                break;

            case R.id.bt_shop_cafe:
                // A company and a number are both required; if either is empty, a toast is shown
                // and nothing is launched.
                if(companyNameView.getText().equals("") ){
                    Toast.makeText(this, "请输入快递公司", Toast.LENGTH_SHORT).show();
                    return;
                }

                Log.e("edittext", waybillInput.getText().toString());
                if(waybillInput.getText().toString().equals("")){
                    Toast.makeText(this, "请输入单号", Toast.LENGTH_SHORT).show();
                    return;
                }

                intent = new Intent(this, QueryResultActivity.class);
                intent.putExtra("express_name", companyNameView.getText().toString());
                Log.e("mExpressName", "" + expressName);
                intent.putExtra("courier_number", waybillInput.getText().toString());
                // expressLogo stays null until a company event or setExpressLogo sets it.
                intent.putExtra("express_logo", expressLogo);

                startActivity(intent);
                break;

        }
    }

    /**
     * Runs on the main thread, so the label can be set directly; name and logo are updated
     * together.
     */
    public void onEventMainThread(ExpressCompany expressCompany){
        Log.e("QUERY", expressCompany.getName() + "-------" + expressCompany.getLogo());
        expressName = expressCompany.getName();
        expressLogo = expressCompany.getLogo();
        companyNameView.setText(expressCompany.getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);

    }

    /**
     * Only builds the request; nothing here adds it to a queue.
     */
    public JSONObjectRequest getCourierDetectRequest(String number, TextView viewTobeModified){
        return new JSONObjectRequest("https://production.api.service.example/api/v1/service.waybill_detect/",
                buildWaybillParams(number), new CourierResponseListener(this, viewTobeModified), new QueryCourierErrorListener(this));
    }

    private Map<String, String> buildWaybillParams(String number){
        // Starts from the parameter map returned by Tool.getParams and adds the number under
        // waybill_no.
        Map<String, String> params = Tool.getParams(this);
        params.put("waybill_no", number);
        return params;
    }


    private VolleySingleton volleySingleton;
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
