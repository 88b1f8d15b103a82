/*
 * Outcome of a request: state 1 carries the response text in result, any other state carries msg.
 */
package com.evrirex.common.util.info.http;

public class NetResult {
    //1说明请求数据成功，其他值说明请求失败
    public int state = 1;
    //如果state不为1时msg返回错误信息
    public String msg;
    //state为1时result返回数据
    public String result;


    public NetResult(String data) {
        state = 1;
        result = data;
    }

    public NetResult(int st, String mg) {
        state = st;
        msg = mg;
    }
}
