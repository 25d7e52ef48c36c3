/*
 * Declares the notifications a shared-document session sends to a listener: sharing, closing and
 * switching documents; the page and whiteboard lifecycle; page image data; and creating, moving or
 * removing annotations. Every method returns void, so an implementation can only react to each
 * event and returns nothing to the caller. Each call is keyed by an int docID. All methods except
 * the three document-level ones (onShareDoc, onCloseDoc, onSwitchDoc) also carry a pageID.
 */
package com.prirozo.conference.shareDoc.callback;

/**
 * The Step variants (onNewPageStep, onPageStepData, onSwitchPageStep) add a long tplPageId to the
 * usual int pageID. Both data methods pass an explicit length next to the byte[] data, plus width,
 * height and an ndf flag. Every annotation-creation method starts with the same docID, pageID,
 * btUserID and annID fields, followed by shape-specific values and an int[] points array. Removal
 * can target a single annID, every annotation of one btUserID, or all annotations on the page.
 */
public interface DSCallback {
	/** 共享文档 */
	public void onShareDoc(int docID, int type, String title, int pageCount);

	/** 关闭共享文档 */
	public void onCloseDoc(int docID);

	/** 切换文档 */
	public void onSwitchDoc(int docID);

	/** 创建新的页面 */
	public void onNewPage(int docID, int pageID, int pageWidth, int pageHeight);

	/** 文档动画 创建新的页面 */
	public void onNewPageStep(int docID, int pageID, int pageWidth,
			int pageHeight, long tpl_pageID);

	/** 接收页面数据 */
	public void onPageData(int docID, int pageID, int length, byte[] data,
			int width, int height, boolean ndf);

	/** 文档动画 下载同步页面数据 */
	public void onPageStepData(int docID, int pageID, long tplPageId,
			int length, byte[] data, int width, int height, boolean ndf);

	/** 关闭页面 */
	public void onPageClose(int docID, int pageID);

	/** 切换页面 */
	public void onSwitchPage(int docID, int pageID);

	/** 文档动画 切换页面 */
	public void onSwitchPageStep(int docID, int pageID, long tplPageId);

	/** 新建白板 */
	public void onNewWhiteBoard(int docID, int pageID, int pageWidth,
			int pageHeight);

	/** 关闭白板 */
	public void onCloseWhiteBoard(int docID, int pageID);

	/** 切换白板 */
	public void onSwitchWhiteBoard(int docID, int pageID);

	/** 移除标注 */
	public void onRemoveAnnotation(int docID, int pageID, int annID);

	/** 移除btUserID对应用户的全部标记 */
	public void onRemoveAnnotationByUid(int docID, int pageID, int btUserID);

	/** 移除所有标注 */
	public void onRemoveAllAnnotation(int docID, int pageID);

	/** 标注移动通知 */
	public void onMovePage(int docID, int pageID, int moveX, int moveY,
			int width, int height);

	/** 线段标注 */
	public void onCreateLineAnnt(int docID, int pageID, int btUserID,
			int annID, int color, int width, int style, int[] points);

	/** 折线标注 */
	public void onCreatePolyLineAnnt(int docID, int pageID, int btUserID,
			int annID, int color, int width, int[] points);

	/** 矩形标注 */
	public void onCreateRectAnnt(int docID, int pageID, int btUserID,
			int annID, int color, int width, int style, int[] points);

	/** 椭圆标注 */
	public void onCreateEllipseAnnt(int docID, int pageID, int btUserID,
			int annID, int color, int width, int style, int[] points);

	/** 高亮标注 */
	public void onCreateHilightAnnt(int docID, int pageID, int btUserID,
			int annID, int color, int width, int[] points);

	/** 多边形标注 */
	public void onCreatePolygonAnnt(int docID, int pageID, int btUserID,
			int annID, int color, int width, int[] points);

	/** 对勾标注 */
	public void onCreateCheckAnnt(int docID, int pageID, int btUserID,
			int annID, int color, int style, int width, int[] points);

	/** 指示灯标注 */
	public void onCreatePointerAnnt(int docID, int pageID, int btUserID,
			int annID, int color, int bmpID, int x, int y, byte[] roleName,
			int[] points);

	/** 文字标注 */
	public void onCreateTextAnnt(int docID, int pageID, int btUserID,
			int annID, int textleft, int texttop, int color, int Escapement,
			String text, String fontface, int height, int width, int escapement,
			int orientation, int weight, int italic, int underline,
			int strikethrough, int charset, int outRecision, int clipRecision,
			int quality, int PitchAndFamily);
}
