/*
 * Feeds a list of survey answer options to an Android list view, one row per QuestionAnswerBean.
 * getView reuses rows through a ViewHold stored as the view tag. It then picks a single-choice or
 * multi-choice icon pair from the bean's state, and shows either the unchecked or the checked icon
 * according to check or g_check. The caller owns the list; the adapter reads it on every call and
 * never changes it.
 */
package com.a1b1.primaryschoolreport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.a1b1.primaryschoolreport.R;
import com.a1b1.primaryschoolreport.bean.QuestionSurveyInfo;

import java.util.List;

public class SurveyAdapter extends BaseAdapter {
    public List<QuestionSurveyInfo.QuestionBean.QuestionAnswerBean> list;
    public Context context;

    public SurveyAdapter(List<QuestionSurveyInfo.QuestionBean.QuestionAnswerBean> list, Context context) {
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
        // A null convertView means a fresh row, so the layout is inflated, its three views are
        // looked up once and they are stored in the tag; a reused row gets them back from the tag
        // instead.
        if (convertView == null) {
            hold = new ViewHold();
            convertView = View.inflate(context, R.layout.item_survey_check, null);
            hold.uncheck = (ImageView) convertView.findViewById(R.id.survey_uncheck);
            hold.check = (ImageView) convertView.findViewById(R.id.survey_check);
            hold.title = (TextView) convertView.findViewById(R.id.survey_title);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }

        // Only "1" and "2" are handled; any other state leaves icons, padding and visibility as
        // the reused or freshly inflated row already had them.
        if (list.get(position).state.equals("1")) {
            //单选按钮
            hold.uncheck.setImageResource(R.drawable.survey_01);
            hold.check.setImageResource(R.drawable.survey_02);
            hold.title.setPadding(10, 10, 10, 10);

            // Any check value other than "0", such as "1", counts as checked, so the checked icon
            // is shown and the unchecked one is hidden.
            if (list.get(position).check.equals("0")) {
                hold.uncheck.setVisibility(View.VISIBLE);
                hold.check.setVisibility(View.GONE);
            } else {
                hold.uncheck.setVisibility(View.GONE);
                hold.check.setVisibility(View.VISIBLE);

            }
        } else if (list.get(position).state.equals("2")) {
            //多选按钮
            hold.uncheck.setImageResource(R.drawable.survey_03);
            hold.check.setImageResource(R.drawable.survey_04);
            hold.title.setPadding(0, 0, 0, 0);

            if (list.get(position).g_check.equals("0")) {
                hold.uncheck.setVisibility(View.VISIBLE);
                hold.check.setVisibility(View.GONE);
            } else {
                hold.uncheck.setVisibility(View.GONE);
                hold.check.setVisibility(View.VISIBLE);

            }
        }
        hold.title.setText(list.get(position).content);
        return convertView;
    }

    class ViewHold {
        ImageView uncheck, check;
        TextView title;
    }
}
