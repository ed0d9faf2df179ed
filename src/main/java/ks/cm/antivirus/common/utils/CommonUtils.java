/*
 * Gathers static helpers for an Android app: locale selection and checks, device and SIM
 * identifiers, channel lookup, network state, sampling, and building or starting intents for the
 * app store and for viewing or sharing on Facebook, Google+ and Twitter. Most helpers read
 * app-wide state through MobileDubaApplication.getInstance() and GlobalPref.getInstance(), or take
 * a Context and ask PackageManager, TelephonyManager, ConnectivityManager or WifiManager. Failures
 * are mostly caught and turned into a default return value rather than thrown. The locale checks
 * all go through getCurrentLocaleConfig. The share helpers fall back to a web share URL when the
 * target app or its send activity is absent. One cached static field holds the sampling bucket.
 */
package ks.cm.antivirus.common.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.ijinshan.common.log.KLog;
import ks.cm.antivirus.antitheft.protocol.ProtocolHelper;
import ks.cm.antivirus.language.LanguageChangeTask;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.main.ServerConfig;
import ks.cm.antivirus.utils.PathUtils;

public class CommonUtils {

    /**
     * 解析FB 地址的正则表达式常量定义
     **/
    private static final String FACEBOOK_POST_ID_PATTERN = "(http|https)://www.facebook.com/(\\d+_\\d+)";
    private static final String FACEBOOK_PAGE_ID_PATTERN = "(http|https)://www.facebook.com/(\\d+)";
    private static final String FACEBOOK_PHOTO_PATTERN = "(http|https)://www.facebook.com/(\\S+)/photos/(\\d+)";
    /**
     * isFacebookUrl checks a URL with startsWith against these two prefixes, so both schemes are
     * accepted and anything after the host passes.
     */
    public static final String FACEBOOK_HTTPS_URL = "https://www.facebook.com";
    public static final String FACEBOOK_HTTP_URL = "http://www.facebook.com";

    /** 解析G+ 地址的正则表达式常量定义 **/
    private static final String GOOGLE_PLUS_COMMUNITY_PATTERN = "(http|https)://plus.google.com/communities/(\\d+)";
    /**
     * isGooglePlusUrl checks a URL with startsWith against these two prefixes before any pattern
     * matching is tried.
     */
    public static final String GOOGLE_PLUS_HTTPS_URL = "https://plus.google.com";
    public static final String GOOGLE_PLUS_HTTP_URL = "http://plus.google.com";

    /**
     * Minimum length that getPaddedId16 left-pads the unique id to with '0' characters.
     */
    public static final int SHORT_ID_LENGTH = 16;

    /**
     * Value getNetworkType returns when the active network is Wi-Fi and isWifiConnected also
     * reports an enabled radio with a non-zero IP.
     */
    public static final int NETWORK_TYPE_WIFI_CONNECTED = 20;

    /** 获取raw资源中渠道信息txt文件名 */
    public static final String CHANNEL_RESOURCE_NAME = "channel";
    /** 渠道信息txt文件的扩展名 */
    public static final String CHANNEL_FILE_EXTENSION = ".txt";
    /** 渠道id默认值在R.strings.xml中的定义名称 */
    public static final String CHANNEL_BASE_RESOURCE_NAME = "channelbase";
    /** 默认渠道号 */
    public static final String DEFAULT_CHANNEL = "10";

    /**
     * 32768 is 32 × 1024 and 16777216 is 16 × 1024 × 1024, both in bytes.
     */
    public static final int MAX_SIZE_32K = 32768;
    public static final int MAX_SIZE_16M = 16777216;
    /**
     * Evaluated once, when the class is initialised: Build.SERIAL on API 9 and later, and an empty
     * string on older platforms where the field does not exist.
     */
    public static final String DEVICE_SERIAL = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? Build.SERIAL
            : "";

    /**
     * Caches the hexadecimal value (0 to 15) of the last character of getPaddedId32 for
     * isInSamplingBucket. The value -1 means not yet computed, and it stays -1 if parsing failed,
     * so the parse is retried on the next call.
     */
    private static int cachedLastHexDigit = -1;

    /**
     * openPlayStoreDetails appends the package name and a caller-supplied suffix to both prefixes.
     * The https form is the browser fallback and the market form goes to the Play Store activity.
     */
    private static final String PLAY_STORE_DETAILS_URL = "https://play.google.com/store/apps/details?id=";
    private static final String MARKET_DETAILS_URL_PREFIX = "market://details?id=";
    private static final String GOOGLE_PLAY_PACKAGE = "com.android.vending";
    private static final String PLAY_STORE_MAIN_ACTIVITY = "com.google.android.finsky.activities.MainActivity";

    /**
     * Package names used both to test whether an app is installed (via getLaunchIntentForPackage)
     * and to pick that app's ACTION_SEND activity.
     */
    private static final String GOOGLE_PLUS_PACKAGE = "com.google.android.apps.plus";
    private static final String TWITTER_PACKAGE = "com.twitter.android";
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    /**
     * Web share endpoints; buildEncodedViewIntent and shareToFacebook append the URL-encoded text
     * directly after "=".
     */
    private static final String FACEBOOK_SHARE_URL = "https://www.facebook.com/sharer/sharer.php?u=";
    private static final String GOOGLE_PLUS_SHARE_URL = "https://plus.google.com/share?url=";
    private static final String TWITTER_TWEET_URL = "https://twitter.com/intent/tweet?text=";

    /**
     * Starts the intent and turns any exception, including ActivityNotFoundException and a missing
     * NEW_TASK flag from a non-activity context, into a false return after printing the stack
     * trace.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        boolean result = true;
        try {
            context.startActivity(intent);

        }
        catch (ActivityNotFoundException e) {
            e.printStackTrace();
            result = false;
        }
        catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Returns 1 when the secure setting "install_non_market_apps" is greater than 0, 0 when it is
     * 0 or absent (the default passed is 0), and -1 if reading the setting throws.
     */
    public static int getInstallNonMarketAppsSetting() {
        int value = 0;
        Context context = MobileDubaApplication.getInstance();
        try {
            if (Settings.Secure.getInt(context.getContentResolver(), "install_non_market_apps", 0) > 0) {
                value = 1;
            }
        }
        catch (Exception localException) {
            value = -1;
        }
        return value;
    }

    /**
     * Reads ANDROID_ID through Settings.System. An exception gives an empty string, while an
     * absent setting gives whatever getString returns, which is null for a missing key.
     */
    public static String getAndroidId() {
        String androidId;
        try {
            androidId = Settings.System.getString(MobileDubaApplication.getInstance().getContentResolver(),
                    Settings.System.ANDROID_ID);
        }
        catch (Exception e) {
            androidId = "";
        }
        return androidId;
    }

    /**
     * Joins the app locale as language, underscore, country, e.g. "zh_CN"; with an empty country
     * the result ends in "_", as in "en_".
     */
    public static String getLocaleLanguageCountry() {
        return MobileDubaApplication.getInstance().getLocale().getLanguage() + "_"
                + MobileDubaApplication.getInstance().getLocale().getCountry();
    }

