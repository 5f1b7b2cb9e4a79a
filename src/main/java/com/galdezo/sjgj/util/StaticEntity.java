/*
 * Process-wide constants and helpers for the server protocol. It supplies function codes for
 * requests, command IDs for the message queue, and a request header filled from device and screen
 * data. It also packs a request into a logic-client Command, checks response heads and sends the
 * UI to login on code -3. Session values live in static fields, one copy per process, and every
 * caller reads whatever the last setter stored.
 */
package com.galdezo.sjgj.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.galdezo.sjgj.config.Constants;
import com.galdezo.sjgj.model.KeyPair;
import com.galdezo.sjgj.model.queue.Command;
import com.galdezo.sjgj.model.queue.MessageClient;
import com.galdezo.sjgj.model.queue.MessageManager;
import com.galdezo.sjgj.model.request.RequestHead;
import com.galdezo.sjgj.model.response.ResponseHead;

import java.util.ArrayList;
import java.util.List;

public class StaticEntity {

    /**
     * String codes that travel as the second element of the array getLogicCommand builds.
     */
    public interface FunctionIDs
    {

        /* 账户的管理 */
        String USER_INFO = "A3001_A"; // 查询用户信息接口

        String USER_INFO_MODIFY = "A3001_B"; // 修改用户信息的接口

        String LOGIN = "A1003"; // 用户登陆接口

        String LOGIN_NEW_DEVICE = "A1004"; // 新设备登陆接口

        String FIND_PWD = "A3006"; // 找回用户密码

        String LOGOUT = "A1005"; // 用户退出登陆

        String REGISTER = "A1002"; // 用户注册

        String VERSION = "A3004"; // 版本升级检测

        String PROBLEM_LIST = "A1000"; // 5 常见问题提交接口

        String ABOUT = "A3005"; // 关于我们

        String CITY_LIST = "A3007"; // 城市编码查询

        String BOOK_LIST = "A2001"; // 教材列表查询

        String COMMON_VIDEO_LIST = "A2004"; // 查询推荐视频，六个，红头

        String CHEATS_LIST = "A2005"; // 作弊码查询

        String CHEATS_INFO = "A2006"; // 查询作弊码详情，包括兑换方式

        String VIDEO_INFO = "A2004_A"; // 视频详情

        String VIDEO_LIST = "A2003"; // 视频列表

        String SCAN_CODE = "A2002"; // 正版教材验证

        String BOOK_CHECKOUT = "A1001"; // 布丁币消费确认
    } 
    /**
     * A non-static inner class, but it holds only constants, so callers use MessageIDs.X without
     * an instance; values run 0 to 56 with no repeats.
     */
    public class MessageIDs{
        public static final int DOLOGIN = 0;// 执行登陆操作
        public static final int LOGINRESULT = 1;// 登陆结果
        public static final int GETPENDINGLIST = 2;// 开始获取待办事项
        public static final int GETPENDINGLISTRESULT = 3;// 获取待办事项结果
        public static final int GETAPPROVALLIST = 4;// 发送获取单据列表
        public static final int GETAPPROVALLISTRESULT = 5;// 获取单据列表结果
        public static final int RELOADPENDINGLISTD = 6;// 重载单据列表
        public static final int RELOADAPPROVALIST = 7;// 重载待办事项
        public static final int REPAINTPENDINGCOUNT = 8;// 重绘待办件提醒数量
        public static final int REPAINTAPPROVALCOUNT = 9;// 重绘单据提醒数量
        public static final int REPAINTMESSAGECOUNT = 10; // 重绘消息提醒数量
        public static final int SHOWAPPROVALDETAIL = 11;// 显示单据详情
        public static final int GETAPPROVALDETAIL = 12;// 获取单据详情
        public static final int GETAPPROVALDETAILRESULT = 13;// 获取单据详情的返回
        public static final int SHOWMAINPROGRESSBAR = 14; // 显示主方进程
        public static final int APPROVALOPERATION = 15;// 审批请求
        public static final int APPROVALOPERATIONRESULT = 16;// 审批结果
        public static final int SHOWAPPROVALLISTPANEL = 17;// 显示单据列表面板
        public static final int GETONCELIST = 18;// 发送获取一事一议消息列表
        public static final int GETONCELISTRESULT = 19;// 获取一事一议消息列表结果
        public static final int SHOWONCEDETAILPANEL = 20;// 显示一事一议详情面板
        public static final int RELOADONCELIST = 21;// 重载一事一议消息列表
        public static final int SHOWONCLISTPANEL = 22;// 显示一事一议列表面板
        
