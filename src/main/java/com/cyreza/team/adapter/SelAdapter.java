/*
 * Draws one name per Depart for the area and hospital drill-down, with no listeners on the rows.
 * The list is held by reference and read on each draw, and null is treated as empty.
 */
package com.cyreza.team.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyreza.team.R;
import com.cyreza.team.dataexp.Depart;

import java.util.List;

/**
 * Rows of the area and hospital drill-down.
 */
public class SelAdapter extends BaseAdapter {

    private Context context;
    private List<Depart> departs;

    public SelAdapter(Context context, List<Depart> departs) {

        this.context = context;
        this.departs = departs;

    }

    @Override
    public int getCount() {

        return departs == null ? 0 : departs.size();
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

        // The single text view is looked up once per inflated row and kept in a holder on its tag,
        // so recycled rows only get new text.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.sel_item, null);

            holder.name = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // position indexes the list directly and is only valid while getCount matches the list's
        // size.
        Depart item = departs.get(position);

        holder.name.setText(item.getName());

        return convertView;
    }

    public class ViewHolder {

        TextView name;
    }
}
