/*
 * Lists repair categories as plain text rows, reusing the course bean type and reading only its
 * title. Rows are inflated once and recycled through a ViewHold tag. The list is the caller's own,
 * so edits to it appear after notifyDataSetChanged, and a null list fails on the first getCount.
 */
package com.a1b1.primaryschoolreport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.a1b1.primaryschoolreport.R;
import com.a1b1.primaryschoolreport.bean.AllClassroomInfo;

import java.util.List;

/**
 * 报修类型列表
 */
public class MaintenanceStyleAdapter extends BaseAdapter {
    public List<AllClassroomInfo.ListBean> list;
    public Context context;

    public MaintenanceStyleAdapter(List<AllClassroomInfo.ListBean> list, Context context) {
        this.list = list;
        this.context = context;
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
            convertView = View.inflate(context, R.layout.item_maintenance_style, null);
            hold.title = (TextView) convertView.findViewById(R.id.maintenance_style_title);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        // Only title is read; the bean's other fields play no part in this list.
        hold.title.setText(list.get(position).title);
        return convertView;
    }

    class ViewHold {
        TextView title;
    }
}
