/*
 * Reuses the notice picture grid for class notices. It passes their image list to the protected
 * constructor and overrides img to read ClassnoticeImgBean.img, so all loading and recycling logic
 * stays in MsgPicAdapter.
 */
package com.a1b1.primaryschoolreport.adapter;

import android.content.Context;

import com.a1b1.primaryschoolreport.bean.ClassToInformInfo;

import java.util.List;

/**
 * 班级通知的图片（九宫格）
 */
public class MsgPicTwoAdapter extends MsgPicAdapter {

    public MsgPicTwoAdapter(List<ClassToInformInfo.ListBean.ClassnoticeImgBean> list, Context context) {
        super(context, list);
    }

    @Override
    protected String img(int position) {
        return ((ClassToInformInfo.ListBean.ClassnoticeImgBean) list.get(position)).img;
    }
}
