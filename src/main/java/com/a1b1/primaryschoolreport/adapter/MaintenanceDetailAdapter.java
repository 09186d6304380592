/*
 * Binds repair feedback entries to rows showing the responder's avatar, name, content and time.
 * Avatars load asynchronously from Api.PICTURE_URL plus the stored path through the shared
 * ImageLoader. The options are built once in the constructor and round the image. Rows without a
 * path get the launcher icon instead. Rows are recycled through a ViewHold tag, and the adapter
 * reads the caller's list directly.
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
import com.a1b1.primaryschoolreport.bean.MaintenanceDetailsInfo;
import com.a1b1.primaryschoolreport.global.Api;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 维修详情的反馈列表（头像、姓名、内容、时间）
 */
public class MaintenanceDetailAdapter extends BaseAdapter {
    public List<MaintenanceDetailsInfo.FeedbackBean> list;
    public Context context;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions options;

    public MaintenanceDetailAdapter(List<MaintenanceDetailsInfo.FeedbackBean> list, Context context) {
        this.list = list;
        this.context = context;
        // These options repeat BaseActivity's: they round with radius 180 and decode in RGB_565 at
        // an integer sample size to cut memory use.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_launcher)           // 加载图片时的图片
                .showImageForEmptyUri(R.mipmap.ic_launcher)         // 没有图片资源时的默认图片
                .showImageOnFail(R.mipmap.ic_launcher)              // 加载失败时的图片
                .cacheInMemory(true)                                // 启用内存缓存
                .cacheOnDisc(true)                                  // 启用外存缓存
                .displayer(new RoundedBitmapDisplayer(180))  // 设置成圆角图片 数值越大 角度越高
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
        if (convertView == null) {
            hold = new ViewHold();
            convertView = View.inflate(context, R.layout.item_maintenance_detail, null);
            hold.pic = (ImageView) convertView.findViewById(R.id.feedback_pic);
            hold.name = (TextView) convertView.findViewById(R.id.feedback_name);
            hold.content = (TextView) convertView.findViewById(R.id.feedback_content);
            hold.time = (TextView) convertView.findViewById(R.id.feedback_time);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        MaintenanceDetailsInfo.FeedbackBean bean = list.get(position);
        // manage_face 是服务器上的路径，空时显示默认头像
        if (bean.manage_face != null && !bean.manage_face.equals("")) {
            // A recycled ImageView is rebound to the new item's URL every time a row is reused, so
            // the avatar follows the current position.
            imageLoader.displayImage(Api.PICTURE_URL + bean.manage_face, hold.pic, options);
        } else {
            // Without cancelling, a pending load started for this recycled view's earlier item
            // could finish later and replace the default avatar.
            imageLoader.cancelDisplayTask(hold.pic);
            hold.pic.setImageResource(R.mipmap.ic_launcher);
        }
        // Name, content and time are shown as received, and a null value leaves the field empty.
        hold.name.setText(bean.manage_name);
        hold.content.setText(bean.content);
        hold.time.setText(bean.time);
        return convertView;
    }

    class ViewHold {
        ImageView pic;
        TextView name, content, time;
    }
}
