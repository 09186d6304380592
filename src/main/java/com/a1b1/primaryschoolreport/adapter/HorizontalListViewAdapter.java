/*
 * Supplies the type tabs along the top of a statistics table, one text cell per item. It reuses
 * the course bean type for its title and color_state. Every item whose color_state equals "1" is
 * highlighted. To select a new tab, the caller clears the old flag, sets the new one and calls
 * notifyDataSetChanged.
 */
package com.a1b1.primaryschoolreport.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.a1b1.primaryschoolreport.R;
import com.a1b1.primaryschoolreport.bean.AllClassroomInfo;

import java.util.List;

/**
 * 统计表顶部横向的类型列表，color_state 为 "1" 的类型高亮
 */
public class HorizontalListViewAdapter extends BaseAdapter {
    public Context context;
    public List<AllClassroomInfo.ListBean> list;

    /**
     * Takes the context first, unlike the other adapters here, which take the list first.
     */
    public HorizontalListViewAdapter(Context context, List<AllClassroomInfo.ListBean> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        if (convertView == null) {
            hold = new ViewHold();
            convertView = View.inflate(context, R.layout.item_horizontal_list, null);
            hold.title = (TextView) convertView.findViewById(R.id.horizontal_title);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        hold.title.setText(list.get(position).title);
        // 选中：蓝底白字；未选中：白底常规字色
        if ("1".equals(list.get(position).color_state)) {
            // Because the test is written as "1".equals(...), a null color_state counts as
            // unselected without a separate null check.
            hold.title.setBackgroundColor(ContextCompat.getColor(context, R.color.title_bg));
            hold.title.setTextColor(Color.WHITE);
        } else {
            // Both colors are reset in each branch, so a recycled cell never keeps a previous
            // highlight.
            hold.title.setBackgroundColor(Color.WHITE);
            hold.title.setTextColor(ContextCompat.getColor(context, R.color.text_c));
        }
        return convertView;
    }

    class ViewHold {
        TextView title;
    }
}