    /**
     * Same parts as getLocaleLanguageCountry but country first, e.g. "CN_zh".
     */
    public static String getLocaleCountryLanguage() {
        String language = MobileDubaApplication.getInstance().getLocale().getLanguage();
        return MobileDubaApplication.getInstance().getLocale().getCountry() + "_" + language;
    }

    /**
     * Starts an activity by class, so it resolves only within the caller's own package. Any
     * exception is swallowed silently and gives false, with nothing logged.
     */
    public static boolean tryStartActivityForClass(Context context, Class<?> pClass) {
        boolean flag = false;
        try {
            Intent intent = new Intent(context, pClass);
            context.startActivity(intent);
            flag = true;
        }
        catch (ActivityNotFoundException activitynotfoundexception) {
        }
        catch (Exception exception) {
        }
        return flag;
    }

    /**
     * Chooses the locale to push into the application context's resources. When the user follows
     * the system language it takes Locale.getDefault(); otherwise it takes the stored language and
     * country from getCurrentLocaleConfig. Either way applyLocale does the update.
     */
    public static void applyUserLocale() {
        Context context = MobileDubaApplication.getInstance().getApplicationContext();
        if (GlobalPref.getInstance().isFollowSystemLanguage()) {
            Locale locale = Locale.getDefault();
            if (locale != null) {
                String language = locale.getLanguage();
                String country = locale.getCountry();
                applyLocale(new LanguageChangeTask(context, language, country), context);
            }
        }
        else {
            applyLocale(getCurrentLocaleConfig(context), context);
        }
    }

    /**
     * Builds a Locale from the task's language and country and writes it into the Configuration
     * object held by the context's Resources, then calls updateConfiguration. Without that call
     * the changed locale field would not reach resource lookups. A null task or context, or null
     * resources, leaves everything unchanged.
     */
    public static void applyLocale(LanguageChangeTask languagechangetask, Context context) {
        if (languagechangetask != null && context != null) {
            Locale locale = new Locale(languagechangetask.getLanguage(), languagechangetask.getCountry());
            Resources resources = context.getResources();
            if (resources != null) {
                Configuration configuration = resources.getConfiguration();
                if (configuration != null) {
                    // Mutates the Configuration returned by getConfiguration in place, so the new
                    // locale is visible to other readers of that same object even before
                    // updateConfiguration runs.
                    configuration.locale = locale;
                }
                DisplayMetrics displaymetrics = resources.getDisplayMetrics();
                if (configuration != null && displaymetrics != null) {
                    resources.updateConfiguration(configuration, displaymetrics);
                }
            }
        }
    }

    /**
     * Does nothing; the context argument is ignored.
     */
    public static void noopInit(Context context) {
    }

    /**
     * Like each single-language check below, builds the current config through
     * getCurrentLocaleConfig and compares only its language code, case-insensitively, so "en_US"
     * and "en_GB" both match. On any failure inside getCurrentLocaleConfig the language falls back
     * to "en", so this check then returns true.
     */
    public static boolean isEnglishLocale() {
        Context context = MobileDubaApplication.getInstance();
        LanguageChangeTask locale = getCurrentLocaleConfig(context);
        return "en".equalsIgnoreCase(locale.getLanguage());
    }

    public static boolean isChineseLocale() {
        Context context = MobileDubaApplication.getInstance();
        LanguageChangeTask locale = getCurrentLocaleConfig(context);
        return "zh".equalsIgnoreCase(locale.getLanguage());
    }

    /**
     * Language is compared case-insensitively but the country with equals, so only an upper-case
     * "CN" matches; "zh" with "TW" or an empty country returns false.
     */
    public static boolean isChineseSimplifiedLocale() {
        Context context = MobileDubaApplication.getInstance();
        LanguageChangeTask locale = getCurrentLocaleConfig(context);
        return "zh".equalsIgnoreCase(locale.getLanguage()) && "CN".equals(locale.getCountry());
    }

    public static boolean isChineseTraditionalLocale() {
        Context context = MobileDubaApplication.getInstance();
        LanguageChangeTask locale = getCurrentLocaleConfig(context);
        return "zh".equalsIgnoreCase(locale.getLanguage()) && "TW".equals(locale.getCountry());
    }

    /**
     * Checks the system default locale first when the user follows the system language, returning
     * true at once for "vi". Otherwise, or if that check fails, it falls back to the stored config
     * exactly like the other language checks.
     */
    public static boolean isVietnameseLocale() {
        MobileDubaApplication app = MobileDubaApplication.getInstance();
        if (GlobalPref.getInstance().isFollowSystemLanguage()) {
            Locale locale = Locale.getDefault();
            if (locale != null && "vi".equalsIgnoreCase(locale.getLanguage())) {
                return true;
            }
        }

        LanguageChangeTask curLocaleConfig = CommonUtils.getCurrentLocaleConfig(app);
        return "vi".equalsIgnoreCase(curLocaleConfig.getLanguage());
    }

    public static boolean isIndonesianLocale() {
        Context context = MobileDubaApplication.getInstance();
        LanguageChangeTask locale = getCurrentLocaleConfig(context);
        return "in".equalsIgnoreCase(locale.getLanguage());
    }

    public static boolean isGermanLocale() {
        Context context = MobileDubaApplication.getInstance();
        LanguageChangeTask locale = getCurrentLocaleConfig(context);
        return "de".equalsIgnoreCase(locale.getLanguage());
    }

    public static boolean isSpanishLocale() {
        Context context = MobileDubaApplication.getInstance();
        LanguageChangeTask locale = getCurrentLocaleConfig(context);
        return "es".equalsIgnoreCase(locale.getLanguage());
    }

    public static boolean isFrenchLocale() {
        Context context = MobileDubaApplication.getInstance();
        LanguageChangeTask locale = getCurrentLocaleConfig(context);
        return "fr".equalsIgnoreCase(locale.getLanguage());
    }

    public static boolean isItalianLocale() {
        Context context = MobileDubaApplication.getInstance();
        LanguageChangeTask locale = getCurrentLocaleConfig(context);
        return "it".equalsIgnoreCase(locale.getLanguage());
    }

    public static boolean isKoreanLocale() {
        Context context = MobileDubaApplication.getInstance();
        LanguageChangeTask locale = getCurrentLocaleConfig(context);
        return "ko".equalsIgnoreCase(locale.getLanguage());
    }

    public static boolean isPortugueseLocale() {
        Context context = MobileDubaApplication.getInstance();
        LanguageChangeTask locale = getCurrentLocaleConfig(context);
        return "pt".equalsIgnoreCase(locale.getLanguage());
    }

    public static boolean isRussianLocale() {
        Context context = MobileDubaApplication.getInstance();
        LanguageChangeTask locale = getCurrentLocaleConfig(context);
        return "ru".equalsIgnoreCase(locale.getLanguage());
    }

