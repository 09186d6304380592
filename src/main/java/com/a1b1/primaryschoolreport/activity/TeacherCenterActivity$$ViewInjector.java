/*
 * Binds the seven views of TeacherCenterActivity's layout to its fields. The five image tiles each
 * get a listener that passes the clicked view on to the activity's single onClick(View), which
 * chooses what to do by the view id. The two badge text views are only assigned. reset nulls all
 * seven fields.
 */
package com.a1b1.primaryschoolreport.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.a1b1.primaryschoolreport.R;

public class TeacherCenterActivity$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final TeacherCenterActivity target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.msg, "field 'msg' and method 'onClick'");
		target.msg = (ImageView) view;
		view.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(
					View p0
				) {
					// Passing p0 along lets one handler serve all five tiles by switching on its
					// id.
					target.onClick(p0);
				}
			});
		target.msgDian = (TextView) finder.findRequiredView(source, R.id.msg_dian, "field 'msgDian'");
		view = finder.findRequiredView(source, R.id.maintenance, "field 'maintenance' and method 'onClick'");
		target.maintenance = (ImageView) view;
		view.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(
					View p0
				) {
					target.onClick(p0);
				}
			});
		target.maintenanceDian = (TextView) finder.findRequiredView(source, R.id.maintenance_dian, "field 'maintenanceDian'");
		view = finder.findRequiredView(source, R.id.teacher, "field 'teacher' and method 'onClick'");
		target.teacher = (ImageView) view;
		view.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(
					View p0
				) {
					target.onClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.grade, "field 'grade' and method 'onClick'");
		target.grade = (ImageView) view;
		view.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(
					View p0
				) {
					target.onClick(p0);
				}
			});
		// This tile is wired like the others, but the activity's switch has no case for its id, so
		// clicking it does nothing.
		view = finder.findRequiredView(source, R.id.maintenance_democratic, "field 'maintenanceDemocratic' and method 'onClick'");
		target.maintenanceDemocratic = (ImageView) view;
		view.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(
					View p0
				) {
					target.onClick(p0);
				}
			});
	}

	/**
	 * Clears every field that inject assigned, including the badges that have no listener.
	 */
	public static void reset(TeacherCenterActivity target) {
		target.msg = null;
		target.msgDian = null;
		target.maintenance = null;
		target.maintenanceDian = null;
		target.teacher = null;
		target.grade = null;
		target.maintenanceDemocratic = null;
	}
}
