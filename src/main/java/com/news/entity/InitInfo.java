/*
 * Fixes the app's identity and storage settings. A single string serves as alias, app name and
 * register source, alongside an APK name, an app type code, a language code, the current and older
 * storage directories, and four category IDs. The class has only constants and no state. PATH is
 * the same directory that Flags' storage paths begin with.
 */
package com.news.entity;

public class InitInfo {

	/** 别名 */
	public static final String ALIAS = "android_hj_new_en";

	/** 应用名 */
	public static final String APP_NAME = "android_hj_new_en";

	/** 注册来源 */
	public static final String REGISTER_SOURCE = "android_hj_new_en";

	/** APK的名字 */
	public static final String APK_NAME = "HJNews.apk";

	/** 应用类型 */
	public static final int APPTYPE = 6;

	/** 语言 */
	public static final String LANGS = "en";

	/** 默认文件存储位置 **/
	public static final String PATH = "/sdcard/HJApp/HJNews/";

	/** 老版本默认文件存储位置 **/
	public static final String OLD_PATH = "/sdcard/HJNews/";

	/** 文章语境ID值 */
	/** Basic */
	public static final int BASIC_ENGLISH_CATE_ID = 1010;

	/** Test */
	public static final int TEST_ENGLISH_CATE_ID = 1020;

	/** Practical */
	public static final int PRACTICAL_ENGLISH_CATE_ID = 1040;

	/** Entertainment */
	public static final int ENTERTAINMENT_ENGLISH_CATE_ID = 1070;

}
