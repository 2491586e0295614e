/*
 * Shows a full-width bottom dialog with a grid of gifts fetched from the server, and reports the
 * gift the user taps. initGiftDialog builds the dialog once, guarded by a null check on
 * myUniversalDialog, then wires the close icon and sets up the list; showDialog and hideDialog
 * call it first when needed. The gift-list request is sent during that setup, and its results are
 * appended to arrayList, the same list the adapter reads from. Taps go to the GiftDialogListener,
 * which is read at click time, so it may be set before or after the dialog is built.
 */
package com.xp.yizhi.utils.xp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.xp.api.http.HttpCenter;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.tools.utils.PixelsTools;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.dialog.MyUniversalDialog;
import com.xp.yizhi.R;
import com.xp.yizhi.bean.GiftListBean;
import com.xp.yizhi.listener.LoadingErrorResultListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class XPGiftDialog extends XPBaseUtil implements View.OnClickListener {

    private MyUniversalDialog myUniversalDialog;

    /**
     * 根布局
     */
    private View root;
    private RecyclerView recyclerView;

    /**
     * 数据
     */
    private List<GiftListBean> arrayList = new ArrayList<GiftListBean>();
    private BaseRecyclerAdapter<GiftListBean> recyclerAdapter;

    private GiftDialogListener giftDialogListener;

    public void setGiftDialogListener(GiftDialogListener giftDialogListener) {
        this.giftDialogListener = giftDialogListener;
    }

    public XPGiftDialog(Context context) {
        super(context);
    }

    /**
     * Does nothing after the first call, so the layout is inflated and the gift list requested
     * once per instance.
     */
    public void initGiftDialog() {
        if (myUniversalDialog == null) {
            myUniversalDialog = new MyUniversalDialog(getContext());
            root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift, null);
            myUniversalDialog.setLayoutGravity(root, MyUniversalDialog.DialogGravity.CENTERBOTTOM);
            // Width is set to the screen width in pixels, so the dialog spans the screen.
            myUniversalDialog.setLayoutWidth(PixelsTools.getWidthPixels(getContext()));
            myUniversalDialog.setCanceledOnTouchOutside(true);
            myUniversalDialog.setCancelable(true);
            initDialogView();
        }
    }

    /**
     * 初始化布局
     */
    private void initDialogView() {
        root.findViewById(R.id.iv_close).setOnClickListener(this);
        recyclerView = root.findViewById(R.id.recyclerView);
        root.findViewById(R.id.tv_submit).setOnClickListener(this);

        initRecyclerView();
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // 设置布局管理器
        new LayoutManagerTool.Builder(getActivity(), recyclerView)
                .size(4)
                .space(PixelsTools.dip2Px(getActivity(), 9.0f))
                .build().gridLayoutMgr();

        recyclerAdapter = new BaseRecyclerAdapter<GiftListBean>(getActivity(), R.layout.item_gift, arrayList) {
            @Override
            public void convert(ViewHolder holder, final GiftListBean bean, int position) {
                // Each cell shows the gift image, whose full URL comes from
                // BaseCloudApi.getFileUrl, and its bean price; a bean value of 10 gives the label
                // "10豆".
                GlideUtil.loadImage(getActivity(), BaseCloudApi.getFileUrl(bean.getImage()), R.drawable.bg, holder.getView(R.id.iv_head));
                holder.setText(R.id.tv_money, String.valueOf(bean.getBean()) + "豆");
                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog stays open after a tap; closing it is left to the listener or
                        // the close icon.
                        if (giftDialogListener != null) {
                            giftDialogListener.gift(bean);
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(recyclerAdapter);

        HttpCenter.getInstance(getActivity()).getCourseHttpTool().httpGiftList(getSessionId(), new LoadingErrorResultListener(getActivity()) {
            @Override
            public void normal(int requestCode, JSONObject jsonObject, Object[] otherParams) {
                // The "data" field is parsed as a list of GiftListBean, and the entries are added
                // to arrayList rather than replacing it, so the adapter shows them after the
                // notify below.
                List<GiftListBean> arr = GsonUtil.gsonToList(jsonObject.optString("data"), GiftListBean.class);
                for (GiftListBean bean : arr) {
                    arrayList.add(bean);
                }
                recyclerAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 显示弹窗
     */
    public void showDialog() {
        if (myUniversalDialog == null) {
            initGiftDialog();
        }
        myUniversalDialog.show();
    }

    /**
     * 隐藏弹窗
     */
    public void hideDialog() {
        // Calling this before the dialog exists still builds it, which also sends the gift-list
        // request.
        if (myUniversalDialog == null) {
            initGiftDialog();
        }
        myUniversalDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled; any other id falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.iv_close:
                myUniversalDialog.dismiss();
                break;
        }
    }

    public interface GiftDialogListener {
        void gift(GiftListBean bean);
    }

}
