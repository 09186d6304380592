/*
 * Response in which list is a single ListBean object rather than a List, while img and feedback
 * are lists. benren and utype are ints, so they default to 0 when unset, unlike the String fields,
 * which start null. ImgBean and FeedbackBean rows carry logistics_id, matching the field of the
 * same name in ListBean.
 */
package com.a1b1.primaryschoolreport.bean;

import java.util.List;

/**
 * Repair request detail.
 */
public class MaintenanceDetailsInfo extends Base {

    public String code;
    public String msg;
    public ListBean list;
    public int benren;
    public int utype;
    public List<ImgBean> img;
    public List<FeedbackBean> feedback;

    public static class ListBean {

        public String xiaoqu;
        public String title;
        public String describe;
        public String urge;
        public String number;
        public String logistics_id;
        public String manage_id;
        public String repair_manage_id;
        public String reply;
        public String state;
        public String label;
        public String address;
        public String time;
        public String addtime;
        public String repair_manage_name;
        public String jinji;
    }

    public static class ImgBean {
        public String id;
        public String img;
        public String logistics_id;
    }

    public static class FeedbackBean {

        public String id;
        public String content;
        public String manage_id;
        public String time;
        public String logistics_id;
        public String manage_name;
        public String manage_face;
    }
}
