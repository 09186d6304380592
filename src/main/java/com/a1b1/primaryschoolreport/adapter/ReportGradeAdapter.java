/*
 * Lists classes in the report filter popup and highlights each one whose cur_choose equals "1". It
 * only reflects those flags: to move the highlight, the caller changes cur_choose in the shared
 * list and calls notifyDataSetChanged. A null cur_choose counts as not chosen.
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
import com.a1b1.primaryschoolreport.bean.AllReportInfo;

import java.util.List;

/**
 * 成绩筛选弹窗的班级列表，cur_choose 为 "1" 的班级高亮
 */
public class ReportGradeAdapter extends BaseAdapter {
    public List<AllReportInfo.ClasslistBean> list;
    public Context context;

    public ReportGradeAdapter(List<AllReportInfo.ClasslistBean> list, Context context) {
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
            convertView = View.inflate(context, R.layout.item_report_grade, null);
            hold.name = (TextView) convertView.findViewById(R.id.report_grade_name);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        hold.name.setText(list.get(position).class_name);
        // 选中：白底蓝字；未选中：灰底常规字色
        if ("1".equals(list.get(position).cur_choose)) {
            // Chosen rows reverse the usual pairing: a white background with the title color as
            // the text color.
            hold.name.setBackgroundColor(Color.WHITE);
            hold.name.setTextColor(ContextCompat.getColor(context, R.color.title_bg));
        } else {
            // Both background and text color are reset in each branch, so recycled rows never keep
            // an old highlight.
            hold.name.setBackgroundColor(Color.parseColor("#EEEEEE"));
            hold.name.setTextColor(ContextCompat.getColor(context, R.color.text_c));
        }
        return convertView;
    }

    class ViewHold {
        TextView name;
    }
}
