/*
 * Builds a JSON usage-log record from page, session, device and caller-supplied data, then posts
 * it with signed headers to a per-app endpoint, or saves it to a local file when it cannot be
 * sent. Only one hard-coded app id is handled. For that id, uploadOtherBusinessNew reads the
 * current and previous page names from shared preferences and calls prepareUsinglogJSON. It posts
 * the record when the report policy is real-time and the network is up. A failed post or an
 * offline state sends the record to CommonUtil.saveInfoLogToFile, named by a fixed prefix plus the
 * page name.
 */
package com.evrirex.lib.analytics.umsagent;

import android.content.Context;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.string.MD5Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UmsOtherBusinessManager {

	public UmsOtherBusinessManager(Context context) {
		super();
		this.context = ContextManager.getContext();

		sp = SharedPrefUtil.getSharedPrefUtil(this.context);
	}

	private Context context;

	private SharedPrefUtil sp;

	/**
	 * Endpoint of the latest upload, built as UMS_APP_DJ + appId + "/" + pageName; each upload
	 * call overwrites it on this instance.
	 */
	private String USINGLOG_URL;

	/**
	 * Joined with the page name to form the local file name used when a record cannot be sent.
	 */
	private final String PREFIX ="otherbusiness";


	/**
	 * 准备发送给后台的Json
	 */
	JSONObject prepareUsinglogJSON(String pageId, String prePageName, String sessid, String appId, long currentTime,
								   Map<String, String> dataMap,Map<String, String> analysisMap) throws JSONException {
		// The log id comes from the page's LogIdData when one is registered. A missing entry or a
		// null id becomes an empty string, so the logid key is always present.
		String logId = null;
		UmsConstants.LogIdData logIdData = UmsConstants.getLogIdByPageName(pageId);
		if (logIdData != null) {
			logId = logIdData.getCurLogID();
		}
		if (logId == null) {
			logId = "";
		}
		JSONObject logJson = new JSONObject();

		logJson.put("userid", CommonUtil.getUserIdentifier(context));
		logJson.put("logid", logId);
		logJson.put("xesid", "");
		logJson.put("pageid", pageId);
		logJson.put("sessid", sessid);
		logJson.put("clits", currentTime);
		logJson.put("devid", "8");
		logJson.put("clientid", "9");
		logJson.put("appid", appId);

		// These values come from the tray preference store. An exception here is printed and
		// skipped, which keeps the fields already added and leaves the rest out.
		try {
			logJson.put("app_session", UmsAgentTrayPreference.getInstance().getString(UmsAgentTrayPreference.UMSAGENT_XES_APP_SESSID,""));
			logJson.put("xeswx_sourceid", UmsAgentTrayPreference.getInstance().getString(UmsConstants.UMSAGENT_XES_APP_SOURCE_ID,""));
			logJson.put("xeswx_adsiteid", UmsAgentTrayPreference.getInstance().getString(UmsConstants.UMSAGENT_XES_APP_ADSITE_ID,""));
			logJson.put("xeswx_siteid", UmsAgentTrayPreference.getInstance().getString(UmsConstants.UMSAGENT_XES_APP_SITE_ID,""));
			logJson.put("xeswx_extra", UmsAgentTrayPreference.getInstance().getString(UmsConstants.UMSAGENT_XES_APP_EXTRA,""));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The analysis block is added only when a map is given. A JSON failure inside it leaves
		// the block out without failing the record.
		if(analysisMap!=null) {
			JSONObject analysisJson = new JSONObject();
			try {
				for (Map.Entry<String, String> entry : analysisMap.entrySet()) {
					analysisJson.put(entry.getKey(), entry.getValue());
				}
				logJson.put("analysis", analysisJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// data
		JSONObject dataJson = new JSONObject();

		// These entries are written into the caller's own map, so dataMap must be mutable. They
		// replace any caller values with the same keys, and the caller sees them afterwards.
		dataMap.put("version", sp.getValue("version", ""));
		dataMap.put("systemVersion", DeviceInfo.getOsVersion());
		dataMap.put("prepagename", prePageName);
		dataMap.put("date", CommonUtil.getFormatTime(currentTime));
		dataMap.put("clientIdentifier", UmsConstants.SessionCode);

		// H5 fields are added only when UmsConstants reports H5 data parameters.
		if(UmsConstants.isH5DataParm()){
			dataMap.put("xesid", UmsConstants.getH5XesID());
			dataMap.put("eventid", UmsConstants.getH5EventID());
			dataMap.put("origin", UmsConstants.getH5Origin());
		}
		for (Map.Entry<String, String> entry : dataMap.entrySet()) {
			try {
				// A key containing $json loses that marker and its value is parsed as a nested
				// object. For example, key extra$json with value {"a":1} becomes "extra": {"a":1}.
				// An entry that fails to parse or put is dropped silently.
				if(entry.getKey().contains("$json")){
					dataJson.put(entry.getKey().replace("$json",""),new JSONObject(entry.getValue()));
				}else {
					dataJson.put(entry.getKey(), entry.getValue());
				}
			}catch (Exception e){

			}
		}
		logJson.put("data", dataJson);
		return logJson;

	}

	public void uploadHistroy(){
	}

	/**
	 * 埋点统计
	 * 
	 * @param pageName
	 *            pageName
	 * @param eventMap
	 *            属性
	 */
	public void uploadOtherBusinessNew(String appId, String pageName,
										Map<String, String> eventMap,Map<String, String> analysisMap) {
		// Only this app id is handled; for any other id nothing is built, sent or stored.
		if ("1001829".equals(appId)) {
			USINGLOG_URL = UmsConstants.UMS_APP_DJ + appId + "/" + pageName;
			SharedPrefUtil sp = SharedPrefUtil.getSharedPrefUtil(context);

			long currentTime = System.currentTimeMillis();

			JSONObject logJson;
			String _private_=UmsConstants.mAppKeyData.get(appId);
			// The sign is the MD5 of "appId&timestamp" followed by the app key, with no key
			// appended when none is stored; the same timestamp goes in the X-Log-TimeStamp header
			// so both can be checked together.
			String _pass=appId+"&" + currentTime + (_private_==null?"":_private_);

			String sign=MD5Utils.disgest(_pass);
			// CurrentPage becomes pageid and PREVPageName becomes the prepagename data field; both
			// are empty strings when unset.
			String pageid = sp.getValue("CurrentPage", "");

			String prePageName = sp.getValue("PREVPageName", "");

			try {

				logJson = prepareUsinglogJSON(pageid, prePageName, UmsConstants.SessionId, appId, currentTime,
						eventMap,analysisMap);

			} catch (JSONException e) {
				// A JSON failure while building the record drops it entirely, so nothing is sent
				// or saved.
				return;
			}

			// 若联网直接上传，若未联网则保存到本地
			if (CommonUtil.getReportPolicyMode(context) == UmsAgent.SendPolicy.REALTIME
					&& CommonUtil.isNetworkAvailable(context)) {
				Map<String,String> requestProperty=new HashMap<>();
				requestProperty.put("X-Log-TimeStamp", ""+currentTime);
				requestProperty.put("X-Log-Sign", sign);
				requestProperty.put("X-Log-Appid", appId);

				boolean result = NetworkNewUtil.sendPostRequest(USINGLOG_URL, logJson.toString(), requestProperty);

				// A rejected post saves the record under the same file name as the offline branch.
				if (!result) {
					CommonUtil.saveInfoLogToFile(PREFIX + pageName, logJson);
				}
			} else {
				CommonUtil.saveInfoLogToFile(PREFIX + pageName, logJson);
			}
		}
	}
	/**
	 * Sets the URL and then delegates; uploadOtherBusinessNew checks the same id again and
	 * rebuilds the same URL.
	 */
	public void uploadOtherBusiness(String appId, String pageName,
									 Map<String, String> eventMap,Map<String, String> analysisMap) {
		if ("1001829".equals(appId)) {
			USINGLOG_URL = UmsConstants.UMS_APP_DJ + appId + "/" + pageName;
			uploadOtherBusinessNew(appId, pageName, eventMap, analysisMap);
		}

	}

	/**
	 * Joins the lines with no separator, so line breaks are lost. Returns null when the file is
	 * missing or a read fails, and closes the reader either way.
	 */
	public String readFromFile(File file) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String line = null;
			StringBuilder stringBuilder = new StringBuilder();
			while ((line = reader.readLine()) != null) {
				stringBuilder.append(line);
			}
			return stringBuilder.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}
		return null;
	}
}
