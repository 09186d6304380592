/*
 * Binds course entries to list rows that show a picture, title, teacher, class time, grade and
 * enrollment count. Pictures load asynchronously through the shared ImageLoader, using options
 * built once per adapter. Text fields pass through text(), so null values show as empty strings.
 */
package com.a1b1.primaryschoolreport.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.a1b1.primaryschoolreport.R;
import com.a1b1.primaryschoolreport.bean.AllClassroomInfo;
import com.a1b1.primaryschoolreport.global.Api;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 课程列表（图片、名称、老师、上课时间、年级、报名人数）
 */
public class AllClassroomAdapter extends BaseAdapter {
    public List<AllClassroomInfo.ListBean> list;
    public Context context;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions options;

    public AllClassroomAdapter(List<AllClassroomInfo.ListBean> list, Context context) {
        this.list = list;
        this.context = context;
        // Unlike BaseActivity's options, these have no rounded displayer, so course pictures keep
        // their corners.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_launcher)           // 加载图片时的图片
                .showImageForEmptyUri(R.mipmap.ic_launcher)         // 没有图片资源时的默认图片
                .showImageOnFail(R.mipmap.ic_launcher)              // 加载失败时的图片
                .cacheInMemory(true)                                // 启用内存缓存
                .cacheOnDisc(true)                                  // 启用外存缓存
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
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
        // A recycled row keeps the views of its previous item, so every field below is reassigned
        // on each call.
        if (convertView == null) {
            hold = new ViewHold();
            convertView = View.inflate(context, R.layout.item_all_classroom, null);
            hold.pic = (ImageView) convertView.findViewById(R.id.classroom_item_pic);
            hold.title = (TextView) convertView.findViewById(R.id.classroom_item_title);
            hold.teacher = (TextView) convertView.findViewById(R.id.classroom_item_teacher);
            hold.time = (TextView) convertView.findViewById(R.id.classroom_item_time);
            hold.grade = (TextView) convertView.findViewById(R.id.classroom_item_grade);
            hold.num = (TextView) convertView.findViewById(R.id.classroom_item_num);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        AllClassroomInfo.ListBean bean = list.get(position);
        // img 是服务器上的路径，空时显示默认图
        if (bean.img != null && !bean.img.equals("")) {
            // img is appended to Api.PICTURE_URL unchanged, so it must be a relative path that the
            // base completes.
            imageLoader.displayImage(Api.PICTURE_URL + bean.img, hold.pic, options);
        } else {
            // A recycled row may still have a pending load from its previous item. Without
            // cancelling it, that load could finish later and overwrite the default picture.
            imageLoader.cancelDisplayTask(hold.pic);
            hold.pic.setImageResource(R.mipmap.ic_launcher);
        }
        hold.title.setText(bean.title);
        hold.teacher.setText("授课老师：" + text(bean.teacher));
        hold.time.setText("上课时间：" + text(bean.ktime));
        // A grade of 3 displays as 3年级. A null or empty grade leaves the field blank instead of
        // showing the suffix on its own.
        hold.grade.setText(bean.grade == null || bean.grade.equals("") ? "" : bean.grade + "年级");
        // Shows enrolled over capacity: enroll_num 12 and num 30 give 已报名：12/30. A missing side
        // prints as nothing, for example 已报名：/30.
        hold.num.setText("已报名：" + text(bean.enroll_num) + "/" + text(bean.num));
        return convertView;
    }

    /**
     * Turns null into an empty string, so concatenation never prints the word null.
     */
    private String text(String s) {
        return s == null ? "" : s;
    }

    class ViewHold {
        ImageView pic;
        TextView title, teacher, time, grade, num;
    }
}
