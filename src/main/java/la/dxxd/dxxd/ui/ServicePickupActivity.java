/*
 * Entry screen for the pickup service that offers two cards, one to place an order and one to
 * check existing orders, each opening its own activity. Both cards share an item layout, so
 * bindViews sets each card's label in code on its inner item_text view and registers this activity
 * as the click listener for both. The toolbar's built-in title is blanked and the heading is shown
 * in a separate TextView instead.
 */
package la.dxxd.dxxd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import la.dxxd.dxxd.R;

import unnamed.ServicePickupBackClickListener;

public class ServicePickupActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private CardView makeOrderCard;
    private CardView orderListCard;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_pickup);
        // bindViews must run first, because setupToolbarAndTitle uses the toolbar and title view
        // that it looks up.
        bindViews();
        setupToolbarAndTitle();
    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleText = (TextView) findViewById(R.id.toolbar_title_textview);
        makeOrderCard = (CardView) findViewById(R.id.make_order_cardview);
        // The lookup is made inside the card, because both cards contain a view with the same
        // item_text id.
        TextView makeOrderTextView = (TextView) makeOrderCard.findViewById(R.id.item_text);
        makeOrderTextView.setText("我要下单");
        orderListCard = (CardView) findViewById(R.id.make_order_list_cardview);
        TextView orderListTextView = (TextView) orderListCard.findViewById(R.id.item_text);
        orderListTextView.setText("我要查单");

        makeOrderCard.setOnClickListener(this);
        orderListCard.setOnClickListener(this);
    }

    private void setupToolbarAndTitle() {
        toolbar.setNavigationIcon(R.mipmap.ic_pickup_back);
        toolbar.setTitle("");
        titleText.setText("专业代取");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new ServicePickupBackClickListener(this));
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than the two cards are ignored.
        switch (v.getId()) {
            case R.id.make_order_cardview:
                openMakeOrder();
                break;
            case R.id.make_order_list_cardview:
                openOrderList();
                break;
        }
    }

    private void openMakeOrder() {
        Intent intent = new Intent(this, ServicePickupMakeOrderActivity.class);
        startActivity(intent);
    }

    private void openOrderList() {
        Intent intent = new Intent(this, ServicePickupOrderListActivity.class);
        startActivity(intent);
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
