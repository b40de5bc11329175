/*
 * Shows a points balance and a grid of point items, as the view side of a PointPersenterImpl.
 * onCreateView builds the grid and its adapter, creates the presenter, calls init and then
 * GetPointList, and routes each grid tap to the presenter by position. The presenter can write
 * back through setPoint for the balance, setIsNull to swap between the grid and an empty
 * placeholder, and onShow for messages. GetGrid and GetAdapter give it the list widgets.
 */
package com.ixbefen.kangxu.fragment;

import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.adapter.PointGridAdapter;
import com.ixbefen.kangxu.base.BaseFragment;
import com.ixbefen.kangxu.persenter.PointPersenterImpl;
import com.ixbefen.kangxu.view.home.PointView;

public class PointFragment extends BaseFragment implements PointView {

    private GridView gridView;
    private PointGridAdapter adapter;
    private PointPersenterImpl mPersenter;
    private TextView txt_point;
    private TextView txt_bottom;
    private LinearLayout ll_point_null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_point, container, false);
        gridView = view.findViewById(R.id.grid_list);
        adapter = new PointGridAdapter(getActivity());
        gridView.setAdapter(adapter);
        txt_point= view.findViewById(R.id.txt_point);
        mPersenter = new PointPersenterImpl(getActivity(), this);
        mPersenter.init();
        mPersenter.GetPointList();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only the row position is forwarded; the clicked view and the row id are ignored.
                mPersenter.onClick(position);
            }
        });
        txt_bottom= view.findViewById(R.id.txt_bottom);
        TextPaint tp = txt_bottom.getPaint();
        // Fake bold makes the paint draw a synthetic bold stroke on the current typeface instead
        // of switching to a bold font.
        tp.setFakeBoldText(true);
        ll_point_null = view.findViewById(R.id.ll_point_null);
        return view;
    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onShow(String msg) {
        tip(msg);
    }

    /**
     * Both branches return the field's value, so this yields null until onCreateView has assigned
     * it; GetAdapter below behaves the same way.
     */
    @Override
    public GridView GetGrid() {
        if (gridView!=null){
            return gridView;
        }
        return null;
    }

    @Override
    public PointGridAdapter GetAdapter() {
        if (adapter!=null){
            return adapter;
        }
        return null;
    }
    @Override
    public void setPoint(String point) {
        txt_point.setText(point);
    }

    /**
     * After each call exactly one of the grid and the empty placeholder is visible. GONE also
     * removes the hidden one from the layout, so it takes no space.
     */
    @Override
    public void setIsNull(boolean isNull) {
        if (isNull){
            gridView.setVisibility(View.GONE);
            ll_point_null.setVisibility(View.VISIBLE);
        }else {
            gridView.setVisibility(View.VISIBLE);
            ll_point_null.setVisibility(View.GONE);
        }
    }
}
