/*
 * Draws the right column of the department picker: the children of the current parent, each with a
 * check mark. The mark is derived from isSelect on every draw, so toggling a choice means changing
 * the item and calling notifyDataSetChanged.
 */
package com.cyreza.team.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreza.team.R;
import com.cyreza.team.dataexp.Depart;

import java.util.List;

/**
 * Right pane of the department picker: the children of the current parent, checked when isSelect is 1.
 */
public class OfficeAdapter extends BaseAdapter {

    private Context context;
    private List<Depart> departs;

    public OfficeAdapter(List<Depart> departs, Context context) {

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

        // The name and check views are found once per inflated row and kept in the holder on its
        // tag.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.off_right_item, null);

            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.check = (ImageView) convertView.findViewById(R.id.iv_ok);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Depart item = departs.get(position);

        holder.name.setText(item.getName());
        // Only isSelect 1 shows the filled mark; 0 or any other value shows the empty one. The
        // image is set in both cases, so a recycled row drops its old mark.
        holder.check.setImageResource(item.getIsSelect() == 1 ? R.drawable.check_o : R.drawable.check_u);

        return convertView;
    }

    public class ViewHolder {

        TextView name;
        ImageView check;
    }
}
