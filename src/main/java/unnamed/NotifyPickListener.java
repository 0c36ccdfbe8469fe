/*
 * Applies a waybill pick, keyed by the filter captured when the pick started. Under unpicked the
 * row leaves the list, and under all an event asks for finished waybills to be fetched again. The
 * picked icon is then updated and the list redrawn. A toast reports a null reply or a status other
 * than ok.
 */
package unnamed;

import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import de.greenrobot.event.EventBus;

import la.dxxd.dxxd.adapters.NotifyAdapter;
import la.dxxd.dxxd.models.Event;
import la.dxxd.dxxd.utils.Tool;

public class NotifyPickListener implements Response.Listener {
    final NotifyAdapter adapter;
    final String status;
    final int position;
    public NotifyPickListener(NotifyAdapter adapter, String status, int position) {
        this.adapter = adapter;
        this.status = status;
        this.position = position;
    }

    @Override
    public void onResponse(Object response) {
        handlePickResponse((JSONObject) response);
    }

    public void handlePickResponse(JSONObject response) {
        // These steps run for every reply, null included; only the toast below depends on the
        // reply.
        if(status.equals("unpicked")) {
            NotifyAdapter.getWayBills(adapter).remove(this.position);
        }else if(status.equals("all")){
            EventBus.getDefault().post(new Event.FetchFinishedWaybillEvent());
        }

        Tool.checkImageVisble(NotifyAdapter.getWayBills(adapter), NotifyAdapter.getPickedIcon(adapter));

        adapter.notifyDataSetChanged();
        if(response != null){
            Log.e("picked", response.toString());
            // This local status hides the filter field of the same name.
            String status = response.getString("status");
            if(!status.equals("ok")) {
                Toast.makeText(NotifyAdapter.getContext(adapter), "操作失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(NotifyAdapter.getContext(adapter), "您的网络有问题，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }
}
