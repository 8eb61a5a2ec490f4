/*
 * Unannotated chapter summary whose fields, isZineRead included, bind by their exact names.
 */
package com.solnovio.model.entity;

/**
 * 章节预览信息
 */
public class ChapterPreview {

	public int id;
	public String name;
	public String video;
	public String payway;
	public int status;
	public int replies;
	public int isZineRead;
}
