/*
 * Shows a list of Record entries as rows inflated from record_item. Each row gets a status label
 * chosen from the record's actype and status, its summary and ctime, and a signed amount. getView
 * also looks at the next record in the list to decide whether to hide the row's time label. The
 * adapter reads the caller's list directly, so its order decides which time labels are hidden.
 */
package com.cyreza.team.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyreza.team.R;
import com.cyreza.team.engine.Record;

import java.util.List;

public class RecordAdapter extends BaseAdapter {

    private Context context;
    private List<Record> records;

    public RecordAdapter(Context context, List<Record> records) {

        this.context = context;
        this.records = records;

    }

    @Override
    public int getCount() {

        // A null list gives zero rows, so getView never indexes into it.
        return records == null ? 0 : records.size();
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

        // New rows are inflated and cached in a ViewHolder tag. Recycled rows take their views
        // from that tag.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = View.inflate(context, R.layout.record_item, null);

            holder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tvDes = (TextView) convertView.findViewById(R.id.tv_des);
            holder.tvTimeDetail = (TextView) convertView.findViewById(R.id.tv_time_detail);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Record item = records.get(position);

        String type = "";

        // Actypes 0, 1, 3 and 4 show a success label when status is 1 and a failure label for any
        // other status. Actype 2 has separate labels for status 1 and 2, and any other status
        // leaves the label empty. An unknown actype, such as 7, also leaves the label empty, which
        // clears text left by a recycled row.
        if (item.getActype() == 0) {
            if (item.getStatus() == 1) {
                type = "充值成功";
            } else {
                type = "充值失败";
            }
        } else if (item.getActype() == 1) {
            if (item.getStatus() == 1) {
                type = "收入成功";
            } else {
                type = "收入失败";
            }
        } else if (item.getActype() == 2) {
            if (item.getStatus() == 1) {
                type = "托管成功";
            } else if (item.getStatus() == 2) {
                type = "交易完成";
            }
        } else if (item.getActype() == 3) {
            if (item.getStatus() == 1) {
                type = "退款成功";
            } else {
                type = "退款失败";
            }
        } else if (item.getActype() == 4) {
            if (item.getStatus() == 1) {
                type = "提现成功";
            } else {
                type = "提现失败";
            }
        }

        holder.tvType.setText(type);

        holder.tvDes.setText(item.getSummary());

        // The same ctime string fills both the detail field and the time label. Only the time
        // label is shown or hidden below.
        holder.tvTimeDetail.setText(item.getCtime());

        holder.tvTime.setText(item.getCtime());

        // Hide the time label when the following record has the same time
        int nextPosition = position + 1;

        // The index is clamped to the last row, which has no following record and keeps its label.
        if (nextPosition >= records.size()) {
            nextPosition = records.size() - 1;
        }

        Record nextItem = records.get(nextPosition);

        String time = nextItem.getCtime();

        // With ctimes A, A, B, row 0 hides its label because row 1 matches it, row 1 shows its own
        // label because B differs, and row 2 is clamped to itself and so shows its label. A run of
        // equal times therefore shows its label only on its last row.
        if (nextPosition != position && item.getCtime().equals(time)) {
            holder.tvTime.setVisibility(View.GONE);
        } else {
            holder.tvTime.setVisibility(View.VISIBLE);
        }


        // Positive amounts get an explicit plus sign. Zero and negative amounts print in their own
        // string form, where a negative already carries its minus.
        if (item.getMoneys() > 0) {
            holder.tvNum.setText("+" + item.getMoneys());
        } else {
            holder.tvNum.setText(item.getMoneys() + "");
        }


        return convertView;
    }

    class ViewHolder {

        TextView tvType;
        TextView tvDes;
        TextView tvTimeDetail;
        TextView tvTime;

        TextView tvNum;

    }

}
