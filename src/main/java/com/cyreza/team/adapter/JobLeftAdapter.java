/*
 * Draws the left column of the department picker, one name per Depart, with the row whose isSelect
 * is 1 highlighted. The highlight is read from the data on each draw, so moving it means changing
 * isSelect on the items and then calling notifyDataSetChanged.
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
 * Left pane of the department picker; the row with isSelect 1 is the current parent.
 */
public class JobLeftAdapter extends BaseAdapter {

    private Context context;
    private List<Depart> departs;

    public JobLeftAdapter(List<Depart> departs, Context context) {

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

        // The single text view is looked up once per inflated row and kept in a holder on the tag.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.job_item_left, null);

            holder.name = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Depart item = departs.get(position);

        holder.name.setText(item.getName());
        // Both branches set the background and the text colour. A recycled row arrives with the
        // look of whatever it showed before, so without the else branch stray rows would stay
        // highlighted. Any isSelect other than 1 counts as not selected.
        if (item.getIsSelect() == 1) {
            convertView.setBackgroundResource(R.color.white);
            holder.name.setTextColor(context.getResources().getColor(R.color.light_blue));
        } else {
            convertView.setBackgroundResource(R.color.left_item_color);
            holder.name.setTextColor(context.getResources().getColor(R.color.text_color));
        }

        return convertView;
    }

    public class ViewHolder {

        TextView name;
    }
}
