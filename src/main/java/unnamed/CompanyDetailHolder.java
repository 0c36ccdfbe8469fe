/*
 * Plain holder for a company detail row's name and avatar views, which its users set directly.
 */
package unnamed;

import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import la.dxxd.dxxd.adapters.CompanyAdapter;

public class CompanyDetailHolder {
    public TextView nameView;
    public CircleImageView avatarView;

    final CompanyAdapter adapter;
    public CompanyDetailHolder(CompanyAdapter adapter) {
        this.adapter = adapter;
    }
}
