/*
 * Response whose rows are class notices tied to a class_id and manage_id. Each row carries
 * manage_name, manage_sex, manage_face and role_name inline, along with a list of
 * ClassnoticeImgBean. Each image row repeats its notice's classnotice_id. Counters such as
 * ping_num and browse_num are Strings.
 */
package com.a1b1.primaryschoolreport.bean;

import java.util.List;

/**
 * Class notice list.
 */
public class ClassToInformInfo extends Base {

    public String code;
    public String msg;
    public List<ListBean> list;

    public static class ListBean {
        public String classnotice_id;
        public String title;
        public String content;
        public String describe;
        public String ping_state;
        public String time;
        public String ping_num;
        public String browse_num;
        public String class_id;
        public String manage_id;
        public String manage_name;
        public String manage_sex;
        public String manage_face;
        public String role_name;
        public List<ClassnoticeImgBean> classnotice_img;

        public static class ClassnoticeImgBean {
            public String id;
            public String img;
            public String classnotice_id;
        }
    }
}
