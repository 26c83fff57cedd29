/*
 * Shows notices as rows of type label, title and time, each taken from a Notice as it is. The list
 * is held by reference, a null list gives no rows, and the adapter sets no listeners on any row.
 */
package com.cyreza.team.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyreza.team.R;
import com.cyreza.team.engine.Notice;

import java.util.List;

/**
 * Notice rows: type label, title and time.
 */
public class NoticeAdapter extends BaseAdapter {

    private Context context;
    private List<Notice> notices;

    public NoticeAdapter(Context context, List<Notice> notices) {

        this.context = context;
        this.notices = notices;

    }

    @Override
    public int getCount() {

        return notices == null ? 0 : notices.size();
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

        // The three text views are found once when a row is inflated and kept in a holder on its
        // tag. Recycled rows reuse them and get all three texts set again, so no stale notice
        // shows through.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_notice, null);

            holder.type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // position indexes the list directly, so it stays valid only while getCount matches the
        // list. A list shrunk without notifyDataSetChanged could be read past its end.
        Notice item = notices.get(position);

        holder.type.setText(item.getType());
        holder.title.setText(item.getTitle());
        holder.time.setText(item.getTime());

        return convertView;
    }

    public class ViewHolder {

        TextView type;
        TextView title;
        TextView time;
    }
}
