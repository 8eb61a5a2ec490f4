/*
 * File extension names without a leading dot for APK, JSON, text, ZIP, PDF, TrueType font and EPUB
 * files; the private constructor stops this holder from being instantiated.
 */
package com.solnovio.commonproject.utils;

/**
 * @title 文件相关常量
 *
 */
public class FileConstants {

	public static final String FILE_EXT_APK = "apk";
	public static final String FILE_EXT_NAME_JSON = "json";
	public static final String FILE_EXT_NAME_TXT = "txt";
	public static final String FILE_EXT_NAME_ZIP = "zip";
	public static final String FILE_EXT_NAME_PDF = "pdf";
	public static final String FILE_EXT_NAME_TTF = "ttf";
	public static final String FILE_EXT_NAME_EPUB = "epub";

	/**
	 * Private constructor prevents instantiation
	 */
	private FileConstants() {

	}
}
