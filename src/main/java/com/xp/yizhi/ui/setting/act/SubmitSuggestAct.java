package com.xp.yizhi.ui.setting.act;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.http.HttpCenter;
import com.xp.api.util.IntentUtil;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarActivity;
import com.xp.yizhi.listener.LoadingErrorResultListener;

import org.json.JSONObject;

/**
 * 意见反馈
 */
public class SubmitSuggestAct extends MyTitleBarActivity {
    @BindView(R.id.editMessage)
    EditText editMessage;
    @BindView(R.id.tvSumFont)
    TextView tvSumFont;
    @BindView(R.id.edit_contact)
    EditText editContact;

    @Override
    protected int layoutResID() {
        return R.layout.activity_submit_suggest;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "意见反馈");
    }

    @Override
    protected void init() {
        editMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvSumFont.setText(s.length() + "/200");
            }
        });
    }

    public static void actionStart(Context context) {
        IntentUtil.intentToActivity(context, SubmitSuggestAct.class);
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        if (TextUtils.isEmpty(editMessage.getText().toString().trim())) {
            showToast("请输入您的意见");
            return;
        }
        HttpCenter.getInstance(getActivity()).getUserHttpTool()
                .httpFeedback(getSessionId(), editMessage.getText().toString(), editContact.getText().toString(),
                        new LoadingErrorResultListener(getActivity()) {
                            @Override
                            public void normal(int id, JSONObject jsonObject, Object... params) {
                                showToast("提交成功，感谢您的反馈！");
                                finish();
                            }
                        });
    }
}