    public static boolean isTurkishLocale() {
        Context context = MobileDubaApplication.getInstance();
        LanguageChangeTask languagechangetask = getCurrentLocaleConfig(context);
        return "tr".equalsIgnoreCase(languagechangetask.getLanguage());
    }

    public static boolean isGreekLocale() {
        Context context = MobileDubaApplication.getInstance();
        LanguageChangeTask languagechangetask = getCurrentLocaleConfig(context);
        return "el".equalsIgnoreCase(languagechangetask.getLanguage());
    }
    
    public static boolean isJapaneseLocale() {
        Context context = MobileDubaApplication.getInstance();
        LanguageChangeTask languagechangetask = getCurrentLocaleConfig(context);
        return "ja".equalsIgnoreCase(languagechangetask.getLanguage());
    }

    public static boolean isThaiLocale() {
        Context context = MobileDubaApplication.getInstance();
        LanguageChangeTask languagechangetask = getCurrentLocaleConfig(context);
        return "th".equalsIgnoreCase(languagechangetask.getLanguage());
    }

    public static boolean isUkrainianLocale() {
        Context context = MobileDubaApplication.getInstance();
        LanguageChangeTask languagechangetask = getCurrentLocaleConfig(context);
        return "uk".equalsIgnoreCase(languagechangetask.getLanguage());
    }

    public static boolean isArabicLocale() {
        Context context = MobileDubaApplication.getInstance();
        LanguageChangeTask languagechangetask = getCurrentLocaleConfig(context);
        return "ar".equalsIgnoreCase(languagechangetask.getLanguage());
    }

    public static boolean isDutchLocale() {
        Context context = MobileDubaApplication.getInstance();
        LanguageChangeTask languagechangetask = getCurrentLocaleConfig(context);
        return "nl".equalsIgnoreCase(languagechangetask.getLanguage());
    }

    public static boolean isCroatianLocale() {
        Context context = MobileDubaApplication.getInstance();
        LanguageChangeTask languagechangetask = getCurrentLocaleConfig(context);
        return "hr".equalsIgnoreCase(languagechangetask.getLanguage());
    }

    public static boolean isMalayLocale() {
        Context context = MobileDubaApplication.getInstance();
        LanguageChangeTask languagechangetask = getCurrentLocaleConfig(context);
        return "ms".equalsIgnoreCase(languagechangetask.getLanguage());
    }

    public static boolean isSlovakLocale() {
        Context context = MobileDubaApplication.getInstance();
        LanguageChangeTask languagechangetask = getCurrentLocaleConfig(context);
        return "sk".equalsIgnoreCase(languagechangetask.getLanguage());
    }

    public static boolean isBulgarianLocale() {
        Context context = MobileDubaApplication.getInstance();
        LanguageChangeTask languagechangetask = getCurrentLocaleConfig(context);
        return "bg".equalsIgnoreCase(languagechangetask.getLanguage());
    }

    public static boolean isHungarianLocale() {
        Context context = MobileDubaApplication.getInstance();
        LanguageChangeTask languagechangetask = getCurrentLocaleConfig(context);
        return "hu".equalsIgnoreCase(languagechangetask.getLanguage());
    }

    public static boolean isPolishLocale() {
        Context context = MobileDubaApplication.getInstance();
        LanguageChangeTask languagechangetask = getCurrentLocaleConfig(context);
        return "pl".equalsIgnoreCase(languagechangetask.getLanguage());
    }

    public static boolean isSerbianLocale() {
        Context context = MobileDubaApplication.getInstance();
        LanguageChangeTask languagechangetask = getCurrentLocaleConfig(context);
        return "sr".equalsIgnoreCase(languagechangetask.getLanguage());
    }

    /**
     * Starts from the language and country stored in GlobalPref. The placeholder values
     * "language_default" and "country_default" are each replaced independently by the matching
     * part of the resources' current locale. Example: stored "language_default" and "TW" with a
     * resources locale of zh_CN gives language "zh" and country "TW". The result is wrapped in a
     * new LanguageChangeTask bound to the given context.
     */
    public static LanguageChangeTask getCurrentLocaleConfig(Context context) {
        String language = GlobalPref.getInstance().getLanguage();
        String country = GlobalPref.getInstance().getCountry();
        try {
            Configuration conf = context.getResources().getConfiguration();
            // getResources() is called before this check, so a null context throws inside the try
            // and ends in the catch below, not in this condition.
            if (context != null && language.equalsIgnoreCase("language_default") && conf != null && conf.locale != null) {
                language = conf.locale.getLanguage();
            }
            if (context != null && country.equalsIgnoreCase("country_default") && conf != null && conf.locale != null) {
                country = conf.locale.getCountry();
            }
        }
        catch (Throwable e) {
            // Any Throwable, including a null stored value or a null context, resets both parts to
            // English with no country, so callers always get a non-null config.
            country = "";
            language = "en";
        }
        return new LanguageChangeTask(context, language, country);
    }

    /**
     * Writes both parts back to GlobalPref. Storing "language_default" or "country_default" makes
     * getCurrentLocaleConfig follow the resources' locale again for that part.
     */
    public static void saveLocaleConfig(LanguageChangeTask languagechangetask) {
        GlobalPref.getInstance().setLanguage(languagechangetask.getLanguage());
        GlobalPref.getInstance().setCountry(languagechangetask.getCountry());
    }

    /**
     * Strips every '.', drops the last four characters and appends "A". Example: "1.2.3456" (8
     * characters) becomes "123456", then "12", then "12A". Null input and input of five characters
     * or fewer give an empty string.
     */
    public static String deriveSuffixedKey(String value) {
        String key = "";
        if (value != null) {
            if (value.length() > 5) {
                key = value.replaceAll("\\.", "");
                key = key.substring(0, key.length() - 4) + "A";
            }
        }
        return key;
    }

