/*
 * On a tap, opens the personal info screen for the user of the bound help entry, using the
 * adapter's context to build and start the intent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import la.dxxd.dxxd.adapters.HelperAdapter;
import la.dxxd.dxxd.models.help.HelpInfo;
import la.dxxd.dxxd.ui.PersonalInfoActivity;

public class HelperItemClickListener implements View.OnClickListener {
    final HelperAdapter adapter;
    final HelpInfo info;
    public HelperItemClickListener(HelperAdapter adapter, HelpInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(HelperAdapter.getContext(adapter), PersonalInfoActivity.class);
        // The id goes through a string and Integer.valueOf, so the extra is stored as an Integer.
        intent.putExtra("user_id", Integer.valueOf(info.getUser_id() + ""));
        HelperAdapter.getContext(adapter).startActivity(intent);
    }
}
