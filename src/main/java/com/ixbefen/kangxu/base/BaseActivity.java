package com.ixbefen.kangxu.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbefen.kangxu.R;

/**
 * The app's screens' base. It is the consultation module's BaseActivity, which holds the title
 * bar's left and centre helpers and the status bar helpers; this adds what the app's screens use
 * besides: the context, toasts, opening screens, the title bar's right side and left text.
 */
public class BaseActivity extends com.example.consult.view.BaseActivity {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    public void tip(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void tip(int msgId) {
        Toast.makeText(this, msgId, Toast.LENGTH_SHORT).show();
    }

    /** Opens the screen, with the first bundle (if any) as its extras. */
    public void jumpNewActivity(Class<?> cls, Bundle... bundles) {
        startActivity(intent(cls, bundles));
    }

    public void jumpNewActivityForResult(Class<?> cls, int requestCode, Bundle bundle) {
        startActivityForResult(intent(cls, bundle), requestCode);
    }

    private Intent intent(Class<?> cls, Bundle... bundles) {
        Intent intent = new Intent(this, cls);
        if (bundles != null && bundles.length > 0 && bundles[0] != null) {
            intent.putExtras(bundles[0]);
        }
        return intent;
    }

    protected void setTitleText(int txtId) {
        setTitleText(getString(txtId));
    }

    public void setTitleTextVisibility(boolean visible) {
        View title = findViewById(R.id.tx_title_center);
        if (title != null) {
            title.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The title bar's left text, beside (or instead of) its back icon; also the centre title where there is one. */
    public void setLeftTitleText(String txt) {
        setTitleText(txt);
        TextView left = findViewById(R.id.tx_title_left);
        if (left != null) {
            left.setVisibility(View.VISIBLE);
            left.setText(txt);
        }
    }

    /** The title bar's right text and icon; an id of 0 hides that view. */
    protected void setRight(int txt, int textImgResId, View.OnClickListener listener) {
        TextView right = findViewById(R.id.tx_title_right);
        if (right != null) {
            right.setVisibility(txt == 0 ? View.GONE : View.VISIBLE);
            if (txt != 0) {
                right.setText(txt);
                right.setOnClickListener(listener);
            }
        }
        ImageView image = findViewById(R.id.imv_title_right);
        if (image != null) {
            image.setVisibility(textImgResId == 0 ? View.GONE : View.VISIBLE);
            if (textImgResId != 0) {
                image.setImageResource(textImgResId);
                image.setOnClickListener(listener);
            }
        }
    }

    /** Screens with something to confirm (a delete, a sign-out) override this. */
    public void onShowConfirm() {
    }

    /** Makes a list inside a scroll view as tall as all its rows. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
