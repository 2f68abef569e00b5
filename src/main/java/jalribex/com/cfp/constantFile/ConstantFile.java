/*
 * Holds notification-related keys, topic names and ids as constants, plus two mutable static
 * strings that any code can write and read process-wide.
 */
package jalribex.com.cfp.constantFile;

public class ConstantFile {
    // Notification
    public static final String SHARED_PREF = "ah_firebase";
    public static final String TOPIC_GLOBAL = "global";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String PUSH_NOTIFICATION = "pushNotification";
    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;
    public static String Device_ID = "";
    public static String PLAY_STORE_VERSION = "";
}
