/*
 * Loads localized tip texts from the tip.json asset into a lazily created shared instance and
 * serves them through getters. The constructor reads the whole file into one string and parses it.
 * It takes the "zh" object, or the "iran" object when PackageUtil.isIran() is true, and copies
 * twenty-four keys into fields. Every field starts as "", so an unreadable file, an empty file,
 * bad JSON or a missing "zh" object leaves every getter returning "". Setters let callers replace
 * any text after loading.
 */
package org.cocos2dx.javascript.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class TipJson {

    /**
     * Stays null until the first getInstance call builds it; it is public, so other code can also
     * assign it directly.
     */
    public static TipJson instance;
	
	/**
	 * The context is used only on the first call, when the constructor reads the asset; later
	 * calls ignore it and return the same object.
	 */
	public static TipJson getInstance (Context context) {
		if (instance == null) {
			instance = new TipJson(context);
		}
		return instance;
	}
	
	/**
	 * Public, so calling it directly reads and parses the asset again into a separate object that
	 * getInstance does not hand out.
	 */
	public TipJson(Context context) {
		StringBuilder jsonString = new StringBuilder();
		try {
			AssetManager assManager = context.getAssets();
			// The reader decodes with InputStreamReader's default charset; if open throws, nothing
			// is appended and the parse block below is skipped.
			BufferedReader bf = new BufferedReader(new InputStreamReader(assManager.open("tip.json")));
			
			String line="";
	        // readLine strips line breaks, so the lines are concatenated with no separator, which
	        // is harmless for well-formed JSON because breaks between tokens are only whitespace.
	        while((line=bf.readLine())!=null){
	        	jsonString.append(line);
	        }
	        // If readLine throws partway, this line is skipped, and the lines read so far stay in
	        // jsonString and are still parsed below.
	        bf.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
        
        // An empty buffer, from a failed open or an empty file, skips parsing entirely, so every
        // field keeps its initial "".
        if(jsonString.length() > 0){        
            try {
            	// A syntax error throws JSONException here, caught below, before any field has
            	// been set.
            	JSONObject jsonObj = new JSONObject(jsonString.toString());
            	JSONObject jsonObject = null;
            	
            	// Without a top-level "zh" key nothing is loaded, and "iran" is read only inside
            	// this branch, so a file with "iran" but no "zh" still yields all empty texts.
            	if(jsonObj.has("zh")){
            		jsonObject = jsonObj.getJSONObject("zh");
            		// getJSONObject throws when "iran" is missing or is not an object, so in that
            		// case no field is set even though "zh" was read.
            		if (PackageUtil.isIran()) {
            			jsonObject = jsonObj.getJSONObject("iran");
            		}
            		// Each getString throws on a missing key, which stops the sequence. Fields set
            		// before it keep their new text and the rest stay "". For example, with
            		// "close" absent, choose_browser through update are loaded, and close through
            		// install_melderel_tip stay "".
            		setChoose_browser(jsonObject.getString("choose_browser"));
            		setDownload_browser(jsonObject.getString("download_browser"));
            		setNot_market_and_browser_tip(jsonObject.getString("not_market_and_browser_tip"));
            		setUpdate_game(jsonObject.getString("update_game"));
            		setUpdate_content(jsonObject.getString("update_content"));
            		setUpdate(jsonObject.getString("update"));
            		setClose(jsonObject.getString("close"));
            		setCancel(jsonObject.getString("cancel"));
            		setNot_install_this_app(jsonObject.getString("not_install_this_app"));
            		setStart_download(jsonObject.getString("start_download"));
            		setDownload_fail(jsonObject.getString("download_fail"));
            		setNot_market_tip(jsonObject.getString("not_market_tip"));
            		setGet_permission(jsonObject.getString("get_permission"));
            		setTip(jsonObject.getString("tip"));
            		setSure(jsonObject.getString("sure"));
            		setPermission_tip(jsonObject.getString("permission_tip"));
            		setInstall_bazaar_tip(jsonObject.getString("install_bazaar_tip"));
            		setCant_get_app_data(jsonObject.getString("cant_get_app_data"));
            		setCant_get_game_version_data(jsonObject.getString("cant_get_game_version_data"));
            		setUpgrade_fail(jsonObject.getString("upgrade_fail"));
            		setCant_find_app_market(jsonObject.getString("cant_find_app_market"));
            		setNo_upgrade_information_available(jsonObject.getString("no_upgrade_information_available"));
            		setCant_find_browser(jsonObject.getString("cant_find_browser"));
            		setInstall_melderel_tip(jsonObject.getString("install_melderel_tip"));
            	}
            } catch (JSONException e) {
            	e.printStackTrace();
            }
        }
	}
	
	/**
	 * Each getter returns its field as it stands: the loaded text, the last value given to its
	 * setter, or the initial "".
	 */
	public String getChoose_browser() {
		return choose_browser;
	}
	/**
	 * Setters replace the text with no checks; the constructor calls them in key order, and a
	 * later call changes the text seen by every holder of the shared instance.
	 */
	public void setChoose_browser(String choose_browser) {
		this.choose_browser = choose_browser;
	}
	public String getDownload_browser() {
		return download_browser;
	}
	public void setDownload_browser(String download_browser) {
		this.download_browser = download_browser;
	}
	public String getNot_market_and_browser_tip() {
		return not_market_and_browser_tip;
	}
	public void setNot_market_and_browser_tip(String not_market_and_browser_tip) {
		this.not_market_and_browser_tip = not_market_and_browser_tip;
	}
	public String getUpdate_game() {
		return update_game;
	}
	public void setUpdate_game(String update_game) {
		this.update_game = update_game;
	}
	public String getUpdate_content() {
		return update_content;
	}
	public void setUpdate_content(String update_content) {
		this.update_content = update_content;
	}
	public String getUpdate() {
		return update;
	}
	public void setUpdate(String update) {
		this.update = update;
	}
	public String getClose() {
		return close;
	}
	public void setClose(String close) {
		this.close = close;
	}
	public String getCancel() {
		return cancel;
	}
	public void setCancel(String cancel) {
		this.cancel = cancel;
	}
	public String getNot_install_this_app() {
		return not_install_this_app;
	}
	public void setNot_install_this_app(String not_install_this_app) {
		this.not_install_this_app = not_install_this_app;
	}
	public String getStart_download() {
		return start_download;
	}
	public void setStart_download(String start_download) {
		this.start_download = start_download;
	}
	public String getDownload_fail() {
		return download_fail;
	}
	public void setDownload_fail(String download_fail) {
		this.download_fail = download_fail;
	}
	public String getNot_market_tip() {
		return not_market_tip;
	}
	public void setNot_market_tip(String not_market_tip) {
		this.not_market_tip = not_market_tip;
	}
	public String getGet_permission() {
		return get_permission;
	}
	public void setGet_permission(String get_permission) {
		this.get_permission = get_permission;
	}
	public String getTip() {
		return tip;
	}
	public void setTip(String tip) {
		this.tip = tip;
	}
	public String getSure() {
		return sure;
	}
	public void setSure(String sure) {
		this.sure = sure;
	}
	public String getPermission_tip() {
		return permission_tip;
	}
	public void setPermission_tip(String permission_tip) {
		this.permission_tip = permission_tip;
	}
	public String getInstall_bazaar_tip() {
		return install_bazaar_tip;
	}
	public void setInstall_bazaar_tip(String install_bazaar_tip) {
		this.install_bazaar_tip = install_bazaar_tip;
	}
	public String getCant_get_app_data() {
		return cant_get_app_data;
	}
	public void setCant_get_app_data(String cant_get_app_data) {
		this.cant_get_app_data = cant_get_app_data;
	}
	public String getCant_get_game_version_data() {
		return cant_get_game_version_data;
	}
	public void setCant_get_game_version_data(String cant_get_game_version_data) {
		this.cant_get_game_version_data = cant_get_game_version_data;
	}
	public String getUpgrade_fail() {
		return upgrade_fail;
	}
	public void setUpgrade_fail(String upgrade_fail) {
		this.upgrade_fail = upgrade_fail;
	}
	public String getCant_find_app_market() {
		return cant_find_app_market;
	}
	public void setCant_find_app_market(String cant_find_app_market) {
		this.cant_find_app_market = cant_find_app_market;
	}
	public String getNo_upgrade_information_available() {
		return no_upgrade_information_available;
	}
	public void setNo_upgrade_information_available(String no_upgrade_information_available) {
		this.no_upgrade_information_available = no_upgrade_information_available;
	}
	public String getCant_find_browser() {
		return cant_find_browser;
	}
	public void setCant_find_browser(String cant_find_browser) {
		this.cant_find_browser = cant_find_browser;
	}
	public String getInstall_melderel_tip() {
		return install_melderel_tip;
	}
	public void setInstall_melderel_tip(String install_melderel_tip) {
		this.install_melderel_tip = install_melderel_tip;
	}

	/**
	 * Each text field starts as "", so a getter returns an empty string rather than null for any
	 * key that failed to load.
	 */
	private String choose_browser = "";
    private String download_browser = "";
    private String not_market_and_browser_tip = "";
    private String update_game = "";
    private String update_content = "";
    private String update = "";
    private String close = "";
    private String cancel = "";
    private String not_install_this_app = "";
    private String start_download ="";
    private String download_fail = "";
    private String not_market_tip = "";
    private String get_permission = "";
    private String tip = "";
    private String sure = "";
    private String permission_tip = "";
    private String install_bazaar_tip = "";
    private String cant_get_app_data = "";
    private String cant_get_game_version_data = "";
    private String upgrade_fail = "";
    private String cant_find_app_market = "";
    private String no_upgrade_information_available = "";
    private String cant_find_browser = "";
    private String install_melderel_tip = "";
}
