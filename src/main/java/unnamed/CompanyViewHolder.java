/*
 * Plain holder for a company row's name view, which callers assign directly.
 */
package unnamed;

import android.widget.TextView;

import la.dxxd.dxxd.adapters.CompanyAdapter;

public class CompanyViewHolder {
    public TextView nameView;
    final CompanyAdapter adapter;
    public CompanyViewHolder(CompanyAdapter adapter) {
        this.adapter = adapter;
    }
}
