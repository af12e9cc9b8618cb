/*
 * Collects constants used across the app: storage directories, SharedPreferences file and key
 * names, Handler message codes, column IDs, activity request codes and service endpoints. Message
 * codes are used as Message.what, as MediaController does with PLAY_SOUND, PROGRESS_CHANGE and
 * PROGRESS_STOP_TOUCH, so a code must not repeat any other code that the same handler switches on.
 * Most endpoint constants append a method name to URL_BASE, so changing URL_BASE moves all of them
 * together. URL_GETCONTENT is the exception, because it spells out its full address.
 */
package com.news.entity;

/**
 * 获取各种标志，包括url等
 * 
 */
public class Flags {
	/** 默认APK存储位置 **/
	public static final String APK_PATH = "/sdcard/HJApp/HJNews/HJNews.apk";

	/** 文章内容的根路径 **/
	public static final String LOCAL_PATH = "file:///android_asset/";

	/** 文章内容图片位置 **/
	public static final String STORE_IMAGE_DIR = "/sdcard/HJApp/HJNews/Image/";

	/** 音频文件位置 */
	public static final String STORE_AUDIO_DIR = "/sdcard/HJApp/HJNews/Audio/";

	/** 文章位置 **/
	public static final String STORE_ARTICLE_DIR = "/sdcard/HJApp/HJNews/Article/";

	/** SharedPreferences存储名字 **/
	public static final String STORE_USER = "userInfo";

	/** SharedPreferences 第一次启动检测 **/
	public static final String FIRST_IN = "firstin";

	/** SharedPreferences 密码 **/
	public static final String PRE_PASSWORD = "password";

	/** SharedPreferences 用户名显示 **/
	public static final String PRE_USERNAME = "username";

	/** SharedPreferences userid **/
	public static final String PRE_USERID = "userid";

	/** 起始时间 **/
	public static final String START_TIME = "2009-08-01 08:10:20";

	/** 空消息 */
	public static final int EMPTY_MSG = 25;

	/** 头条请求结束 **/
	public static final int DATA_FINISH = 3;

	/** 头条新闻 **/
	public static final int HEAD_NEWS = 4;

	/** 下载图标 **/
	public static final int LIST_ICON_DOWNLOAD = 2;

	/** 下载音频完成 **/
	public static final int AUDIO_DOWNLOAD_COMPLETE = 10;

	/** 播放暂停 */
	public static final int PLAY_INSTANT = 11;

	/** 进度条改变 */
	public static final int PROGRESS_CHANGE = 12;

	/** 重新获取歌词中 **/
	public static final int PLAY_REFRESH = 13;

	/** 进度条停滞 */
	public static final int PROGRESS_STOP_TOUCH = 14;

	/** 电话闲置 */
	public static final int CALL_STATE_IDLE = 15;

	/** 电话响铃 */
	public static final int CALL_STATE_RINGING = 16;

	/** 电话通话 */
	public static final int CALL_STATE_OFFHOOK = 17;

	/** 播放单条新闻的声音 */
	public static final int PLAY_SOUND = 18;

	/** 添加个人触发，进入个人中心 */
	public static final int NEW_ACCOUNT = 19;

	/** 登录成功 */
	public static final int LOGIN_SUCCESS = 20;

	/** 返回到控制更新的类 */
	public static final int FINISH_BACK = 21;

	/** 获取新浪微博验证码 */
	public static final int GET_OAUTH_TOKEN_SINA = 22;
	/** 获取腾讯微博验证码 */
	public static final int GET_OAUTH_TOKEN_TENCENT = 23;
	
	/** 播放按钮返回 */
	public static final int PLAY_BTN_BACK = 24;

	/** 退出程序的标志 */
	public static final String INTENT_EXTRA_APP_QUIT = "app_quit";

	/** 没有服务的广播标识符 */
	public static final String INTENT_FILTER_NOSERVICE = "android.hjnews.noservice";

	/** 栏目ID值 */
	public static final int TOP_COLUMN_ID = 1000;

	/**
	 * The column IDs run one after another from TOP_COLUMN_ID's 1000, giving each column its own
	 * value.
	 */
	public static final int AUDITION_COLUMN_ID = 1001;

	public static final int ORAL_COLUMN_ID = 1002;

	public static final int IELTS_COLUMN_ID = 1003;

	/**
	 * This ID is consecutive with its neighbours. Inserting a column in the middle would shift
	 * every later value.
	 */
	public static final int MOVIE_COLUMN_ID = 1004;

	public static final int WORK_COLUMN_ID = 1005;

	public static final int PRACTICAL_COLUMN_ID = 1006;

	public static final int ENTERTAINMENT_COLUMN_ID = 1007;

	/**
	 * This is the highest column ID, 1008. It stays below InitInfo's category IDs, which start at
	 * 1010, so the two sets never share a number.
	 */
	public static final int NEWS_COLUMN_ID = 1008;
	
