/*
 * Shared constants. They hold the result codes the loading activities return, the request codes
 * BaseFragment starts them with, and the service addresses and share text.
 */
package com.ralsalor.zuliao_jishi.support;

public class CONST {
	
	public final static String version = "1.01";
	/**
	 * These result codes differ from RESULT_CANCELED (0), which BaseFragment ignores.
	 */
	public final static int LOADINT_STATE_NET_ERROR = 5;
	public final static int LOADINT_STATE_FAIL = 7;
	public final static int LOADINT_STATE_SUCCESS = 6;
	public final static int LOADINT_STATE_DATA_ERROR = 8;
	public final static int LOADINT_STATE_NO_SESSION = 9;

	public final static int LOADING_GET_FLAG = 11;
	public final static int LOADING_JUMP_FLAG = 4;
	public final static int LOADING_JUMP_FLAG_FINISH = 12;
	public final static int LOADING_SPECIL_FLAG = 10;
	
	/**
	 * Used as the successFlag of the automatic re-login, so dataCallBackCheckLogin can recognise
	 * its answer.
	 */
	public final static int LOGIN_SPECIAL_FLAG = -1000000;
	public final static int LOGIN = 1;
	public final static int REGIEST = 2;

	public final static String ShareTitle="欢迎使用足疗助手";
	public final static String ShareImg="http://service.example/Pedicure/apk/logo.png";
	public final static String ShareUrl="http://service.example/Pedicure/apk/app_technician.apk";
	public final static String phone="4000000000";
	
	public final static String baseUrl="http://service.example/Pedicure/";

	
	public final static int RESULT_LOAD_IMAGE = 3;
}
