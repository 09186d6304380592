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
     * Repair requests, one per row. Taps on a row's quick button are reported through
     * onInnerClickListener.
     */
    public List<MaintenanceInfo.ListBean> list;
    public Context context;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions options;
    public MaintenanceAdapter(List<MaintenanceInfo.ListBean> list, Context context) {
        this.list = list;
        this.context = context;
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

    /**
     * Binds one repair row. The visibility of state, quickly and quick is set in both branches, so
     * recycled rows carry nothing over.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold hold;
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
        hold.name.setText("发件人："+list.get(position).manage_name);
        hold.date.setText(list.get(position).addtime_day);
        hold.time.setText(list.get(position).addtime_time);
        // The label shows only when label_title is non-empty; otherwise it is removed from the
        // layout.
        if (list.get(position).label_title != null && !list.get(position).label_title.equals("")) {
            hold.state.setVisibility(View.VISIBLE);
            hold.state.setText(list.get(position).label_title);
        }else {
            hold.state.setVisibility(View.GONE);
        }
        // Same face rule as the notice lists: a non-empty path after the fixed host prefix,
        // otherwise ic_launcher.
        if (list.get(position).manage_face != null && !list.get(position).manage_face.equals("")) {
            imageLoader.displayImage(Api.PICTURE_URL+list.get(position).manage_face, hold.pic, options);
        } else {
            imageLoader.cancelDisplayTask(hold.pic);
            hold.pic.setImageResource(R.mipmap.ic_launcher);
        }
        // jinji "0" hides the urgent marker. Any other value, not only "1", shows it.
        if (list.get(position).jinji.equals("0")) {
            hold.quickly.setVisibility(View.GONE);
        }else {
            hold.quickly.setVisibility(View.VISIBLE);
        }
        // For state "2" or "3" the quick button is INVISIBLE, not GONE, so it still holds its
        // space and the row layout does not shift.
        if (list.get(position).state.equals("2") || list.get(position).state.equals("3")) {
            hold.quick.setVisibility(View.INVISIBLE);
        }else {
            hold.quick.setVisibility(View.VISIBLE);
        }
        // The listener is rebound on every bind so the captured position matches the row now
        // shown. With no listener set, a tap does nothing.
        hold.quick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClickQuick(position);
                }
            }
        });

        return convertView;
    }
    class ViewHold {
        ImageView pic;
        TextView number, title, quickly, address, state;
        TextView school, date, time, quick, name;
    }
    //回调接口
    onInnerClickListener mOnClickListener;
    /**
     * Lets the hosting screen handle the quick button; position is the adapter position of the
     * tapped row.
     */
    public interface onInnerClickListener{
        void onClickQuick(int position);
    }

    /**
     * Passing null turns the callback off.
     */
    public void setOnInnerClickListener(onInnerClickListener listener){
        this.mOnClickListener = listener;
    }
}
