/*
 * Shows one title and one row of value buttons per specification. It keeps the chosen value of
 * each specification in a map keyed by the specification's name. setDataList and setSkuId must
 * come before setListData, because setListData reads the map and the SKU id while it builds the
 * rows. A click updates the map, restyles only that specification's row and then tells the
 * listener.
 */
package com.ixbefen.kangxu.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbefen.kangxu.model.NormDetail;
import com.ixbefen.kangxu.model.NormList;
import com.ixbefen.kangxu.widget.shoppingselect.OnSelectedListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A product's specifications to choose from: per specification its name and its values (each
 * once, NormList.getValue) in rows.
 * The chosen value of each is the one given by setDataList, else the one of the current SKU.
 * Choosing a value tells onSelected(specification, the value's SKU id, value).
 */
public class ShoppingSelectView extends LinearLayout {

    /**
     * ARGB colour used as the background of the chosen value.
     */
    private static final int SELECTED = 0xFFE5353A;

    /**
     * Specification name to chosen value text. It is shared by the build pass and by every click
     * handler.
     */
    private final Map<String, String> selected = new HashMap<>();
    private String skuId;
    private OnSelectedListener listener;

    public ShoppingSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    /** The chosen value per specification name. */
    public void setDataList(Map<String, String> data) {
        // Earlier choices are dropped, not merged.
        selected.clear();
        selected.putAll(data);
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setListData(List<NormList> list) {
        // Rebuilding starts from empty, so calling setListData again does not stack a second set
        // of rows.
        removeAllViews();
        if (list == null) {
            return;
        }
        for (final NormList norm : list) {
            TextView title = new TextView(getContext());
            title.setText(norm.getName());
            title.setPadding(0, 20, 0, 10);
            addView(title);
            // Holds this specification's value buttons. Each click listener captures its own row
            // so it can restyle only that row.
            final FlowGroupView values = new FlowGroupView(getContext(), null);
            addView(values);
            // A specification with no values still gets its title and an empty row.
            if (norm.getValue() == null) {
                continue;
            }
            for (final NormDetail detail : norm.getValue()) {
                // Falls back to the current SKU only while this specification has no choice yet,
                // so the first matching value wins. Example: with skuId "S2" and values red (S1)
                // and blue (S2), blue becomes the choice.
                if (!selected.containsKey(norm.getName()) && detail.getSkuid() != null && detail.getSkuid().equals(skuId)) {
                    selected.put(norm.getName(), detail.getAvalue());
                }
                TextView value = new TextView(getContext());
                value.setText(detail.getAvalue());
                value.setPadding(30, 12, 30, 12);
                // The value text is kept as the tag because style compares tags with the map's
                // entry.
                value.setTag(detail.getAvalue());
                value.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The map is updated before restyling so the clicked value is the one
                        // drawn as chosen.
                        selected.put(norm.getName(), detail.getAvalue());
                        style(values, norm.getName());
                        if (listener != null) {
                            listener.onSelected(norm.getName(), detail.getSkuid(), detail.getAvalue());
                        }
                    }
                });
                MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 8, 20, 8);
                values.addView(value, lp);
            }
            // Styled once the row is full, so the fallback choice found in the loop is shown.
            style(values, norm.getName());
        }
    }

    private void style(ViewGroup values, String name) {
        for (int i = 0; i < values.getChildCount(); i++) {
            TextView value = (TextView) values.getChildAt(i);
            // With no entry for this name, get returns null, the comparison fails and no value is
            // highlighted.
            boolean chosen = value.getTag() != null && value.getTag().equals(selected.get(name));
            value.setTextColor(chosen ? Color.WHITE : Color.DKGRAY);
            value.setBackgroundColor(chosen ? SELECTED : 0xFFF2F2F2);
        }
    }
}
