/*
 * Profile screen that loads the user's avatar, nickname, sex, signature and area, and saves
 * changes to them. On load, the reply fills four cached fields: nick, sex, signature and area.
 * Each edit dialog sends all four to updateUserInfo: the new value for the field being edited plus
 * the cached values for the rest. The label and the cache change only when the request succeeds.
 * The avatar takes a separate path: the choice dialog starts the camera or gallery, the result
 * comes back through onActivityResult, and it is uploaded with updateHead. Leaving through the
 * title back arrow or the back key posts RETURN_USERCENTER.
 */
package com.xp.yizhi.ui.usercenter.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xp.api.bean.UserData;
import com.xp.api.constant.MessageEvent;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.api.util.IntentUtil;
import com.xp.api.util.PhotoUtil;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.widget.imageview.CircleImageView;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarActivity;
import com.xp.yizhi.bean.RegionBean;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.usercenter.util.XPAddressUtil;
import com.xp.yizhi.ui.usercenter.util.XPUserInfoUtil;
import com.xp.yizhi.utils.xp.XPInputNameDialog;
import com.xp.yizhi.utils.xp.XPInputSignatureDialog;
import com.xp.yizhi.utils.xp.XPSelectAreaDialogUtil;
import com.xp.yizhi.utils.xp.XPSelectPhotoDialog;
import com.xp.yizhi.utils.xp.XPSelectSexDialog;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class UserInfoAct extends MyTitleBarActivity {
    @BindView(R.id.img_head)
    CircleImageView imgHead;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.tv_area)
    TextView tvArea;
    private boolean isMan = false;
    private XPSelectSexDialog selectSexDialog;
    private XPInputNameDialog inputNameDialog;
    private XPInputSignatureDialog xpInputSignatureDialog;
    private PhotoUtil photoUtil;
    private XPSelectPhotoDialog selectPhotoDialog;
    private XPAddressUtil xpAddressUtil;
    /**
     * These four values are the only source for the fields that are not being edited in an update
     * call. They must hold the last loaded or saved values, or one edit would resend stale values
     * for the other three. Before the profile loads, sex is 0 and the strings are null.
     */
    private String nick;
    private int sex;
    private String signature;
    private String area;
    private XPUserInfoUtil xpUserInfoUtil;
    private XPSelectAreaDialogUtil xpSelectAreaDialogUtil;

    @Override
    protected int layoutResID() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "个人资料");
        setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before finish, the same way onKeyDown does on the back key,
                // so the user center is told whichever way the user leaves.
                postEvent(MessageEvent.RETURN_USERCENTER);
                getActivity().finish();
            }
        });
    }

    @Override
    protected void init() {
        xpInputSignatureDialog = new XPInputSignatureDialog(getActivity());
        photoUtil = new PhotoUtil(getActivity());
        xpAddressUtil = new XPAddressUtil(getActivity());
        selectPhotoDialog = new XPSelectPhotoDialog(getActivity());
        inputNameDialog = new XPInputNameDialog(getActivity());
        selectSexDialog = new XPSelectSexDialog(getActivity());
        xpUserInfoUtil = new XPUserInfoUtil(this);
        //根据sessionId请求用户信息
        xpUserInfoUtil.requestUserInfo(getSessionId(), new RequestDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                JSONObject data = ((JSONObject) object).optJSONObject("data");
                //设置头像
                GlideUtil.loadImage(UserInfoAct.this, BaseCloudApi.getFileUrl(data.optString("head")), R.drawable.login_head, R.drawable.login_head, imgHead);
                nick = data.optString("nick");
                signature = data.optString("introduce");
                area = data.optString("area");
                /*sex 性别 0=女 1=男 2=保密*/
                sex = data.optInt("sex");
                tvNick.setText(nick);
                tvSignature.setText(signature);
                tvArea.setText(area);
                // Any sex value other than 0, 1 or 2 leaves the label as it is, while the cached
                // field still holds that value.
                if (sex == 0) {
                    tvSex.setText("女");
                } else if (sex == 1) {
                    tvSex.setText("男");
                } else if (sex == 2) {
                    tvSex.setText("保密");
                }
            }

            @Override
            public void onError(Object object) {
                super.onError(object);
            }

        });
    }


    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, UserInfoAct.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.ll_head, R.id.ll_name, R.id.ll_sex, R.id.ll_location, R.id.ll_signature})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_location:
                selectLocation();
                break;

            case R.id.ll_head:
                // The listener is set again on every tap, replacing the previous one. It only
                // starts the camera or the gallery and closes the dialog; the picked image arrives
                // later in onActivityResult.
                selectPhotoDialog.showDialog();
                selectPhotoDialog.setSelectPhotoDialogListener(new XPSelectPhotoDialog.SelectPhotoDialogListener() {
                    @Override
                    public void camera() {
                        photoUtil.takeCamera(false);
                        selectPhotoDialog.hideDialog();
                    }

                    @Override
                    public void photo() {
                        photoUtil.choosePhoto(false);
                        selectPhotoDialog.hideDialog();
                    }
                });
                break;

            case R.id.ll_name:
                inputNameDialog.showDialog();
                // The dialog is prefilled with the cached nickname, which is null if the profile
                // has not loaded yet.
                inputNameDialog.setNick(nick);
                inputNameDialog.setInputNameDialogListener(new XPInputNameDialog.InputNameDialogListener() {
                    @Override
                    public void left() {

                    }

                    @Override
                    public void right(final String nicks) {
                        // The new nickname is sent along with the cached area, sex and signature.
                        // On success it is also written to the shared UserData. Of the four
                        // fields, only the nickname is written there.
                        xpUserInfoUtil.updateUserInfo(getSessionId(), nicks, area, sex, signature, new RequestDataCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                tvNick.setText(nicks);
                                nick = nicks;
                                UserData.getInstance().setNick(nick);
                            }

                            @Override
                            public void onError(Object object) {
                                super.onError(object);
                            }
                        });
                    }
                });
                break;

            case R.id.ll_sex:
                selectSexDialog.showDialog();
                selectSexDialog.setSex(sex);
                selectSexDialog.setSelectSexDialogListener(new XPSelectSexDialog.SelectSexDialogListener() {
                    @Override
                    public void left() {

                    }

                    @Override
                    public void right(final int sexs) {
                        // The reply is mapped to a label the same way as on load. The cache takes
                        // the new value even when it falls outside 0–2 and no label is set.
                        xpUserInfoUtil.updateUserInfo(getSessionId(), nick, area, sexs, signature, new RequestDataCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                if (sexs == 0) {
                                    tvSex.setText("女");
                                } else if (sexs == 1) {
                                    tvSex.setText("男");
                                } else if (sexs == 2) {
                                    tvSex.setText("保密");
                                }
                                sex = sexs;
                            }

                            @Override
                            public void onError(Object object) {
                                super.onError(object);
                            }
                        });
                    }
                });
                break;

            case R.id.ll_signature:
                xpInputSignatureDialog.showDialog();
                xpInputSignatureDialog.setSignature(signature);
                xpInputSignatureDialog.setInputSignatureDialogListener(new XPInputSignatureDialog.InputSignatureDialogListener() {
                    @Override
                    public void left() {

                    }

                    @Override
                    public void right(final String signatures) {
                        // The new signature is sent with the cached nickname, area and sex. A
                        // failure leaves both the label and the cache unchanged.
                        xpUserInfoUtil.updateUserInfo(getSessionId(), nick, area, sex, signatures, new RequestDataCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                tvSignature.setText(signatures);
                                signature = signatures;
                            }

                            @Override
                            public void onError(Object object) {
                                super.onError(object);
                            }
                        });
                    }
                });
                break;

            default:
                break;

        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to photoUtil with a listener. The upload starts only
        // when photoUtil reports a bitmap and a file.
        photoUtil.onActivityResult(requestCode, resultCode, data, new PhotoUtil.OnPhotoBackListener() {
            @Override
            public void onSuccess(Bitmap bitmap, File file) {
                // The reply's "data" holds the new head path. The path is stored in UserData and
                // the avatar is reloaded from it. An empty "data" leaves both the stored path and
                // the avatar unchanged.
                xpUserInfoUtil.updateHead(getSessionId(), file, new RequestDataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        JSONObject jsonObject  = (JSONObject) object;
                        if (!TextUtils.isEmpty(jsonObject.optString("data"))) {
                            //保存头像地址
                            UserData.getInstance().setHead(jsonObject.optString("data"));
                            //显示头像
                            GlideUtil.loadImage(getActivity(),BaseCloudApi.getFileUrl(jsonObject.optString("data")), R.drawable.login_head, R.drawable.login_head,imgHead);
                        }
                    }
                });
            }
        });
    }

    //选择位置
    private void selectLocation() {

        // The area dialog gets tvArea and calls requestRegionData when it needs the child regions
        // of a region id. The fetched list is pushed back into the dialog through
        // refreshRegionListData.
        xpAddressUtil.showSelectAreaDialog(tvArea, new XPSelectAreaDialogUtil.SelectAreaCallBack() {
            @Override
            public void requestRegionData(int regionId, int currentIndex) {
                xpAddressUtil.requestRegion(String.valueOf(regionId), new XPAddressUtil.RequestRegionCallback() {
                    @Override
                    public void success(List<RegionBean> regionBeans) {
                        xpAddressUtil.refreshRegionListData(regionBeans);
                    }
                });
            }

            @Override
            public void clickRegion(final String strProvince, final String strCity, final String strArea, RegionBean regionBean) {
                // Joined with single spaces, so "A", "B", "C" becomes "A B C". The label and the
                // cached area change only on success, so a failed request keeps the old value for
                // later updates.
                final String areas = strProvince + " " + strCity + " " + strArea;
                xpUserInfoUtil.updateUserInfo(getSessionId(), nick, areas, sex, signature, new RequestDataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        tvArea.setText(areas);
                        area = areas;
                    }

                    @Override
                    public void onError(Object object) {
                        super.onError(object);
                    }
                });
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The event is posted before super.onKeyDown runs, and the key is not consumed here, so
        // normal back handling still follows.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键事件
            postEvent(MessageEvent.RETURN_USERCENTER);
        }
        return super.onKeyDown(keyCode, event);
    }
}
