package com.news.util.book;

public enum ExceptionType {
	/** 文件不存在或无法读写 */
	FILE_ERROR,
	/** 网络错误 */
	NET_ERROR,
	/** SD卡不可用 */
	SD_ERROR_NOTENOUGH
}
