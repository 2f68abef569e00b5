/*
 * Persists login, profile and flock-metric values in one private SharedPreferences file and reads
 * them back. The constructor opens the file and creates a single Editor that every setter reuses.
 * Each setter puts one value and commits at once, so the write is saved before the setter returns.
 * Getters read straight from the preferences, returning null for a missing string and false for a
 * missing boolean. Metric values such as body weight are stored as plain strings, so callers do
 * their own parsing.
 */
package jalribex.com.cfp.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class PrefManager {

    private Context context = null;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    /**
     * Name of the preferences file. Every key below lives in it, and any other PrefManager built
     * with a context of the same app shares the same data.
     */
    private static final String PREF_NAME = "farm_customer_pref";
    private static final String KEY_REGISTRATION_STATUS = "reg_status";
    private static final String KEY_MOBILE_NUMBER = "mobile_number";
    private static final String KEY_CHANGE_PASSWORD = "change_password";
    private static final String KEY_SELECTED_CUS = "customer_type";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_POST = "post";
    private static final String KEY_SALES_OFF_NAME = "salesoffname";
    private static final String KEY_USER_LOGIN_ID = "user_login";
    private static final String KEY_IMAGE = "image_bit";
    private static final String KEY_cumulativeWeeklyDepletion = "cumulativeWeeklyDepletion";
    private static final String KEY_cumulativeFeedPerBird = "cumulativeFeedPerBird";
    private static final String KEY_weeklyDepletion = "weeklyDepletion";
    private static final String KEY_feedPerBirdPerDay = "feedPerBirdPerDay";
    private static final String KEY_bodyWeightInGms = "bodyWeightInGms";
    private static final String KEY_LOGIN_NAME = "login_name";
    private static final String KEY_HATCH_DATE  = "hatch_date";
    private static final String KEY_WEEk_DATE  = "week_date";
    private Boolean registrationStatus, change_password;
    private Bitmap profilepic;
    private String deviceId, password, customer_type, mobileNumber;

    // constructor
    public PrefManager(Context context) {
        this.context = context;
        // Needs a non-null context; the file is created on first write if it does not yet exist.
        pref = this.context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One Editor is kept for the object's lifetime; pending edits from any setter are applied
        // by that setter's own commit.
        editor = pref.edit();
    }

    public void setMobileNumber(String mobileNumber){
        editor.putString(KEY_MOBILE_NUMBER, mobileNumber);
        // commit() writes to disk synchronously on the calling thread, so the same pattern in
        // every setter blocks until the write finishes.
        editor.commit();
    }

    public void setDeviceId(String deviceId){
        editor.putString(KEY_DEVICE_ID, deviceId);
        editor.commit();
    }

    /**
     * Passing null throws NullPointerException when the Boolean is unboxed for putBoolean.
     */
    public void setRegistrationStatus(Boolean registrationStatus){
        editor.putBoolean(KEY_REGISTRATION_STATUS, registrationStatus);
        editor.commit();
    }

    /**
     * Defaults to false until setRegistrationStatus has stored a value.
     */
    public Boolean getRegistrationStatus(){
        return pref.getBoolean(KEY_REGISTRATION_STATUS, false);
    }

    public void setCustomer_type(String customer_type){
        editor.putString(KEY_SELECTED_CUS, customer_type);
        editor.commit();
    }

    public void setChange_password(Boolean change_password){
        editor.putBoolean(KEY_CHANGE_PASSWORD, change_password);
        editor.commit();
    }

    public Boolean getChange_password(){
        return pref.getBoolean(KEY_CHANGE_PASSWORD, false);
    }

    public String getCustomer_type(){
        return pref.getString(KEY_SELECTED_CUS, null);
    }

    /**
     * Encodes the bitmap as PNG, where the quality value 100 is ignored because PNG is lossless.
     * The bytes are then stored as Base64 text because preferences hold no binary data.
     */
    public void setProfilepic(Bitmap profilePic){
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        profilePic.compress(Bitmap.CompressFormat.PNG, 100, image);
        // Base64.DEFAULT inserts line breaks into long output; Base64.decode with the same flag
        // reads it back.
        editor.putString(KEY_IMAGE, Base64.encodeToString(image.toByteArray(), Base64.DEFAULT));
        editor.commit();
    }
    /**
     * Returns the Base64 text, not a Bitmap. Callers decode it with Base64.decode and
     * BitmapFactory, or get null if no picture was saved.
     */
    public String getProfilepic(){
        return pref.getString(KEY_IMAGE, null);
    }

    public void setPassword(String str_password){
        editor.putString(KEY_PASSWORD, str_password);
        editor.commit();
    }

    public String getPassword(){
        return pref.getString(KEY_PASSWORD, null);
    }

    public void setcustomerLoginId(String customerLoginId){
        editor.putString(KEY_USER_LOGIN_ID, customerLoginId);
        editor.commit();
    }

    public String getcustomerLoginId(){
        return pref.getString(KEY_USER_LOGIN_ID, null);
    }

    public void setSalesoffname(String SalesOffName){
        editor.putString(KEY_SALES_OFF_NAME, SalesOffName);
        editor.commit();
    }

    public String getSalesoffname(){
        return pref.getString(KEY_SALES_OFF_NAME, null);
    }

    public void setresponse(String post){
        editor.putString(KEY_POST, post);
        editor.commit();
    }

    /**
     * Returns whatever string setresponse last stored under the post key, or null.
     */
    public String getresponse(){
        return pref.getString(KEY_POST, null);
    }

    public  void setLoginName(String LoginName){
        editor.putString(KEY_LOGIN_NAME, LoginName);
        editor.commit();
    }

    public String getLoginName(){
        return pref.getString(KEY_LOGIN_NAME, null);
    }

    public  void setHatch_Date(String hatch_date){
        editor.putString(KEY_HATCH_DATE, hatch_date);
        editor.commit();
    }

    public String getHatch_Date(){
        return pref.getString(KEY_HATCH_DATE, null);
    }

    public  void setWeek_Date(String week_date){
        editor.putString(KEY_WEEk_DATE, week_date);
        editor.commit();
    }

    public String getWeek_Date(){
        return pref.getString(KEY_WEEk_DATE, null);
    }

    /**
     * Metric setters store raw strings, so a value like 1250 round-trips as text and is never
     * checked as a number.
     */
    public  void setbodyWeightInGms(String bodyWeightInGms){
        editor.putString(KEY_bodyWeightInGms, bodyWeightInGms);
        editor.commit();
    }

    public  void setfeedPerBirdPerDay(String feedPerBirdPerDay){
        editor.putString(KEY_feedPerBirdPerDay, feedPerBirdPerDay);
        editor.commit();
    }

    public  void setweeklyDepletion(String weeklyDepletion){
        editor.putString(KEY_weeklyDepletion, weeklyDepletion);
        editor.commit();
    }

    public  void setcumulativeFeedPerBird(String cumulativeFeedPerBird){
        editor.putString(KEY_cumulativeFeedPerBird, cumulativeFeedPerBird);
        editor.commit();
    }

    public String getcumulativeFeedPerBird(){
        return pref.getString(KEY_cumulativeFeedPerBird, null);
    }


    public String getweeklyDepletion(){
        return pref.getString(KEY_weeklyDepletion, null);
    }

    public String getfeedPerBirdPerDay(){
        return pref.getString(KEY_feedPerBirdPerDay,null);
    }

    public String getbodyWeightInGms(){
        return pref.getString(KEY_bodyWeightInGms, null);
    }

    public  void setcumulativeWeeklyDepletion(String cumulativeWeeklyDepletion){
        editor.putString(KEY_cumulativeWeeklyDepletion, cumulativeWeeklyDepletion);
        editor.commit();
    }

    public String getcumulativeWeeklyDepletion(){
        return pref.getString(KEY_cumulativeWeeklyDepletion, null);
    }

}