        public static final int UPDATETITLETEXT = 23; // 更新标题文字
        
        public static final int SHOWPENDINGLISTPANEL = 24;// 显示待办事项列表面板
       
        public static final int EXITAPPLICATION = 25;//退出程序
        //WebService方法名
        public static final int GETUNITBASEINFO = 26; // 获取单位基本信息
        public static final int GETUNITBASEINFORESULT = 27; // 获取单位基本信息结果
        
        public static final int GETTAXAPPROVEDLIST = 28; // 获取纳税人已审批单据
        public static final int GETTAXAPPROVEDLIESTRESULT = 29; // 获取纳税人已审批单据结果
        
        public static final int GETAPPLICATIONTAXLIST = 30; // 获取纳税人申请免抵调单
        public static final int GETAPPLICATIONTAXLISTRESULT = 31; // 获取纳税人申请免抵调单结果
        
        public static final int GETUNITBUYBILLLIST = 32; // 获取纳税人购票数量列表
        public static final int GETUNITBUYBILLLISTRESULT = 33; // 获取纳税人购票数量列表结果
        
        public static final int GETDECLARELIST = 34; // 获取纳税人申报列表
        public static final int GETDECLARELISTRESULT = 35; // 获取纳税人申报列表结果
        
        public static final int GETCOLLECTIONLIST = 36; // 获取纳税人缴款列表
        public static final int GETCOLLECTIONLISTRESULT = 37; // 获取纳税人缴款列表结果
        
        //直接方法名
        public final static int SHOWMOREPANEL = 38; // 显示更多消息面板
        
        public final static int SHOWTAXACCOUNTINGPANEL = 39; //显示办税水印面板
        
        //征收项目目录(税种&品目)
        public final static int GETTAXACCOUNTING_TAXES = 40;
        
        public final static int GETTAXACCOUNTING_TAXESRESULT = 41;
        
        //征收子目(类)
        public final static int GETTAXACCOUNTING_CLASS = 42;
        
        public final static int GETTAXACCOUNTING_CALSSRESULT = 43;
        
        //征收子目（满足税种，品目，子目,行业等）
        public final static int GETTAXACCOUNTING_INDUSTRY = 44;
        
        public final static int GETTAXACCOUNTING_INDUSTRYRESULT = 45;
        
        //获取消息列表和消息详情
        public final static int GETMESSAGELIST = 46;
        
        public final static int GETMESSAGELISTRESULT = 47;
        
        public final static int SHOWMESSAGEDETAILPANEL = 48;
        
        public final static int SHOWMESSAGELISTPANEL = 49;
        
        public final static int RELOADMESSAGELISTDATA = 50;
        
        public final static int GETMESSAGEDETAIL = 51;
        
        public final static int GETMESSAGEDETAILRESULT = 52;
        
        //显示关于面板
        public final static int SHOWABOUTPANEL = 53;
        
        //显示文章面板
        public final static int SHOWARTICLEPANEL = 54;
        
        //显示帮助面板
        public final static int SHOWHELPPANEL = 55; 
        
        //显示登陆面板
        public final static int SHOWLOGINACTIVITY = 56; 
    }
    /**
     * 设置mainViewgroups中view的切换动画
     * 
     */
    public enum RootViewAnimationStyle {
        Left_Right, Right_Left
    }
    
