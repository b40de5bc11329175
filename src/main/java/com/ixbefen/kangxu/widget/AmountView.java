/*
 * Keeps a whole-number quantity in an EditText between "-" and "+" TextViews and reports it to one
 * listener. Clicks step the amount through setAmount, whose setText runs the TextWatcher, so
 * afterTextChanged is the one place where typed and stepped values are checked and passed to
 * onAmountChange. Refusals go to onAmountChangeShow instead. goods_storage defaults to 1, which
 * allows only the amount 1 until it is set.
 */
package com.ixbefen.kangxu.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A quantity stepper: "-", the amount, "+". The amount stays between 1 and goods_storage; a step
 * or an entry beyond a limit is refused and told through onAmountChangeShow (code 0: above
 * goods_storage, code 1: below 1).
 */
public class AmountView extends LinearLayout implements View.OnClickListener, TextWatcher {

    public static final int CODE_ABOVE = 0;
    public static final int CODE_BELOW = 1;

    private int amount = 1;
    private int goods_storage = 1;
    private OnAmountChangeListener mListener;
    private final EditText etAmount;
    private final TextView btnDecrease;
    private final TextView btnIncrease;

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        btnDecrease = button(context, "-");
        etAmount = new EditText(context);
        etAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
        etAmount.setGravity(Gravity.CENTER);
        etAmount.setMinEms(2);
        // Six digits at most keeps Integer.parseInt in afterTextChanged within int range, 999999
        // being the largest entry.
        etAmount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        etAmount.setText(String.valueOf(amount));
        addView(btnDecrease);
        addView(etAmount);
        btnIncrease = button(context, "+");
        addView(btnIncrease);
        // Attached after the first setText, so the initial "1" runs none of the checks.
        etAmount.addTextChangedListener(this);
    }

    private TextView button(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setPadding(24, 8, 24, 8);
        button.setOnClickListener(this);
        return button;
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        this.mListener = listener;
    }

    /**
     * Only later steps and entries are checked against the new limit; an amount already shown
     * above it stays as it is.
     */
    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
    }

    /** Whether the amount can be typed in; the buttons work either way. */
    public void setIsEdit(boolean isEdit) {
        etAmount.setFocusable(isEdit);
        etAmount.setFocusableInTouchMode(isEdit);
    }

    public int getAmount() {
        return amount;
    }

    /**
     * setText runs afterTextChanged, which checks and reports the value; the selection puts the
     * cursor after the last digit.
     */
    public void setAmount(int amount) {
        this.amount = amount;
        etAmount.setText(String.valueOf(amount));
        etAmount.setSelection(etAmount.getText().length());
    }

    @Override
    public void onClick(View v) {
        if (v == btnDecrease) {
            if (amount > 1) {
                setAmount(amount - 1);
            } else if (mListener != null) {
                mListener.onAmountChangeShow(this, CODE_BELOW, "不能少于1");
            }
        } else if (v == btnIncrease) {
            // Example with goods_storage 5 and amount 5: no step is made, and the listener gets
            // CODE_ABOVE with "5" in its message.
            if (amount < goods_storage) {
                setAmount(amount + 1);
            } else if (mListener != null) {
                mListener.onAmountChangeShow(this, CODE_ABOVE, "不能超过" + goods_storage);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /** A typed amount above goods_storage is cut back to it; an empty field counts as 0. */
    @Override
    public void afterTextChanged(Editable s) {
        int value = s.length() == 0 ? 0 : Integer.parseInt(s.toString());
        // Example with goods_storage 5 and "12" typed: setAmount(5) rewrites the text, the nested
        // call reports onAmountChange(5), then this call sends CODE_ABOVE and returns.
        if (value > goods_storage) {
            setAmount(goods_storage);
            if (mListener != null) {
                mListener.onAmountChangeShow(this, CODE_ABOVE, "不能超过" + goods_storage);
            }
            return;
        }
        // Stored before the lower check, so clearing the field leaves amount at 0 while CODE_BELOW
        // is sent, and getAmount returns 0.
        amount = value;
        if (value < 1) {
            if (mListener != null) {
                mListener.onAmountChangeShow(this, CODE_BELOW, "不能少于1");
            }
            return;
        }
        if (mListener != null) {
            mListener.onAmountChange(this, amount);
        }
    }

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);

        void onAmountChangeShow(View view, int code, String msg);
    }
}
