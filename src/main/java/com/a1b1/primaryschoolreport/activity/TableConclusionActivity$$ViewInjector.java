/*
 * Binds the back image and the three score text views of TableConclusionActivity's layout to the
 * activity's fields, and sends clicks on the back image to the activity's no-argument onClick;
 * reset clears those fields again.
 */
package com.a1b1.primaryschoolreport.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.a1b1.primaryschoolreport.R;

public class TableConclusionActivity$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final TableConclusionActivity target, Object source) {
		View view;
		// findRequiredView fails with the given description when the id is absent from the source,
		// so every one of these views must exist in the layout.
		view = finder.findRequiredView(source, R.id.left, "field 'left' and method 'onClick'");
		target.left = (ImageView) view;
		view.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(
					View p0
				) {
					target.onClick();
				}
			});
		target.tableOwn = (TextView) finder.findRequiredView(source, R.id.table_own, "field 'tableOwn'");
		target.tableDirector = (TextView) finder.findRequiredView(source, R.id.table_director, "field 'tableDirector'");
		target.tableSchool = (TextView) finder.findRequiredView(source, R.id.table_school, "field 'tableSchool'");
	}

	/**
	 * Drops the activity's references to the views once they are no longer bound.
	 */
	public static void reset(TableConclusionActivity target) {
		target.left = null;
		target.tableOwn = null;
		target.tableDirector = null;
		target.tableSchool = null;
	}
}
