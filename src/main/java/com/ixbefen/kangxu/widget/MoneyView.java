/*
 * Shows an amount after a "¥" drawn at 70% of the text size and keeps the amount apart for reading
 * back.
 */
package com.ixbefen.kangxu.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A price: the amount after a smaller "¥".
 */
public class MoneyView extends TextView {

    private String money = "";

    public MoneyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMoneyText(String money) {
        // Null becomes "", so the view then shows a lone "¥" and getMoneyText returns "".
        this.money = money == null ? "" : money;
        SpannableString text = new SpannableString("¥" + this.money);
        // The span covers index 0 to 1, the "¥" only; "12.50" shows as "¥12.50" with a smaller
        // sign.
        text.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }

    /** The amount, without the "¥". */
    public String getMoneyText() {
        return money;
    }
}
