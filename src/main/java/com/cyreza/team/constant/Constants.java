/*
 * Holds app-wide constant values: activity request codes, image compression sizes,
 * SharedPreferences file and key names, verification levels, broadcast action names and the server
 * endpoint names. SERVER_IP and IMG_IP are read once, when the class loads, from the system
 * properties go.server and go.img, and fall back to built-in defaults when those properties are
 * absent. BaseApplication reads SP_NAME and SP_UID at startup to restore the saved user id.
 */
package com.cyreza.team.constant;

public class Constants {

	public static final String CHANEL_GO = "出行";

	//compress image
	public static final int UNIVERSAL_DEFAULT_WIDTH  = 0;
	public static final int UNIVERSAL_DEFAULT_HEIGHT = 0;
	/**
	 * CROP_SIZE_LONG is 8192, four times CROP_SIZE, the same factor as CROP_BILI.
	 */
	public static final int CROP_SIZE 			   = 2048;
	public static final int CROP_SIZE_LONG 		   = 8192;
	public static final int CROP_BILI                = 4;
	/**
	 * request code
	 */
	public static final int CODE_PIC_HANDLE = 567;
	/**
	 * The five request codes in this group are all distinct, so results for different requests can
	 * be told apart by code.
	 */
	public static final int CODE_FROM_ADD 		= 22;
	public static final int CODE_FROM_PUBLISH 	= 33;

	public static final int CODE_ROV_FINISH 	  = 1234;
	public static final int CODE_ROV_FINISH_ONE   = 1111;

	/**
	 * SharedPreference
	 */
	public static final String SP_VERSION_CODE = "version_code";
	/**
	 * SP_NAME is the preferences file name; the other SP_ strings are keys inside that file.
	 */
	public static final String SP_NAME 		   = "config";
	public static final String SP_UID 		   = "uid";
	public static final String SP_HOS 		   = "hosp";
	public static final String SP_DEPART 	   = "depart";
	public static final String SP_DEPART_MD5   = "departmd5";
	public static final String SP_TRUENAME 	   = "truename";
	public static final String SP_CHANEL 	   = "chanel";
	public static final String SP_MOBILE 	   = "mobile";
	public static final String SP_PIC 	   	   = "pic";
	public static final String SP_VERIFY   	   = "verify";
	public static final String SP_STATUS       = "status";
	public static final String SP_NICKNAME     = "nickname";

	/**
	 * The four verification levels are the consecutive values 0 to 3.
	 */
	public static final int VERIFY_PE = 0;
	public static final int VERIFY_NU = 1;
	public static final int VERIFY_DO = 2;
	public static final int VERIFY_ME = 3;

	public static final String ACTION_EXIT 		   	= "exit_app";
	public static final String PUBLISH_FINISH 		= "publish_finish";


	/**
	 * Evaluated during class initialization, so setting go.server after Constants is first used
	 * does not change this value.
	 */
	public final static String SERVER_IP = System.getProperty("go.server", "http://203.0.113.1/go");

	/**
	 * Unlike the fields above, TIME_LONG and the endpoint names below are not final, so any code
	 * can reassign them at run time.
	 */
	public static int TIME_LONG = 60;

	/**
	 * Endpoint names are bare relative names ending in .action and carry no host part; the host is
	 * kept separately in SERVER_IP.
	 */
	public static String REGIST_ACTION = "regist.action";
	public static String LOGIN_ACTION  = "login.action";
	public static String UPDATEHOS_ACTION="updateHos.action";//修改医院。
	public static String UPDATEHOSDEPART="updateHosDepart.action";//修改科室
	public static String UPDATELOGINPASS="updateLoginPass.action";//修改登录密码
	public static String UPDATENUMPASS="updateNumPass.action";//修改号码密码
	public static String UPDATEMOBILE="updateMobile.action";//修改手机号
	public static String QUERYACCOUNTS="queryAccounts.action";//会员中心
	public static String CREATECARD="createCard.action";//绑定会员卡
	public static String QUERYCARDLIST="queryCardList.action";//查询己绑定会员卡
	public static String QUERYUSERINFO="queryUserInfo.action";//查询用户信息
	public static String UPDATEHEADPIC="updateHeadPic.action";//修改个人头像
	public static String UPDATEUSERINFO="updateUserinfo.action";//更新个人信息
	//订单管理
	public static String ADDORDER="addOrder.action";//下订单
	public static String QUERYBYALARY="queryByAlary.action";
	public static String QUERYHOSPITALBYAREA="queryHospitalByArea.action";//查询地区下所有的医院
	public static String ADDVERIFY="addVerify.action";//创建身份认证
	public static String CHECKVERIFY="checkVerify.action";//查询当前用户是否提交过认证
	public static String QUERYMAPBYALL="queryMapByAll.action";
	public static String QUERYACCOUNTSLOGS="queryAccountslogs.action";//查询账户记录
	public static String PAYORDER="payOrder.action";//支付订单
	public static String QUERYMAPBYPRO="queryMapByPro.action";
	public static String QUERYORDERBYMAPLIST="queryOrderByMapList.action";
	public static String QUERYMYORDER="queryMyOrder.action";//我的订单
	public static String QUERYMAPTHIRD="queryMapThird.action";//第三方
	public static String QUERYORDERINFO="queryOrderInfo.action";//我的订单详情
	public static String JOINCONFIRMORDER="joinConfirmOrder.action";//加入待确认订单
	public static String JOINQUESORDER="joinQuesOrder.action";//加入待处理订单
	public static String QUERYNAVIG="queryNavig.action";//查询导航文字
	public static String CHANGESORDERPRICE="changesOrderPrice.action";//修改订单价格
	public static String GOORDER="goOrder.action";//跳转订单
	public static String ORDEROVER="orderOver.action";//订单完成
	public static String COMMENTORDER="commentOrder.action";//评价订单
	public static String QUERYSERVICE="queryService.action";//查询我的客服
	public static String UPDATESERVICE="updateService.action";//修改我的客服
	public static String GETSMSCODE="getSmsCode.action";//获取短信验证码
	public static String TORECHARGE="toRecharge.action";//充值
	public static String UPDATECASH="updateCash.action";//提现
	public static String QUERYMYWARNORDER="queryMyWarnOrder.action";//获取订单转态数量
	public static String ORDERREPORT="orderReport.action";//异常申报
	public static String COOPUSER="coopUser.action";//合作商申请
	public static String FEEDBACK="feedback.action";//意见反馈

	/**
	 * The CHANEL_ values are fixed channel labels; CHANEL_GO above belongs to the same set.
	 */
	public static final String CHANEL_REF = "转诊";
	public static final String CHANEL_SET = "坐诊";
	public static final String CHANEL_STU = "培训";
	/**
	 * Holds the same text as CHANEL_SET, so comparing by value cannot tell the two apart.
	 */
	public static final String CHANEL_OTHER = "坐诊";
	/**
	 * Like SERVER_IP, fixed once when the class is initialized.
	 */
	public final static String IMG_IP = System.getProperty("go.img", "http://203.0.113.1:8888");
}
