/*
 * Binds class notices to item_msg rows, showing the title, counts, time, role name, sender avatar
 * and sender name. The name gets a gender icon, and the row shows a grid of attached images when
 * there are any. The avatar is fetched by the shared ImageLoader from Api.PICTURE_URL plus the
 * stored path, with rounded corners. When the path is empty a default image is shown instead. The
 * image grid gets a new MsgPicTwoAdapter on every bind.
 */
package com.a1b1.primaryschoolreport.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.a1b1.primaryschoolreport.global.Api;
import com.a1b1.primaryschoolreport.R;
import com.a1b1.primaryschoolreport.bean.ClassToInformInfo;
import com.a1b1.primaryschoolreport.view.FullGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级通知
 */
public class ClassToInformAdapter extends BaseAdapter {
    /**
     * Notices to show, one per row; the list must be non-null, since getCount reads its size.
     */
    public List<ClassToInformInfo.ListBean> list;
    public Context context;

    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions options;

    public ClassToInformAdapter(List<ClassToInformInfo.ListBean> list, Context context) {
        this.list = list;
        this.context = context;
        // Images are cached in memory and on disk and decoded with integer subsampling in RGB_565,
        // two bytes per pixel, to keep avatar bitmaps small; the corner radius of 180 rounds small
        // avatars into circles.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_launcher)           // 加载图片时的图片
                .showImageForEmptyUri(R.mipmap.ic_launcher)         // 没有图片资源时的默认图片
                .showImageOnFail(R.mipmap.ic_launcher)              // 加载失败时的图片
                .cacheInMemory(true)                                // 启用内存缓存
                .cacheOnDisc(true)                                  // 启用外存缓存
                .displayer(new RoundedBitmapDisplayer(180))  // 设置成圆角图片 数值越大 角度越高
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType. IN_SAMPLE_INT)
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
        // The row index doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        // The first bind of a row inflates the layout and stores the child views in the tag; later
        // binds reuse them.
        if (convertView == null) {
            hold = new ViewHold();
            convertView = View.inflate(context, R.layout.item_msg, null);
            hold.pic = (ImageView) convertView.findViewById(R.id.msg_header);
            hold.title = (TextView) convertView.findViewById(R.id.msg_title);
            hold.name = (TextView) convertView.findViewById(R.id.msg_name);
            hold.glv = (FullGridView) convertView.findViewById(R.id.msg_glv);
            hold.time = (TextView) convertView.findViewById(R.id.msg_time);
            hold.num = (TextView) convertView.findViewById(R.id.msg_num);
            hold.browse = (TextView) convertView.findViewById(R.id.msg_browse);
            hold.grade = (TextView) convertView.findViewById(R.id.msg_grade);
            convertView.setTag(hold);
        }else {
            hold = (ViewHold) convertView.getTag();
        }
        hold.title.setText(list.get(position).title);
        hold.num.setText(list.get(position).ping_num);
        hold.time.setText(list.get(position).time);
        hold.browse.setText(list.get(position).browse_num);
        hold.grade.setText(list.get(position).role_name);
        // manage_face 是服务器上的路径，空时显示默认头像
        if (list.get(position).manage_face != null && !list.get(position).manage_face.equals("")) {
            imageLoader.displayImage(Api.PICTURE_URL+list.get(position).manage_face, hold.pic, options);
        } else {
            // Cancelling first stops a pending load started for this recycled ImageView from later
            // overwriting the default avatar.
            imageLoader.cancelDisplayTask(hold.pic);
            hold.pic.setImageResource(R.drawable.header_b);
        }
        // Starting from null means any value other than "男" or "女" leaves no icon, and the null
        // passed below also clears an icon left by the row's previous item.
        Drawable drawable = null;
        String sex = list.get(position).manage_sex;
        if (sex.equals("男")) {
            drawable = context.getResources().getDrawable(R.drawable.msg_06);
        }else if (sex.equals("女")) {
            drawable = context.getResources().getDrawable(R.drawable.msg_02);
        }
        if (drawable != null) {
            // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set
            // to the drawable's natural size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        hold.name.setCompoundDrawables(drawable, null, null, null);
        hold.name.setCompoundDrawablePadding(5);
        hold.name.setText(list.get(position).manage_name);

        // The grid appears only when the notice has at least one image; null and empty lists both
        // hide it.
        if (list.get(position).classnotice_img != null && list.get(position).classnotice_img.size() > 0) {
            hold.glv.setVisibility(View.VISIBLE);
            // The adapter is built over an empty list and filled afterwards, so
            // notifyDataSetChanged is what makes the grid show the images.
            List<ClassToInformInfo.ListBean.ClassnoticeImgBean> pic_list = new ArrayList<>();
            final MsgPicTwoAdapter msgPicAdapter = new MsgPicTwoAdapter(pic_list, context);
            hold.glv.setAdapter(msgPicAdapter);
            pic_list.addAll(list.get(position).classnotice_img);
            msgPicAdapter.notifyDataSetChanged();
        } else {
            hold.glv.setVisibility(View.GONE);
        }
        return convertView;
    }
    /**
     * Caches the row's child views; it is created once per inflated row.
     */
    class ViewHold {
        ImageView pic;
        TextView title, name, num, time, browse, grade;
        FullGridView glv;
    }
}
