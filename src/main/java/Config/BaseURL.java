/*
 * Holds the server addresses the app calls, each built by appending a fixed path to one base
 * address, along with final string constants such as a preferences name and key names like user_id
 * and isLogin. The address fields are public, static and not final, so any class can read them or
 * reassign a single one without touching the others. The review adapter, for example, posts to
 * DELETE_REVIEW.
 */
package Config;

public class BaseURL {

    /**
     * Every URL below is concatenated from this value once, when the class initializes.
     * Reassigning BASE_URL later leaves them pointing at the old host. The system property
     * "base_url", when set before then, points the app at another server.
     */
    public static String BASE_URL = System.getProperty("base_url", "https://classifieds-api.example/");
    /**
     * Static fields initialize top to bottom, so BASE_URL must stay above each field built from
     * it. None of the paths starts with a slash, so the base must end in one: a base X/ gives
     * X/uploads/admin/category/, while a base X gives Xuploads/admin/category/.
     */
    public static String IMG_URL = BASE_URL + "uploads/admin/category/";
    public static String IMG_SLIDER_URL = BASE_URL + "uploads/admin/slider/";
    public static String IMG_BUSSNESS_URL = BASE_URL + "uploads/admin/business/";
    public static String IMG_PROFILE_URL = BASE_URL + "uploads/admin/profile/";
    public static String IMG_CATALOGE_URL = BASE_URL + "uploads/admin/catalog/";

    /**
     * Every API endpoint shares the index.php/api/ prefix, written out on each line, so moving the
     * API means editing every one of them; for example GET_SLIDER is the base followed by
     * index.php/api/get_slider.
     */
    public static String GET_SLIDER = BASE_URL + "index.php/api/get_slider";
    public static String GET_CATEGORIES = BASE_URL + "index.php/api/get_categories";
    public static String GET_BUSINESS = BASE_URL + "index.php/api/get_business";
    public static String GET_CITY = BASE_URL + "index.php/api/get_city";
    public static String GET_FEATURED = BASE_URL + "index.php/api/get_featured";
    public static String GET_LOGIN = BASE_URL + "index.php/api/login";
    public static String GET_REGISTER = BASE_URL + "index.php/api/registration";
    public static String GET_REVIEW = BASE_URL + "index.php/api/get_review";
    public static String ADD_REVIEW = BASE_URL + "index.php/api/add_review";
    public static String ADD_MESSAGE = BASE_URL + "index.php/api/add_message";
    public static String GET_MESSAGELIST = BASE_URL + "index.php/api/get_messagelist";
    public static String GET_PROFILE = BASE_URL + "index.php/api/get_profile";
    public static String GET_BUSSINESSLIST = BASE_URL + "index.php/api/get_bussinesslist";
    public static String ADD_BUSSINESS = BASE_URL + "index.php/api/add_bussiness";
    public static String DELETE_BUSSINESS = BASE_URL + "index.php/api/deletebussiness";
    public static String EDIT_BUSSINESS = BASE_URL + "index.php/api/editbussiness";
    public static String ADD_BOOKMARK = BASE_URL + "index.php/api/set_bookmark";
    public static String ADD_REPLAY = BASE_URL + "index.php/api/message_reply";
    public static String GET_CATALOGE_CAT = BASE_URL + "index.php/api/get_catalog_category";
    public static String ADD_CATALOGE_CAT = BASE_URL + "index.php/api/add_catalog_category";
    public static String DELETE_CATALOGE_CAT = BASE_URL + "index.php/api/delete_catalog_category";
    public static String EDIT_CATALOGE_CAT = BASE_URL + "index.php/api/edit_catalog_category";
    /**
     * The review adapter sends a POST with a single review_id parameter to this endpoint and
     * expects a JSON reply with a boolean flag and a data or error message.
     */
    public static String DELETE_REVIEW = BASE_URL + "index.php/api/deletereview";
    public static String ADD_CATALOGE = BASE_URL + "index.php/api/add_catalog";
    public static String GET_CATALOGE = BASE_URL + "index.php/api/get_catalog";
    public static String GET_CATALOGE_BY_BUSSINESS = BASE_URL + "index.php/api/get_catalog_by_business";
    public static String DELETE_CATALOGE = BASE_URL + "index.php/api/delete_catalog";
    public static String GET_MESSAGE_BY_BUSSINESS = BASE_URL + "index.php/api/get_messagelist_by_business";
    public static String EDIT_PROFILE = BASE_URL + "index.php/api/edit_profile";
    public static String FORGOT_PASSWORD = BASE_URL + "index.php/api/forgot_password";
    public static String DELETE_MESSAGE = BASE_URL + "index.php/api/deletemessage";
    public static String CATALOGE_BY_CATEGORY = BASE_URL + "index.php/api/get_catalog_by_category";
    public static String CONTACT_US = BASE_URL + "index.php/api/contactus";
    public static String ABOUT_US = BASE_URL + "index.php/api/aboutus";
    public static String EDIT_CATALOGE = BASE_URL + "index.php/api/edit_catalog";
    public static String GET_FAVORITE = BASE_URL + "index.php/api/favorite";
    public static String JSON_RIGISTER_FCM = BASE_URL + "index.php/api/register_fcm";

    /**
     * Unlike the addresses above, these are final literals that cannot be reassigned at run time,
     * and no base value affects them.
     */
    public static final String PREFS_NAME = "advanceclassifiedLoginPrefs";
    public static final String KEY_ID="user_id";
    public static final String KEY_NAME="user_fullname";
    public static final String KEY_EMAIL="user_email";
    public static final String KEY_MOBILE="user_phone";
    public static final String KEY_BDATE="user_bdate";
    public static final String KEY_CITY="user_city";
    public static final String KEY_STATE="user_state";
    public static final String KEY_COUNTRY="user_country";
    public static final String KEY_IMAGE="user_image";
    public static final String KEY_TYPE_ID="user_type_id";
    public static final String KEY_STATUS="user_status";
    public static final String IS_LOGIN="isLogin";


}
