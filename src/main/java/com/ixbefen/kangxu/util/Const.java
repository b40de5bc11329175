/*
 * Holds the URLs the app calls, built once when the class loads. BASE is read from a system
 * property, and each endpoint appends its own path segment to it. Callers then append
 * StrUtil.GetEncryption(), or further segments and then it, and send a form body. Changing a
 * property after the class has loaded has no effect on these values.
 */
package com.ixbefen.kangxu.util;

/**
 * The shop server's endpoints. The server's address is a setting: the system property
 * "kangxu.server" (default: this machine), so runs and tests point the app at a local server.
 * Each endpoint ends with "/": the callers append path segments and StrUtil.GetEncryption().
 */
public class Const {

    public static final String BASE = System.getProperty("kangxu.server", "http://127.0.0.1:8321/");

    /** WeChat open platform app id: a setting, no real id is kept here. */
    public static final String WX_APP_ID = System.getProperty("kangxu.wxAppId", "wx_app_id");

    /** WeChat Pay's unified order (the prepay id of an order): a setting, by default the shop server's stand-in of it. */
    public static final String WX_UNIFIEDORDER = System.getProperty("kangxu.wxUnifiedOrder", BASE + "pay/unifiedorder");

    /**
     * Each constant from here down is BASE, then its own name in lower case, then "/". For
     * example, ADDBROWSING is BASE + "addbrowsing/". The list is in alphabetical order.
     */
    public static final String ADDBROWSING = BASE + "addbrowsing/";
    public static final String ADDCART = BASE + "addcart/";
    public static final String ADDCOLLECTION = BASE + "addcollection/";
    public static final String ADDPHONE = BASE + "addphone/";
    public static final String ADDRESSDETAIL = BASE + "addressdetail/";
    public static final String ADVERTS = BASE + "adverts/";
    public static final String APPMODULE = BASE + "appmodule/";
    public static final String BUYCARADDS = BASE + "buycaradds/";
    public static final String BUYCARIADD = BASE + "buycariadd/";
    public static final String BUYCARINDEX = BASE + "buycarindex/";
    public static final String BUYCARREMO = BASE + "buycarremo/";
    public static final String CATEGORYSINDEX = BASE + "categorysindex/";
    public static final String CHANGECOUNT = BASE + "changecount/";
    public static final String CONNECTOTHER = BASE + "connectother/";
    public static final String DELETEADDR = BASE + "deleteaddr/";
    public static final String DELETEBROWING = BASE + "deletebrowing/";
    public static final String DELETECOLLECTION = BASE + "deletecollection/";
    public static final String DELETETRUEINFO = BASE + "deletetrueinfo/";
    public static final String DOCTORARTICLE = BASE + "doctorarticle/";
    public static final String DOUTORQA = BASE + "doutorqa/";
    /**
     * ConsultationAddPersenterImpl posts both new and edited patient records here. An empty "id"
     * field makes the request add a record.
     */
    public static final String EDITTRUEINFO = BASE + "edittrueinfo/";
    public static final String FORGETPASSWORD = BASE + "forgetpassword/";
    public static final String GETADDRLIST = BASE + "getaddrlist/";
    public static final String GETARTICLELIST = BASE + "getarticlelist/";
    public static final String GETBROWSINGHISTORY = BASE + "getbrowsinghistory/";
    public static final String GETCATEGORY = BASE + "getcategory/";
    public static final String GETCATEGORYDOCTOR = BASE + "getcategorydoctor/";
    public static final String GETCOLLECTIONLIST = BASE + "getcollectionlist/";
    public static final String GETCONTACT = BASE + "getcontact/";
    public static final String GETCOUPONLIST = BASE + "getcouponlist/";
    public static final String GETCOUPONS = BASE + "getcoupons/";
    public static final String GETDOCTORDETAILS = BASE + "getdoctordetails/";
    public static final String GETDOCTORLIST = BASE + "getdoctorlist/";
    public static final String GETINQUIRYFEE = BASE + "getinquiryfee/";
    public static final String GETINQUIRYQALIST = BASE + "getinquiryqalist/";
    public static final String GETLOGISTICS = BASE + "getlogistics/";
    public static final String GETMYRECORD = BASE + "getmyrecord/";
    public static final String GETMYRELATION = BASE + "getmyrelation/";
    /**
     * These two paths differ only by "sdata". The order screen loads its detail from
     * GETORDERDETAIL, the next one.
     */
    public static final String GETORDERDETAILSDATA = BASE + "getorderdetailsdata/";
    /**
     * OrderPersenterImpl posts custom_id and orderno here and gets back the order detail shown on
     * its screen.
     */
    public static final String GETORDERDETAIL = BASE + "getorderdetail/";
    public static final String GETORDERLIST = BASE + "getorderlist/";
    public static final String GETPARENTROLEDETAIL = BASE + "getparentroledetail/";
    public static final String GETPHONE = BASE + "getphone/";
    public static final String GETPOINTGOODSLIST = BASE + "getpointgoodslist/";
    public static final String GETPROTOCOL = BASE + "getprotocol/";
    public static final String GETQAQUESTION = BASE + "getqaquestion/";
    public static final String GETRECIPEL = BASE + "getrecipel/";
    public static final String GETRELATIONDOCTOR = BASE + "getrelationdoctor/";
    public static final String GETSEARCHDOCTORLIST = BASE + "getsearchdoctorlist/";
    public static final String GETSKU = BASE + "getsku/";
    public static final String GETSKUCOMMENT = BASE + "getskucomment/";
    public static final String GETSTARTRECORD = BASE + "getstartrecord/";
    public static final String GETTHEMESLIST = BASE + "getthemeslist/";
    public static final String GETTRUEINFO = BASE + "gettrueinfo/";
    public static final String GETTRUEINFODEFAULT = BASE + "gettrueinfodefault/";
    public static final String GETTRUEINFOS = BASE + "gettrueinfos/";
    public static final String GETUSERDETAIL = BASE + "getuserdetail/";
    public static final String GETVERSION = BASE + "getversion/";
    public static final String HOMEINDEX = BASE + "homeindex/";
    public static final String INQUIRYPAY = BASE + "inquirypay/";
    public static final String INTRODUCTIONURL = BASE + "introductionurl/";
    public static final String LOADAVATAR = BASE + "loadavatar/";
    public static final String LOADIMAGE = BASE + "loadimage/";
    public static final String LOGIN = BASE + "login/";
    public static final String MYTEAMNEW = BASE + "myteamnew/";
    public static final String ORDERCOMMENT = BASE + "ordercomment/";
    public static final String ORDERCOMMENTGOODS = BASE + "ordercommentgoods/";
    /**
     * The order screen cancels an order here by sending order_status "13" together with the order
     * number.
     */
    public static final String ORDERSTATUS = BASE + "orderstatus/";
    public static final String POINTGOODS = BASE + "pointgoods/";
    public static final String PROPOSAL = BASE + "proposal/";
    public static final String RECEIVECOUPONS = BASE + "receivecoupons/";
    public static final String RECHARGE = BASE + "recharge/";
    public static final String RECHARGELIST = BASE + "rechargelist/";
    public static final String REGISTER = BASE + "register/";
    public static final String REMARKSCOMMUNITYNAME = BASE + "remarkscommunityname/";
    public static final String REMINDSHIPMENT = BASE + "remindshipment/";
    public static final String REWARDORDER = BASE + "rewardorder/";
    public static final String SAVEADDR = BASE + "saveaddr/";
    public static final String SAVECONTACTPERSON = BASE + "savecontactperson/";
    public static final String SCREEN = BASE + "screen/";
    public static final String SEARCHSPUSCREEN = BASE + "searchspuscreen/";
    public static final String SECONDLEVELCATEGORYSPOST = BASE + "secondlevelcategoryspost/";
    public static final String SENCODE = BASE + "sencode/";
    /**
     * Balance payment posts here, with payment_id "rspay", the order number and any prescription
     * picture and data brought with the order.
     */
    public static final String SETCOMPLETEORDERSTATUS = BASE + "setcompleteorderstatus/";
    public static final String SETORDER = BASE + "setorder/";
    public static final String SKUSCREEN = BASE + "skuscreen/";
    public static final String SPUSINDEX = BASE + "spusindex/";
    public static final String SPUSSEARCH = BASE + "spussearch/";
    public static final String THIRDLOGIN = BASE + "thirdlogin/";
    public static final String UPDATEADDR = BASE + "updateaddr/";
    public static final String UPDATENA = BASE + "updatena/";
    public static final String UPDATEPASSWORD = BASE + "updatepassword/";
    /**
     * After a saved record that carries an order number, the remote-consultation request goes
     * here. Its answer is the page that opens in WebActivity.
     */
    public static final String YCSFURL = BASE + "ycsfurl/";
}
