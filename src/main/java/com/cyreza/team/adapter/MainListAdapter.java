/*
 * Lists one channel's orders without reacting to taps. Each IoverLay row shows its name, time,
 * offer and city. The list is read by reference on each draw, and null counts as no rows.
 */
package com.cyreza.team.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyreza.team.R;
import com.cyreza.team.engine.IoverLay;

import java.util.List;

/**
 * Read-only order rows of one channel: title, time, offer and city.
 */
public class MainListAdapter extends BaseAdapter {

    private Context context;
    private List<IoverLay> ils;

    public MainListAdapter(Context context, List<IoverLay> ils) {

        this.context = context;
        this.ils = ils;

    }

    @Override
    public int getCount() {

        return ils == null ? 0 : ils.size();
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

        // The four text views are found once per inflated row and kept in the holder on its tag,
        // so recycled rows skip the lookups.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.main_list_item, null);

            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.money = (TextView) convertView.findViewById(R.id.tv_crash);
            holder.city = (TextView) convertView.findViewById(R.id.tv_addr);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        IoverLay item = ils.get(position);

        holder.title.setText(item.getName());
        holder.time.setText(item.getTime());
        // The yuan sign is put in front and the money value is appended as text, so a value of 200
        // shows as ￥200. A null object would show as ￥null.
        holder.money.setText("￥" + item.getMoney());
        holder.city.setText(item.getCity());

        return convertView;
    }

    public class ViewHolder {

        TextView title;
        TextView time;
        TextView money;
        TextView city;
    }
}
