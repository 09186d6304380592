/*
 * Shows a grid of notice pictures, one ImageView per entry, loading each from Api.PICTURE_URL plus
 * its path. The list is typed List<?> so that subclasses can pass other bean types. getView asks
 * the overridable img(position) for the path, and the base version casts entries to
 * MsgInfo.ListBean.NoticeImgBean. A subclass whose list holds another type must override img, or
 * that cast fails at run time.
 */
package com.a1b1.primaryschoolreport.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.a1b1.primaryschoolreport.R;
import com.a1b1.primaryschoolreport.bean.MsgInfo;
import com.a1b1.primaryschoolreport.global.Api;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 消息通知的图片（九宫格）
 */
public class MsgPicAdapter extends BaseAdapter {
    /**
     * The wildcard type lets one field hold either notice or class-notice image lists; elements
     * are read back only through img.
     */
    public List<?> list;
    public Context context;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions options;

    /**
     * This public constructor fixes the element type, which keeps the cast in img valid for this
     * class.
     */
    public MsgPicAdapter(List<MsgInfo.ListBean.NoticeImgBean> list, Context context) {
        this(context, list);
    }

    //班级通知的图片(MsgPicTwoAdapter)也用这里
    protected MsgPicAdapter(Context context, List<?> list) {
        // The options have no rounded displayer, so grid pictures keep square corners.
        this.list = list;
        this.context = context;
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
        if (convertView == null) {
            hold = new ViewHold();
            convertView = View.inflate(context, R.layout.item_msg_pic, null);
            hold.pic = (ImageView) convertView.findViewById(R.id.msg_pic_item);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        // img 是服务器上的路径，空时显示默认图
        String img = img(position);
        // A null or empty path shows the launcher icon instead of requesting Api.PICTURE_URL on
        // its own.
        if (img != null && !img.equals("")) {
            imageLoader.displayImage(Api.PICTURE_URL + img, hold.pic, options);
        } else {
            // Cancelling stops a pending load of the recycled view's previous picture from
            // overwriting the icon.
            imageLoader.cancelDisplayTask(hold.pic);
            hold.pic.setImageResource(R.mipmap.ic_launcher);
        }
        return convertView;
    }

    /**
     * This is the single place that decides where the path comes from; getView never touches
     * element types directly.
     */
    protected String img(int position) {
        return ((MsgInfo.ListBean.NoticeImgBean) list.get(position)).img;
    }

    class ViewHold {
        ImageView pic;
    }
}