    /**
     * Splits the server's comma-separated list without trimming, so " 460" does not equal "460",
     * and tests whether it contains the first three characters of the operator code. Example:
     * operator "46001" gives "460", allowed in "460,310". An operator code of three characters or
     * fewer is replaced by an empty string, which only matches an empty list entry. An empty
     * server list, or any Throwable, gives false.
     */
    public static boolean isCountryCodeAllowed() {
        boolean flag = false;
        String allowedCodes = ServerConfig.getAllowedCountryCodes();
        if (!TextUtils.isEmpty(allowedCodes)) {
            try {
                List<String> allowedList = Arrays.asList(allowedCodes.split(","));
                String operatorCode = ProtocolHelper.getOperatorCode();
                // Only codes longer than three characters are truncated to their first three; a
                // code of exactly three characters takes the else branch.
                if (!TextUtils.isEmpty(operatorCode) && operatorCode.length() > 3) {
                    operatorCode = operatorCode.substring(0, 3);
                }
                else {
                    operatorCode = "";
                }
                if (allowedList.contains(operatorCode)) {
                    flag = true;
                }
            }
            catch (Throwable e) {
                e.printStackTrace();
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 返回指定包名应用的图标.
     * 
     * @param context
     * @param packageName
     * @return 图标Icon对象.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        // Stays null when the context is null or the package is not installed;
        // NameNotFoundException is only printed.
        Drawable icon = null;
        if (context != null) {
            PackageManager pManager = context.getPackageManager();

            try {
                icon = pManager.getApplicationIcon(packageName);
            }
            catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return icon;
    }

    /**
     * Treats any exception from getPackageInfo as not installed, and a null context or package
     * name as not installed too.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {

        boolean isInstalled = true;
        if (context != null && packageName != null) {
            try
            {
                context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_GIDS);

            }
            catch (Exception e)
            {
                isInstalled = false;
            }
        }
        else
        {
            isInstalled = false;
        }

        return isInstalled;
    }

    /**
     * 打开Google play 的详细界面
     * 
     * @param context
     * @param pkgName
     * @param helpEntry
     */
    public static final void openPlayStoreDetails(Context context, String pkgName, String helpEntry) {
        // helpEntry is appended verbatim after the package name, so the caller supplies any
        // leading "&" and passes an empty string for none. Every exception in this method is
        // swallowed.
        if (context != null && !TextUtils.isEmpty(pkgName)) {
            try {
                String urlString = PLAY_STORE_DETAILS_URL + pkgName + helpEntry;
                String urlString2 = MARKET_DETAILS_URL_PREFIX + pkgName + helpEntry;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClassName(GOOGLE_PLAY_PACKAGE, PLAY_STORE_MAIN_ACTIVITY);
                intent.setData(Uri.parse(urlString2));

                boolean flagResult = CommonUtils.startActivitySafely(context, intent);
                // If the Play Store activity cannot be started, an implicit VIEW intent on the
                // https URL is tried, letting any browser handle it. Its result is not checked.
                if (!flagResult) {

                    Intent intentSaveMove = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(urlString));// 防止遭遇几率极低的exception
                    CommonUtils.startActivitySafely(context, intentSaveMove);
                }
            }
            catch (Exception e) {
            }
        }
    }

    /**
     * 判断是否google+ 地址
     * 
     * @param pViewUrl
     * @return 匹配返回true,不是返回 false
     */
    public static boolean isGooglePlusUrl(String pViewUrl) {
        // Prefix test only; pViewUrl must not be null, and getViewGooglePlusIntent checks that
        // before calling.
        boolean result = false;
        if (pViewUrl.startsWith(GOOGLE_PLUS_HTTPS_URL) || pViewUrl.startsWith(GOOGLE_PLUS_HTTP_URL)) {
            result = true;
        }
        return result;
    }

    private static String extractGooglePlusCommunityId(String pViewUrl) {
        Pattern pattern = Pattern.compile(GOOGLE_PLUS_COMMUNITY_PATTERN, Pattern.DOTALL);
        String tagId = null;
        Matcher matcher = pattern.matcher(pViewUrl);
        if (matcher.matches()) {
            tagId = matcher.group(2);// 提取 ID
        }
        return tagId;
    }

    /**
     * 转换google+ 社区地址为 Intent, 使用 G+ app打开页面; 未安装 G+ app 或地址无法识别时返回null.
     * 
     * @param pViewUrl
     * @return Intent
     */
    public static Intent getViewGooglePlusIntent(Context context, String pViewUrl) {
        // Returns null when the context or URL is null, the URL is not a Google+ URL, the Google+
        // app has no launch intent, or no community id can be extracted.
        Intent intent = null;
        if (context != null) {
            if (pViewUrl != null) {
                if (isGooglePlusUrl(pViewUrl)) {
                    PackageManager packageManager = context.getPackageManager();
                    Intent perhapsG = packageManager.getLaunchIntentForPackage(GOOGLE_PLUS_PACKAGE);//
                    if (perhapsG == null) {// 有多个返回第一个, 没有返回null
                        KLog.debug("getViewGooglePlusIntent", "No Google+ app");
                        return null;
                    }
                    else {// google plus app
                        String postId = extractGooglePlusCommunityId(pViewUrl);
                        if (postId != null) {
                            String itemUrl = "https://plus.google.com/" + postId + "/posts";
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(itemUrl));
                            intent.setPackage(GOOGLE_PLUS_PACKAGE);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        }
                    }
                }
            }
        }
        return intent;
    }

    /**
     * 判断是否FB地址
     * 
     * @param pViewUrl
     * @return 匹配返回true,不是返回 false
     */
    public static boolean isFacebookUrl(String pViewUrl) {
        // Prefix test only; pViewUrl must not be null, and getViewFacebookIntent checks that
        // before calling.
        boolean result = false;
        if (pViewUrl.startsWith(FACEBOOK_HTTPS_URL) || pViewUrl.startsWith(FACEBOOK_HTTP_URL)) {
            result = true;
        }
        return result;
    }

    /**
     * 提取匹配出页面 ID
     * 
     * @param pViewUrl
     * @return 如果匹配到页面id, 则将id 返回
     */
    private static String extractFacebookPageId(String pViewUrl) {
        Pattern pattern = Pattern.compile(FACEBOOK_PAGE_ID_PATTERN, Pattern.DOTALL);
        String tagId = null;
        Matcher matcher = pattern.matcher(pViewUrl);
        if (matcher.matches()) {
            tagId = matcher.group(2);// 提取 ID
        }
        return tagId;
    }

    /**
     * 提取匹配出帖子ID
     *
     * @param pViewUrl
     * @return 如果是帖子地址，则返回帖子ID, 否则返回空
     */
    private static String extractFacebookPostId(String pViewUrl) {
        Pattern pattern = Pattern.compile(FACEBOOK_POST_ID_PATTERN, Pattern.DOTALL);
        String tagId = null;
        Matcher matcher = pattern.matcher(pViewUrl);
        if (matcher.matches()) {
            tagId = matcher.group(2); // 提取 ID
        }
        return tagId;
    }

    /**
     * 提取图片地址 “https://www.facebook.com/(\\S+)/photos/(\\d+)” 中的图片ID
     * 
     * @param pViewUrl
     * @return 图片ID, 不匹配则返回空
     */
    private static String extractFacebookPhotoId(String pViewUrl) {
        // Returns group 3, the digits after "/photos/", not the name in group 2.
        Pattern pattern = Pattern.compile(FACEBOOK_PHOTO_PATTERN, Pattern.DOTALL);
        String tagId = null;
        Matcher matcher = pattern.matcher(pViewUrl);
        if (matcher.matches()) {
            tagId = matcher.group(3); // 提取 ID
        }
        return tagId;
    }

    /**
     * 将FB view地址转换成Intent，以便使用FB app直接查看页面、帖子或图片.
     *
     * @param pViewUrl
     * @return 对应的Intent; 未安装FB app 或地址无法识别时返回null
     */
    public static Intent getViewFacebookIntent(Context context, String pViewUrl) {
        // Returns null when the context or URL is null, the URL is not a Facebook URL, the
        // Facebook app has no launch intent, or the URL fits none of the three patterns, which is
        // logged as a warning.
        Intent intent = null;
        if (context != null) {
            if (pViewUrl != null) {
                if (isFacebookUrl(pViewUrl)) {
                    PackageManager packageManager = context.getPackageManager();

                    Intent perhapsFB = null;
                    
                    // IllegalArgumentException from the lookup is swallowed and treated like an
                    // app that is not installed.
                    try {
                        perhapsFB = packageManager.getLaunchIntentForPackage(FACEBOOK_PACKAGE);
                    } catch (IllegalArgumentException e) {
                    }// 有多个返回第一个, 没有返回null
                    if (perhapsFB == null) {
                        KLog.debug("getViewFBIntent", "No Facebook app");
                        return intent;
                    }
                    else {// 下面开始查找捕获相关的FB id，

                        String pageId = extractFacebookPageId(pViewUrl);
                        if (pageId != null) {
                            KLog.debug("getViewFBIntent", "FB Page Id: " + pageId);
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + pageId));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

                        }
                        else {// 下面查找是否是帖子

                            String postId = extractFacebookPostId(pViewUrl);// 帖子的信息
                            if (postId != null) {
                                KLog.debug("getViewFBIntent", "FB Post Id: " + postId);
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://post/" + postId));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            }
                            else {// 下面查找是否是图片

                                String photoId = extractFacebookPhotoId(pViewUrl);// 图片信息
                                if (photoId != null) {
                                    KLog.debug("getViewFBIntent", "FB Photo Id: " + photoId);
                                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://photo/" + photoId));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                }
                                else {
                                    Log.w("getViewFBIntent", "FB view url format error: " + pViewUrl); // 无法识别的地址
                                }
                            }
                        }
                    }
                }
            }
        }

        return intent;
    }

    /**
     * Returns null only for null text. With the Facebook app installed, it targets the first
     * ACTION_SEND text/plain activity whose package equals FACEBOOK_PACKAGE, ignoring case.
     * Otherwise, if no such activity exists, or on any exception (a null context included), it
     * returns a VIEW intent on the web sharer URL with the text encoded.
     */
    public static Intent getShareFacebookIntent(Context context, String text) {
        Intent intent = null;
        if (text != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                Intent perhapsFB = packageManager.getLaunchIntentForPackage(FACEBOOK_PACKAGE);// 有多个返回第一个,
                                                                                               // 没有返回null
                if (perhapsFB == null) {// 没有安装Facebook app
                    intent = buildEncodedViewIntent(FACEBOOK_SHARE_URL, text);
                }
                else {

                    Intent fbIntent = new Intent(android.content.Intent.ACTION_SEND);
                    fbIntent.setType("text/plain");
                    ResolveInfo fbInfo = null;

                    // MATCH_DEFAULT_ONLY limits results to activities that accept the default
                    // category, which is what an implicit startActivity would reach.
                    List<ResolveInfo> matches = packageManager.queryIntentActivities(fbIntent,
                            PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo info : matches) {
                        if (info.activityInfo.packageName.equalsIgnoreCase(FACEBOOK_PACKAGE)) {
                            fbInfo = info;
                            break;
                        }
                    }

                    if (fbInfo != null) {
                        fbIntent.setComponent(new ComponentName(fbInfo.activityInfo.packageName,
                                fbInfo.activityInfo.name));
                        // The subject extra is explicitly put as null so the key is present
                        // without a value.
                        fbIntent.putExtra(Intent.EXTRA_SUBJECT, (String) null);
                        fbIntent.putExtra(Intent.EXTRA_TEXT, text);
                        fbIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

                        intent = fbIntent;
                    }
                    else {
                        intent = buildEncodedViewIntent(FACEBOOK_SHARE_URL, text);

                    }
                }
            }
            catch (Exception e) {
                Log.e("getShareFBIntent", "Execption: " + e.getMessage());
                // The catch also yields the web fallback, so callers get a usable intent even when
                // PackageManager calls fail.
                intent = buildEncodedViewIntent(FACEBOOK_SHARE_URL, text);
            }
        }

        return intent;
    }

