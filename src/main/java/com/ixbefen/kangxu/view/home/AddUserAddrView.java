package com.ixbefen.kangxu.view.home;

/**
 * Address form contract; the Get methods read the form fields and the set methods write them.
 * GetChk carries the default-address choice.
 */
public interface AddUserAddrView {

    void onError();  //错误

    void onShow(String message);   //显示信息

    void onSuccess();   //添加成功

    String GetId();  //获取userid

    String GetProvince();  //获取省份

    String GetCity();     // 获取 城市

    String GetArea();   // 获取县区

    String GetCpa();    //获取 省市县

    String GetAddr(); //获取地址

    String GetJd();  //获取经纬度

    String GetRecName();  //获取收件人名字

    String GetRecPhone();  //获取收件人电话

    boolean GetChk();   //获取添加为默认地址boole值

    void setCpa(String p, String c, String a);  //设置省份市县区

    void setAddr(String addr);  //设置地址

    void setJd(String jd);  //设置经纬度

    void setRecName(String name);  //设置 收货人名字

    void setRecPhone(String phone);  //设置收货人电话

    void setchk(boolean chk);  //设置 默认值
}
