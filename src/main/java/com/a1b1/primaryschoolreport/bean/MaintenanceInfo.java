/*
 * List response whose rows repeat every field of MaintenanceDetailsInfo.ListBean except
 * repair_manage_name. They add label_title, addtime_day, addtime_time, manage_face and
 * manage_name, all as Strings. No defaults are set, so absent values stay null.
 */
package com.a1b1.primaryschoolreport.bean;

import java.util.List;

/**
 * Repair request list.
 */
public class MaintenanceInfo extends Base {

    public String code;
    public String msg;
    public List<ListBean> list;

    public static class ListBean {

        public String xiaoqu;
        public String title;
        public String describe;
        public String urge;
        public String number;
        public String logistics_id;
        public String manage_id;
        public String state;
        public String label;
        public String address;
        public String label_title;
        public String addtime;
        public String addtime_day;
        public String addtime_time;
        public String time;
        public String manage_face;
        public String manage_name;
        public String repair_manage_id;
        public String reply;
        public String jinji;
    }
}