	/** 登录 */
	public static final int LOGIN_REQUESTCODE = 99;
	
	/** 注册 */
	public static final int REGISTER_REQUESTCODE = 98;
	
	/** 授权 */
	public static final int OAUTH_REQUESTCODE = 100;

	/** extral account */
	public static final String EXTRAL_ACCOUNT = "account";

	/** extral password */
	public static final String EXTRAL_PASSWORD = "password";

	/** 目录点击 **/
	public static final int CATALOGUE_CLICK = 8;

	/** 点击专辑列表 **/
	public static final int TOPIC_LIST_CLICK = 6;

	/** scroll到底部加载下一页 **/
	public static final int SCROLL_DOWN = 7;

	/** 请求验证用户的的连接 */
	public static final String VERIFY_ACCOUNT_URL = "http://m.newsapp.example/api/UserHandler.ashx?action=user.info2";

	/** 联网检查更新 */
	public static final String CHECK_UPDATE_URL = "http://update.newsapp.example/app/api/mobile_Update.ashx?";

	/** 检查更新参数 */
	public static final String CHECKUPDATE_PARAMS = "appname=android_hj_new_en&action=update";
	
	/** 联网获取好应用列表 */
	public static final String GOODAPP_PATH = "http://apps.newsapp.example/app/api/mobile_BuloUtility.ashx?";
	
	/** 统计地址 */
	public static final String STATISTICS_URL = "http://apps.newsapp.example/app/api/client_Utility.ashx?";

	/** 参数 **/
	public static final String VALCODE = "YOUR_VALCODE";

	/** 反馈的地址 */
	public static final String FEEDBACK_URL = "http://m.newsapp.example/feedback/?alias=";
	
	/** 服务器的地址 */
	public static final String URL_BASE = "http://api.newsapp.example/api/api_IOSNews.asmx";

	/** 根据接口获取内容 */
	public static final String URL_GETCONTENT = "http://api.newsapp.example/api/api_IOSNews.asmx/GetTVContent";

	/** 添加个人中心 */
	public static final String URL_ADDING = URL_BASE + "/AddIng";

	/** My用户添加单个收藏 */
	public static final String URL_ADDCOLLECTION = URL_BASE + "/AddCollection";

	/** 删除单个用户收藏 */
	public static final String URL_DELETECOLLECTION = URL_BASE
			+ "/DeleteCollection";

	/** 根据UserID 获取收藏列表 **/
	public static final String URL_GETCOLLECTIONLISTBYUSERID = URL_BASE
			+ "/GetCollectioListByUserID";

	/** 获取所有的Tage */
	public static final String URL_GETALLTOPIC = URL_BASE + "/GetAllTopic";

	/** 获取某一RSS的同意数 */
	public static final String URL_GETAGREENUM = URL_BASE + "/GetAgreeNum";

	/** 新增同意项 */
	public static final String URL_ADDLINKAGREE = URL_BASE + "/AddLinkAgree";

	/** 获取评论 */
	public static final String URL_GETCOMMENTS = URL_BASE + "/GetReviewList";

	/** 提交评论 */
	public static final String URL_ADDREVIEW = URL_BASE + "/AddReview";

	/** 获取新闻内容 */
	public static final String URL_GETLINKDETAIL = URL_BASE
			+ "/GetLinkDetail";

	/** 按时间顺序循环获取RSS列表 */
	public static final String URL_GETLISTBYTIME = URL_BASE
			+ "/GetListByTime";

	/** 按专辑循环获取RSS列表 */
	public static final String URL_GETLISTBYTOPICWITHTIME = URL_BASE
			+ "/GetListByTopicWithTime";

	/** 分页按子栏目分类循环获取RSS新闻列表 */
	public static final String URL_GETLISTBYCHILDCATEWITHTIME = URL_BASE
			+ "/GetListByChildCateWithTime";

	/** 分页按大栏目分类循环获取RSS列表 */
	public static final String URL_GETLISTBYPARENTCATEWITHTIME = URL_BASE
			+ "/GetListByParentCateWithTime";

	/** 获取听力栏目 */
	public static final String URL_GETLISTENLISTWITHTIME = URL_BASE
			+ "/GetListenListWithTime";

	/** 获取热门RSS新闻列表 */
	public static final String URL_GETHOTLIST = URL_BASE + "/GetHotList";

	/** 热门列表带栏目参数 */
	public static final String URL_GETHOTLISTWITHCOLUMNS = URL_BASE
			+ "/GetHotListWithColumns";

	/** 获取头条新闻 */
	public static final String URL_GETHEADNEWS = URL_BASE
			+ "/GetHeadNews";

	/** 根据时间获取头条新闻 */
	public static final String URL_GETHEADNEWSBYTIME = URL_BASE
			+ "/GetHeadNewsByTime";

	/** 循环获取相关 Tag 的 RSS 列表 */
	public static final String URL_GETLISTBYTAGWITHTIME = URL_BASE
			+ "/GetListByTagWithTime";
}
