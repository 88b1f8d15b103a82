/*
 * Sends system-log JSON to a client log URL as a compressed binary body with fn and tk headers,
 * and saves records to local files when they cannot be sent. updateClientLogPostUrl asks a server
 * for that URL using device and app parameters and saves the first network URL in the reply.
 * uploadSystemLog and uploadHistroy read the URL back through CommonUtil.getUmsClientPosUrl.
 * uploadHistroy collects stored files whose names start with PREFIX, merges their JSON into one
 * array and posts it, deleting the files only on success. Both send paths share the isMethod flag.
 */
package com.evrirex.lib.analytics.umsagent;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UmsSystemLogLiberalManager {
	Logger loggerFactory= LoggerFactory.getLogger("log_umsAgent_art");
	/**
	 * Controls whether escaped slashes are turned back into plain slashes before sending. Either
	 * send path sets it to false when the conversion throws, and nothing resets it.
	 */
	boolean isMethod = true;
	/**
	 * Name prefix of stored log files. The constructor appends the process-name suffix, so each
	 * process saves and uploads only files carrying its own prefix.
	 */
	private String PREFIX="liberaArt";
	private String TAG="UmsSystemLogLiberalManager";
	Context context;
	public UmsSystemLogLiberalManager(Context context) {
		super();
		this.context=context;
		String pname=CommonUtil.getCurProcessName(context);

		// For example, process name com.app:push splits into com.app and push, giving
		// liberaArtpush. A name with no colon keeps liberaArt.
		if (!TextUtils.isEmpty(pname)){
			String[] eprocess= pname.split(":");
			if (eprocess.length  >= 2){
				PREFIX=PREFIX+eprocess[1];
			}
		}
	}

	public void updateClientLogPostUrl() {
		UmsDebugLog.log("updateClientLogPostUrl");
			if (context == null) {
				return;
			}
		try
		{
			if(CommonUtil.isNetworkAvailable(context)) {
				Map<String, String> param = new HashMap<>();
				String uid = CommonUtil.getUserIdentifier(context);
				String loginname = CommonUtil.getUserLoginName(context);
				// The URL is not requested when there is neither a user id nor a login name.
				if (TextUtils.isEmpty(uid) && TextUtils.isEmpty(loginname)) {
					return;
				}
				param.put("appVersion", AppInfo.getAppVersion());
				param.put("appVersionNumber", SharedPrefUtil.getSharedPrefUtil(context).getValue("version", ""));
				param.put("systemName", "android");
				param.put("systemVersion", DeviceInfo.getOsVersion());
				param.put("deviceModel", DeviceInfo.getDeviceName());
				param.put("identifierForClient", DeviceInfo.getDeviceId());
				param.put("appChannel", AppInfo.getChannel());
				param.put("location", "");
				param.put("subAppVersionNumber", UmsConstants.SUB_VERSION);
				String data = NetworkNewUtil.get(UmsConstants.UMS_HOST_CLIENT_LOG_UPDATE, param);
				UmsDebugLog.log(data);
				// The data field is flattened by stripping brackets and quotes, then unescaped and
				// split on commas. A JSON array of two URL strings becomes u1,u2, and only u1 is
				// considered. It is saved only if it is an http or https URL.
				JSONObject json = new JSONObject(data);
				String result = json.optString("data");
				if (result != null) {
					result = result.replace("[", "");
					result = result.replace("]", "");
					result = result.replace("\"", "");
					try{
						result = StringEscapeUtils.unescapeJson(result);
					}catch (Throwable e){
					}
					String[] urls = result.split(",");
					if (urls.length > 0 && URLUtil.isNetworkUrl(urls[0])) {
						CommonUtil.saveUmsClientPosUrl(urls[0]);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
			
	}
	
	public void uploadSystemLog(JSONObject logJson)
	{
		// A null record or a missing context is ignored without saving anything.
		if (logJson == null || context == null) {
			return;
		}
		try {

			if (CommonUtil.getReportPolicyMode(context) == UmsAgent.SendPolicy.REALTIME
					&& CommonUtil.isNetworkAvailable(context)) {
				Map<String,String> requestProperty_aes = new HashMap<String,String>();
				String logstr;
				try {
					// isMethod stays false once the conversion has thrown, so later calls send
					// the plain text for the rest of this instance's life.
					if (isMethod) {
						// JSONObject.toString writes / as \/, so a/b appears as a\/b; this turns
						// it back into a/b.
						logstr = logJson.toString().replace("\\/", "/");
					} else {
						logstr = logJson.toString();
					}
				} catch (Throwable e) {
					// The marker key is added before the text is taken, so the sent text shows
					// that the conversion failed.
					logJson.put("StringEscapeUtils", "excption");
					logstr=logJson.toString();
					isMethod=false;
				}
				byte[] data;
				// The compressed bytes form the body, and both Content-Length and the tk header
				// are derived from these same bytes.
				data = SystemLogUtil.compress(logstr.getBytes());
				String userId = CommonUtil.getUserIdentifier(context);
				CommonUtil.getUserLoginName(context);
				// Without a user id the record is neither sent nor saved, because this return
				// comes before either fallback.
				if (TextUtils.isEmpty(userId)) {
					return;
				}
				// fn is derived from the user id, passed as both arguments, and tk is derived from
				// the compressed body.
				requestProperty_aes.put("fn", SystemLogUtil.getFn(userId,userId));
				requestProperty_aes.put("tk", SystemLogUtil.getTk(data));
				requestProperty_aes.put("Content-Type", "application/octet-stream");
				requestProperty_aes.put("Content-Length", ""+data.length);
				boolean result2 =NetworkNewUtil.postLiberal(CommonUtil.getUmsClientPosUrl(), data, requestProperty_aes);
				// A failed post saves the record under PREFIX so that uploadHistroy can send it
				// later.
				if (!result2) {
					UmsDebugLog.log("post log error");
					CommonUtil.saveInfoLogToFile(PREFIX, logJson);
				}
			}else {
				UmsDebugLog.log("post log not net");
				CommonUtil.saveInfoLogToFile(PREFIX, logJson);
			}
		}catch (Exception e){
			UmsDebugLog.log("post log exceptjon "+e.getMessage());
			e.printStackTrace();
		}
		
	}

	private List<File> allUmsAgentFiles = null;
	private List<File> getAllUmsagent(){
		// The directories are scanned again on each call, so files added later are picked up.
		List<File> fileList = null;
		if (fileList != null && fileList.size() > 0) {
			return fileList;
		}
		fileList = new ArrayList<File>();
		File[] files;
		// Three directories are scanned: the umsagent folder under the base path, then the
		// external and internal cache directories when each exists. Only direct children are
		// listed, not subfolders.
		File umsagentDir = new File(CommonUtil.getBasePath(context), "/parentsmeeting/umsagent/");
		List<File> cacheFiles = new ArrayList<File>();
		cacheFiles.add(umsagentDir);
		File exterFiles  =  ContextManager.getContext().getExternalCacheDir();
		if (exterFiles != null) {
			cacheFiles.add(exterFiles);
		}
		//当前App内部缓存目录
		File cacheDirFile = ContextManager.getContext().getCacheDir();
		if (cacheDirFile != null) {
			cacheFiles.add(cacheDirFile);
		}
		for(int i=0;i<cacheFiles.size();i++){
			files = cacheFiles.get(i).listFiles();
			if(files!=null){
				fileList.addAll(Arrays.asList(files));
			}
		}
		allUmsAgentFiles = fileList;
		return fileList;
	}
	public void uploadHistroy(){

		try {
			File file = null;
			List<File> fileList = getAllUmsagent();
			JSONArray jsonArray = new JSONArray();
			List<File> sentFiles = new ArrayList<File>();
			// Only names starting with PREFIX are taken, so other processes' files and unrelated
			// cache files are left alone.
			for (int i = 0, size = fileList.size(); i < size; i++) {
				file =  fileList.get(i);
				if (file.getName().startsWith(PREFIX)) {
					// The cap tests the position in the combined list, not the number of matching
					// files, so matching files past index 300 wait for a later call.
					if (i > 300) {
						break;
					}
					// The policy and network are checked again for each file; when either check
					// fails, that file is skipped and the loop goes on.
					if (CommonUtil.getReportPolicyMode(context) == UmsAgent.SendPolicy.REALTIME
							&& CommonUtil.isNetworkAvailable(context)) {

						if(file!=null&&file.exists()){
							String data=readFromFile(file);
							if(!TextUtils.isEmpty(data)){
								// The file is deleted only after the batch is posted; a file with
								// bad JSON is skipped and kept.
								try {
									JSONObject jsonObject = new JSONObject(data);
									jsonArray.put(jsonObject);
									sentFiles.add(file);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						
					}
				}
			}
			// All collected records go in one request, and nothing is sent when no file parsed.
			if (jsonArray.length() > 0 && CommonUtil.getReportPolicyMode(context) == UmsAgent.SendPolicy.REALTIME) {
				if (CommonUtil.isNetworkAvailable(context)) {
					byte[] data;
					String logstr;
					try {
						if (isMethod) {
							logstr = jsonArray.toString().replace("\\/", "/");
						} else {
							logstr = jsonArray.toString();
						}
					} catch (Throwable e) {
						logstr = jsonArray.toString();
						isMethod=false;
					}
					data = SystemLogUtil.compress(logstr.getBytes());

					Map<String,String> requestProperty_aes = new HashMap<String,String>();
					String userId = CommonUtil.getUserIdentifier(context);

					// Returning here keeps every collected file for a later call.
					if (TextUtils.isEmpty(userId)) {
						return;
					}
					requestProperty_aes.put("fn", SystemLogUtil.getFn(userId,userId));
					requestProperty_aes.put("tk", SystemLogUtil.getTk(data));
					requestProperty_aes.put("Content-Type", "application/octet-stream");
					requestProperty_aes.put("Content-Length", ""+data.length);

					// The files of the batch are deleted only when the post succeeds.
					if (NetworkNewUtil.postLiberal(CommonUtil.getUmsClientPosUrl(), data, requestProperty_aes)) {
						for (File sent : sentFiles) {
							sent.delete();
						}
					}
				}

			}
		}catch (Exception e){
		}

	}
	/**
	 * Lines are joined without separators, so a JSON record written over several lines still
	 * parses as one object. Returns null when the file cannot be opened or read.
	 */
	public String readFromFile(File file) {
		FileReader fileReader = null;
		try {
			fileReader = new FileReader(file);
			BufferedReader reader = new BufferedReader(fileReader);
			String line = null;
			StringBuilder stringBuilder = new StringBuilder();

			while ((line = reader.readLine()) != null) {
				stringBuilder.append(line);
			}

			return stringBuilder.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fileReader != null) {
				try {
					fileReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return null;
	}
}
