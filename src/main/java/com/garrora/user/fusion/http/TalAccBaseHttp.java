/*
 * Sends HTTP requests for the SDK: sendPost posts sorted, URL-encoded form fields, and realUpload
 * posts a multipart body of text fields and files, both returning a TalHttpResponse of status code
 * and text. Both get connections from getConn, which, when useIp is set, may swap the URL's host
 * for a replacement from the SDK init entity, keep the original name in the Host header and check
 * certificates against it through a cached hostname verifier. Response bodies are read whole by
 * dealResponseResult; sendPost also follows redirects and decrypts bodies flagged by a response
 * header. Failed certificate host checks are reported to TalAccUmsManager through onEvent.
 */
package com.garrora.user.fusion.http;

import android.text.TextUtils;

import com.garrora.user.fusion.R;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.manager.TalAccSdk;
import com.garrora.user.fusion.ums.TalAccUmsManager;
import com.garrora.user.fusion.util.TalAccAES;
import com.garrora.user.fusion.util.TalAccLoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public class TalAccBaseHttp {

    /**
     * Default connect timeout in milliseconds (10 s); sendPost copies it into params when the
     * caller left the value at 0.
     */
    int CONNECT_TIME = 10 * 1000;//连接时长
    /**
     * Default read timeout in milliseconds, used directly by realUpload and as the fallback in
     * sendPost.
     */
    int WRITE_READ_TIME = 10 * 1000;//输入输出流读取时长
    /**
     * Charset name sent in the Charset header and in each multipart text part's Content-Type.
     */
    static final String CHARSET = "utf-8";


    /**
     * Response header name, compared after trimming; a first value of "1" makes sendPost
     * AES-decode the body.
     */
    private final String TAL_NEED_DECRYPT = "Tal-Need-Decrypt";


    /**
     * Builds and sends a multipart/form-data POST with all text fields first, then each file, then
     * the closing boundary. Returns the server text on HTTP 200, or the status code with a
     * localized network error message otherwise; a missing file aborts before any response is read
     * and yields code 13202.
     */
    public TalHttpResponse realUpload(String httpUrl, TalHttpRequestParams params) throws Exception {
        //数据分隔线
        String BOUNDARY = UUID.randomUUID().toString();
        //初始化连接
        HttpURLConnection conn = null;
        conn = getConn(new URL(httpUrl));
        //设置连接属性
        //设置读取超时
        conn.setReadTimeout(WRITE_READ_TIME);
        //设置连接超时
        conn.setConnectTimeout(CONNECT_TIME);
        //设置允许输入
        conn.setDoInput(true);
        //设置允许输出
        conn.setDoOutput(true);
        //设置不使用缓存
        conn.setUseCaches(false);
        //设置请求方式
        conn.setRequestMethod("POST");
        //设置字符编码
        conn.setRequestProperty("Charset", CHARSET);
        conn.setRequestProperty("connection", "keep-alive");
        //头信息
        conn.setRequestProperty("Content-Type",
                "multipart/form-data;boundary=" + BOUNDARY);
        // Caller headers are applied after Content-Type, so a caller-supplied Content-Type would
        // replace the boundary header.
        if (params.getHeaderParam() != null && !params.getHeaderParam().isEmpty()) {
            Iterator<Map.Entry<String, String>> it = params.getHeaderParam().entrySet().iterator();
            //遍历，读取数据，对象取出时，将数据读取。
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        OutputStream out = conn.getOutputStream();
        DataOutputStream outputStream = new DataOutputStream(out);
        //数据部分
        if (params.getBodyParam() != null) {
            // Each text field becomes its own part: boundary line, part headers, blank line,
            // value, CRLF.
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> entry : params.getBodyParam().entrySet()) {
                builder.append("--").append(BOUNDARY).append("\r\n");
                builder.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n");
                builder.append("Content-Type: text/plain; charset=" + CHARSET + "\r\n");
                builder.append("Content-Transfer-Encoding: 8bit\r\n");
                builder.append("\r\n");
                builder.append(entry.getValue());
                builder.append("\r\n");
            }
            String req = builder.toString();
            //传递参数
            outputStream.write(req.getBytes());
        }

        //数据文件部分
        for (Map.Entry<String, String> entry : params.getFileParam().entrySet()) {
            // A null path or a file that does not exist ends the upload at once; text parts
            // already written are dropped with the connection.
            if (entry.getValue() == null || !new File(entry.getValue()).exists()) {

                //文件不存在直接返回错误
                outputStream.close();
                conn.disconnect();
                return new TalHttpResponse(13202, "param error");
            }
            StringBuffer strBuf = new StringBuffer();
            strBuf.append("--").append(BOUNDARY).append("\r\n");
            // The filename sent is the local path exactly as given in the map value.
            strBuf.append("Content-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"; filename=\"" + entry.getValue() + "\"\r\n");
            strBuf.append("\r\n");//数据以换行结束
            outputStream.write(strBuf.toString().getBytes());

            InputStream is = new FileInputStream(entry.getValue());
            try {
                // Copies the file in 1 KB chunks; the finally block closes the file even if a
                // write fails.
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                //文件后换行
                outputStream.write("\r\n".getBytes());
            } finally {
                is.close();
            }
        }
        //消息结束
        byte[] end_data = ("--" + BOUNDARY + "--\r\n").getBytes();
        //写上我们的结束数据
        outputStream.write(end_data);
        outputStream.flush();
        // getResponseCode sends the buffered body and blocks until the status line arrives.
        int res = conn.getResponseCode();
        TalHttpResponse response;
        if (res == HttpURLConnection.HTTP_OK) {
            //得到服务器返回的响应
            InputStream in = conn.getInputStream();
            //将服务器的返回转化为字符串
            String result = dealResponseResult(in);
            in.close();
            response = new TalHttpResponse(res, result);
        } else {
            //net error
            String message = TalAccSdk.getInstance().getApplication().getResources().getString(R.string.tal_acc_net_error);
            response = new TalHttpResponse(res, message);
        }
        conn.disconnect();
        return response;
    }


    /**
     * Posts the body params as an x-www-form-urlencoded string. On 200 it returns body and
     * headers, decrypting when flagged; on 3xx it recursively follows Location with the same
     * params; other codes return a localized server error message.
     */
    public TalHttpResponse sendPost(String strUrlPath, TalHttpRequestParams params)throws Exception {

        //Post请求的参数
        String strPostRequest = getRequestData(params.getBodyParam());

        //请求参数转为字节
        byte[] data = strPostRequest.getBytes();
        URL url = new URL(strUrlPath);
        HttpURLConnection conn = getConn(url);

        // A zero timeout means unset: it is filled with the 10000 ms default, halved to 5000 ms
        // when useIp is set. The value is written back into params, so a redirected call sees a
        // non-zero value and keeps it unchanged.
        if (params.getCONNECT_TIME() == 0) {
            params.setCONNECT_TIME(CONNECT_TIME);
            if (useIp && params.getCONNECT_TIME() > 5) {
                params.setCONNECT_TIME(params.getCONNECT_TIME() / 2);
            }
        }
        if (params.getREAD_TIME() == 0) {
            params.setREAD_TIME(WRITE_READ_TIME);
            if (useIp && params.getREAD_TIME() > 5) {
                params.setREAD_TIME(params.getREAD_TIME() / 2);
            }
        }


        conn.setConnectTimeout(params.getCONNECT_TIME());//设置连接超时
        conn.setReadTimeout(params.getREAD_TIME());//设置读取超时
        conn.setDoInput(true);
        conn.setDoOutput(true);//设置可输出

        conn.setRequestMethod("POST");
        conn.setUseCaches(false);

        if (params.getHeaderParam() != null && !params.getHeaderParam().isEmpty()) {
            Iterator<Map.Entry<String, String>> it = params.getHeaderParam().entrySet().iterator();
            //遍历，读取数据，对象取出时，将数据读取。
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        // Content-Type and Content-Length are set after the caller headers, so they replace caller
        // entries of the same name.
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); //设置请求内容类型

        // The length is the byte count of the encoded form string, matching the bytes written
        // below.
        conn.setRequestProperty("Content-Length", String.valueOf(data.length));//设置此 URLConnection 的 Content-Length 请求头字段的值
        OutputStream outStream = conn.getOutputStream();//打开一个连接到此 URLConnection 并返回一个写入该连接的输出流
        outStream.write(data);//将指定的字节写入此输出流
        outStream.close();
        int nCode = conn.getResponseCode();
        TalHttpResponse response;

        if (nCode == HttpURLConnection.HTTP_OK) {
            InputStream inputStream = conn.getInputStream();
            //将服务器的返回转化为字符串
            String result = dealResponseResult(inputStream);
            inputStream.close();

            response = new TalHttpResponse(nCode, result);
            // The full header map is stored on the response before any decryption so callers can
            // inspect it.
            Map<String, List<String>> headers = conn.getHeaderFields();

            response.setHeaderMap(headers);

            // The status line appears under a null key, hence the null check; only the first
            // header whose trimmed name matches is considered, and the loop breaks after it
            // whether or not it decrypted.
            for (String key : headers.keySet()) {
                if (key != null && TextUtils.equals(TAL_NEED_DECRYPT, key.trim())) {
                    //get value
                    List<String> valueList = headers.get(key);
                    if (valueList != null && valueList.size() > 0 && TextUtils.equals("1", valueList.get(0))) {

                        response.setResult(TalAccAES.aesDecode(response.getResult()));
                    }
                    break;
                }

            }

        } else if (nCode >= 300 && nCode < 400) {
            //网络重定向
            String next = conn.getHeaderField("Location");
            if(TextUtils.isEmpty(next)||TextUtils.equals(strUrlPath, next)) {
                //非正常状态。即到了重定向，没有下一个值跳转或者下一跳与当前跳相同，防止无限递归
                response = new TalHttpResponse(nCode, "net error,redirect:" + next);
            }else{
                // The recursive call opens its own connection; this one is disconnected only after
                // it returns.
                response = sendPost(next, params);
            }
        }else {
            //server error
            String message = TalAccSdk.getInstance().getApplication().getResources().getString(R.string.tal_acc_server_error);
            response = new TalHttpResponse(nCode, message);
        }

        conn.disconnect();
        return response;
    }

    /**
     * 将参数按键名排序后拼接为 key=value 形式，多个以&分割
     */
    private String getRequestData(Map<String, String> datas) {
        // A null or empty map yields an empty string, so the POST body is empty.
        if (datas == null || datas.isEmpty()) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        String value;
        try {
            List<String> keyList = new ArrayList<>();
            for (Map.Entry<String, String> entry : datas.entrySet()) {
                keyList.add(entry.getKey());
            }
            Collections.sort(keyList);

            // Example: {b="x y", a=null} gives "a=&b=x+y"; null or empty values become empty
            // strings and only values are encoded, keys are not.
            for (String key : keyList) {
                value = datas.get(key);
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                buffer.append(key).append("=").append(URLEncoder.encode(value)).append("&");
            }
            // The map is non-empty here, so there is at least one trailing & to remove.
            buffer.deleteCharAt(buffer.length() - 1);
        } catch (Exception e) {
            // On an exception, whatever was built so far is still returned.
            TalAccLoggerFactory.getLogger("TalFusion").i("getReqData:" + e);
        }
        return buffer.toString();
    }

    /**
     * 处理服务器的响应结果
     */
    private String dealResponseResult(InputStream inputStream) {
        String resultData = null;      //存储处理结果
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len = 0;
        try {
            // Reads until end of stream; an IOException is logged and the bytes read so far are
            // still returned.
            while ((len = inputStream.read(data)) != -1) {
                byteArrayOutputStream.write(data, 0, len);
            }
        } catch (IOException e) {
            TalAccLoggerFactory.getLogger("TalFusion").i("readResponse:" + e);
        }
        // Decoded with the platform default charset.
        resultData = new String(byteArrayOutputStream.toByteArray());
        return resultData;
    }



    /**
     * Verifier cached together with lastHost; it is rebuilt only when the requested host differs
     * from the previous call's.
     */
    private HostnameVerifier mHostnameVerifier;
    private  String lastHost;

    private HostnameVerifier getHostnameVerifier(final String host) {
        if (mHostnameVerifier == null || !TextUtils.equals(lastHost, host)) {
            lastHost = host;
            mHostnameVerifier = new HostnameVerifier() {
                public boolean verify(String urlHostName, SSLSession session) {
                    // With useIp, the connection's host name is the replacement host, so the
                    // certificate is checked against the original host captured from
                    // getHostnameVerifier's argument.
                    String expectedHost = useIp && !TextUtils.isEmpty(host) ? host : urlHostName;
                    HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                    boolean result = hv.verify(expectedHost, session);
                    // A failed check is reported as event code 13212, then false is returned,
                    // which makes the HTTPS connection fail.
                    if (!result) {
                        onEvent(urlHostName,new TalAccErrorMsg(13212,"verify:false",false));
                    }

                    TalAccLoggerFactory.getLogger("").i("verify:" + result);
                    return result;
                }
            };
        }
        return mHostnameVerifier;
    }

    private SSLSocketFactory mSSLSocketFactory;

    /**
     * When true, getConn connects to the replacement host from the init entity, sendPost halves
     * its default timeouts, and hostname checks use the original host.
     */
    protected boolean useIp;

    /**
     * Creates a new SSLContext on each call, initialized with the default key and trust managers,
     * and opens a connection to either the original URL or a copy with its host replaced.
     */
    private HttpURLConnection getConn(URL url) throws Exception {
        SSLContext sslContext = SSLContext.getInstance("SSL");
        sslContext.getServerSessionContext().setSessionTimeout(0);
        // 使用系统默认的证书校验
        sslContext.init(null, null, null);
        HttpURLConnection conn;
        // getHost is asked for a replacement for this URL's host; an empty result falls back to
        // the original URL even when useIp is set.
        String host = TalAccSdk.getInstance().getInitEntity().getHost(url.getHost());
        if (useIp && !TextUtils.isEmpty(host)) {
            // replaceFirst treats the host as a regex and replaces only its first match in the URL
            // string; the original host is then sent in the Host header.
            URL ipUrl = new URL(url.toString().replaceFirst(url.getHost(), host));
            if ("https".equals(ipUrl.getProtocol())) {
                conn = (HttpsURLConnection) ipUrl.openConnection();
                ((HttpsURLConnection) conn).setSSLSocketFactory(sslContext.getSocketFactory());
                ((HttpsURLConnection) conn).setHostnameVerifier(getHostnameVerifier(url.getHost()));
            } else {
                conn = (HttpURLConnection) ipUrl.openConnection();
            }
            conn.setRequestProperty("Host", url.getHost());
        } else {
            if ("https".equals(url.getProtocol())) {

                conn = (HttpsURLConnection) url.openConnection();
                ((HttpsURLConnection) conn).setSSLSocketFactory(sslContext.getSocketFactory());
                System.out.println(((HttpsURLConnection) conn).getSSLSocketFactory());
                System.out.println(sslContext.getSocketFactory());
                ((HttpsURLConnection) conn).setHostnameVerifier(getHostnameVerifier(url.getHost()));
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
        }
        return conn;
    }


    /**
     * Reports a hostname check result to TalAccUmsManager as a system event named verify from
     * BaseHttp; error fields are added only when error is non-null.
     */
    private void onEvent(String hostName, TalAccErrorMsg error) {
        Map<String, String> params = new HashMap<>();
        params.put("hostName", hostName);
        params.put("useIp", "" + useIp);
        if (error != null) {
            params.put("errorCode", "" + error.getCode());
            params.put("errorMsg", error.getMsg());
            params.put("isBusinessError", "" + error.isBusinessError());
        }
        TalAccUmsManager.getInstance().onSystem(params, "verify", "BaseHttp");
    }

}
