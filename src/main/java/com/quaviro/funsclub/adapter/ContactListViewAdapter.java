/*
 * Lists contacts in a ListView, where a nickname of a single character gets the item_contact_index
 * layout and any longer nickname gets a contact row with a round avatar, the nickname and a
 * description. getView ignores convertView and inflates a fresh row with a new holder on every
 * call, so rows are never reused between the two layouts. Rows whose name is one character long
 * report themselves disabled.
 */
package com.quaviro.funsclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.entity.User;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;

import java.util.List;

public class ContactListViewAdapter extends BaseAdapter {
    private List<User> list;
    private Context context;
    private ViewHolder viewHolder;

    public ContactListViewAdapter(Context context, List<User> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Checks getName, while getView picks its layout by getNickName. A row is disabled only
        // when the name is exactly one character; otherwise the default BaseAdapter answer
        // applies.
        return list.get(position).getName().length() != 1 ? super.isEnabled(position) : false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = list.get(position).getNickName();
        View view = null;
        // A shared field that is overwritten on every call, so it only holds the holder of the row
        // being built at that moment.
        viewHolder = new ViewHolder();
        if (item.length() == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.item_contact_index, parent, false);
            viewHolder.indexTv = (TextView) view.findViewById(R.id.index_tv);
            viewHolder.specialDividerTv = (TextView) view.findViewById(R.id.divider_tv);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_contact_text, parent, false);
            viewHolder.itemTv = (TextView) view.findViewById(R.id.item_tv);
            viewHolder.customDraweeView = (CustomDraweeView) view.findViewById(R.id.round_img);
            viewHolder.itemTv2 = (TextView) view.findViewById(R.id.item_tv2);
        }

        if (item.length() == 1) {
            viewHolder.indexTv.setText(list.get(position).getNickName());
            // The divider of a one-character entry is hidden only at position 0 and shown at every
            // later position.
            if (position == 0) {
                viewHolder.specialDividerTv.setVisibility(View.GONE);
            } else {
                viewHolder.specialDividerTv.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.itemTv.setText(list.get(position).getNickName());
            // Loads the small avatar into the round image view, and the description fills the
            // second text line.
            viewHolder.customDraweeView.loadRoundPicByUrl(list.get(position).getSmallAvatar());
            viewHolder.itemTv2.setText(list.get(position).getDescription());
        }
        return view;
    }

    private class ViewHolder {
        private TextView indexTv;
        private TextView itemTv;
        private TextView itemTv2;
        private CustomDraweeView customDraweeView;
        private TextView specialDividerTv;

    }
}
