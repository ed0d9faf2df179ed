/*
 * Builds market ads from JSON. fromJson(JSONObject) reads each field with the opt getters and
 * reads sug_apps through fromJson(JSONArray), which calls the object form for each element, so
 * suggested apps nest as deep as the data does. Fields are fixed after parsing, except posision,
 * which setPosision can change. mtType is only seen through the two ad-kind tests, and
 * isNotInstalled asks the package manager through the ad SDK's context.
 */
package com.alterel.ui.app.market;

import com.picksinit.PicksMob;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.common.utils.CommonUtils;

/**
 * One app or banner of the market, as the ad data describes it.
 */
public class Ad {
    /** mt_type values: operation and collection ads show their description; subject ads open a subject. */
    public static final int MT_TYPE_OPERATION = 1;
    public static final int MT_TYPE_COLLECTION = 2;
    public static final int MT_TYPE_SUBJECT = 3;

    private String title = "";
    private String pkg = "";
    private String picUrl = "";
    private String background = "";
    private String desc = "";
    private String genre = "";
    private String pkgSize = "";
    private String downloadNum = "";
    private String reviewers = "";
    private String detailPg = "";
    private String editorRecommend = "";
    private String editorHeadLogo = "";
    private String editorName = "";
    private String contextCode = "";
    private String nameSpace = "";
    private int appTag;
    private int mtType;
    private int resType;
    private int appShowType;
    private int posision;
    private boolean showGuess;
    /**
     * A raw list of Ad objects; parsing replaces it with a list that may be empty but is never
     * null.
     */
    private List sugApps = new ArrayList();

    /** Reads an ad; absent keys leave empty texts and zeros. */
    public static Ad fromJson(JSONObject json) {
        // optString gives an empty string, optInt 0 and optBoolean false for an absent key, so no
        // text field is left null.
        Ad ad = new Ad();
        ad.title = json.optString("title");
        ad.pkg = json.optString("pkg");
        ad.picUrl = json.optString("pic_url");
        ad.background = json.optString("background");
        ad.desc = json.optString("desc");
        ad.genre = json.optString("genre");
        ad.pkgSize = json.optString("pkg_size");
        ad.downloadNum = json.optString("download_num");
        ad.reviewers = json.optString("reviewers");
        ad.detailPg = json.optString("detail_pg");
        ad.editorRecommend = json.optString("editor_recommend");
        ad.editorHeadLogo = json.optString("editor_head_logo");
        ad.editorName = json.optString("editor_name");
        ad.contextCode = json.optString("context_code");
        ad.nameSpace = json.optString("name_space");
        ad.appTag = json.optInt("app_tag");
        ad.mtType = json.optInt("mt_type");
        ad.resType = json.optInt("res_type");
        ad.appShowType = json.optInt("app_show_type");
        ad.posision = json.optInt("posision");
        ad.showGuess = json.optBoolean("show_guess");
        // Recursive: each suggested app is parsed as a full Ad, with its own sug_apps.
        ad.sugApps = fromJson(json.optJSONArray("sug_apps"));
        return ad;
    }

    /** Reads a list of ads; null gives an empty list. */
    public static List fromJson(JSONArray array) {
        List ads = new ArrayList();
        // The null check sits in the loop condition, so a null array never enters the loop;
        // optJSONObject returns null for an element that is not an object.
        for (int i = 0; array != null && i < array.length(); i++) {
            ads.add(fromJson(array.optJSONObject(i)));
        }
        return ads;
    }

    public String getTitle() {
        return title;
    }

    public String getPkg() {
        return pkg;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getBackground() {
        return background;
    }

    public String getDesc() {
        return desc;
    }

    public String getGenre() {
        return genre;
    }

    /**
     * The size text exactly as the data gives it; nothing here converts units.
     */
    public String getpkg_size() {
        return pkgSize;
    }

    public String getDownloadNum() {
        return downloadNum;
    }

    public String getReviewers() {
        return reviewers;
    }

    /** JSON with editor_desc, edit_head_logo, developer and snap_url. */
    public String getDetail_pg() {
        return detailPg;
    }

    public String getEditorRecommend() {
        return editorRecommend;
    }

    public String getEditorHeadLogo() {
        return editorHeadLogo;
    }

    public String getEditorName() {
        return editorName;
    }

    public String getContextCode() {
        return contextCode;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    /** 0 none, 1 new, 2 hot. */
    public int getAppTag() {
        return appTag;
    }

    public int getResType() {
        return resType;
    }

    public int getAppShowType() {
        return appShowType;
    }

    /**
     * Read from the key spelled posision; AdReporter.report sends it as the position id.
     */
    public int getPosision() {
        return posision;
    }

    public void setPosision(int posision) {
        this.posision = posision;
    }

    public boolean isShowGuess() {
        return showGuess;
    }

    /**
     * Any other mt_type, including 0 from an absent key, is neither of the two kinds.
     */
    public boolean isOperationOrCollectionAd() {
        return mtType == MT_TYPE_OPERATION || mtType == MT_TYPE_COLLECTION;
    }

    public boolean isSubjectAd() {
        return mtType == MT_TYPE_SUBJECT;
    }

    /** The suggested apps of a banner or subject, as Ads. */
    public List getSugApps() {
        return sugApps;
    }

    /**
     * Checked on every call, not cached, so the answer follows installs and removals while the ad
     * is shown.
     */
    public boolean isNotInstalled() {
        return !CommonUtils.isPackageInstalled(PicksMob.getInstance().getContext(), pkg);
    }
}
