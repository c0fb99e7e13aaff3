package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The click count that paces the interstitials, and the page (sticker pack) that the list screens
 * show, kept in the app's SharedPreferences. Storing a null page clears it.
 */
public class AdClickCounter {
    private static final String CLICK_COUNT = "click_count";
    private static final String PAGE_NO = "page_no";
    private static final String PAGE_NAME = "page_name";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("wsc_prefs", Context.MODE_PRIVATE);
    }

    public static int getClickCount(Context context) {
        return prefs(context).getInt(CLICK_COUNT, 0);
    }

    public static void setClickCount(Context context, int count) {
        prefs(context).edit().putInt(CLICK_COUNT, count).apply();
    }

    public static String getPageNo(Context context) {
        return prefs(context).getString(PAGE_NO, null);
    }

    public static void setPageNo(Context context, String pageNo) {
        prefs(context).edit().putString(PAGE_NO, pageNo).apply();
    }

    public static String getPageName(Context context) {
        return prefs(context).getString(PAGE_NAME, null);
    }

    public static void setPageName(Context context, String pageName) {
        prefs(context).edit().putString(PAGE_NAME, pageName).apply();
    }
}
