/*
 * Reward home screen: shows the stored user's avatar, nickname and a role label, and routes taps
 * to the reward detail list, the team list, or back to MainActivity. The activity itself is the
 * single click listener for five views, told apart by id. The order row and the order label open
 * the same screen, and so do the team row and the team label.
 */
package com.ixbefen.kangxu.activity.reward;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbefen.kangxu.MainActivity;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.util.ImageUtil;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.widget.CircleImageView;

public class MyOrderRewardActivity extends BaseActivity implements View.OnClickListener{

    private ImageView imv_title_left;
    private CircleImageView img_avatar;
    private TextView tv_name;
    private TextView tv_grade;
    private TextView tv_account;
    private TextView tv_order;
    private TextView tv_team;
    private RelativeLayout rl_order;
    private RelativeLayout rl_team;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orderreward);
        init();
    }

    private void init(){
        imv_title_left = (ImageView) findViewById(R.id.imv_title_left);
        imv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_avatar = (CircleImageView) findViewById(R.id.img_avatar);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_grade = (TextView) findViewById(R.id.tv_grade);
        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_team = (TextView) findViewById(R.id.tv_team);
        rl_order = (RelativeLayout) findViewById(R.id.rl_order);
        rl_team = (RelativeLayout) findViewById(R.id.rl_team);

        rl_order.setOnClickListener(this);
        rl_team.setOnClickListener(this);
        tv_account.setOnClickListener(this);
        tv_order.setOnClickListener(this);
        tv_team.setOnClickListener(this);

        // Each line below fetches the stored user again from SharedPredUtils rather than keeping
        // one instance.
        ImageUtil.avatarImageNew(SharedPredUtils.GetUser(context).getAvatar(),img_avatar,this);
        tv_name.setText(SharedPredUtils.GetUser(context).getNickname());
        // Role "4" shows the community-manager label, "5" the community-member label, and any
        // other role a blank label; equals is called on the role, so it must not be null.
        if(SharedPredUtils.GetUser(context).getRole().equals("4")){
            tv_grade.setText("专业社区管理员");
        }else if(SharedPredUtils.GetUser(context).getRole().equals("5")){
            tv_grade.setText("专业社区员");
        }else{
            tv_grade.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_order:
                jumpNewActivity(MyRewardDetailActivity.class);
                break;
            case R.id.rl_team:
                jumpNewActivity(MyTeamAvtivity.class);
                break;
            // Only this case closes the screen, opening MainActivity with the extra "Cart" =
            // "count"; the other cases keep this screen on the stack.
            case R.id.tv_account:
                Bundle bundle = new Bundle();
                bundle.putString("Cart","count");
                jumpNewActivity(MainActivity.class,bundle);
                finish();

                break;
            case R.id.tv_order:
                jumpNewActivity(MyRewardDetailActivity.class);
                break;
            case R.id.tv_team:
                jumpNewActivity(MyTeamAvtivity.class);
                break;
            default:

                break;
        }
    }
}
