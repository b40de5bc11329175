/*
 * Shows a list of pre-consultation records in a RecyclerView and decides where each tap leads. The
 * list and the values type, advisorytype, amount and orderno live in
 * ConsultationUserDetailPersenterImpl. The presenter reaches back into this screen through the
 * ConsultationUserDetailView methods such as getAdapter, getIntentCon and jumpNewActivityImpl.
 * Most branches test whether the presenter's type equals "doctor". That path passes type,
 * advisorytype and amount to the next screen, while the other path uses orderno or loadYCSF. The
 * list is reloaded on every resume, so it refreshes after returning from ConsultationAddActivity.
 */
package com.ixbefen.kangxu.activity.consultation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.inquiry.ConfirmActivity;
import com.ixbefen.kangxu.adapter.ConsultationAdapter;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.persenter.ConsultationUserDetailPersenterImpl;
import com.ixbefen.kangxu.view.home.ConsultationUserDetailView;

import java.io.Serializable;

public class ConsultationUserDetailActivity extends BaseActivity implements ConsultationUserDetailView {
    public ConsultationUserDetailPersenterImpl mPersenter;
    private TextView tv_add;
    private ConsultationAdapter consultationAdapter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultationuserdetail);
        // ADJUST_PAN moves the window up when the keyboard opens, without resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setTitleText("诊前资料填写");
        setLeft(0, R.mipmap.authenticate_return);
        setStatusBarColor();
        initView();
        // The presenter is built only after initView, so the adapter it reaches through getAdapter
        // already exists when init runs.
        mPersenter = new ConsultationUserDetailPersenterImpl(this, this);
        mPersenter.init();
    }

    @Override
    protected void onResume() {
        // This runs on every resume, including the first one right after onCreate. That is why
        // mPersenter is always set here.
        mPersenter.loadData();
        super.onResume();
    }

    private void initView() {
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getType is checked for null before equals. The doctor path sends type,
                // advisorytype and amount to the add screen; any other type sends only orderno.
                if (mPersenter.getType() != null && mPersenter.getType().equals("doctor")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", mPersenter.getType());
                    bundle.putString("advisorytype", mPersenter.getAdvisorytype());
                    bundle.putString("amount", mPersenter.getAmount());
                    jumpNewActivity(ConsultationAddActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderno", mPersenter.getOrderno());
                    jumpNewActivity(ConsultationAddActivity.class, bundle);
                }
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(null);
        // The adapter starts with no data. The presenter fills it later through getAdapter.
        consultationAdapter = new ConsultationAdapter(this, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(ConsultationUserDetailActivity.this, LinearLayoutManager.VERTICAL, false));
        consultationAdapter.setOnItemClickListener(new ConsultationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mPersenter.getType() != null && mPersenter.getType().equals("doctor")) {
                    Bundle bundle = new Bundle();
                    // position indexes the presenter's list. The cast requires the item to
                    // implement Serializable, or it throws ClassCastException.
                    bundle.putSerializable("data", (Serializable) mPersenter.getList().get(position));
                    bundle.putString("type", mPersenter.getType());
                    bundle.putString("advisorytype", mPersenter.getAdvisorytype());
                    bundle.putString("amount", mPersenter.getAmount());
                    jumpNewActivityImpl(ConfirmActivity.class, bundle);
                } else {
                    // Outside doctor mode, a tap does not navigate here. It hands the position to
                    // the presenter's loadYCSF instead.
                    mPersenter.loadYCSF(position);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onItemDeleteClick(View view, int position) {
                // Deletion waits for the user to confirm in the dialog.
                onShowConfirm(position);
            }

            @Override
            public void onItemUpdateClick(View view, int position) {
                // Only a null list is caught here. A position outside the list would still throw
                // on get.
                if (mPersenter.getList() == null) {
                    tip("数据异常");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", (Serializable) mPersenter.getList().get(position));
                bundle.putString("type", mPersenter.getType());
                bundle.putString("advisorytype", mPersenter.getAdvisorytype());
                bundle.putString("amount", mPersenter.getAmount());
                jumpNewActivityImpl(ConsultationAddActivity.class, bundle);
            }

            @Override
            public void onCheckedChangeListener(View v, int position, String s) {
                // Forwards the adapter's checked-change string for that row to the presenter.
                mPersenter.editTrueinfo(position, s);
            }
        });
        recyclerView.setAdapter(consultationAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {

    }

    @Override
    public Intent getIntentCon() {
        Intent itx = getIntent();
        return itx;
    }

    @Override
    public ConsultationAdapter getAdapter() {
        return consultationAdapter;
    }

    @Override
    public void jumpNewActivityImpl(Class activityClass, Bundle... bundles) {
        // Exposes the base class's jumpNewActivity to the presenter through the view interface.
        jumpNewActivity(activityClass, bundles);
    }

    @Override
    public Intent getIntentData() {
        Intent itx = getIntent();
        return itx;
    }

    @Override
    public void onShow(String message) {
        // Concatenating with "" turns a null message into the text "null" instead of passing null
        // on.
        tip("" + message);
    }

    /**
     * pos is captured at the moment of the tap. The presenter's delete runs only on the positive
     * button, and the negative button just closes the dialog.
     */
    public void onShowConfirm(final int pos) {
        // 创建对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("您确定要删除吗？");
        builder.setMessage("删除后数据将无法恢复！");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mPersenter.delete(pos);
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // 点击“取消”后的操作
                        dialogInterface.dismiss();
                    }
                });
        builder.show();
    }
}
