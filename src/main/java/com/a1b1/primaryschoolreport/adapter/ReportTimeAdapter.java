/*
 * Lists report batches in the filter popup as single text rows, each showing a batch title. Unlike
 * the class list, it draws no selection state, so nothing here marks which batch is chosen.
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
 * 成绩筛选弹窗的批次列表
 */
public class ReportTimeAdapter extends BaseAdapter {
    public List<AllReportInfo.BatchlistBean> list;
    public Context context;

    public ReportTimeAdapter(List<AllReportInfo.BatchlistBean> list, Context context) {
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
            convertView = View.inflate(context, R.layout.item_report_time, null);
            hold.title = (TextView) convertView.findViewById(R.id.report_time_title);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        // A null title leaves the row empty. Positions map straight to the caller's list, and
        // getItemId returns that same index.
        hold.title.setText(list.get(position).title);
        return convertView;
    }

    class ViewHold {
        TextView title;
    }
}
