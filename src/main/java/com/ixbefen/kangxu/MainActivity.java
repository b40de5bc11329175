/*
 * Runs the app's main screen. A bottom RadioGroup of five tabs swaps fragments inside
 * fragment_container: each fragment is created on its first selection, and after that the
 * fragments are hidden and shown inside one transaction. onCreate sets the layout, registers with
 * EventBus, runs init to wire the tabs and place the home fragment, loads a click sound and
 * requests runtime permissions. The information and shopping-cart tabs depend on the stored login
 * flag: when it is false, onCheckedChanged falls back to home and onClick opens LoginActivity.
 */
package com.ixbefen.kangxu;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixbefen.kangxu.activity.ActivityManager;
import com.ixbefen.kangxu.activity.login.LoginActivity;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.base.BaseFragment;
import com.ixbefen.kangxu.callback.OnLoginFinishedListener;
import com.ixbefen.kangxu.callback.permissionInterface;
import com.ixbefen.kangxu.fragment.AccountFragment;
import com.ixbefen.kangxu.fragment.HomeVFragment;
import com.ixbefen.kangxu.fragment.InformationFragment;
import com.ixbefen.kangxu.fragment.ShoppingcartFragment;
import com.ixbefen.kangxu.fragment.SortFragment;
import com.ixbefen.kangxu.model.UserInformationDate;
import com.ixbefen.kangxu.util.KeyBoardUtils;
import com.ixbefen.kangxu.util.PermissionUtils;
import com.ixbefen.kangxu.util.SharedPredUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener,OnLoginFinishedListener,permissionInterface {

    /**
     * 底部Tab
     */
    private RadioGroup rdTab;
    private RadioButton rd_menu_information,rd_menu_sort, rd_menu_account, rd_menu_shoppingcart;
    /**
     * Each tab's fragment stays null until that tab is first selected; hideAllFragment relies on
     * those nulls to skip tabs that were never created.
     */
    private BaseFragment fgAccount, FgShoppingcart, fgSort,fgHome;
   private Fragment fgInformation;
    private RadioButton rbHome;
    /**
     * Used only by init to place the first home fragment; tab switches open their own
     * transactions.
     */
    private FragmentManager mFragmentManager = null;
    private FragmentTransaction mFragmentTransaction = null;
    private SoundPool soundPool;
    /**
     * Sample ID returned by load; playSound passes it back to the same soundPool.
     */
    private int soundID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        EventBus.getDefault().register(this);

        init();

        // Up to 10 streams can play at once on the system stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        //来载入音效
        //调用load()装载音频文件，此时有可能会没有声音，应该在加载完毕时手动播放一次
        //或者使用setOnLoadCompleteListener()方法设置一个事件
        soundID = soundPool.load(this,R.raw.music,1);

        String[] permission = new String[]{
                android.Manifest.permission.ACCESS_WIFI_STATE,
                android.Manifest.permission.CHANGE_WIFI_STATE,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.MOUNT_FORMAT_FILESYSTEMS,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
        };
        // Request code 300 goes with this activity as the callback; a denial reaches errer, and
        // the system result reaches onRequestPermissionsResult.
        PermissionUtils.checkPermission(this, this.getWindow().getDecorView(), permission,300,this);
    }

    protected void installApk() {

        // Returns early when the file at this fixed path is absent, so no install screen opens.
        File file=new File("/sdcard/updatedemo/UpdateDemoRelease.apk");
        if(!file.exists ()){return;}
        Intent intent=new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
//            判读版本是否在7.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
//          添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(this, "com.ixbefen.kangxu.fileprovider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }


    /**
     * Must run before any tab change, because onCheckedChanged reads rbHome and fgHome, which are
     * set here.
     */
    public void init(){

            rdTab = (RadioGroup) findViewById(R.id.rd_group);
            rdTab.setOnCheckedChangeListener(this);
            rbHome = (RadioButton) findViewById(R.id.rd_menu_home);
            rd_menu_sort = (RadioButton) findViewById(R.id.rd_menu_sort);
            rd_menu_information=(RadioButton)findViewById(R.id.rd_menu_information);
            rd_menu_shoppingcart = (RadioButton) findViewById(R.id.rd_menu_shoppingcart);
            rd_menu_account = (RadioButton) findViewById(R.id.rd_menu_account);
            rbHome.setOnClickListener(this);
            rd_menu_sort.setOnClickListener(this);
            rd_menu_information.setOnClickListener(this);
            rd_menu_shoppingcart.setOnClickListener(this);
            rd_menu_account.setOnClickListener(this);

                // 实例化Fragment对象
                fgHome = new HomeVFragment();
                mFragmentManager = getSupportFragmentManager();
                mFragmentTransaction = mFragmentManager.beginTransaction();
                // 将fgHome添加到Activity中
                mFragmentTransaction.replace(R.id.fragment_container, fgHome);
                // 提交事务
                mFragmentTransaction.commit();


    /********点击结算时跳到购物车****************/
        if (getIntent().getStringExtra("Cart") != null) {
            String Cartcl = getIntent().getStringExtra("Cart");
            if (Cartcl.equals("CART")) {
                rd_menu_shoppingcart.setChecked(true);
            }
            /********查看待付款订单是 跳到我的****************/
            else if(Cartcl.equals("count")){
                rd_menu_account.setChecked(true);
            }
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // One transaction per tab change: every existing fragment is hidden first, then only the
        // selected one is added or shown, so exactly one is visible after commit.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        //把所有的Fragemnt隐藏
        hideAllFragment(transaction);

        switch (checkedId) {
            case R.id.rd_menu_home:
                // The first selection adds a new fragment to the container; later selections only
                // show the retained instance, so its state survives tab changes.
                if (fgHome == null) {
                    fgHome = new HomeVFragment();
                    transaction.add(R.id.fragment_container, fgHome);
                } else {
                    transaction.show(fgHome);
                }
                break;
            case R.id.rd_menu_sort:
                if (fgSort == null) {
                    fgSort = new SortFragment();
                    transaction.add(R.id.fragment_container, fgSort);
                } else {
                    transaction.show(fgSort);
                }
                break;
            case R.id.rd_menu_information:
                //是否登录
                if (SharedPredUtils.getIsLogin(this)) {
                    if (fgInformation == null) {
                        fgInformation = new InformationFragment();
                        transaction.add(R.id.fragment_container, fgInformation);
                    } else {
                        transaction.show(fgInformation);
                    }
                }else {
                    rbHome.setChecked(true);
                    transaction.show(fgHome);
                }

                break;
            case R.id.rd_menu_shoppingcart:
                //是否登录
                if (SharedPredUtils.getIsLogin(this)) {
                    if (FgShoppingcart == null) {
                        FgShoppingcart = new ShoppingcartFragment();
                        transaction.add(R.id.fragment_container, FgShoppingcart);
                    } else {
                        transaction.show(FgShoppingcart);
                    }
                }else {
                    rbHome.setChecked(true);
                    transaction.show(fgHome);
                }


                break;

            case R.id.rd_menu_account:
                if (fgAccount == null) {
                    fgAccount = new AccountFragment();
                    transaction.add(R.id.fragment_container, fgAccount);
                } else {
                    transaction.show(fgAccount);
                }
                break;
        }
        transaction.commit();

    }

    /**
     * Hides only the fragments that have been created; the null checks cover tabs never selected.
     */
    public  void hideAllFragment(FragmentTransaction fragmentTransaction) {
        if (fgHome != null) {
            fragmentTransaction.hide(fgHome);
        }
        if (fgSort != null) {
            fragmentTransaction.hide(fgSort);
        }
        if (FgShoppingcart != null) {
            fragmentTransaction.hide(FgShoppingcart);
        }
        if (fgInformation != null) {
            fragmentTransaction.hide(fgInformation);
        }
        if (fgAccount != null) {
            fragmentTransaction.hide(fgAccount);
        }
    }

    /**
     * 退出app
     */
    private long exitTime = 0;

    public void onBackPressed() {
        // Two presses within 1000 ms exit. For example, presses at 5000 ms and 5600 ms: the first
        // shows the tip and stores 5000, and the second sees a 600 ms gap and calls exitApp.
        if ((System.currentTimeMillis() - exitTime) > 1000) {
            tip("再次点击退出");
            exitTime = System.currentTimeMillis();
        } else {
            exitApp();
        }
    }

    private void exitApp() {
        // All tracked activities are finished first, then the process is killed.
        ActivityManager.exitAllActivitys();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onDestroy() {
        // Unregisters before teardown so no EventBus string is delivered to the destroyed
        // activity. Releasing the SoundPool frees its loaded sample.
        EventBus.getDefault().unregister(this);
        ActivityManager.removeActivity(this);
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Receives every String posted on the default bus, on the main thread, at priority 100. Only
     * "HOME" acts: it checks the home tab, which runs onCheckedChanged. Other strings, such as
     * "Location" posted below, are ignored here.
     */
    @Subscribe(priority = 100,threadMode = ThreadMode.MAIN)
    public void onEvent(String message){
        if(message.equals("HOME")){
            rbHome.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        playSound();
        switch (v.getId()){
            case R.id.rd_menu_information:
                if (!SharedPredUtils.getIsLogin(this)) {
                    jumpNewActivity(LoginActivity.class);
                }
                break;
            case R.id.rd_menu_shoppingcart:
                if (!SharedPredUtils.getIsLogin(this)) {
                    jumpNewActivity(LoginActivity.class);
                }
                break;
        }

    }

    /**
     * The OnLoginFinishedListener callbacks have empty bodies, so this activity ignores all login
     * results.
     */
    @Override
    public void onUsernameError() {

    }

    @Override
    public void onPasswordError() {

    }

    @Override
    public void onShow(String message) {

    }

    @Override
    public void onSuccess(UserInformationDate information) {

    }

    @Override
    public void onSuccessThird(UserInformationDate information) {

    }

    @Override
    public void onThirdError(String message) {

    }

    @Override
    public void onProtocolUrl(String url) {

    }

    @Override
    public void onProtocolUrlError() {

    }

    private void playSound(){
        // Plays only while the stored music setting is true, at volume 0.1 left and 0.5 right,
        // priority 0, no loop, normal rate.
        if(SharedPredUtils.getMusic(this)) {
            //第一个参数soundID 通过load()载入音效所返回的整型ID
            //第二个第三个参数分别是左右声道的音量
            //第四个参数是音效的优先级
            //第五个参数是决定音效是否循环播放，当其为正值或-1时就会循环播放，
            //当为其他值时，音效不会循环播放
            //第六个参数是是音效播放的速率，其范围为0.5-2.0，其中1表示标准比率
            soundPool.play(soundID, (float) 0.1, (float) 0.5, 0, 0, 1);
        }
    }

    @Override
    protected void onResume() {
        // The soft keyboard is closed for the focused view each time the activity resumes.
        KeyBoardUtils.closeKeybord(getCurrentFocus(), this);
        super.onResume();
    }

    @Override
    public void success(int p) {

    }

    /**
     * Called through PermissionUtils when the permissions are refused; a tip says file read and
     * write access is needed for login.
     */
    @Override
    public void errer(int p) {
        tip("登录时需要文件读写权限");
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Posts "Location" on the bus after every permission result, whatever the request code or
        // grant outcome.
        EventBus.getDefault().post("Location");
    }
}
