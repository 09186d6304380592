/*
 * Binds a student's own report records to rows showing the batch title and the record time. The
 * title comes from the nested batch object and falls back to an empty string when that object is
 * missing, so such records still get a row.
 */
package com.a1b1.primaryschoolreport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.a1b1.primaryschoolreport.R;
import com.a1b1.primaryschoolreport.bean.AllReportStudentInfo;

import java.util.List;

/**
 * 学生端成绩报告列表（批次标题、时间）
 */
public class AllReportStudentAdapter extends BaseAdapter {
    public List<AllReportStudentInfo.ListBean> list;
    public Context context;

    public AllReportStudentAdapter(List<AllReportStudentInfo.ListBean> list, Context context) {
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
        // A recycled row keeps its old text until both fields are reassigned below, so every view
        // is set on each call.
        if (convertView == null) {
            hold = new ViewHold();
            convertView = View.inflate(context, R.layout.item_all_report_student, null);
            hold.title = (TextView) convertView.findViewById(R.id.report_student_title);
            hold.time = (TextView) convertView.findViewById(R.id.report_student_time);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        AllReportStudentInfo.ListBean bean = list.get(position);
        // 批次信息嵌在 batch 中，可能为空
        hold.title.setText(bean.batch != null ? bean.batch.title : "");
        // time is read from the record itself, not from batch, so it still shows when the title is
        // blank.
        hold.time.setText(bean.time);
        return convertView;
    }

    class ViewHold {
        TextView title, time;
    }
}
