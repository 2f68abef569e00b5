/*
 * Builds every REST endpoint address of the app by appending a path to one base URL, which is
 * resolved once when the class initializes.
 */
package jalribex.com.cfp.constantFile;

public class Urls {

    /**
     * The system property cfp.base_url overrides the default base. It is read during class
     * initialization, so setting it afterwards changes nothing, because the endpoint strings below
     * are already concatenated.
     */
    private static String BASE_URL = System.getProperty("cfp.base_url", "http://203.0.113.54:8082/rest/cfp/");


    /**
     * Each field is public, static and not final, so any code can reassign it at run time.
     */
    public static String Log_in_Cfp = BASE_URL + "loginCfp";
    public static String Get_Farms = BASE_URL + "getFarms";
    public static String Get_Farm_Flocks = BASE_URL + "getFarmFlocks";
    public static String Get_Farm_Address = BASE_URL + "getFarmAddress";
    public static String Create_Flock = BASE_URL + "createFlock";
    public static String View_Flocks = BASE_URL + "viewFlocks";
    public static String GetFlockDetails = BASE_URL + "getFlockDetails";
    public static String Create_Farm_Performance = BASE_URL + "createFarmPerformance";
    public static String View_Farm_Performance = BASE_URL + "viewFarmPerformance";
    public static String View_Cfp_Details = BASE_URL + "viewCfpDetails";
    public static String Get_Flock_ComponentDetails = BASE_URL + "getFlockComponentDetails";
    public static String getComponentDetailsFWPercent = BASE_URL + "getComponentDetailsFWPercent";
    public static String getAreaGeoComponents = BASE_URL + "getAreaGeoComponents";
    public static String getStateGeoComponents = BASE_URL + "getStateGeoComponents";
    public static String getSubAreaGeoComponents = BASE_URL + "getSubAreaGeoComponents";
    public static String editFarmPerformance = BASE_URL + "editFarmPerformance";
    public static String approveRejectCfpDetails = BASE_URL + "approveRejectCfpDetails";
    public static String shedReady = BASE_URL + "shedReady";
    /**
     * This entry and the other entries ending in '?' are ready for a query string appended right
     * after them, such as key=value pairs joined by '&'.
     */
    public static String getshedCheckList = BASE_URL + "getShedCheckList?";
    public static String getShedsList = BASE_URL + "getShedsList?";
    public static String getShedDetails = BASE_URL + "getShedDetails?";
    public static String getChickArrival = BASE_URL + "getChickArrivalCheckList?";
    public static String chickArrival = BASE_URL + "chickArrival";
    public static String getChickArrivalList = BASE_URL + "getChickArrivalShedsList?";
    public static String getChickArrivalDetails = BASE_URL + "getChickArrivalDetails?";
}
