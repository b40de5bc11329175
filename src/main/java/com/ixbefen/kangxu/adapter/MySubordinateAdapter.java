/*
 * ListView adapter for a list of subordinate users. Each row shows an avatar, a nickname with a
 * gender icon and a phone number, plus community, department and an edit button for type "1" only.
 * setdata swaps the list and the type together, and the type decides which fields are visible on
 * each bind. Taps on the edit icon and on the top area go, with the row position, to the
 * OnItemClickListener given through setOnItemClickListener.
 */
package com.ixbefen.kangxu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.model.UserModel;
import com.ixbefen.kangxu.util.ImageUtil;
import com.tencent.liteav.demo.beauty.utils.ResourceUtils;

import java.util.List;

public class MySubordinateAdapter extends BaseAdapter {
        private Context context;
        private List<UserModel> lists;
        /**
         * Compared only against "1"; any other value, including null, hides the community,
         * department and edit views.
         */
        private String type  ="";
        //自定义接口，用于回调按钮点击事件到Activity
        public interface OnItemClickListener {
                void onItemClick(View v, int position);
                void onItemDeleteClick(View v, int position);
                void onItemUpdateClick(View v, int position);
                void onItemLongClick(View v, int position);
        }
        private OnItemClickListener onItemClickListener;

        public MySubordinateAdapter(Context context, String type) {
                this.context = context;
                this.type = type;
        }



        /**
         * Replaces the list and the type at once without notifying the list view, so rows redraw
         * only after the adapter is notified elsewhere.
         */
        public void setdata(List<UserModel> lists, String type){
            this.lists = lists;
            this.type = type;
        }

        @Override
        public int getCount(){
            if (lists!=null)
                return lists.size();
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (lists!=null)
                return lists.get(position);
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            //判断是否缓存
            Viewholder viewholder;
            if (convertView == null) {
                viewholder = new Viewholder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_my_subordinate,
                        null);
                viewholder.img_avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
                viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewholder.tv_hospital = (TextView) convertView.findViewById(R.id.tv_hospital);
                viewholder.tv_department = (TextView) convertView.findViewById(R.id.tv_department);
                viewholder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
                viewholder.img_update = (ImageView) convertView.findViewById(R.id.img_update);
                viewholder.ll_top = (LinearLayout)convertView.findViewById(R.id.ll_top);
                convertView.setTag(viewholder);
            } else {
                viewholder = (Viewholder) convertView.getTag();
            }
            // Any exception while binding is caught and dropped, so that row keeps whatever was
            // set before the throw and its view is still returned.
            try {
                // A null avatar, or one equal to the fixed placeholder address, gets the bundled
                // ic_avatar image instead of a network load.
                if(lists.get(position).getAvatar() != null && !lists.get(position).getAvatar().equals("http://img.vendor.example/img/logo_new.png")) {
                    ImageUtil.fuz(lists.get(position).getAvatar(), viewholder.img_avatar, context);
                }
                else
                    viewholder.img_avatar.setImageResource(R.mipmap.ic_avatar);
                // Visibility is set in both branches because a recycled row may come from a bind
                // done under the other type.
                if(type != null && type.equals("1")){
                    viewholder.tv_hospital.setVisibility(View.VISIBLE);
                    viewholder.tv_department.setVisibility(View.VISIBLE);
                    viewholder.img_update.setVisibility(View.VISIBLE);
                }else{
                    viewholder.tv_hospital.setVisibility(View.GONE);
                    viewholder.tv_department.setVisibility(View.GONE);
                    viewholder.img_update.setVisibility(View.GONE);
                }
                // Null fields still get their label, with an empty or 未填写 ("not filled in")
                // suffix, so a recycled row never keeps the previous user's text.
                if (lists.get(position).getName() != null)
                    viewholder.tv_name.setText("昵称：" + lists.get(position).getName());
                else
                    viewholder.tv_name.setText("昵称：");
                if (lists.get(position).getHospital() != null)
                    viewholder.tv_hospital.setText("社区：" + lists.get(position).getHospital());
                else
                    viewholder.tv_hospital.setText("社区：未填写");
                if (lists.get(position).getDepartment() != null)
                    viewholder.tv_department.setText("部门：" + lists.get(position).getDepartment());
                else
                    viewholder.tv_department.setText("部门：未填写");
                // Sex "0" puts ic_woman and "1" puts ic_man to the right of the nickname; any
                // other value, including null, clears the compound drawables so a recycled row
                // loses its old icon.
                if (lists.get(position).getSex() != null && lists.get(position).getSex().equals("0")) {
                    Drawable drawable= ResourceUtils.getResources().getDrawable(R.mipmap.ic_woman);
                    /// 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    viewholder.tv_name.setCompoundDrawables(null, null, drawable, null);
                } else if (lists.get(position).getSex() != null && lists.get(position).getSex().equals("1")) {
                    Drawable drawable= ResourceUtils.getResources().getDrawable(R.mipmap.ic_man);
                    /// 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    viewholder.tv_name.setCompoundDrawables(null, null, drawable, null);
                } else
                    viewholder.tv_name.setCompoundDrawables(null, null, null, null);
                if (lists.get(position).getPhone() != null)
                    viewholder.tv_phone.setText("手机号：" + lists.get(position).getPhone());
                else
                    viewholder.tv_phone.setText("手机号：");
                // Listeners are set again on every bind because the row view may be reused for
                // another position; the position captured here is the one reported.
                viewholder.img_update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemUpdateClick(v, position);
                    }
                });
                viewholder.ll_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(v, position);
                    }
                });
            }catch (Exception e){

            }
            return convertView;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public class Viewholder{
                public ImageView img_avatar, img_update;
                public TextView tv_name, tv_hospital, tv_phone, tv_department;
                public LinearLayout ll_top;
        }
}
