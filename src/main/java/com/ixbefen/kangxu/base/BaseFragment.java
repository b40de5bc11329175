package com.ixbefen.kangxu.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * The app's fragments' base: toasts, opening screens, lists in scroll views, the status bar.
 */
public class BaseFragment extends Fragment {

    public void tip(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void tip(int msgId) {
        Toast.makeText(getActivity(), msgId, Toast.LENGTH_SHORT).show();
    }

    /** Opens the screen, with the first bundle (if any) as its extras. */
    public void jumpNewActivity(Class<?> cls, Bundle... bundles) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundles != null && bundles.length > 0 && bundles[0] != null) {
            intent.putExtras(bundles[0]);
        }
        startActivity(intent);
    }

    public void setListViewHeightBasedOnChildren(ListView listView) {
        BaseActivity.setListViewHeightBasedOnChildren(listView);
    }

    /**
     * Lets the fragment's title bar reach under the translucent status bar, as the host screen's
     * setStatusBarColorView does for its own (the host is one of the app's BaseActivity screens).
     */
    public void setStatusBarColor(ViewGroup title) {
        ((BaseActivity) getActivity()).setStatusBarColorView(title);
    }
}
