/*
 * Binds a list of Alarm objects to rows inflated from the alarm_item layout, for a ListView or
 * similar widget. getCount sizes the list from the supplied list. getView reuses a recycled row
 * through its ViewHolder tag, then fills every text field and picks a background and icon from the
 * alarm's otype. The adapter keeps a reference to the caller's list rather than a copy, so the
 * caller's later changes appear on the next redraw.
 */
package com.cyreza.team.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyreza.team.R;
import com.cyreza.team.engine.Alarm;

import java.util.List;

/**
 * The class implements View.OnClickListener, but getView never registers it on any view, so
 * onClick only runs if other code attaches it.
 */
public class AlarmAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<Alarm> alarms;

    public AlarmAdapter(Context context, List<Alarm> alarms) {

        this.context = context;
        this.alarms = alarms;

    }

    @Override
    public int getCount() {

        // A null list is treated as empty, so the widget shows no rows and never calls getView.
        return alarms == null ? 0 : alarms.size();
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

        // A new row is inflated and its child views are looked up only once. The holder is stored
        // as the tag, so recycled rows skip findViewById.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.alarm_item, null);

            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);

            holder.from = (TextView) convertView.findViewById(R.id.tv_from);
            holder.to = (TextView) convertView.findViewById(R.id.tv_to);
            holder.arrive = (TextView) convertView.findViewById(R.id.tv_arrive);
            holder.addr = (TextView) convertView.findViewById(R.id.tv_addr);
            holder.type = (ImageView) convertView.findViewById(R.id.iv_type);
            holder.bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The position comes from the widget and lies between 0 and getCount() - 1, so it indexes
        // the list directly.
        Alarm item = alarms.get(position);

        // The time and from fields both show the start time, and the arrive and addr fields below
        // both show getToadd(). Every field is set on each bind, so no text from a recycled row
        // survives.
        holder.time.setText(item.getStarttime());
        holder.title.setText(item.getTitle());

        holder.from.setText(item.getStarttime());
        holder.to.setText(item.getEndtime());
        holder.arrive.setText(item.getToadd());
        holder.addr.setText(item.getToadd());

        // Each otype chooses a matching background and icon: 0 uses the go pair, 1 the stu pair
        // and 2 the set pair. Any other value, such as 5 or -1, falls back to the go pair, so a
        // recycled row never keeps its old styling.
        if (item.getOtype() == 0) {
            holder.bg.setBackgroundResource(R.drawable.alarm_type_go_bg);
            holder.type.setImageResource(R.drawable.alarm_go);
        } else if (item.getOtype() == 1) {
            holder.bg.setBackgroundResource(R.drawable.alarm_type_stu_bg);
            holder.type.setImageResource(R.drawable.alarm_stu);
        } else if (item.getOtype() == 2) {
            holder.bg.setBackgroundResource(R.drawable.alarm_type_set_bg);
            holder.type.setImageResource(R.drawable.alarm_set);
        } else {
            holder.bg.setBackgroundResource(R.drawable.alarm_type_go_bg);
            holder.type.setImageResource(R.drawable.alarm_go);
        }

        return convertView;
    }

    public class ViewHolder {

        TextView title;
        TextView time;

        TextView from;
        TextView to;

        TextView arrive;

        TextView addr;

        ImageView type;

        RelativeLayout bg;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_malus_btn:

                break;
            case R.id.iv_add_btn:
                break;
        }
    }

}
