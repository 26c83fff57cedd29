/*
 * Lists success case titles, one Suucess per row. Every item is drawn the same way, including the
 * add entry, which shows its own title.
 */
package com.cyreza.team.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyreza.team.R;
import com.cyreza.team.engine.Suucess;

import java.util.List;

/**
 * Success case titles; the caller keeps the add entry as the last row.
 */
public class SucAdapter extends BaseAdapter {

    private Context context;
    private List<Suucess> sues;

    public SucAdapter(Context context, List<Suucess> sues) {

        this.context = context;
        this.sues = sues;

    }

    @Override
    public int getCount() {

        return sues == null ? 0 : sues.size();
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

        // The title view is found once per inflated row and kept in a holder on the tag, so a
        // recycled row only has its text replaced.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.sucess_item, null);

            holder.title = (TextView) convertView.findViewById(R.id.tv_title);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Suucess item = sues.get(position);

        // Only the title is shown; no other Suucess field reaches the row.
        holder.title.setText(item.getTitle());

        return convertView;
    }

    public class ViewHolder {

        TextView title;
    }
}
