/*
 * Binds repair requests to item_maintenance rows, showing number, title, address, campus, sender
 * and add day and time. It also shows an optional label, an urgent marker and a per-row action
 * button. The avatar loads through the shared ImageLoader from Api.PICTURE_URL plus the stored
 * path, with the launcher icon when the path is empty. Taps on the action button are passed with
 * the row position to a listener the host registers through setOnInnerClickListener.
 */
package com.a1b1.primaryschoolreport.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.a1b1.primaryschoolreport.global.Api;
import com.a1b1.primaryschoolreport.R;
import com.a1b1.primaryschoolreport.bean.MaintenanceInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 维修列表
 */

public class MaintenanceAdapter extends BaseAdapter{
    /**
     * Repair entries, one per row; must be non-null because getCount reads its size.
     */
    public List<MaintenanceInfo.ListBean> list;
    public Context context;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions options;
    public MaintenanceAdapter(List<MaintenanceInfo.ListBean> list, Context context) {
        this.list = list;
        this.context = context;
        // Avatars are cached in memory and on disk and decoded in RGB_565 with integer
        // subsampling; radius 180 makes small images round.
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        // Child views are looked up once per inflated row and kept in the tag for recycled rows.
        if (convertView == null) {
            hold = new ViewHold();
            convertView = View.inflate(context, R.layout.item_maintenance, null);
            hold.pic = (ImageView) convertView.findViewById(R.id.maintenance_pic);
            hold.number = (TextView) convertView.findViewById(R.id.maintenance_number);
            hold.title = (TextView) convertView.findViewById(R.id.maintenance_title);
            hold.quickly = (TextView) convertView.findViewById(R.id.maintenance_quickly);
            hold.address = (TextView) convertView.findViewById(R.id.maintenance_address);
            hold.school = (TextView) convertView.findViewById(R.id.maintenance_school);
            hold.date = (TextView) convertView.findViewById(R.id.maintenance_date);
            hold.time = (TextView) convertView.findViewById(R.id.maintenance_time);
            hold.quick = (TextView) convertView.findViewById(R.id.maintenance_quick);
            hold.state = (TextView) convertView.findViewById(R.id.maintenance_state);
            hold.name = (TextView) convertView.findViewById(R.id.maintenance_name);
            convertView.setTag(hold);
        }else {
            hold = (ViewHold) convertView.getTag();
        }
        hold.address.setText(list.get(position).address);
        hold.title.setText(list.get(position).title);
        hold.number.setText(list.get(position).number);
        hold.school.setText(list.get(position).xiaoqu);
        // The sender name is shown after a fixed "发件人：" prefix.
        hold.name.setText("发件人："+list.get(position).manage_name);
        hold.date.setText(list.get(position).addtime_day);
        hold.time.setText(list.get(position).addtime_time);
        // The label view is hidden when the label is null or empty; both branches set visibility
        // because the row may be recycled.
        if (list.get(position).label_title != null && !list.get(position).label_title.equals("")) {
            hold.state.setVisibility(View.VISIBLE);
            hold.state.setText(list.get(position).label_title);
        }else {
            hold.state.setVisibility(View.GONE);
        }
        // manage_face 是服务器上的路径，空时显示默认头像
        if (list.get(position).manage_face != null && !list.get(position).manage_face.equals("")) {
            imageLoader.displayImage(Api.PICTURE_URL+list.get(position).manage_face, hold.pic, options);
        } else {
            // Cancelling first keeps an earlier pending load for this recycled ImageView from
            // replacing the fallback icon.
            imageLoader.cancelDisplayTask(hold.pic);
            hold.pic.setImageResource(R.mipmap.ic_launcher);
        }
        // 紧急报修显示加急标记
        if (list.get(position).jinji.equals("0")) {
            hold.quickly.setVisibility(View.GONE);
        }else {
            hold.quickly.setVisibility(View.VISIBLE);
        }
        // For states "2" and "3" the button becomes INVISIBLE rather than GONE, so it keeps its
        // space and the row layout does not shift.
        if (list.get(position).state.equals("2") || list.get(position).state.equals("3")) {
            hold.quick.setVisibility(View.INVISIBLE);
        }else {
            hold.quick.setVisibility(View.VISIBLE);
        }
        // A new listener is set on every bind so a recycled button reports the position it now
        // shows.
        hold.quick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener registered after binding still
                // gets clicks, and clicks before any registration are ignored.
                if (mOnClickListener != null) {
                    mOnClickListener.onClickQuick(position);
                }
            }
        });

        return convertView;
    }
    /**
     * Caches the row's child views, created once per inflated row.
     */
    class ViewHold {
        ImageView pic;
        TextView number, title, quickly, address, state;
        TextView school, date, time, quick, name;
    }
    //回调接口
    onInnerClickListener mOnClickListener;
    /**
     * Callback the host implements to handle the row button; it receives the adapter position of
     * the tapped row.
     */
    public interface onInnerClickListener{
        void onClickQuick(int position);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null turns callbacks
     * off.
     */
    public void setOnInnerClickListener(onInnerClickListener listener){
        this.mOnClickListener = listener;
    }
}
