/*
 * Lists people the user has worked with, each row showing a head image, name, title and a check
 * mark. The list is read by reference on each draw, and a null list gives no rows.
 */
package com.cyreza.team.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreza.team.R;
import com.cyreza.team.engine.OperateMan;
import com.cyreza.team.util.UniversalImageUtil;

import java.util.List;

/**
 * People worked with before: head, name, title and a check mark for isSelect.
 */
public class OperateAdapter extends BaseAdapter {

    private Context context;
    private List<OperateMan> ops;

    public OperateAdapter(Context context, List<OperateMan> ops) {

        this.context = context;
        this.ops = ops;

    }

    @Override
    public int getCount() {

        return ops == null ? 0 : ops.size();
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

        // The four views are found once per inflated row and kept in the holder on the view's tag
        // for reuse.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.operate_item, null);

            holder.head = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.check = (ImageView) convertView.findViewById(R.id.iv_ok);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OperateMan item = ops.get(position);

        // The head image is loaded through UniversalImageUtil, with head_default passed as this
        // row's default drawable.
        UniversalImageUtil.mDisplay(item.getHead(), context, holder.head, R.drawable.head_default);
        holder.name.setText(item.getName());
        holder.title.setText(item.getTitle());
        // This test is the reverse of OfficeAdapter's: only isSelect 0 is unchecked, so a value
        // such as 2 shows as checked.
        holder.check.setImageResource(item.getIsSelect() == 0 ? R.drawable.check_u : R.drawable.check_o);

        return convertView;
    }

    public class ViewHolder {

        ImageView head;
        TextView name;
        TextView title;
        ImageView check;
    }
}
