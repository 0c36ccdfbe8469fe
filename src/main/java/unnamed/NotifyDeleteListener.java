/*
 * Handles the server reply to a waybill delete. A reply with status ok drops the row at the stored
 * position from the adapter's waybill list and, when the filter is all, posts an event to fetch
 * finished waybills again. It then updates the picked icon and redraws. A null reply or any other
 * status shows a failure toast instead.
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

/**
 * Handles a waybill delete reply; the row is removed locally only when the server confirms it.
 */
public class NotifyDeleteListener implements Response.Listener {
    final NotifyAdapter adapter;
    final int position;
    public NotifyDeleteListener(NotifyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onResponse(Object response) {
        handleDeleteResponse((JSONObject) response);
    }

    public void handleDeleteResponse(JSONObject response) {
        // A failed delete keeps the row, as the server does; the toasts below report the failure.
        if(response != null && "ok".equals(response.getString("status"))) {
            // Removal comes before the icon check, so the check sees the shortened list.
            NotifyAdapter.getWayBills(adapter).remove(this.position);
            if(NotifyAdapter.getStatusFilter(adapter).equals("all")){
                EventBus.getDefault().post(new Event.FetchFinishedWaybillEvent());
            }
            Tool.checkImageVisble(NotifyAdapter.getWayBills(adapter), NotifyAdapter.getPickedIcon(adapter));
            adapter.notifyDataSetChanged();
        }
        // A null reply is taken as a network problem; otherwise the status is read again to decide
        // on the failure toast.
        if(response != null){
            Log.e("delete", response.toString());
            String status = response.getString("status");
            if(!status.equals("ok")) {
                Toast.makeText(NotifyAdapter.getContext(adapter), "删除失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(NotifyAdapter.getContext(adapter), "您的网络有问题，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }
}
