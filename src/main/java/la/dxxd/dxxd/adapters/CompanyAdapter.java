/*
 * Shows express companies in a sticky-header list. The first frequentCount entries form one group
 * under a frequently-used heading, and the rest are grouped by the uppercase first letter of the
 * name's pinyin spelling. getHeaderView and getHeaderId work out that letter the same way, so each
 * shown header matches its group id. Logos load through Universal Image Loader, and names go
 * straight into the row.
 */
package la.dxxd.dxxd.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.models.service.ExpressCompany;
import la.dxxd.dxxd.utils.PinyinUtil;
import la.dxxd.dxxd.utils.Tool;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import unnamed.CompanyViewHolder;
import unnamed.CompanyDetailHolder;

public class CompanyAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context context;
    private List<ExpressCompany> companies;
    private LayoutInflater inflater;
    /**
     * The number of leading entries in the frequent group. A value of 0 puts every company under a
     * letter header.
     */
    private int frequentCount;

    public CompanyAdapter(Context context, List<ExpressCompany> companies, int frequentCount) {
        this.context = context;
        this.companies = companies;
        this.inflater = LayoutInflater.from(context);
        this.frequentCount = frequentCount;
    }

    @Override
    public int getCount() {
        return companies.size();
    }

    @Override
    public Object getItem(int position) {
        return companies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CompanyDetailHolder holder;
        ExpressCompany company = companies.get(position);
        // A new row fills the holder's view fields once; a recycled row takes the holder back from
        // its tag.
        if (convertView == null) {
            holder = new CompanyDetailHolder(this);
            convertView = inflater.inflate(R.layout.item_express_company, parent, false);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.iv_company_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (CompanyDetailHolder) convertView.getTag();
        }
        if (company.getLogo() != null) {
            ImageLoader.getInstance().displayImage(company.getLogo(), holder.avatarView, Tool.getImageLoaderDefaultOptions());
        } else {
            // A null URI cancels the holder's pending load and clears the previous company's logo.
            ImageLoader.getInstance().displayImage(null, holder.avatarView, Tool.getImageLoaderDefaultOptions());
        }
        holder.nameView.setText(companies.get(position).getName());

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        CompanyViewHolder holder;
        if (convertView == null) {
            holder = new CompanyViewHolder(this);
            convertView = inflater.inflate(R.layout.item_express_company_header, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_header_name);
            convertView.setTag(holder);
        } else {
            holder = (CompanyViewHolder) convertView.getTag();
        }
        //set header text as first pinyin letter of the name
        String headerText;
        if (position < frequentCount) {
            headerText = "常用快递";
        } else {
            String companyName = companies.get(position).getName();
            // A name whose pinyin spelling starts with "s" gets the header S. An empty spelling
            // makes subSequence(0, 1) throw.
            headerText = PinyinUtil.getFirstSpell(companyName).subSequence(0, 1).toString().toUpperCase();
        }
        holder.nameView.setText(headerText);

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // All frequent positions share the id -1, so they sit under one header. This id cannot
        // collide with the letter ids, which are non-negative char codes.
        if (position < frequentCount) {
            return -1;
        }
        String companyName = companies.get(position).getName();
        String headerText = PinyinUtil.getFirstSpell(companyName).subSequence(0, 1).toString().toUpperCase();
        // The id is the letter's char code, so "Y" gives 89. Adjacent positions with the same id
        // form one section, so each letter appears only once only if the companies after the
        // frequent block are ordered by that letter.
        return headerText.charAt(0);
    }

}
