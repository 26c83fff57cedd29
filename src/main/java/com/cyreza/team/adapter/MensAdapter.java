/*
 * Shows a list of Mens items as rows inflated from mens_item, each with a name and, depending on
 * the item's type, a checkbox and a plus/minus counter. getView binds a row and stores the row
 * position as the tag of both counter buttons. onClick reads that tag back, changes the matching
 * item's count in the shared mensList, and calls notifyDataSetChanged so the changed row is bound
 * again. The adapter changes the caller's Mens objects directly rather than copies of them.
 */
package com.cyreza.team.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreza.team.R;
import com.cyreza.team.engine.Mens;

import java.util.List;

public class MensAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<Mens> mensList;

    public MensAdapter(Context context, List<Mens> mensList) {

        this.context = context;
        this.mensList = mensList;

    }

    @Override
    public int getCount() {

        // A null list counts as zero rows, so getView is never asked for a position.
        return mensList == null ? 0 : mensList.size();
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

        // A row is inflated only when there is no recycled view. Otherwise its cached holder is
        // taken from the tag.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.mens_item, null);

            holder.cb = (CheckBox) convertView.findViewById(R.id.cb_check);

            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.countName = (TextView) convertView.findViewById(R.id.tv_count_name);
            holder.count = (EditText) convertView.findViewById(R.id.et_count);

            holder.add = (ImageView) convertView.findViewById(R.id.iv_add_btn);
            holder.malus = (ImageView) convertView.findViewById(R.id.iv_malus_btn);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Mens item = mensList.get(position);

        // The type decides which controls show. Type 2 shows only the name, type 0 adds the
        // checkbox, and any other type, such as 1, also shows the counter, its label and both
        // buttons. Each branch sets every control's visibility, so a recycled row keeps nothing
        // from its previous use.
        if (item.getType() == 2) {
            holder.cb.setVisibility(View.GONE);

            holder.count.setVisibility(View.GONE);
            holder.add.setVisibility(View.GONE);
            holder.malus.setVisibility(View.GONE);
            holder.countName.setVisibility(View.GONE);
        } else if (item.getType() == 0) {
            holder.cb.setVisibility(View.VISIBLE);

            holder.count.setVisibility(View.GONE);
            holder.add.setVisibility(View.GONE);
            holder.malus.setVisibility(View.GONE);
            holder.countName.setVisibility(View.GONE);

        } else {
            holder.cb.setVisibility(View.VISIBLE);

            holder.count.setVisibility(View.VISIBLE);
            holder.add.setVisibility(View.VISIBLE);
            holder.malus.setVisibility(View.VISIBLE);
            holder.countName.setVisibility(View.VISIBLE);

        }

        holder.name.setText(item.getName());

        // Concatenating with an empty string turns the int count into text, because setText with a
        // bare int would be read as a resource id.
        holder.count.setText(item.getCount() + "");

        // Rows are recycled, so the position tag is set again on every bind. Otherwise a button
        // would keep pointing at the row it was first made for.
        holder.add.setOnClickListener(this);
        holder.add.setTag(position);

        holder.malus.setOnClickListener(this);
        holder.malus.setTag(position);

        return convertView;
    }

    public class ViewHolder {

        public CheckBox cb;

        TextView name;
        TextView countName;
        EditText count;

        ImageView add;
        ImageView malus;

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_malus_btn:

                // The tag was set to an autoboxed int in getView, so this cast matches it.
                int positionMalus = (Integer) v.getTag();
                Mens itemMalus = mensList.get(positionMalus);
                int countMalus = itemMalus.getCount();
                // The decrement stops at 1: a count of 3 becomes 2, 1 stays 1, and a count of 0 is
                // raised to 1.
                int c = countMalus - 1 < 1 ? 1 : countMalus - 1;
                itemMalus.setCount(c);
                // Rebinding the rows is what makes the EditText show the new count, because the
                // model change alone does not update the view.
                notifyDataSetChanged();
                break;
            case R.id.iv_add_btn:
                int position = (Integer) v.getTag();

                Mens item = mensList.get(position);

                int count = item.getCount();

                // The increment is clamped to at least 1: a count of 4 becomes 5, -5 becomes 1,
                // and Integer.MAX_VALUE, whose +1 wraps to a negative, also becomes 1.
                int addresult = count + 1 < 1 ? 1 : count + 1;

                item.setCount(addresult);

                notifyDataSetChanged();

                break;
        }
    }
}
