/*
 * Shows rows of AllClassroomInfo.ListBean in a five-column table. getView recycles rows through a
 * ViewHold kept in the view tag. It then fills the num, name, time, job and work columns from
 * fields chosen by the row's train_id, so one layout serves eight record shapes. The list passed
 * in is read on each call and never modified.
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

public class TableAdapter extends BaseAdapter {
    public List<AllClassroomInfo.ListBean> list;
    public Context context;

    public TableAdapter(List<AllClassroomInfo.ListBean> list, Context context) {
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
        // The first use of a row inflates item_table and caches its five TextViews in the tag;
        // later reuses skip the findViewById lookups.
        if (convertView == null) {
            hold = new ViewHold();
            convertView = View.inflate(context, R.layout.item_table, null);
            hold.num = (TextView) convertView.findViewById(R.id.table_num);
            hold.name = (TextView) convertView.findViewById(R.id.table_name);
            hold.time = (TextView) convertView.findViewById(R.id.table_time);
            hold.job = (TextView) convertView.findViewById(R.id.table_job);
            hold.work = (TextView) convertView.findViewById(R.id.table_work);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }

        // 按 train_id 决定各列显示的字段
        String train_id = list.get(position).train_id;
        // train_id decides the column mapping for this row only, so one list may mix types. The
        // time column always gets time for ids "1" to "8", while the other four columns change per
        // id, and "3" and "4" map identically. A train_id outside "1" to "8" sets no text, so a
        // reused row keeps the previous row's text. A null train_id throws from equals.
        if (train_id.equals("1")) {
            // Type "1" shows a running number instead of a field. Because position is zero-based,
            // position 0 gives "1" and position 4 gives "5".
            hold.num.setText(position + 1 + "");
            hold.name.setText(list.get(position).name);
            hold.time.setText(list.get(position).time);
            hold.job.setText(list.get(position).content);
            hold.work.setText(list.get(position).danwei);
        } else if (train_id.equals("2")) {
            // Types "2" to "8" fill the first column from a bean field, so those rows get no
            // computed numbering.
            hold.num.setText(list.get(position).kanhao);
            hold.name.setText(list.get(position).jibie);
            hold.time.setText(list.get(position).time);
            hold.job.setText(list.get(position).title);
            hold.work.setText(list.get(position).kanwu);
        } else if (train_id.equals("3")) {
            hold.num.setText(list.get(position).jibie);
            hold.name.setText(list.get(position).dengji);
            hold.time.setText(list.get(position).time);
            hold.job.setText(list.get(position).title);
            hold.work.setText(list.get(position).danwei);
        } else if (train_id.equals("4")) {
            hold.num.setText(list.get(position).jibie);
            hold.name.setText(list.get(position).dengji);
            hold.time.setText(list.get(position).time);
            hold.job.setText(list.get(position).title);
            hold.work.setText(list.get(position).danwei);
        } else if (train_id.equals("5")) {
            hold.num.setText(list.get(position).class_name);
            hold.name.setText(list.get(position).student_name);
            hold.time.setText(list.get(position).time);
            hold.job.setText(list.get(position).title);
            hold.work.setText(list.get(position).danwei);
        } else if (train_id.equals("6")) {
            hold.num.setText(list.get(position).class_name);
            hold.name.setText(list.get(position).student_name);
            hold.time.setText(list.get(position).time);
            hold.job.setText(list.get(position).title);
            hold.work.setText(list.get(position).kanwu);
        } else if (train_id.equals("7")) {
            hold.num.setText(list.get(position).class_name);
            hold.name.setText(list.get(position).jibie);
            hold.time.setText(list.get(position).time);
            hold.job.setText(list.get(position).title);
            hold.work.setText(list.get(position).danwei);
        } else if (train_id.equals("8")) {
            hold.num.setText(list.get(position).danwei);
            hold.name.setText(list.get(position).jibie);
            hold.time.setText(list.get(position).time);
            hold.job.setText(list.get(position).title);
            hold.work.setText(list.get(position).address);
        }

        return convertView;
    }

    /**
     * Caches the five column views of one inflated row.
     */
    class ViewHold {
        TextView num, name, time, job, work;
    }
}
