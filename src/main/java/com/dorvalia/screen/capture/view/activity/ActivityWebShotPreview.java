/*
 * Lets the user type or assemble a web address and then opens ActivityWebShot with it. init looks
 * up the views and wires the helper tag bar (from the http_help_str array), the address field and
 * the go button, while onResume re-reads the saved history each time the screen returns. The go
 * button, a tag-built address and a history item click all pass through redirect2Next, which
 * checks the address before navigating. The tag bar sits just above the soft keyboard and is
 * visible only while the keyboard is open.
 */
package com.dorvalia.screen.capture.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvalia.common.util.LogUtil;
import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.common.util.SharedPreferenceUtil;
import com.dorvalia.common.util.ToastUtil;
import com.dorvalia.common.util.sys.StatusBarUtil;
import com.dorvalia.common.weight.RecyclerViewNoScroll;
import com.dorvalia.screen.capture.AppConfig;
import com.dorvalia.screen.capture.Constant;
import com.dorvalia.screen.capture.R;
import com.dorvalia.screen.capture.bean.HistoryWebBean;
import com.dorvalia.screen.capture.event.EventPicResultHome;
import com.dorvalia.screen.capture.util.StringUtil;
import com.dorvalia.screen.capture.util.UMUtil;
import com.dorvalia.screen.capture.view.activity.base.BaseActivity;
import com.dorvalia.screen.capture.view.adapter.AdapterWebHistory;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ActivityWebShotPreview extends BaseActivity {

    private TagFlowLayout vTag;
    private TextView tvBtn, tvNormalTitle;
    private ImageView ivClear;
    private EditText edAddress;

    private AdapterWebHistory historyAdapter;
    private LinearLayout llHistory;
    private RecyclerViewNoScroll rvHistory;

    private RelativeLayout rlTags;

    /**
     * Replaced wholesale by loadHistoryData; the history click handler indexes into it, so it must
     * be the same list the adapter shows.
     */
    private List<HistoryWebBean> dataList = new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.activity_web_shot_preview;
    }

    @Override
    protected void init() {
        tvNormalTitle = findViewById(R.id.tvNormalTitle);
        ivClear = findViewById(R.id.ivClear);
        edAddress = findViewById(R.id.edAddress);
        tvBtn = findViewById(R.id.tvBtn);
        llHistory = findViewById(R.id.llHistory);
        rvHistory = findViewById(R.id.rvHistory);
        rlTags = findViewById(R.id.rlTags);
        vTag = findViewById(R.id.vTag);

        tvNormalTitle.setText("网页长截图");

        initTag();
        initEdit();
        initNext();
    }

    private void initHistory() {
        // Builds a fresh adapter on every call, so repeated resumes do not stack old data.
        try {
            rvHistory.setLayoutManager(new LinearLayoutManager(this));
            rvHistory.setAdapter(historyAdapter = new AdapterWebHistory(ActivityWebShotPreview.this));

            // A missing or empty stored string skips loading, leaving llHistory at whatever
            // visibility it already has.
            String str = (String) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_history_web, "");
            if (str != null && !"".equals(str)) {
                // The TypeToken subclass carries the generic List<HistoryWebBean> type, which a
                // plain class literal cannot express to Gson.
                List<HistoryWebBean> list = new Gson().fromJson(str, new TypeToken<List<HistoryWebBean>>() {
                }.getType());
                loadHistoryData(list);
            }
        } catch (Exception e) {
            // Malformed stored JSON lands here and is only logged, so the screen still works with
            // no history shown.
            LogUtil.e(AppConfig.APP_TAG + "ActivityWebShotPreview", "initHistory:" + e.toString());
        }
    }

    private void loadHistoryData(List<HistoryWebBean> list) {
        // A null or empty list changes nothing, so the history section is only revealed when there
        // is at least one entry.
        if (list != null && list.size() > 0) {
            llHistory.setVisibility(View.VISIBLE);
            dataList = list;
            // The field and the adapter now hold the same list, which keeps click positions and
            // shown rows in step.
            historyAdapter.setDataList(dataList);

            historyAdapter.setIHistory(new AdapterWebHistory.IHistory() {
                @Override
                public void onClickItem(int position) {
                    try {
                        UMUtil.getInstance(ActivityWebShotPreview.this).functionAction("WEB_History", "选择历史记录");
                        // A chosen history address goes through the same validation as typed
                        // input, and any failure shows a toast instead of crashing.
                        redirect2Next(dataList.get(position).getAddress());
                    } catch (Exception e) {
                        ToastUtil.showToast(ActivityWebShotPreview.this, "加载失败");
                    }
                }
            });
        }
    }

    private void initTag() {
        // Tag positions index straight into this list, so the shown text and the inserted text
        // always come from the same entry.
        final List<String> strs = Arrays.asList(getResources().getStringArray(R.array.http_help_str));
        vTag.setAdapter(new TagAdapter<String>(strs) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View view = LayoutInflater.from(ActivityWebShotPreview.this).inflate(R.layout.item_http_tag, parent,
                        false);

                TextView textView = view.findViewById(R.id.tvTag);
                textView.setText(strs.get(position));

                return view;
            }

            @Override
            public void onSelected(int position, View view) {
                // Inserts the chosen tag at the cursor and moves the cursor past it; for example,
                // text "abc" with the cursor at 1 and tag "X" becomes "aXbc" with the cursor at 2.
                super.onSelected(position, view);
                UMUtil.getInstance(ActivityWebShotPreview.this).functionAction("WEB_Pick", "选择地址辅助输入标签：" + strs.get(position));

                if (!TextUtils.isEmpty(edAddress.getText())) {
                    String address = edAddress.getText().toString();
                    int selectionStart = edAddress.getSelectionStart();
                    String address1 = address.substring(0, selectionStart);
                    String address2 = address.substring(selectionStart);
                    String newAddress = address1 + strs.get(position) + address2;
                    edAddress.setText(newAddress);
                    edAddress.setSelection(selectionStart + strs.get(position).length());
                } else {
                    edAddress.setText(strs.get(position));
                    edAddress.setSelection(edAddress.length());
                }

            }

        });
    }

    private void initNext() {
        tvBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // tvBtn is selected only while the field holds non-empty text (see onTextChanged),
                // so a click with an empty address does nothing.
                if (tvBtn.isSelected()) {
                    String address = edAddress.getText().toString();
                    UMUtil.getInstance(ActivityWebShotPreview.this).functionAction("WEB_DiZhi", "打开网页");
                    redirect2Next(address);
                }
            }
        });


    }

    private void redirect2Next(String address) {
        try {

            if (!address.contains("http://") && !address.contains("https://")) {
                ToastUtil.showToast(this, "加载地址错误，请重新输入地址");
                return;
            }

            if (Patterns.WEB_URL.matcher(address).matches()) {
                Bundle bundle = new Bundle();
                bundle.putString(Constant.IntentKeys.WEB_URL, address);
                redirectTo(ActivityWebShot.class, false, bundle);
            } else {
                ToastUtil.showToast(this, "加载地址错误，请重新输入地址");
            }

        } catch (Exception e) {
            ToastUtil.showToast(this, "加载地址错误，请重新输入地址");
        }


    }

    private void initEdit() {
        // Focusing the field here gives the keyboard requested below a target.
        edAddress.setFocusable(true);
        edAddress.setFocusableInTouchMode(true);
        edAddress.requestFocus();
        // Keeps the soft keyboard up when the screen opens, so the tag bar shown in onKeyboardOpen
        // is usable right away.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        edAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Keeps tvBtn's selected state in step with whether the field has text, which is
                // the gate checked in initNext.
                if (!StringUtil.isEmpty(charSequence.toString())) {
                    tvBtn.setSelected(true);
                } else {
                    tvBtn.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMUtil.getInstance(ActivityWebShotPreview.this).functionAction("WEB_Clear", "清空输入地址");
                // Clearing the text fires onTextChanged, which also deselects tvBtn.
                edAddress.setText("");
            }
        });
    }

    @Subscribe
    public void onEvent(EventPicResultHome event) {
        this.back();
    }

    @Override
    protected void onKeyboardOpen(int height) {
        super.onKeyboardOpen(height);
        // The cast requires rlTags to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlTags.getLayoutParams();
        // The bottom margin is the keyboard height minus the status bar height, lifting the tags
        // above the keyboard; for example, a height of 800 with a 60 pixel status bar gives a
        // margin of 740.
        params.setMargins(0, 0, 0, height - StatusBarUtil.getStatusBarHeight(ActivityWebShotPreview.this));
        rlTags.setLayoutParams(params);
        rlTags.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onKeyboardClose() {
        super.onKeyboardClose();
        // GONE rather than INVISIBLE, so the tag bar takes no space while the keyboard is closed.
        rlTags.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading on each resume shows history entries saved while another screen was in front.
        initHistory();
    }
}
