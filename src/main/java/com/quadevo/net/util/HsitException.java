/*
 * Maps exceptions to short user-facing Chinese error texts and serves as the process-wide
 * uncaught-exception handler. A single shared instance comes from getInstance(). Calling init()
 * installs it as the default handler while remembering the one it replaced. Crashes are printed
 * and then passed to that earlier handler, and dealException() picks a message mostly by exact
 * exception class.
 */
package com.quadevo.net.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;
import org.xml.sax.SAXParseException;

/**
 * 全局捕获异常，在程序出现不可预知的错误后，在错误栈里打印出错信息
 */
public class HsitException extends Exception implements
		Thread.UncaughtExceptionHandler {

	private static final long serialVersionUID = -3016130710112071202L;

	// 网络连接错误
	public static final String ERR_TYPE_CONNECT = "网络连接失败";

	/**
	 * Each ERR_TYPE text has a numeric ERR_CODE partner, but dealException returns only the text.
	 */
	public static final int ERR_CODE_CONNECT = 10007;
	
	public static final String ERR_TYPE_IO_EOF = "数据流已关闭";
	
	public static final int ERR_CODE_IO_EOF = 10013;
	
	// 与服务器未连接
	public static final String ERR_TYPE_HTTP_CONNECT_ERROR = "网络连接没有打开";
	
	public static final int ERR_CODE_HTTP_CONNECT_ERROR = 10017;
	

	public static final String ERR_TYPE_SOCKET_ECONNRESET = "与服务器连接中断";

	public static final int ERR_CODE_SOCKET_ECONNRESET = 10012;

	public static final String ERR_TYPE_INDEX_OUT_OF_BOUNDS = "数组越界";

	public static final int ERR_CODE_INDEX_OUT_OF_BOUNDS = 10011;

	public static final String ERR_TYPE_IO = "文件操作失败";

	public static final int ERR_CODE_IO = 10010;

	public static final String ERR_TYPE_ANDROID_DATABASE_SQLITE = "SQLite错误";

	public static final int ERR_CODE_ANDROID_DATABASE_SQLITE = 10009;

	//XML解析异常
	public static final String ERR_TYPE_ORG_XML_SAX_SAXPARSE = "XML数据解析失败";

	public static final int ERR_CODE_ORG_XML_SAX_SAXPARSE = 10008;

	public static final String ERR_TYPE_ILLEGAL_STATE = "非法状态错误";

	public static final int ERR_CODE_ILLEGAL_STATE = 10006;

	// SocketTimeoutException
	public static final String ERR_TYPE_SOCKET_TIMEOUT = "网络连接失败，请重试";

	public static final int ERR_CODE_SOCKET_TIMEOUT = 10005;
	// UnknownHostException
	public static final String ERR_TYPE_UNKNOWN_HOST = "域名解析失败";

	public static final int ERR_CODE_UNKNOWN_HOST = 10004;

	// FileNotFoundException
	public static final String ERR_TYPE_FILT_NOT_FOUND = "文件不存在";

	public static final int ERR_CODE_FILE_NOT_FOUND = 10003;

	// NullPointException
	public static final String ERR_TYPE_NULL_POINT = "空指针错误";

	public static final int ERR_CODE_NULL_POINT = 10002;

	// UnknowException
	public static final String ERR_TYPE_UNKNOWN = "请重试";

	public static final int ERR_CODE_UNKNOWN = 10001;

	public static final String ERR_TYPE_SQLITE_DISK_IO = "数据库读取失败";

	public static final int ERR_CODE_SQLITE_DISK_IO = 10014;

	public static final String ERR_TYPE_SQLITE_NO_SUCH_COLUMN = "数据库列名错误";

	public static final int ERR_CODE_SQLITE_NO_SUCH_COLUMN = 10015;

	public static final String ERR_TYPE_SQLITE_NO_SUCH_TABLE = "数据库表名错误";

	public static final int ERR_CODE_SQLITE_NO_SUCH_TABLE = 10016;

	/**
	 * Lazily created sole instance, shared by every caller of getInstance().
	 */
	private static HsitException mException;

	/**
	 * Handler that was installed before init ran; crashes are forwarded to it so the default crash
	 * behaviour still happens.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	/**
	 * Synchronized so two threads racing on the first call cannot create two instances.
	 */
	public static synchronized HsitException getInstance() {
		if (null == mException) {
			mException = new HsitException();
		}
		return mException;
	}

	/**
	 * Private so instances come only through getInstance().
	 */
	private HsitException() {
		super();
	}

	/** 初始化 **/
	public void init(Context ctx) {
		// Skipping the save when this object is already installed stops a second init from storing
		// itself as its own delegate, which would make uncaughtException recurse forever.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Prints the stack trace, then passes on to the earlier default handler, if any.
		ex.printStackTrace();
		// Null when no default handler existed before init, in which case the crash is only
		// printed.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 自定义异常错误日志
	 */
	public String dealException(Exception e) {
		// Anything matching no branch below falls back to this generic retry text.
		String err = ERR_TYPE_UNKNOWN;
		// Most branches compare the exact class, so a subclass does not match its parent's branch.
		// For example, FileNotFoundException (an IOException) gets the file-not-found text, while
		// another IOException subclass gets only the message checks and then the default. The
		// exception must not be null, because getClass() is called on it.
		if (e.getClass().equals(NullPointerException.class)) {
			err = ERR_TYPE_NULL_POINT;
		} else if (e.getClass().equals(FileNotFoundException.class)) {
			err = ERR_TYPE_FILT_NOT_FOUND;
		} else if (e.getClass().equals(UnknownHostException.class)) {
			err = ERR_TYPE_UNKNOWN_HOST;
		} else if (e.getClass().equals(SocketTimeoutException.class)) {
			err = ERR_TYPE_SOCKET_TIMEOUT;
		} else if (e.getClass().equals(IllegalStateException.class)) {
			err = ERR_TYPE_ILLEGAL_STATE;
		} else if (e instanceof ConnectException) {
			err = ERR_TYPE_CONNECT;
		} else if (e.getClass().equals(SAXParseException.class)) {
			err = ERR_TYPE_ORG_XML_SAX_SAXPARSE;
		} else if (e.getClass().equals(SQLiteDatabase.class)){
			err = ERR_TYPE_ANDROID_DATABASE_SQLITE;
		}else if (e.getClass().equals(IOException.class)){
			err = ERR_TYPE_IO;
		}else if (e.getClass().equals(IndexOutOfBoundsException.class)){
			err = ERR_TYPE_INDEX_OUT_OF_BOUNDS;
		}else if (e.getClass().equals(SocketException.class)){
			//java.net.SocketException: recvfrom failed: ECONNRESET (Connection reset by peer)这个错误
			err = ERR_TYPE_SOCKET_ECONNRESET;
		}else if (e.getClass().equals(EOFException.class)){
			// An EOFException gets the same text as a socket reset, not ERR_TYPE_IO_EOF.
			err = ERR_TYPE_SOCKET_ECONNRESET;
		}else if(e.getClass().equals(SQLiteDiskIOException.class)){
			err = ERR_TYPE_SQLITE_DISK_IO;
		}else if (e.getMessage() != null && e.getMessage().contains("no such column")) {
			err = ERR_TYPE_SQLITE_NO_SUCH_COLUMN;
		} else if (e.getMessage() != null && e.getMessage().contains("no such table")) {
			err = ERR_TYPE_SQLITE_NO_SUCH_TABLE;
		}
		else if(e instanceof ConnectTimeoutException){
			err =ERR_TYPE_SOCKET_TIMEOUT;
		}
		// The stack trace is printed for every exception, whichever text is chosen.
		e.printStackTrace();
		return err;
	}

}
