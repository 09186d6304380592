/*
 * Binds survey or assessment-period entries to rows with a title, publisher, time and description,
 * using one layout for both kinds. Optional parts switch visibility per row: the publisher line
 * needs both manage and its name, and the description needs non-empty text. The time prefers a
 * start-to-end range and falls back to the single time field.
 */
package com.a1b1.primaryschoolreport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.a1b1.primaryschoolreport.R;
import com.a1b1.primaryschoolreport.bean.AllSurveyInfo;

import java.util.List;

/**
 * 问卷调查列表 / 考核时期列表（标题、发布人、时间、说明）
 */
public class AllSurveyAdapter extends BaseAdapter {
    public List<AllSurveyInfo.ListBean> list;
    public Context context;

    public AllSurveyAdapter(List<AllSurveyInfo.ListBean> list, Context context) {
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
            convertView = View.inflate(context, R.layout.item_all_survey, null);
            hold.title = (TextView) convertView.findViewById(R.id.survey_item_title);
            hold.name = (TextView) convertView.findViewById(R.id.survey_item_name);
            hold.time = (TextView) convertView.findViewById(R.id.survey_item_time);
            hold.describe = (TextView) convertView.findViewById(R.id.survey_item_describe);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        AllSurveyInfo.ListBean bean = list.get(position);
        hold.title.setText(bean.title);
        // 问卷有发布人和起止时间，考核时期只有 time
        if (bean.manage != null && bean.manage.name != null) {
            // Visibility is set in both branches, because a recycled row may still carry GONE or
            // VISIBLE from its previous item.
            hold.name.setVisibility(View.VISIBLE);
            hold.name.setText("发布人：" + bean.manage.name);
        } else {
            hold.name.setVisibility(View.GONE);
        }
        // When sta_time is set the range reads start 至 end, and a missing end leaves start 至 with
        // nothing after it. When sta_time is empty, the single time field is shown instead.
        if (bean.sta_time != null && !bean.sta_time.equals("")) {
            hold.time.setText(bean.sta_time + " 至 " + (bean.end_time == null ? "" : bean.end_time));
        } else {
            hold.time.setText(bean.time);
        }
        // An empty description hides the view completely rather than leaving a blank gap.
        if (bean.describe != null && !bean.describe.equals("")) {
            hold.describe.setVisibility(View.VISIBLE);
            hold.describe.setText(bean.describe);
        } else {
            hold.describe.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHold {
        TextView title, name, time, describe;
    }
}
