package com.ixbefen.kangxu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixbefen.kangxu.model.AdderssDetail;
import com.ixbefen.kangxu.model.TrueinfosModel;
import com.ixbefen.kangxu.model.UserInformationDate;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The app's saved state, in the private "kangxu" preferences file: the logged-in user (as the
 * server's JSON), login flags, the first-run flag, the chosen address, location and settings.
 */
public class SharedPredUtils {

    private static final String NAME = "kangxu";
    private static final Gson GSON = new Gson();

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** Logs out: forgets the user, the login flags and the patient last entered, keeps the first-run flag and settings. */
    public static void exit(Context context) {
        sp(context).edit().remove("user").remove("isLogin").remove("isYWIMLogin").remove("password")
                .remove("addressId").remove("wei").apply();
        context.getSharedPreferences("kx", Context.MODE_PRIVATE).edit().remove("custom_id").apply();
    }

    /** True until the privacy popup has been agreed to. */
    public static boolean getFirst(Context context) {
        return sp(context).getBoolean("first", true);
    }

    public static void saveFirst(Context context, boolean first) {
        sp(context).edit().putBoolean("first", first).apply();
    }

    public static boolean getIsLogin(Context context) {
        return sp(context).getBoolean("isLogin", false);
    }

    public static void saveIsLogin(Context context, boolean isLogin) {
        sp(context).edit().putBoolean("isLogin", isLogin).apply();
    }

    public static void saveIsYWIMLogin(Context context, boolean isLogin) {
        sp(context).edit().putBoolean("isYWIMLogin", isLogin).apply();
    }

    public static String getLoginName(Context context) {
        return sp(context).getString("loginName", "");
    }

    public static void saveLoginName(Context context, String name) {
        sp(context).edit().putString("loginName", name).apply();
    }

    /** Keeps the password only as its SHA-256 digest (Base64), never as typed; none keeps none. */
    public static void savepassword(Context context, String password) {
        String digest = null;
        if (password != null) {
            try {
                digest = Base64.encodeToString(MessageDigest.getInstance("SHA-256")
                        .digest(password.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        sp(context).edit().putString("password", digest).apply();
    }

    /** The logged-in user; before any login an empty one, id, custom_id, nickname and phone "" (requests send them as form values). */
    public static UserInformationDate GetUser(Context context) {
        UserInformationDate user = GSON.fromJson(sp(context).getString("user",
                "{\"id\":\"\",\"custom_id\":\"\",\"nickname\":\"\",\"phone\":\"\"}"), UserInformationDate.class);
        return user == null ? new UserInformationDate() : user;
    }

    /** Also keeps the user's custom_id in the consultation module's "kx" file, where RecipeActivity reads it. */
    public static void saveUser(Context context, UserInformationDate user) {
        sp(context).edit().putString("user", GSON.toJson(user)).apply();
        context.getSharedPreferences("kx", Context.MODE_PRIVATE).edit().putString("custom_id", user.getCustom_id()).apply();
    }

    /** Updates the saved user's balance. */
    public static void saveUserAmount(Context context, float amount) {
        JsonObject user = JsonParser.parseString(sp(context).getString("user", "{}")).getAsJsonObject();
        user.addProperty("amount", amount);
        sp(context).edit().putString("user", user.toString()).apply();
    }

    public static String getUsernicknam(Context context) {
        return GetUser(context).getNickname();
    }

    public static int getAddressId(Context context) {
        return sp(context).getInt("addressId", 0);
    }

    public static void saveAddressId(Context context, int id) {
        sp(context).edit().putInt("addressId", id).apply();
    }

    public static String getDoctorID(Context context) {
        return sp(context).getString("doctorId", "");
    }

    public static void saveDoctorID(Context context, String id) {
        sp(context).edit().putString("doctorId", id).apply();
    }

    public static boolean getMusic(Context context) {
        return sp(context).getBoolean("music", true);
    }

    public static void saveMusic(Context context, boolean music) {
        sp(context).edit().putBoolean("music", music).apply();
    }

    /** The located province, city and area (empty until located). */
    public static AdderssDetail GetLocation(Context context) {
        return GSON.fromJson(sp(context).getString("location",
                "{\"rec_province\":\"\",\"rec_city\":\"\",\"rec_area\":\"\"}"), AdderssDetail.class);
    }

    public static String getLatitude(Context context) {
        return sp(context).getString("latitude", "0");
    }

    public static String getLongitude(Context context) {
        return sp(context).getString("longitude", "0");
    }

    public static void saveLatLng(Context context, double latitude, double longitude) {
        sp(context).edit().putString("latitude", "" + latitude).putString("longitude", "" + longitude).apply();
    }

    /** The patient details last entered for a consultation, or null if none were saved. */
    public static TrueinfosModel getWei(Context context) {
        String json = sp(context).getString("wei", null);
        return json == null ? null : GSON.fromJson(json, TrueinfosModel.class);
    }

    public static void saveWei(Context context, String truename, String phone, String age, String sex) {
        TrueinfosModel m = new TrueinfosModel();
        m.setTruename(truename);
        m.setPhone(phone);
        m.setAge(age);
        m.setSex(sex);
        sp(context).edit().putString("wei", GSON.toJson(m)).apply();
    }
}
