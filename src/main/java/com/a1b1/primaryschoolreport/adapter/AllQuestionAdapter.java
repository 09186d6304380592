/*
 * Renders a satisfaction survey as one row per question and records the user's answers in the
 * shared list mData as "question_id:answer_id" strings. getView picks the row's look from the
 * question type: "1" shows the answers in a FullListView, "2" in a FullGridView and "3" shows the
 * text-entry block. Each bind builds a fresh SurveyAdapter over a copy of the question's answer
 * list and attaches a click listener. The listener adds and removes mData keys and flips check or
 * g_check on the same answer objects, then refreshes that inner adapter.
 */
package com.a1b1.primaryschoolreport.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a1b1.primaryschoolreport.R;
import com.a1b1.primaryschoolreport.bean.QuestionSurveyInfo;
import com.a1b1.primaryschoolreport.view.FullGridView;
import com.a1b1.primaryschoolreport.view.FullListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 满意度调查问卷内容适配器
 */
public class AllQuestionAdapter extends BaseAdapter{
    /** 题目；type "1" 单选，"2" 多选，"3" 文字填写 */
    public List<QuestionSurveyInfo.QuestionBean> list;
    public Context context;
    // 将当前被选中的answer_id添加进List集合中,并以question_id:answer_id存储
    public List<String> mData = new ArrayList<String>();
    public List<String> mData_two = new ArrayList<String>();

    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions options;

