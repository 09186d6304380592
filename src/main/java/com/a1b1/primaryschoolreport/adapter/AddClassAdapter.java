/*
 * Feeds classes to a ListView, one row per class with a checkbox and the class name. Each checkbox
 * mirrors its bean's check field. To toggle a row, the caller changes check in the same list it
 * passed in and calls notifyDataSetChanged; the adapter keeps a reference to that list.
 */
package com.a1b1.primaryschoolreport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.a1b1.primaryschoolreport.R;
import com.a1b1.primaryschoolreport.bean.AddClassInfo;

import java.util.List;

/**
 * 发布班级通知时选择班级，check 为 "1" 的班级打勾
 */
public class AddClassAdapter extends BaseAdapter {
    public List<AddClassInfo.ClasslistBean> list;
    public Context context;

    public AddClassAdapter(List<AddClassInfo.ClasslistBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list throws here, so callers must pass an empty list when there is no data.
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
        // Rows are inflated once and then recycled, and the ViewHold tag avoids repeated
        // findViewById lookups.
        if (convertView == null) {
            hold = new ViewHold();
            convertView = View.inflate(context, R.layout.item_add_class, null);
            hold.check = (CheckBox) convertView.findViewById(R.id.add_class_check);
            hold.name = (TextView) convertView.findViewById(R.id.add_class_name);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        // CheckBox 不可点击也不抢焦点，勾选状态只由 check 决定（点击由列表的 OnItemClickListener 处理）
        hold.check.setChecked("1".equals(list.get(position).check));
        hold.name.setText(list.get(position).class_name);
        return convertView;
    }

    class ViewHold {
        CheckBox check;
        TextView name;
    }
}