    /**
     * A device with no ID reports the literal "imei", so the header always has a value, though all
     * such devices then look the same.
     */
    public static String getIMEI(Context context)
    {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        if (deviceId == null || deviceId.equals(""))
        {
            deviceId = "imei";
        }
        return deviceId;
    }
    /***
     * 获取请求头
     * 
     * @param c 上下文
     * @param headExt 扩展请求头，为空时使用空数组
     */
    public static RequestHead getRequestHead(Context c,KeyPair[] headExt) {
        RequestHead requestHead = new RequestHead();
        requestHead.setClientType(Constants.CLIENT_TYPE);

        // headExtlist

        if (headExt == null) {
            headExt = new KeyPair[0];
        }
        requestHead.setHeadEx(headExt);

        requestHead.setIMEI(StaticEntity.getIMEI(c));

        // 分辨率获取
        DisplayMetrics displayMetrics = c.getApplicationContext().getResources()
                .getDisplayMetrics();
        requestHead.setScreenHeight(displayMetrics.heightPixels);
        requestHead.setScreenWidth(displayMetrics.widthPixels);
        requestHead.setVersion(String.valueOf(AppUtil.getVersionCode(c)));
        requestHead.setServiceType(1);
        return requestHead;
    }

    /**
     * 获取逻辑层用的command函数
     * 
     * @param request 请求体
     * @param networkservicecommand 网络层的很指令
     * @param logiccommandId 逻辑层指令
     */
    public static Command getLogicCommand(Object request,
            String functionIDs, int logiccommandId,
            int networkservicecommand, Class<?> classType) {

        Command command = new Command();
        command.setCommandData(request);
        command.setCommandId(logiccommandId);
        command.setCommandType(MessageClient.LOGICCLIENT);
        // 封装commanddata
        List<Object> lstObject = new ArrayList<Object>();
        lstObject.add(request); /* 请求体 */
        lstObject.add(functionIDs); /* 方法号 */
        lstObject.add(classType); /* 返回类类型 */
        lstObject.add(networkservicecommand); /* 事件号 */
        command.setCommandData(lstObject.toArray(new Object[0]));
        return command;
    }
    /**
     * 校验客户端传出的请求头中，现有报文返回是否成功.如果抛出异常，包装提示信息
     * 
     * @param responsehead 网络响应
     * @return true：报文成功；False：错误或响应为空
     */
    public static boolean checkResponseHead(Context c,ResponseHead responsehead) {
        boolean result = false;
        if (responsehead != null) {// 请求头不为空
            if (responsehead.getErrorCode() != 0) {
                Toast.makeText(c, responsehead.getErrorMessage(),Toast.LENGTH_LONG).show();
                //发送事件登陆指令
                if(responsehead.getErrorCode()==-3)
                {
                    Command command = new Command();
                    command.setCommandType(MessageClient.UICLIENT);
                    command.setCommandId(MessageIDs.SHOWLOGINACTIVITY);
                    MessageManager.postMessage(command);
                }

            } else {
                result = true;
            }
        }
        return result;
    }
    
    private static String userId;
    private static String ticket;
    private static String serverURL = "http://server.example:88";
    
    private static KeyPair []  deptList;

    /**
     * @return the deptList
     */
    public static KeyPair [] getDeptList() {
        return deptList;
    }

    /**
     * @param deptList the deptList to set
     */
    public static void setDeptList(KeyPair [] deptList) {
        StaticEntity.deptList = deptList;
    }

    /**
     * @return the userId
     */
    public static String getUserId() {
        return userId;
    }

    /**
     * @param userId the userId to set
     */
    public static void setUserId(String userId) {
        StaticEntity.userId = userId;
    }

    /**
     * @return the ticket
     */
    public static String getTicket() {
        return ticket;
    }

    /**
     * @param ticket the ticket to set
     */
    public static void setTicket(String ticket) {
        StaticEntity.ticket = ticket;
    }

    /**
     * @return the serverURL
     */
    public static String getServerURL() {
        if(serverURL.indexOf("http://") == -1 && serverURL.indexOf("https://") == -1)
        {
            return "http://" + serverURL;
        }
        else
        {
            return serverURL;
        }
    }

    /**
     * @param serverURL the serverURL to set
     */
    public static void setServerURL(String serverURL) {
        // Stored as given; null would make getServerURL throw, because it calls indexOf on the
        // value.
        StaticEntity.serverURL = serverURL;
    }

    

}
