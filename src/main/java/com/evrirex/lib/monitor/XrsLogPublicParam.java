package com.evrirex.lib.monitor;

public class XrsLogPublicParam {

    /**
     * Public fields attached to each log; most are strings even for numeric values, and the
     * trailing comments give sample formats.
     */
    public String vn;    //app版本号
    public String app_clientid;
    public String access;    //网络 4g wifi
    public String access_subtype;  //网络 4g: 3g 1x 4g   wifi: wifi1 wifi5
    public long time;   //设备时间
    public long logIndexId;  //每个日志有个唯一节点
    public String clientIdentifier;       //日志流水id，每一条日志唯一， String类型上报
    public int courseId;   //课程ID
    public int processId;//进程id
    public String pricessName;//进程名",
    public String studioId;//直播间ID
    /**
     * Built from clientIdentifier, appid, studio id, process id, pid and user start time,
     * colon-separated.
     */
    public String session_id;// clientIdentifier:appid:studio_id:processId:pid:用户启动时间
    public String planId;//试听统计项 string
    public String user_id;//用户id
    public String lt;//-时区 "+8"
    public String r;// 分辨率 1240*720
    public String os;// android8.1
    public String lan;// cn
    public String ci;// cityid
    public String cit;// city
    public String cr;// chinesearea contry:province:city:district:street
    public String lip;// ip
    public String lbs;// 经纬度
    public String gps;// 经纬度
    public String ch;// abc10001
    public String br;// 联想L78011
    public String isRoot;// 手机是否ROOT 1root
    public String dm;// 0
    public String ver;    //版本号
    /**
     * Range 1 to 5, 1 best; when several conditions hit, the highest number wins. Defaults to 1.
     */
    public String perfquality;    //应用在某方面的性能质量 取值范围1-5,1:最好,2:良好,3:一般,4:差,5:很差,数字越大优先级越高，
    // 条件命中优先级高的赋值低优先级，条件众多则取最高优先级。默认值为： 1
    public String devid;//设备标识
    public String androidId;//安卓id
    public String cpuCount;//cpu核心数
    public String allMemory;//总内存
    public String sub_version;
    public String sn;
    public String st;
    public String pro;
    public String devLevel;
}
