/*
 * Shows the departments already chosen in the picker, each with a delete mark. Tapping the mark
 * calls back into the owning SelectActivity with the row's position, so this adapter is tied to
 * that screen rather than to any Context. The list is shared by reference, so removals made there
 * appear after notifyDataSetChanged.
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
import com.cyreza.team.ui.SelectActivity;

import java.util.List;

/**
 * The chosen departments above the picker; the delete mark removes one through SelectActivity.
 */
public class OffTopAdapter extends BaseAdapter implements View.OnClickListener {

    private SelectActivity context;
    private List<Depart> departs;

    public OffTopAdapter(List<Depart> departs, SelectActivity context) {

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

        if (convertView == null) {

            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.office_top_item, null);

            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.delete = (ImageView) convertView.findViewById(R.id.iv_delete);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Depart item = departs.get(position);

        holder.name.setText(item.getName());
        // The position is read back in onClick; a recycled cell carries an old one.
        holder.delete.setTag(position);
        // One listener, the adapter itself, serves every row. Rows are told apart only by the
        // position tag set just above, which is rewritten on each draw.
        holder.delete.setOnClickListener(this);

        return convertView;
    }

    public class ViewHolder {

        TextView name;
        ImageView delete;
    }

    @Override
    public void onClick(View v) {
        // Unboxes the tapped mark's tag back to its row position and leaves the removal itself to
        // SelectActivity.
        context.remove((Integer) v.getTag());
    }
}
