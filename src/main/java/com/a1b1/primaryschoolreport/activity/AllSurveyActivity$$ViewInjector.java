/*
 * Attaches AllSurveyActivity's view fields to views found by id in the source, and sends clicks on
 * the back image to the activity's no-argument onClick. reset clears the same five fields.
 */
package com.a1b1.primaryschoolreport.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.a1b1.primaryschoolreport.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AllSurveyActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AllSurveyActivity target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, and the string names the field and method
        // in that failure.
        view = finder.findRequiredView(source, R.id.left, "field 'left' and method 'onClick'");
        target.left = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        // The clicked view is not passed on, because the target method takes no
                        // parameters.
                        target.onClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.survey_lv, "field 'surveyLv'");
        target.surveyLv = (ListView) view;
        view = finder.findRequiredView(source, R.id.table_lv, "field 'tableLv'");
        target.tableLv = (ListView) view;
        view = finder.findRequiredView(source, R.id.srl, "field 'srl'");
        target.srl = (SmartRefreshLayout) view;
        view = finder.findRequiredView(source, R.id.table_title, "field 'tableTitle'");
        target.tableTitle = (TextView) view;
    }

    /**
     * Only the field references are cleared, and the click listener stays on the view.
     */
    public static void reset(AllSurveyActivity target) {
        target.left = null;
        target.surveyLv = null;
        target.tableLv = null;
        target.srl = null;
        target.tableTitle = null;
    }
}
