/*
 * Backs a shopping-cart list: each row shows one BuyCatDetail with a selection checkbox, quantity
 * buttons, a swipe delete action and links to the product detail screen. setData stores the list,
 * can reset the static position-to-selected map isSelected, and builds lowest_nums, the minimum
 * quantity for each row. getView binds a recycled row and attaches click listeners that enforce
 * the selection rules and pass changes to ShoppingCartPersenterImpl through onChange, onShow,
 * onAmountChange and delete. supplierid and is_rx remember the supplier and prescription flag of
 * the last accepted pick, and later picks are checked against them.
 */
package com.ixbefen.kangxu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.products.ProductDetailActivity;
import com.ixbefen.kangxu.model.BuyCatDetail;
import com.ixbefen.kangxu.persenter.ShoppingCartPersenterImpl;
import com.ixbefen.kangxu.util.ImageUtil;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.widget.MoneyView;
import com.ixbefen.kangxu.widget.RoleDialog;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShoppingListAdapter extends BaseAdapter {
    
    /**
     * Selection flag per list position, keyed from 0 upward. It is static, so it is shared by
     * every adapter instance. setData with flag 0 replaces it, and setIsSelected lets outside code
     * swap in another map.
     */
    public static HashMap<Integer, Boolean> isSelected;

    /**
     * Rows being shown; until setData is called it is null, and getCount then reports 0.
     */
    private List<BuyCatDetail> buyCatDetails;
    private ShoppingCartPersenterImpl mPersenter;
    private Context context;
    /**
     * When true, getView draws every checkbox checked without changing isSelected.
     */
    private boolean isUpdate = false;
    public static HashMap<String, Integer> goodscount;

    private String oldcount = "";
    /**
     * Minimum order quantity for each row, index-aligned with buyCatDetails and rebuilt by
     * getListNum on every setData.
     */
    private List<Integer> lowest_nums = new ArrayList<>();

    /**
     * Supplier id and is_rx of the last row accepted by a checkbox or row click. While
     * getSelectedCount is above zero, a new pick must match both. Neither is cleared when the
     * selection empties; they are simply not checked then.
     */
    private String supplierid = "";
    private int is_rx = 0;

    public ShoppingListAdapter(Context context, ShoppingCartPersenterImpl persenter) {
        this.context = context;
        mPersenter = persenter;
    }

    /**
     * Any flag other than 0 keeps the current isSelected map, so an earlier selection survives the
     * new list. With flag 0 and three rows the map becomes {0=false, 1=false, 2=false}.
     */
    public void setData(List<BuyCatDetail> buyCatDetails,int flag) {
        this.buyCatDetails = buyCatDetails;
        if (flag == 0) {
            isSelected = new HashMap<>();
            // 初始化数据
            for (int i = 0; i < buyCatDetails.size(); i++) {
                getIsSelected().put(i, false);
            }
        }
        // Runs whatever the flag, so the minimums always follow the new list.
        getListNum(buyCatDetails);
    }

    /**
     * 品规起订数
     * @param lists
     */
    private void getListNum(List<BuyCatDetail> lists){
        // A row is multi-sell only when is_muchsell is exactly "1"; its minimum is muchsell_num
        // converted with 1 as the fallback argument, and every other row gets 1. Example: rows
        // with is_muchsell/muchsell_num of "1"/"6", null, and "0" give [6, 1, 1].
        lowest_nums.clear();
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).getIs_muchsell() != null && lists.get(i).getIs_muchsell().equals("1")){
                lowest_nums.add(StrUtil.convertToInt(lists.get(i).getMuchsell_num(),1));
            }else {
                lowest_nums.add(1);
            }
        }
    }
    
    /**
     * Counts true entries for keys 0 to isSelected.size()-1, which matches the consecutive
     * position keys that setData builds.
     */
    private int getSelectedCount() {
        int j =0;
        for (int i = 0; i < isSelected.size(); i++) {
            if (isSelected.get(i)) {
                j++;
            } 
        }
        return j;
    }

    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public boolean GetIsUpdate() {
        return this.isUpdate;
    }

    @Override
    public int getCount() {
        return buyCatDetails != null ? buyCatDetails.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return buyCatDetails != null ? buyCatDetails.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position is the id, so ids shift when rows are removed.
        return position;
    }

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups. It is stored as
     * the row view's tag.
     */
    public class Viewholder {
        public CheckBox cb_shop;
        public ImageView img_icon;
        public TextView txt_name;
        public MoneyView txt_price;
        public TextView txt_content;
        public EditText etAmount;
        public Button btnIncrease, btnDecrease;
        public TextView btnDelete;
        public TextView txt_price_old;
        public SwipeMenuLayout sw_view;
        public RelativeLayout rl_goods;
        public TextView btnDecreasete, btnIncreasete;
        public TextView txt_suppliername;
        public TextView txt_back;
        public TextView txt_drug;
        public LinearLayout ll_shop;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        final Viewholder holder;
        // A row is inflated only when no recycled view is offered; otherwise the holder saved in
        // its tag is reused.
        if (convertView == null) {
            holder = new Viewholder();
            view = LayoutInflater.from(context).inflate(R.layout.item_shoppinglist, null);
            holder.cb_shop = (CheckBox) view.findViewById(R.id.cb_shop);
            holder.img_icon = (ImageView) view.findViewById(R.id.img_icon);
            holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
            holder.txt_price = (MoneyView) view.findViewById(R.id.txt_price);
            holder.txt_content = (TextView) view.findViewById(R.id.txt_content);
            holder.etAmount = (EditText) view.findViewById(R.id.etAmount);
            holder.btnIncrease = (Button) view.findViewById(R.id.btnIncrease);
            holder.btnDecrease = (Button) view.findViewById(R.id.btnDecrease);
            holder.btnDelete = (TextView) view.findViewById(R.id.btnDelete);
            holder.txt_price_old=(TextView)view.findViewById(R.id.txt_price_old);
            holder.sw_view = (SwipeMenuLayout) view.findViewById(R.id.sw_view);
            holder.rl_goods = (RelativeLayout) view.findViewById(R.id.rl_goods);
            holder.btnDecreasete = (TextView) view.findViewById(R.id.btnDecreasete);
            holder.btnIncreasete = (TextView) view.findViewById(R.id.btnIncreasete);
            holder.txt_suppliername = (TextView) view.findViewById(R.id.txt_suppliername);
            holder.txt_back = (TextView) view.findViewById(R.id.txt_back);
            holder.txt_drug = (TextView) view.findViewById(R.id.txt_drug);
            holder.ll_shop = (LinearLayout) view.findViewById(R.id.ll_shop);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Viewholder) view.getTag();
        }
        // The checked state is set on every bind because a recycled row still shows the state of
        // the row it displayed before.
        if (isUpdate) {
            holder.cb_shop.setChecked(true);
        } else {
            // 根据isSelected来设置checkbox的选中状况
            holder.cb_shop.setChecked(getIsSelected().get(position));
        }
        // Listeners are attached on each bind so they capture this call's position and holder, and
        // a recycled row acts on the row it now shows. CompoundButton toggles itself before
        // onClick runs, so this handler only has to update isSelected or undo the visual toggle.
        holder.cb_shop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int j = getSelectedCount();
                // A supplier or is_rx mismatch while anything is selected unchecks the box, clears
                // the entry and stops before the stock check.
                if (j>0){
                    if (!buyCatDetails.get(position).getSupplierid().equals(supplierid)){
                            mPersenter.onShow("不同商家的药品不能一起购买");
                            holder.cb_shop.setChecked(false);
                            isSelected.put(position, false);
                            return;
                        }   
                    else if(buyCatDetails.get(position).getIs_rx() != is_rx){
                            mPersenter.onShow("处方药和非处方药不能一起购买");
                            holder.cb_shop.setChecked(false);
                            isSelected.put(position, false);
                            return;
                        }
                }
                // Stock passes when it is non-null, non-empty and not "0". The remembered supplier
                // and is_rx are taken here, before the region check, so a row refused for region
                // still updates them.
                if (buyCatDetails.get(position).getStocknumber()!=null&&!buyCatDetails.get(position).getStocknumber().equals("")&&!buyCatDetails.get(position).getStocknumber().equals("0")) {
                    is_rx = buyCatDetails.get(position).getIs_rx();
                    supplierid = buyCatDetails.get(position).getSupplierid();
                    // Only rows whose regionpurchase is true flip their isSelected entry and
                    // notify the presenter through onChange. A null regionpurchase counts as
                    // false: the box is unchecked and a message is shown, and the map entry stays
                    // as it was.
                    if (buyCatDetails.get(position).getRegionpurchase()!=null&&buyCatDetails.get(position).getRegionpurchase()){
                        if (isSelected.get(position)) {
                            isSelected.put(position, false);
                        } else {
                            isSelected.put(position, true);
                        }
                        mPersenter.onChange();
                    }else {
                        holder.cb_shop.setChecked(false);
                        mPersenter.onShow("不是本区域产品，不能选择，敬请谅解！");
                    }
                } else {
                    mPersenter.onShow("商品库存为零，暂不能购买");
                    holder.cb_shop.setChecked(false);
                    isSelected.put(position, false);
                }
            }
        });
        // A click on the row area runs the same rules as the checkbox. It differs in two ways: it
        // flips the checkbox itself, and it records supplier and is_rx only after the region
        // branch.
        holder.ll_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	int j = getSelectedCount();
                if (j>0){
                    if (!buyCatDetails.get(position).getSupplierid().equals(supplierid)){
                            mPersenter.onShow("不同商家的药品不能一起购买");
                            holder.cb_shop.setChecked(false);
                            isSelected.put(position, false);
                            return;
                        }
                    else if(buyCatDetails.get(position).getIs_rx() != is_rx){
                            mPersenter.onShow("处方药和非处方药不能一起购买");
                            holder.cb_shop.setChecked(false);
                            isSelected.put(position, false);
                            return;
                        }
                }
                if (buyCatDetails.get(position).getStocknumber()!=null&&!buyCatDetails.get(position).getStocknumber().equals("")&&!buyCatDetails.get(position).getStocknumber().equals("0")) {
                	// A click on ll_shop does not toggle the checkbox, so it is flipped here to
                	// match the map update below.
                	holder.cb_shop.setChecked(!holder.cb_shop.isChecked());
                    if (buyCatDetails.get(position).getRegionpurchase()!=null&&buyCatDetails.get(position).getRegionpurchase()){
                        if (isSelected.get(position)) {
                            isSelected.put(position, false);
                        } else {
                            isSelected.put(position, true);
                        }
                        mPersenter.onChange();
                    }else {
                        holder.cb_shop.setChecked(false);
                        mPersenter.onShow("不是本区域产品，不能选择，敬请谅解！");
                    }
                    is_rx = buyCatDetails.get(position).getIs_rx();
                    supplierid = buyCatDetails.get(position).getSupplierid();
                } else {
                    mPersenter.onShow("商品库存为零，暂不能购买");
                    holder.cb_shop.setChecked(false);
                    isSelected.put(position, false);
                }
            }
        });
        ImageUtil.fuz(buyCatDetails.get(position).getImgurl(), holder.img_icon,context);
        // The image, name, attributes, drug label and goods area all open ProductDetailActivity
        // with the row's skuid under the "skuid" extra, but only when regionpurchase is true;
        // otherwise the presenter shows a message.
        holder.img_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buyCatDetails.get(position).getRegionpurchase()!=null&&buyCatDetails.get(position).getRegionpurchase()){
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("skuid",buyCatDetails.get(position).getSkuid());
                    context.startActivity(intent);
                }else {
                    mPersenter.onShow("不是本区域产品，不能查看，敬请谅解！");
                }
            }
        });
        holder.txt_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buyCatDetails.get(position).getRegionpurchase()!=null&&buyCatDetails.get(position).getRegionpurchase()){
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("skuid",buyCatDetails.get(position).getSkuid());
                    context.startActivity(intent);
                }else {
                    mPersenter.onShow("不是本区域产品，不能查看，敬请谅解！");
                }
            }
        });
        holder.txt_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buyCatDetails.get(position).getRegionpurchase()!=null&&buyCatDetails.get(position).getRegionpurchase()){
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("skuid",buyCatDetails.get(position).getSkuid());
                    context.startActivity(intent);
                }else {
                    mPersenter.onShow("不是本区域产品，不能查看，敬请谅解！");
                }
            }
        });
        holder.txt_drug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buyCatDetails.get(position).getRegionpurchase()!=null&&buyCatDetails.get(position).getRegionpurchase()){
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("skuid",buyCatDetails.get(position).getSkuid());
                    context.startActivity(intent);
                }else {
                    mPersenter.onShow("不是本区域产品，不能查看，敬请谅解！");
                }
            }
        });
        holder.rl_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buyCatDetails.get(position).getRegionpurchase()!=null&&buyCatDetails.get(position).getRegionpurchase()){
                	Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("skuid",buyCatDetails.get(position).getSkuid());
                    context.startActivity(intent);
                }else {
                    mPersenter.onShow("不是本区域产品，不能查看，敬请谅解！");
                }
            }
        });
        // The quantity field is refilled from the model on every bind, so text typed into a
        // recycled row is replaced.
        holder.etAmount.setText(buyCatDetails.get(position).getCount());

        holder.btnDecreasete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text restores the stored count and sends nothing. At or below the
                // minimum nothing is sent, only a message.
                int amount = typedAmount(holder, position);
                if (amount < 0) {
                    return;
                }
                // Example: with a minimum of 5, a typed 5 only shows the minimum message, while a
                // typed 6 sends 5.
                if(amount<=lowest_nums.get(position)){
                    mPersenter.onShow("最低选购数量为："+lowest_nums.get(position));
                }else {
                    amount--;
                    // A loading dialog is shown before this request; the increase path shows none.
                    RoleDialog.show(context,R.string.pull_to_refresh_footer_refreshing_label,true);
                    mPersenter.onAmountChange(amount,buyCatDetails.get(position).getCarid(),position);
                }
            }
        });
        holder.btnIncreasete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper bound or stock check is made on increase; a typed 3 sends 4.
                int amount = typedAmount(holder, position);
                if (amount < 0) {
                    return;
                }
                amount++;
                // Both buttons send the new amount with the row's cart id and position, but leave
                // the field unchanged, so it shows the old number until the row is bound again.
                mPersenter.onAmountChange(amount,buyCatDetails.get(position).getCarid(),position);
            }
        });

        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The swipe menu is closed first, and then the presenter is asked to delete by
                // position, not by cart id.
                holder.sw_view.smoothClose();
                mPersenter.delete(position);
            }
        });
        holder.txt_name.setText(buyCatDetails.get(position).getName());
        holder.txt_price.setMoneyText(buyCatDetails.get(position).getPrice());
        holder.txt_price_old.setText("¥"+ buyCatDetails.get(position).getM_price());
        // setFlags replaces the paint's flags with strike-through plus anti-alias rather than
        // adding to the existing ones.
        holder.txt_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
        holder.txt_content.setText(buyCatDetails.get(position).getAttributes());
        // Both branches set visibility because rows are recycled; a null show flag hides the
        // supplier name and txt_back.
        if (null != buyCatDetails.get(position).getShow() && buyCatDetails.get(position).getShow()){
            holder.txt_suppliername.setVisibility(View.VISIBLE);
            holder.txt_suppliername.setText(buyCatDetails.get(position).getSuppliername());
            holder.txt_back.setVisibility(View.VISIBLE);
        }else {
            holder.txt_suppliername.setVisibility(View.GONE);
            holder.txt_back.setVisibility(View.GONE);
        }
        // The label is hidden first so a recycled row does not keep it. It is shown only when
        // is_drug is exactly "1", and its text depends on whether is_rx equals 1.
        holder.txt_drug.setVisibility(View.GONE);
        if (null != buyCatDetails.get(position).getIs_drug() && buyCatDetails.get(position).getIs_drug().equals("1")){
            holder.txt_drug.setVisibility(View.VISIBLE);
            if (buyCatDetails.get(position).getIs_rx() == 1){
                holder.txt_drug.setText("处方药");
            }
            else {
                holder.txt_drug.setText("非处方药");
            }
        }
        return view;
    }

    /**
     * The count typed in the row. The field takes digits only, so empty text gives -1 and puts the
     * stored count back.
     */
    private int typedAmount(Viewholder holder, int position) {
        int amount = StrUtil.convertToInt(holder.etAmount.getText().toString(), -1);
        if (amount < 0) {
            holder.etAmount.setText(buyCatDetails.get(position).getCount());
        }
        return amount;
    }

    /**
     * Static access lets other classes read or replace the selection map. The map that is set here
     * is the one getView and every click handler read, for all adapter instances.
     */
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        ShoppingListAdapter.isSelected = isSelected;
    }
}
