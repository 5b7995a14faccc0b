/*
 * Holds the server endpoint URLs and the request codes shared across the app. Every URL is HOST
 * followed by a path, so changing HOST moves all endpoints together. Because each field is a
 * static final String built only from constant strings, it is a compile-time constant and callers
 * compiled against it embed the resulting text. The endpoints fall into groups by path prefix:
 * joberPartjob and joberFulljob for listings, search, favourites and sign-up, joberPage for home
 * sections, reg and getback for registration and password recovery, user for profile actions, and
 * joberMsg for contacts.
 */
package com.telrerex.telrerex.app;

public final class C {

	/**
	 * HOST ends with a slash and none of the appended paths begin with one, so each concatenation
	 * yields exactly one separator.
	 */
	public static final String HOST = "http://www.campusjobs.example/";
    public static final String LOGINURL = HOST+"app.php/login/mlogin";
    
    /**
     * Part-time and full-time endpoints use parallel controllers (joberPartjob and joberFulljob)
     * with matching action names such as index, my_like and sign_up.
     */
    public static final String JIANZHI_DATA = HOST+"app.php/joberPartjob/index";
    public static final String GET_JOB_DETAIL= HOST+"app.php/joberPage/work_info";
    public static final String COLLECTION_PARTJOB = HOST+"app.php/joberPartjob/my_like";
    public static final String APPLY_PARTJOB = HOST+"app.php/joberPartjob/sign_up";
    public static final String QUANZHI_DATA = HOST+"app.php/joberFulljob/index";
    public static final String FULLJOBER_INFO = HOST+"app.php/joberFulljob/look_info";
    public static final String COLLECTION_FULLJOB = HOST+"app.php/joberFulljob/my_like";
    public static final String APPLY_FULLJOB = HOST+"app.php/joberFulljob/sign_up";
    public static final String COMPLAIN_FULLJOB = HOST+"app.php/joberFulljob/complaint";
    
    
    //Network API
    public static final String HOTDATA = HOST+"app.php/joberPage/hottest";
    /**
     * These four back the home-screen sections and all sit under the joberPage controller.
     */
    public static final String NEAR_DATA = HOST+"app.php/joberPage/near_partjob";
    public static final String GRADUATE_DATA = HOST+"app.php/joberPage/finish_season";
    public static final String PICKFORME_DATA = HOST+"app.php/joberPage/bestforme";
    public static final String SEARCH_CHOOSE_DATA = HOST+"app.php/joberPartjob/search_choose";
    public static final String JIANZHI_SERCH_DATA = HOST+"app.php/joberPartjob/search";
    public static final String QUANZHI_SERCH_DATA = HOST+"app.php/joberFulljob/search";
    public static final String QUANZHI_CHOOSE_DATA = HOST+"app.php/joberFulljob/search_choose";
    /**
     * CITY_LIST_DATA and GET_CITYLIST both call get_citylist, but on different controllers, so the
     * part-time and full-time city lists come from separate URLs.
     */
    public static final String CITY_LIST_DATA = HOST+"app.php/joberPartjob/get_citylist";
    public static final String GET_CITYLIST = HOST+"app.php/joberFulljob/get_citylist";
    /**
     * Detail lookups also split by controller: show_work under joberFulljob for full-time and
     * under joberPartjob for part-time.
     */
    public static final String GET_FULLJOB_DETAIL = HOST+"app.php/joberFulljob/show_work";
    public static final String GET_PARTJOB_DETAIL = HOST+"app.php/joberPartjob/show_work";
    
    //Network API end 
    
  //======================用户注册 相关接口 Begin====================================
    
    public static final String GET_CODE = HOST+"app.php/reg/send_code";
    public static final String REGIST = HOST+"app.php/reg/reg_user";    
    
    //忘记密码-->验证码发送、提交手机号-身份类型-[忘记密码]
    public static final String FORGET_SEND_CODE = HOST+"app.php/getback/send_code";
    //忘记密码-->验证码校验和-[忘记密码]
    public static final String CHECK_CODE = HOST+"app.php/getback/check_code";
    //忘记密码-->设置新密码-[忘记密码]
    public static final String NEXT_SET_PASSWORD = HOST+"app.php/getback/get_password";
    //修改密码-->提交原密码和新密码
    public static final String EDIT_PASSWORD = HOST+"app.php/user/edit_pwd";    
  //======================用户注册 相关接口 End======================================
   
  //======================个人中心 相关接口 Begin====================================    

    //获取地区和学校列表
    public static final String  GET_REGION = HOST+"app.php/user/get_region";
    /**
     * The region list and the school list are separate calls on the user controller.
     */
    public static final String  PICK_SCHOOL = HOST+"app.php/user/get_school";   
    //创建简历（包括兼职生简历、毕业生简历）
    public static final String CREATE_OR_RESET_RESUME = HOST+"app.php/user/resume";
    //提交简历
    public static final String SUBMIT_RESUME = HOST+"app.php/user/resume";
     
    //上传头像 
    public static final String UPLOAD_HEAD = HOST+"app.php/user/up_head";
    //兼职生、毕业生查看我报名的
    public static final String GET_APPLY = HOST+"app.php/user/my_apply";
    //取消报名
    public static final String CANCEL_APPLY = HOST+"app.php/user/apply_cancel";
    //取消收藏
    public static final String DELET_COLLECTION = HOST+"app.php/user/del_coll";
    //用户意见反馈
    public static final String FEED_BACK = HOST+"app.php/user/feedback";
 // ====================== 个人中心 相关接口 End======================================
    
	//我的收藏
	public static final String MY_COLLECTION = HOST+"app.php/user/collection";
    //我的通知
    public static final String GET_NOTIFY_LIST = HOST+"app.php/user/notice_list";
    
    /**
     * The joberMsg endpoints cover contacts, friend requests, phone-number lookup and jobs shared
     * between contacts.
     */
    public static final String GET_CONTACTS_LIST = HOST + "app.php/joberMsg/friend_list";//获取联系人列表
	public static final String GET_NEWFRIEND = HOST + "app.php/joberMsg/new_friendlist";//获取新朋友数据
	public static final String PHONE_TO_ID = HOST + "app.php/joberMsg/phone2id";//根据手机号获取id
	public static final String ADD_FRIEND = HOST + "app.php/joberMsg/friend";//加好友 
	public static final String ACCEPT_FRIEND = HOST + "app.php/joberMsg/accepted";//同意好友添加
	public static final String TOGETHER_PARTJOB = HOST+ "app.php/joberMsg/together_partjob";
	public static final String TOGETHER_INFO = HOST+ "app.php/joberMsg/together_info";
	public static final String DELET_CONTACT = HOST+"app.php/joberMsg/friend_del";
	public static final String MAIL_LIST = HOST+"app.php/joberMsg/mail_list";
	
    /**
     * Unlike every other member this is an instance field, so each C instance holds its own copy
     * starting at true, and static code cannot read it without an instance.
     */
    public boolean isLocation = true;
	
    //请求码
    public static final int ACTION_LOGIN = 1;
    /**
     * The request codes are distinct values (1 and 2), so a returning activity result can be
     * matched to the action that launched it.
     */
    public static final int ACTION_CREATE_RESUME = 2;
    
}
