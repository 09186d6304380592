/*
 * Binds teacher-side report records to rows that show the student name, report title and time. The
 * name comes from each record's nested user object. Rows are recycled through a ViewHold tag. The
 * adapter keeps a reference to the caller's list, so changes to that list appear after
 * notifyDataSetChanged.
 */
package com.a1b1.primaryschoolreport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.a1b1.primaryschoolreport.R;
import com.a1b1.primaryschoolreport.bean.AllReportInfo;

import java.util.List;

/**
 * 教师端成绩报告列表（学生姓名、报告标题、时间）
 */
public class AllReportAdapter extends BaseAdapter {
    public List<AllReportInfo.ListBean> list;
    public Context context;

    public AllReportAdapter(List<AllReportInfo.ListBean> list, Context context) {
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
            convertView = View.inflate(context, R.layout.item_all_report, null);
            hold.name = (TextView) convertView.findViewById(R.id.report_item_name);
            hold.title = (TextView) convertView.findViewById(R.id.report_item_title);
            hold.time = (TextView) convertView.findViewById(R.id.report_item_time);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        AllReportInfo.ListBean bean = list.get(position);
        // 学生信息嵌在 user 中，可能为空
        hold.name.setText(bean.user != null ? bean.user.name : "");
        // title and time are set directly; a null value leaves the TextView empty, because setText
        // accepts null.
        hold.title.setText(bean.title);
        hold.time.setText(bean.time);
        return convertView;
    }

    class ViewHold {
        TextView name, title, time;
    }
}