    /**
     * The caller's lists replace the empty ones created at the fields, so selections written to
     * mData are visible to whoever passed the list in.
     */
    public AllQuestionAdapter(List<QuestionSurveyInfo.QuestionBean> list, Context context, List<String> mData, List<String> mData_two) {
        this.list = list;
        this.context = context;
        this.mData = mData;
        this.mData_two = mData_two;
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
        // One row per question; a null list throws here, so the caller must pass a list, even an
        // empty one.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, as questions have no stable id of their own here.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        // Cached view lookups are kept in the row's tag, so recycled rows skip findViewById.
        if (convertView == null) {
            hold = new ViewHold();
            convertView = View.inflate(context, R.layout.item_all_question, null);
            hold.title = (TextView) convertView.findViewById(R.id.survey_title);
            hold.lv = (FullListView) convertView.findViewById(R.id.survey_lv_dan);
            hold.duo = (FullGridView) convertView.findViewById(R.id.survey_lv_duo);
            hold.insufficient = (LinearLayout) convertView.findViewById(R.id.survey_insufficient_all);
            hold.back = (LinearLayout) convertView.findViewById(R.id.survey_back);
            hold.all = (RelativeLayout) convertView.findViewById(R.id.survey_all);
            hold.content = (EditText) convertView.findViewById(R.id.survey_insufficient);
            convertView.setTag(hold);
        }else {
            hold = (ViewHold) convertView.getTag();
        }
        // The first row gets its own background and no top padding, and every other row gets 15px
        // on top; both branches set both values because a recycled row may carry the other style.
        if (position == 0) {
            hold.back.setBackgroundResource(R.drawable.button_w_s);
            hold.all.setPadding(0, 0, 0, 0);
        }else {
            hold.back.setBackgroundResource(R.drawable.button_w);
            hold.all.setPadding(0,15,0,0);
        }
        // Display numbers are 1-based, so position 0 shows "1." before the title.
        int num = position + 1;
        // Text-entry questions show the bare title with no number.
        if (list.get(position).type.equals("3")) {
            hold.title.setText(list.get(position).title);
        }else {
            hold.title.setText(num+"."+list.get(position).title);
        }
        if (list.get(position).type.equals("1")) { // 单选题
            // Background, padding and colour are reset in each type branch because the recycled
            // row may last have shown a type "3" question with its own styling.
            hold.title.setBackgroundResource(0);
            hold.title.setPadding(50,0,0,0);
            hold.title.setTextColor(ContextCompat.getColor(context, R.color.text_c));
            hold.insufficient.setVisibility(View.GONE);
            hold.lv.setVisibility(View.VISIBLE);
            hold.duo.setVisibility(View.GONE);
            if (list.get(position).question_answer != null && list.get(position).question_answer.size() > 0) {
                // question_list is a new list on each bind but holds the same answer objects as
                // the question, so check flags set through either list are shown by surveyAdapter.
                final List<QuestionSurveyInfo.QuestionBean.QuestionAnswerBean> question_list = new ArrayList<>();
                final SurveyAdapter surveyAdapter = new SurveyAdapter(question_list, context);
                hold.lv.setAdapter(surveyAdapter);
                question_list.addAll(list.get(position).question_answer);
                // Every answer of a single-choice question is tagged with state "1" on each bind,
                // while multi-choice answers get "2".
                for ( int i=0 ;i<list.get(position).question_answer.size(); i++) {
                    list.get(position).question_answer.get(i).state = "1";
                }
                surveyAdapter.notifyDataSetChanged();
                // The listener is replaced on each bind, so a recycled row always acts on the
                // position it now shows, which is captured as a final parameter.
                hold.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                        // 单选：先清掉本题之前选的答案
                        for ( int i=0 ;i<list.get(position).question_answer.size(); i++) {
                            // Single choice first removes the key of every answer of this question
                            // and clears all check flags. With question 7, answers 21 and 22 and
                            // "7:21" stored, clicking 22 removes "7:21" and "7:22" and then adds
                            // "7:22" below.
                            mData.remove(list.get(position).question_id + ":" + list.get(position).question_answer.get(i).answer_id);
                            list.get(position).question_answer.get(i).check = "0";
                        }
                        // Exactly one key per single-choice question stays in mData after a click;
                        // removing a key that is not present leaves the list unchanged.
                        mData.add(list.get(position).question_id + ":" + question_list.get((int) id).answer_id);
                        list.get(position).question_answer.get(posi).check = "1";
                        surveyAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                // With no answers the inner list is cleared, so a recycled row does not show the
                // previous question's options.
                hold.lv.setAdapter(null);
            }
        } else if (list.get(position).type.equals("2")) { // 多选题
            hold.title.setBackgroundResource(0);
            hold.title.setPadding(50,0,0,0);
            hold.title.setTextColor(ContextCompat.getColor(context, R.color.text_c));
            hold.insufficient.setVisibility(View.GONE);
            hold.lv.setVisibility(View.GONE);
            hold.duo.setVisibility(View.VISIBLE);
            // A multi-choice row always gets an adapter; when question_answer is null the grid
            // just stays empty.
            final List<QuestionSurveyInfo.QuestionBean.QuestionAnswerBean> question_list = new ArrayList<>();
            final SurveyAdapter surveyAdapter = new SurveyAdapter(question_list, context);
            hold.duo.setAdapter(surveyAdapter);
            if (list.get(position).question_answer != null) {
                question_list.addAll(list.get(position).question_answer);
                for ( int i=0 ;i<list.get(position).question_answer.size(); i++) {
                    list.get(position).question_answer.get(i).state = "2";
                }
            }
            surveyAdapter.notifyDataSetChanged();
            // 多选：再点一次取消选择
            hold.duo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                    // Each click toggles the answer via g_check: "1" means selected, so a second
                    // click on the same answer removes its key and sets g_check back to "0".
                    if (question_list.get((int) id).g_check.equals("1")) {
                        mData.remove(list.get(position).question_id + ":" + question_list.get((int) id).answer_id);
                        question_list.get((int) id).g_check = "0";
                    } else {
                        mData.add(list.get(position).question_id + ":" + question_list.get((int) id).answer_id);
                        question_list.get((int) id).g_check = "1";
                    }
                    surveyAdapter.notifyDataSetChanged();
                }
            });
        } else if (list.get(position).type.equals("3")) { // 文字填写
            // Type "3" uses a background image, wider left padding and a different text colour,
            // and hides both answer views.
            hold.title.setBackgroundResource(R.drawable.survey_05);
            hold.title.setPadding(80,0,5,0);
            hold.title.setTextColor(ContextCompat.getColor(context, R.color.w));
            hold.insufficient.setVisibility(View.VISIBLE);
            hold.lv.setVisibility(View.GONE);
            hold.duo.setVisibility(View.GONE);
        }
        return convertView;
    }
    /**
     * Holds the row's child views so they are looked up only once, when the row is inflated.
     */
    class ViewHold {
        TextView title;
        FullListView lv;
        FullGridView duo;
        LinearLayout insufficient, back;
        RelativeLayout all;
        EditText content;
    }
}
