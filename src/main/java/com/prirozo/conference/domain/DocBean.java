/*
 * Describes one shared document: its id, title, type, page size, focus and whiteboard/local flags,
 * plus the PageBean held for it. Page size can be written only once, and removePage drops the held
 * page unless the document is a whiteboard.
 */
package com.prirozo.conference.domain;

import com.prirozo.conference.common.impl.DocCommonImpl;

import java.io.Serializable;

public class DocBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int docID = 0; 
	private String title = "新增文档";
	private int pageCount;
	private int type;
	private int pageHeight;
	private int pageWidth;
	private boolean isFouse = false;
	/**
	 * Starts non-null, so getPage returns null only after removePage or setPage(null).
	 */
	private PageBean page = new PageBean();
	
	private boolean isWhiteBoard = false;
	private boolean isLocal = false;
	

	public int getDocID() {
		return docID;
	}

	public void setDocID(int docID) {
		this.docID = docID;
	}

	public String getTitle() {
		return title == null ? "":title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPageHeight() {
		return pageHeight;
	}

	public void setPageHeight(int pageHeight) {
		// Writes only while the height is still 0: setPageHeight(600) followed by
		// setPageHeight(800) keeps 600. Width follows the same rule.
		if(this.pageHeight == 0){
			this.pageHeight = pageHeight;
		}
	}

	public int getPageWidth() {
		return pageWidth;
	}

	public void setPageWidth(int pageWidth) {
		if(this.pageWidth == 0){
			this.pageWidth = pageWidth;
		}
	}

	public PageBean getPage() {
		return page;
	}

	public void setPage(PageBean page) {
		this.page = page;
	}
	
	public void removePage(){
		// Compares the int type against the enum's ordinal, so type must hold ordinals of
		// DocCommonImpl.DocType.
		if(getType() != DocCommonImpl.DocType.DOC_TYPE_WB.ordinal()){ //白板数据不清理
			page = null;
		}
	}

	public boolean isWhiteBoard() {
		return isWhiteBoard;
	}

	public void setWhiteBoard(boolean isWhiteBoard) {
		this.isWhiteBoard = isWhiteBoard;
	}

	public boolean isLocal() {
		return isLocal;
	}

	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	public boolean isFouse() {
		return isFouse;
	}

	public void setFouse(boolean isFouse) {
		this.isFouse = isFouse;
	}
	
}