    /**
     * Same flow as getShareFacebookIntent, but for the Google+ package and the Google+ share URL.
     */
    public static Intent getShareGooglePlusIntent(Context context, String text) {
        Intent intent = null;
        if (text != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                Intent perhapsGP = packageManager.getLaunchIntentForPackage(GOOGLE_PLUS_PACKAGE);// 有多个返回第一个,
                                                                                                  // 没有返回null
                if (perhapsGP == null) {// 没有安装Google+ app
                    intent = buildEncodedViewIntent(GOOGLE_PLUS_SHARE_URL, text);
                }
                else {

                    Intent gpIntent = new Intent(android.content.Intent.ACTION_SEND);
                    gpIntent.setType("text/plain");
                    ResolveInfo gpInfo = null;

                    List<ResolveInfo> matches = packageManager.queryIntentActivities(gpIntent,
                            PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo info : matches) {
                        if (info.activityInfo.packageName.equalsIgnoreCase(GOOGLE_PLUS_PACKAGE)) {
                            gpInfo = info;
                            break;
                        }
                    }

                    if (gpInfo != null) {
                        gpIntent.setComponent(new ComponentName(gpInfo.activityInfo.packageName,
                                gpInfo.activityInfo.name));
                        gpIntent.putExtra(Intent.EXTRA_SUBJECT, (String) null);
                        gpIntent.putExtra(Intent.EXTRA_TEXT, text);
                        gpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        intent = gpIntent;
                    }
                    else {
                        intent = buildEncodedViewIntent(GOOGLE_PLUS_SHARE_URL, text);
                    }
                }
            }
            catch (Exception e) {
                Log.e("getShareGooglePlusIntent", "Execption: " + e.getMessage());
                intent = buildEncodedViewIntent(GOOGLE_PLUS_SHARE_URL, text);
            }
        }

