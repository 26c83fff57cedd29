/*
 * Shows a list of place search results, one row per PoiInfo with its name and address. The list is
 * held by reference and read on each draw, so a change to it shows after notifyDataSetChanged; a
 * null list gives no rows.
 */
package com.cyreza.team.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.cyreza.team.R;

import java.util.List;

/**
 * Rows of the place search: name and address.
 */
public class AddressAdapter extends BaseAdapter {

    private Context context;
    private List<PoiInfo> pois;

    public AddressAdapter(Context context, List<PoiInfo> pois) {

        this.context = context;
        this.pois = pois;

    }

    @Override
    public int getCount() {

        return pois == null ? 0 : pois.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // A new row is inflated once and its two text views are kept in a holder stored as the
        // view's tag. A recycled row reuses that holder, so each draw only sets the text.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.address_item, null);

            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.addr = (TextView) convertView.findViewById(R.id.tv_addr);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PoiInfo item = pois.get(position);

        holder.name.setText(item.name);
        holder.addr.setText(item.address);

        return convertView;
    }

    public class ViewHolder {

        TextView name;
        TextView addr;
    }
}
