/*
 * Lists the user's withdrawal accounts, one row per Card with an icon, a title and the account
 * number. The list is read by reference on every draw, and a null list counts as empty.
 */
package com.cyreza.team.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreza.team.R;
import com.cyreza.team.engine.Card;

import java.util.List;

/**
 * Withdrawal accounts: cardtype 0 bank card, 1 Alipay, 2 WeChat.
 */
public class CardAdapter extends BaseAdapter {

    private Context context;
    private List<Card> cards;

    public CardAdapter(Context context, List<Card> cards) {

        this.context = context;
        this.cards = cards;

    }

    @Override
    public int getCount() {

        return cards == null ? 0 : cards.size();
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

        // A row is inflated once and its views are kept in a holder on the view's tag, so a
        // recycled row only has its icon and texts reset.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.card_item, null);

            holder.icon = (ImageView) convertView.findViewById(R.id.iv_card);
            holder.title = (TextView) convertView.findViewById(R.id.tv_card_title);
            holder.content = (TextView) convertView.findViewById(R.id.tv_card_content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Card item = cards.get(position);

        // Only types 1 and 2 get fixed labels. Any other value, 0 or unknown, is drawn as a bank
        // card titled with getBankname. Every branch sets both the icon and the title, which a
        // recycled row needs so it does not keep the last account's icon.
        if (item.getCardtype() == 1) {
            holder.icon.setImageResource(R.drawable.pay_ali);
            holder.title.setText("支付宝");
        } else if (item.getCardtype() == 2) {
            holder.icon.setImageResource(R.drawable.pay_weixin);
            holder.title.setText("微信");
        } else {
            holder.icon.setImageResource(R.drawable.pay_bank);
            holder.title.setText(item.getBankname());
        }
        holder.content.setText(item.getCardno());

        return convertView;
    }

    public class ViewHolder {

        ImageView icon;
        TextView title;
        TextView content;
    }
}