        return intent;
    }

    /**
     * Same flow as getShareFacebookIntent, but for the Twitter package and the tweet intent URL,
     * where the encoded text fills the "text" parameter.
     */
    public static Intent getShareTwitterIntent(Context context, String text) {
        Intent intent = null;
        if (text != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                Intent perhapsTwitter = packageManager.getLaunchIntentForPackage(TWITTER_PACKAGE);// 有多个返回第一个,
                                                                                                   // 没有返回null
                if (perhapsTwitter == null) {// 没有安装Twitter app
                    intent = buildEncodedViewIntent(TWITTER_TWEET_URL, text);
                }
                else {

                    Intent twitterIntent = new Intent(android.content.Intent.ACTION_SEND);
                    twitterIntent.setType("text/plain");
                    ResolveInfo twitterInfo = null;

                    List<ResolveInfo> matches = packageManager.queryIntentActivities(twitterIntent,
                            PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo info : matches) {
                        if (info.activityInfo.packageName.equalsIgnoreCase(TWITTER_PACKAGE)) {
                            twitterInfo = info;
                            break;
                        }
                    }

                    if (twitterInfo != null) {
                        twitterIntent.setComponent(new ComponentName(twitterInfo.activityInfo.packageName,
                                twitterInfo.activityInfo.name));
                        twitterIntent.putExtra(Intent.EXTRA_SUBJECT, (String) null);
                        twitterIntent.putExtra(Intent.EXTRA_TEXT, text);
                        twitterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        intent = twitterIntent;
                    }
                    else {
                        intent = buildEncodedViewIntent(TWITTER_TWEET_URL, text);
                    }
                }
            }
            catch (Exception e) {
                Log.e("getShareTwitterIntent", "Execption: " + e.getMessage());
                intent = buildEncodedViewIntent(TWITTER_TWEET_URL, text);
            }
        }
        return intent;
    }

    /**
     * Encodes with URLEncoder in UTF-8 (form encoding), so "hi there&x" becomes "hi+there%26x" and
     * is appended to baseUrl. If encoding throws, an empty string is appended instead.
     */
    private static Intent buildEncodedViewIntent(String baseUrl, String text) {
        String encodedText = "";
        try {
            encodedText = URLEncoder.encode(text, "utf-8");
        }
        catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(baseUrl + encodedText));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        return intent;
    }

    /**
     * Tries a direct share to the Facebook app first. When that reports false, it starts the web
     * sharer with the same encoding as buildEncodedViewIntent. Nothing happens for a null context
     * or text.
     */
    public static void shareToFacebook(Context context, String text) {
        if (context != null && text != null) {
            boolean sharedOk = tryShareToPackage(context, FACEBOOK_PACKAGE, null, text, null);
            if (!sharedOk) {
                String encodedText = "";
                try {
                    encodedText = URLEncoder.encode(text, "utf-8");
                }
                catch (UnsupportedEncodingException uee) {
                    uee.printStackTrace();
                }
                String baseUrl = FACEBOOK_SHARE_URL;
                String shareUrl = baseUrl + encodedText;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(shareUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivitySafely(context, intent);
            }
        }
    }

    /**
     * Returns true once a matching ACTION_SEND activity in packageName has been found and started;
     * the boolean from startActivitySafely is not consulted. It returns false when the package has
     * no launch intent, none of its activities accept the send type, or an exception occurs.
     */
    private static boolean tryShareToPackage(Context context, String packageName, String subject, String text,
            String filePath) {
        boolean result = false;
        if (context != null && packageName != null) {
            File file = PathUtils.getExistingFile(filePath);
            try {
                boolean hasFile = file != null;
                PackageManager packageManager = context.getPackageManager();
                Intent perhaps = packageManager.getLaunchIntentForPackage(packageName);// 有多个返回第一个,没有返回null
                if (perhaps != null) {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    // The MIME type is set before queryIntentActivities, so the search only finds
                    // activities that accept images when a file is present, and plain text
                    // otherwise.
                    if (hasFile) {
                        shareIntent.setType("image/*");
                    }
                    else {
                        shareIntent.setType("text/plain");
                    }
                    ResolveInfo searchInfo = null;

                    List<ResolveInfo> matches = packageManager.queryIntentActivities(shareIntent,
                            PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo info : matches) {
                        if (info.activityInfo.packageName.equalsIgnoreCase(packageName)) {
                            searchInfo = info;
                            break;
                        }
                    }

                    if (searchInfo != null) {
                        shareIntent.setComponent(new ComponentName(searchInfo.activityInfo.packageName,
                                searchInfo.activityInfo.name));
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        if (hasFile) {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filePath));
                        }
                        startActivitySafely(context, shareIntent);
                        // Set even if startActivitySafely returned false, so shareToFacebook does
                        // not fall back to the web sharer in that case.
                        result = true;
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
        }

        return result;
    }

    /**
     * True when GlobalPref holds a non-empty stored account string.
     */
    public static boolean hasStoredAccount() {
        return !TextUtils.isEmpty(GlobalPref.getInstance().getStoredAccount());
    }

    /**
     * @param context
     * @param className
     * @return Returns versionCode of package or null on error.
     */
    public static String getVersionCodeForComponent(Context context, Class<?> className) {
        // Stays null for a null context or class, and when the package lookup throws
        // NameNotFoundException.
        String result = null;
        if (context != null && className != null) {
            // ComponentName(context, class) takes the context's package name, so the version code
            // reported is that of the caller's own package, whatever class is passed.
            ComponentName component = new ComponentName(context, className);
            try {
                result = Integer.toString(context.getPackageManager()
                        .getPackageInfo(component.getPackageName(), 0).versionCode);
            }
            catch (PackageManager.NameNotFoundException e) {
            }
        }
        return result;
    }

    /**
     * 获取sim 卡 MNC.
     * 
     * @param context
     * @return sim mnc
     */
    public static String getSimMnc(Context context) {
        // Returns null for a null context or for an operator string shorter than five characters.
        String result = null;
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simOperator = tm.getSimOperator();
            if (null != simOperator) {
                if (simOperator.length() >= 5) {
                    // Takes characters 3 and 4 of the SIM operator string, e.g. "46001" gives
                    // "01"; a longer string still yields only those two characters.
                    result = simOperator.substring(3, 5);
                }

            }
        }
        return result;
    }

    /**
     * @param context
     * @return padded id, at least 16 characters long
     */
    public static String getPaddedId16(Context context) {
        // Left-pads the unique id with '0' up to SHORT_ID_LENGTH. Example: "abc" becomes thirteen
        // zeros followed by "abc". An id of 16 or more characters is returned unchanged, and a
        // null id gives sixteen zeros. The context argument is unused.
        String deviceId = DeviceIdUtils.getUniqueId();
        int resourceLength = deviceId != null ? deviceId.length() : 0;
        StringBuilder paddingId = new StringBuilder();
        if (SHORT_ID_LENGTH > resourceLength) {// 如果不够长度, 补上对应数量位数的0
            for (int i = 0; i < SHORT_ID_LENGTH - resourceLength; i++) {
                paddingId.append('0');
            }
        }
        if (deviceId != null) {
            paddingId.append(deviceId);
        }
        String paddedId = paddingId.toString();
        return paddedId;
    }

    /**
     * @param context
     * @return padded id, at least 32 characters long
     */
    public static String getPaddedId32(Context context) {
        // Same padding as getPaddedId16 but to 32 characters. A null id gives thirty-two zeros,
        // and the loop does not run for ids of 32 or more characters.
        String deviceId = DeviceIdUtils.getUniqueId();
        int resourceLength = deviceId != null ? deviceId.length() : 0;
        StringBuilder paddingId = new StringBuilder();
        // 如果不够长度, 补上对应数量位数的0
        for (int i = 0; i < 32 - resourceLength; i++) {
            paddingId.append('0');
        }
        if (deviceId != null) {
            paddingId.append(deviceId);
        }
        String paddedId = paddingId.toString();
        return paddedId;
    }

    /**
     * 获取sim 卡 MCC.
     * 
     * @param context
     * @return sim mcc
     */
    public static String getSimMcc(Context context) {
        // Takes the first three characters of the SIM operator string, e.g. "46001" gives "460".
        // It returns null for a null context or a shorter string.
        String result = null;
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simOperator = tm.getSimOperator();
            if (null != simOperator) {
                if (simOperator.length() >= 3) {
                    result = simOperator.substring(0, 3);
                }

            }
        }
        return result;
    }

    /**
     * @param context
     * @return padded device id, at least 32 characters long
     */
    public static String getPaddedDeviceId32(Context context) {
        // Pads the telephony device id to at least 32 characters with leading zeros. A missing
        // permission or a null id gives thirty-two zeros, and a null context gives null.
        String paddedId = null;
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String deviceId = "";
            // The SecurityException is swallowed, leaving deviceId as the empty string, which is
            // padded to all zeros.
            try {
                // 无READ_PHONE_STATE权限时此处会抛SecurityException
                deviceId = telephonyManager.getDeviceId();
            }
            catch (SecurityException e) {
            }

            int resourceLength = deviceId != null ? deviceId.length() : 0;
            StringBuilder paddingId = new StringBuilder();
            // 如果不够长度, 补上对应数量位数的0
            for (int i = 0; i < 32 - resourceLength; i++) {
                paddingId.append('0');
            }
            if (deviceId != null) {
                paddingId.append(deviceId);
            }
            paddedId = paddingId.toString();
        }
        return paddedId;
    }

    /**
     * 获取手机设备号(需要READ_PHONE_STATE权限)
     * 
     * @param context
     * @return TelephonyManager 返回的设备号, context 为空时返回null
     */
    public static String getDeviceId(Context context) {
        // Unlike getPaddedDeviceId32, nothing is caught here, so a SecurityException from
        // getDeviceId reaches the caller.
        String serial = null;
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            serial = telephonyManager.getDeviceId();
        }

        return serial;
    }

    /**
     * 读取channel名称：包含以下三个功能 1. 首先尝试从channel.txt读取 2.
     * 如果失败从raw资源中读取channel文件，并同时存入channel.txt中，供后期使用 3.
     * 如果channel名称仍然不存在，则取R.strings.xml 中定义的channelbase作为基本值，否则返回默认值10
     * 
     * @param pContext
     *            当前上下文
     * @return 当前应用的channel名称
     */
    public static String getChannelId(Context pContext) {
        // Resolution order: the private file channel.txt, then the raw resource "channel" (copied
        // into channel.txt as it is read so the next call takes the first path), then the string
        // resource "channelbase", then DEFAULT_CHANNEL. A null context returns DEFAULT_CHANNEL at
        // once.
        if (null == pContext) {
            return DEFAULT_CHANNEL;
        }
        String channelString = null;
        // One 255-byte buffer is reused by both read loops; content of any length is gathered
        // through the ByteArrayOutputStream.
        byte[] buffer = new byte[255];
        FileInputStream fInStream = null;
        ByteArrayOutputStream outputStream = null;
        FileOutputStream fOutStream = null;
        try {
            // openFileInput throws if channel.txt does not exist yet; the catch below swallows
            // that and falls through to the raw resource.
            fInStream = pContext.openFileInput(CHANNEL_RESOURCE_NAME + CHANNEL_FILE_EXTENSION);
            outputStream = new ByteArrayOutputStream();
            int readCount;
            while ((readCount = fInStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, readCount);
            }
            fInStream.close();
            // Decoded with the platform default charset and trimmed, so whitespace or a trailing
            // newline in the file does not end up in the channel id.
            channelString = new String(outputStream.toByteArray()).trim();
            outputStream.close();
            if (channelString.length() != 0) {
                return channelString;
            }
            // An empty file does not end the search; the code still continues to the raw resource
            // and string resource below, which can replace this value.
            channelString = DEFAULT_CHANNEL;
        }
        catch (Throwable e) {
        }
        finally {
            try {
                if (null != fInStream) {
                    fInStream.close();
                }
                if (null != outputStream) {
                    outputStream.close();
                }
            }
            catch (IOException e) {
            }
        }

        Resources res = pContext.getResources();
        String packageName = pContext.getPackageName();
        InputStream inputStream = null;
        try {
            // getIdentifier returns 0 when no raw resource "channel" exists, so this step is
            // skipped and channel.txt is not created.
            int resourceId = res.getIdentifier(CHANNEL_RESOURCE_NAME, "raw", packageName);
            if (resourceId > 0) {
                inputStream = res.openRawResource(resourceId);
                outputStream = new ByteArrayOutputStream();
                // Opening with MODE_PRIVATE truncates any existing channel.txt before the raw
                // content is copied into it.
                fOutStream = pContext.openFileOutput(CHANNEL_RESOURCE_NAME + CHANNEL_FILE_EXTENSION,
                        Context.MODE_PRIVATE);
                int readCount;
                while ((readCount = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, readCount);
                    fOutStream.write(buffer, 0, readCount);
                }
                inputStream.close();
                outputStream.close();
                fOutStream.close();
                // A blank raw resource is still written to channel.txt, so later calls find an
                // empty file and repeat this fallback.
                channelString = new String(outputStream.toByteArray()).trim();
                if (channelString.length() != 0) {
                    return channelString;
                }
                channelString = DEFAULT_CHANNEL;
            }
        }
        catch (Exception e) {
        }
        finally {
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
                if (null != outputStream) {
                    outputStream.close();
                }
                if (null != fOutStream) {
                    fOutStream.close();
                }
            }
            catch (IOException e) {
            }
        }

        try {
            // This last step always overwrites channelString unless getString throws
            // NotFoundException, in which case the value left by the earlier steps is returned.
            int resourceId = res.getIdentifier(CHANNEL_BASE_RESOURCE_NAME, "string", packageName);
            if (resourceId > 0) {
                channelString = pContext.getString(resourceId);
            }
            else {
                channelString = DEFAULT_CHANNEL;
            }
        }
        catch (Resources.NotFoundException nfe) {}

        return channelString;
    }

    /**
     * @param pContext
     * @return 移动网络返回子类型, wifi可用返回20, 未连接或出错返回21, 其他类型返回0, context为空返回-1
     */
    public static int getNetworkType(Context pContext) {
        // Return codes: -1 for a null context; the mobile subtype from NetworkInfo.getSubtype for
        // mobile data; NETWORK_TYPE_WIFI_CONNECTED (20) for usable Wi-Fi; 21 for Wi-Fi without an
        // address, no connected network, or an exception; and 0 for any other connected type.
        if (null == pContext) {
            return -1;
        }

        int network;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) pContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                int type = activeNetInfo.getType();
                int subType = activeNetInfo.getSubtype();
                switch (type) {
                case ConnectivityManager.TYPE_MOBILE: {
                    // For mobile data the raw subtype from NetworkInfo is returned unchanged, so
                    // its meaning follows the platform's network type constants.
                    network = subType;
                    break;
                }
                case ConnectivityManager.TYPE_WIFI: {
                    // An active Wi-Fi NetworkInfo is cross-checked with WifiManager; if the radio
                    // is off or has no IP, the result is 21 rather than 20.
                    if (CommonUtils.isWifiConnected(pContext)) {
                        network = NETWORK_TYPE_WIFI_CONNECTED;
                    }
                    else {
                        network = 21;
                    }
                    break;
                }
                default: {
                    network = 0;
                    break;
                }
                }
            }
            else {
                network = 21;
            }
        }
        catch (Exception e) {
            network = 21;
        }

        KLog.info("KInfocCommon.getNetworkType()", "nRetrun:" + network);

        return network;
    }

    public static String getNetworkStateDescription(Context pContext) {
        // Builds "STATE" or, for Wi-Fi, "STATE;linkSpeed;level", e.g. "CONNECTED;72;3". It returns
        // "no network" when there is no active network and "exception" if any call throws, a null
        // context included.
        final StringBuffer sb = new StringBuffer();
        try {
            ConnectivityManager cm = (ConnectivityManager) pContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                NetworkInfo.State state = info.getState();
                if (state != null) {
                    sb.append(state.name());
                }

                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    WifiManager wm = (WifiManager) pContext
                            .getSystemService(Context.WIFI_SERVICE);
                    WifiInfo winfo = wm.getConnectionInfo();
                    if (winfo != null) {
                        sb.append(";").append(winfo.getLinkSpeed());
                        // calculateSignalLevel with 5 levels maps the RSSI to a value from 0 to 4.
                        sb.append(";").append(WifiManager.calculateSignalLevel(winfo.getRssi(), 5));
                    }
                }
            }
            else {
                // The buffer is always empty on this branch, so this always appends "no network".
                if (TextUtils.isEmpty(sb.toString())) {
                    sb.append("no network");
                }
            }
        }
        catch (Exception e) {
            sb.append("exception");
        }

        return sb.toString();
    }

    public static boolean isWifiConnected(Context pContext) {
        // Returns true only when Wi-Fi is enabled and the connection info reports a non-zero IPv4
        // address. Every Throwable, including linkage errors, gives false.
        boolean flag = false;
        if (pContext != null) {
            try {
                WifiManager wifiManager = (WifiManager) pContext.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ip = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
                // An IP of 0 means no address has been assigned yet, so an enabled but
                // unassociated radio reports false.
                flag = wifiManager.isWifiEnabled() && ip != 0;
            }
            catch (NullPointerException npe) {
            }
            catch (SecurityException se) {
            }
            catch (IncompatibleClassChangeError ice) {
            }
            catch (Throwable t) {

            }
        }
        return flag;
    }

    /**
     * Check whether network is connected
     *
     * @param pContext
     * @return true when be connected, false when be disconnected
     */
    public static boolean isNetworkConnected(Context pContext) {
        // True only when an active network exists and reports isConnected; a null context or any
        // exception gives false.
        if (null == pContext) {
            return false;
        }

        try {
            ConnectivityManager connManager = (ConnectivityManager) pContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                return true;
            }
        }
        catch (Exception e) {
        }

        return false;
    }

    /**
     * 返回当前设备是否在一定的采样率内，这个参数应该传入服务器给的参数值，比如服务器的采样率是0、10%、80%
     * 
     * @param allowSamplingRate
     */
    public static boolean isInSamplingBucket(int allowSamplingRate) {
        // Puts the device into one of 16 buckets by the hex value of the last character of
        // getPaddedId32, then admits buckets 0 to floor(rate / 100 × 15). Examples: rate 10 gives
        // 1.5, truncated to 1, so buckets 0 and 1 (2 of 16); rate 80 gives 12 (13 of 16); rate 100
        // gives 15 (all). A rate of 0 or less is always false, and a null id pads to zeros, giving
        // bucket 0.
        boolean result = false;

        if (allowSamplingRate > 0) {
            // 用一个变量缓存id末位的值，只在第一次计算。
            if (cachedLastHexDigit == -1) {
                // The lookup is wrapped in try because parseInt throws for a non-hex last
                // character; the cache then stays -1 and the method returns false.
                try {
                    Context context = MobileDubaApplication.getInstance().getApplicationContext();
                    String imei = getPaddedId32(context);
                    if (imei != null && imei.length() > 0) {
                        String imeiEnd = imei.charAt(imei.length() - 1) + "";
                        // Only a single character is parsed, so the cached value is always within
                        // 0 to 15 when set.
                        cachedLastHexDigit = Integer.parseInt(imeiEnd, 16);
                    }
                }
                catch (Exception ex) {
                }
            }

            if (cachedLastHexDigit < 0) {
                result = false;
            }
            else {
                // The float division keeps fractions, e.g. 50 / 100 × 15 = 7.5, truncated to 7.
                int i = (int) ((float) allowSamplingRate / 100 * 15);
                result = cachedLastHexDigit >= 0 && cachedLastHexDigit <= i;
            }
        }

        return result;
    }

    /**
     * 仅按照概率判断.
     *
     * @param percent
     *            triggered by probability. (1~100)
     */
    public static boolean isRandomlyInPercent(int percent) {
        // Math.random is in [0, 1), so 1 + r × 99 truncates to an integer from 1 to 99. With
        // percent 50 the chance is 50/99; 99 or more is always true, and 0 or less never.
        int enableRate = (int) (1 + Math.random() * 99);
        return enableRate <= percent;
    }

    /**
     * 检查webview数据库文件: 若数据库文件不存在且无法新建，则返回true
     *
     * @param context
     */
    public static final boolean cannotCreateWebviewDatabase(Context context) {
        // Checks webview.db first and webviewCache.db only if the first exists or was created, so
        // one failure is enough for true.
        return cannotCreateDatabase(context, "webview.db") || cannotCreateDatabase(context, "webviewCache.db");
    }

    /**
     * 数据库文件已存在或能成功新建时返回false，新建失败时返回true
     */
    private static final boolean cannotCreateDatabase(Context context, String db) {
        // Builds the databases path by hand from the package name rather than asking the context
        // for it, and only checks whether the file exists.
        File dbFile = new File("/data/data/" + context.getPackageName() + "/databases/" + db);
        if (!dbFile.exists()) {
            // 若不存在，则新建一个
            SQLiteDatabase sqLiteDatabase = null;
            try {
                // On success the method returns false, and the finally block still closes the
                // database before the return completes, leaving only an empty file behind.
                sqLiteDatabase = context.openOrCreateDatabase(db, Context.MODE_PRIVATE, null);
                if (null != sqLiteDatabase) {
                    return false;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                if (null != sqLiteDatabase) {
                    sqLiteDatabase.close();
                    sqLiteDatabase = null;
                }
            }
        }
        else {
            // 若已存在，则返回false
            return false;
        }
        // Reached only when the database did not exist and opening or creating it threw or gave
        // null.
        return true;

    }
}
