/*
 * Receives document-sharing events for documents, pages, animation steps, whiteboards and
 * annotations, and forwards each one to the DocCommon taken from CommonFactory. Every callback
 * first checks CallbackManager.IS_LEAVED and drops the event once it is set. Where needed, raw
 * arguments are packed into a DocBean, PageBean or AnnotationBean before being passed on.
 * Annotation callbacks turn numeric style codes into the string kinds and patterns that
 * AnnotationBean carries. The two private helpers only format byte and point arrays as text.
 */
package com.prirozo.conference.shareDoc.callback;

import android.util.Log;

import com.prirozo.conference.callback.CallbackManager;
import com.prirozo.conference.common.CommonFactory;
import com.prirozo.conference.common.impl.DocCommonImpl;
import com.prirozo.conference.domain.AnnotationBean;
import com.prirozo.conference.domain.DocBean;
import com.prirozo.conference.domain.PageBean;
import com.prirozo.conference.shareDoc.DocCommon;
import com.prirozo.conference.util.ColorUtil;
import com.prirozo.conference.util.StringUtil;

import java.io.UnsupportedEncodingException;

public class DSCallbackImpl implements DSCallback {

	/**
	 * Fetched once when this object is created; every forwarded event goes to this instance.
	 */
	private DocCommon docCommon = CommonFactory.getInstance().getDocCommon();
	
	/** 共享文档 */
	@Override
	public void onShareDoc(int docID, int type, String title, int pageCount) {
		// Checked on each call rather than once, so events arriving after the user has left are
		// silently dropped instead of reaching DocCommon.
		if (!CallbackManager.IS_LEAVED) {
			DocBean docInfo = new DocBean();
			docInfo.setDocID(docID);
			docInfo.setTitle(title);
			docInfo.setPageCount(pageCount);
			docInfo.setType(type);
			docCommon.onShareDoc(docInfo);
		}		
	}
	
	/** 生成Data字符 调试用 */
	private String getDataString(byte[] data){
		// For data {1,-2} the result is "data: length:2\n1,-2". A null array throws before
		// anything is appended.
		StringBuffer sb = new StringBuffer();
		sb.append("data:");
		sb.append(" length:");
		sb.append(data.length+"");
		sb.append("\n");
		for(int i=0; i< data.length; i++){
			sb.append(data[i]);
			sb.append(",");
		}			
		// Removes the trailing comma. For an empty array there is no comma, so this removes the
		// newline instead, giving "data: length:0".
		sb.deleteCharAt(sb.length()-1);
		return sb.toString();
}

	/** 切换文档 */
	@Override
	public void onSwitchDoc(int DocID) {
		// Only the document id is forwarded; DocCommon must already know the document from an
		// earlier onShareDoc.
		if (!CallbackManager.IS_LEAVED) {
			docCommon.onSwitchDoc(DocID);
		}		
	}

	/** 关闭文档 */
	@Override
	public void onCloseDoc(int DocID) {
		if (!CallbackManager.IS_LEAVED) {
			docCommon.onCloseDoc(DocID);
		}		
	}

	/** 新建页面*/
	@Override
	public void onNewPage(int docID, int pageID, int pageWidth, int pageHeight) {
		if (!CallbackManager.IS_LEAVED) {
			docCommon.onNewPage(docID, pageID, pageWidth, pageHeight);
		}		
	}

	/** 文档动画 创建新的页面 */
	@Override
	public void onNewPageStep(int docID, int pageID, int pageWidth,
			int pageHeight, long tpl_pageID) {
		// tpl_pageID is passed through unchanged as the animation step of the new page.
		if (!CallbackManager.IS_LEAVED) {
			docCommon.onNewPageStep(docID, pageID, pageWidth, pageHeight, tpl_pageID);
		}		
	}

	/** 接收页面数据 */
	@Override
	public void onPageData(int docID, int pageID, int length, byte[] data,int width,int height,boolean isnDF) {
		if (!CallbackManager.IS_LEAVED) {
			PageBean pageBean = new PageBean();
			pageBean.setDocID(docID);
			pageBean.setPageID(pageID);
			pageBean.setLength(length);
			pageBean.setRawDate(data);
			pageBean.setWidth(width);
			pageBean.setHeight(height);
			pageBean.setNdf(isnDF);
			// Cleared before forwarding so DocCommon handles this data with the animation flag
			// off. onPageStepData does the same.
			DocCommonImpl.isAnimation = false;
			docCommon.onPageData(pageBean);
		}		
	}

	/** 文档动画 下载同步页面数据 */
	@Override
	public void onPageStepData(int docID, int pageID, long tplPageId,
			int length, byte[] data,int width,int height,boolean isnDF) {
		if (!CallbackManager.IS_LEAVED) {
			PageBean pageBean = new PageBean();
			pageBean.setDocID(docID);
			pageBean.setPageID(pageID);
			// In the step variant, tplPageId becomes the page's current step. Every other field is
			// filled exactly as in onPageData.
			pageBean.setCurrentStep(tplPageId);
			pageBean.setLength(length);
			pageBean.setRawDate(data);
			pageBean.setWidth(width);
			pageBean.setHeight(height);
			pageBean.setNdf(isnDF);
			DocCommonImpl.isAnimation = false;
			docCommon.onPageStepData(pageBean);
		}		
	}

	/** 关闭页面 */
	@Override
	public void onPageClose(int docID, int pageID) {
		if (!CallbackManager.IS_LEAVED) {
			docCommon.onPageClose(docID, pageID);
		}		
	}

	/** 切换页面 */
	@Override
	public void onSwitchPage(int docID, int pageID) {
		if (!CallbackManager.IS_LEAVED) {
			docCommon.onSwitchPage(docID, pageID);
		}		
	}

	/**
	 * Switches to pageID at animation step tplPageId, the step counterpart of onSwitchPage.
	 */
	@Override
	public void onSwitchPageStep(int docID, int pageID, long tplPageId) {
		if (!CallbackManager.IS_LEAVED) {
			docCommon.onSwitchPageStep(docID, pageID, tplPageId);
		}		
	}

	/** 新建白板 */
	@Override
	public void onNewWhiteBoard(int docID, int pageID, int pageWidth,
			int pageHeight) {
		if (!CallbackManager.IS_LEAVED) {
			// A whiteboard PageBean carries only ids and size. No length, raw data or step is set.
			PageBean pageBean = new PageBean();
			pageBean.setDocID(docID);
			pageBean.setPageID(pageID);
			pageBean.setWidth(pageWidth);
			pageBean.setHeight(pageHeight);
			docCommon.onNewWhiteBoard(pageBean);
		}
	}

	/** 关闭白板 */
	@Override
	public void onCloseWhiteBoard(int docID, int pageID) {
		if (!CallbackManager.IS_LEAVED) {
			docCommon.onCloseWhiteBoard(docID, pageID);
		}		
	}

	/** 切换白板 */
	@Override
	public void onSwitchWhiteBoard(int docID, int pageID) {
		if (!CallbackManager.IS_LEAVED) {
			docCommon.onSwitchWhiteBoard(docID, pageID);
		}		
	}

	/** 移除标注 */
	@Override
	public void onRemoveAnnotation(int docID, int pageID, int annID) {
		if (!CallbackManager.IS_LEAVED) {
			docCommon.onRemoveAnno(docID, pageID, annID);
		}		
	}

	/** 移除用户标注*/
	@Override
	public void onRemoveAnnotationByUid(int docID, int pageID, int btUserID) {
		if (!CallbackManager.IS_LEAVED) {
			// The third argument is a user id, not an annotation id, so all of that user's
			// annotations on the page are removed.
			docCommon.onRemoveOneAnno(docID, pageID, btUserID);
		}		
	}

	/** 移除所有标注 */
	@Override
	public void onRemoveAllAnnotation(int docID, int pageID) {
		if (!CallbackManager.IS_LEAVED) {
			docCommon.onRemoveAllAnnotation(docID, pageID);
		}		
	}

	/** 标注移动 */
	@Override
	public void onMovePage(int docID, int pageID, int moveX, int moveY,
			int width, int height) {
		if (!CallbackManager.IS_LEAVED) {
			docCommon.onMovePage(docID, pageID, moveX, moveY, width, height);
		}		
	}

	/** 线段标记 */
	@Override
	public void onCreateLineAnnt(int docID, int pageID, int btUserID,
			int annID, int color, int width, int style, int[] points) {
		if (!CallbackManager.IS_LEAVED){
			AnnotationBean annBean = new AnnotationBean(btUserID, annID, color, width, points, "line");
			// Maps style 1 to "line", 2 to "arrow" and 3 to "2arrow". Any other value leaves the
			// line pattern at whatever AnnotationBean's constructor set.
			if (style == 1) {
				annBean.setLinePattern("line");
			} else if (style == 2) {
				annBean.setLinePattern("arrow");
			} else if (style == 3) {
				annBean.setLinePattern("2arrow");
			}
			docCommon.onReceiveAnno(annBean, docID, pageID);
		}		
	}

	/** 折线标注 */
	@Override
	public void onCreatePolyLineAnnt(int docID, int pageID, int btUserID,
			int annID, int color, int width, int[] points) {
		if (!CallbackManager.IS_LEAVED){
			AnnotationBean annBean = new AnnotationBean(btUserID, annID, color, width, points, "polyline");
			docCommon.onReceiveAnno(annBean, docID, pageID);
		}		
	}

	/** 矩形标注 */
	@Override
	public void onCreateRectAnnt(int docID, int pageID, int btUserID,
			int annID, int color, int width, int style, int[] points) {
		if (!CallbackManager.IS_LEAVED){
			AnnotationBean annBean = new AnnotationBean(btUserID, annID, color, width, points, "rect");
			// The style code is stored unchanged as the fill type. onCreateEllipseAnnt does the
			// same.
			annBean.setFilltype(style);
			docCommon.onReceiveAnno(annBean, docID, pageID);
		}		
	}

	/** 椭圆标注 */
	@Override
	public void onCreateEllipseAnnt(int docID, int pageID, int btUserID,
			int annID, int color, int width, int style, int[] points) {
		if (!CallbackManager.IS_LEAVED){
			AnnotationBean annBean = new AnnotationBean(btUserID, annID, color, width, points, "ellipse");
			annBean.setFilltype(style);
			docCommon.onReceiveAnno(annBean, docID, pageID);
		}		
	}

	/** 高亮标注 */
	@Override
	public void onCreateHilightAnnt(int docID, int pageID, int btUserID,
			int annID, int color, int width, int[] points) {
		if (!CallbackManager.IS_LEAVED){
			// A highlight is sent as kind "polygon" with pattern "hilight". This pattern is the
			// only thing that distinguishes it from a plain polygon in onCreatePolygonAnnt.
			AnnotationBean annBean = new AnnotationBean(btUserID, annID, color, width, points, "polygon");
			annBean.setPolygonPattern("hilight");
			docCommon.onReceiveAnno(annBean, docID, pageID);
		}		
	}

	/** 多边形标注 */
	@Override
	public void onCreatePolygonAnnt(int docID, int pageID, int btUserID,
			int annID, int color, int width, int[] points) {
		if (!CallbackManager.IS_LEAVED){
			AnnotationBean annBean = new AnnotationBean(btUserID, annID, color, width, points, "polygon");
			docCommon.onReceiveAnno(annBean, docID, pageID);
		}		
	}

	/** 对勾标注 */
	@Override
	public void onCreateCheckAnnt(int docID, int pageID, int btUserID,
			int annID, int color, int style, int width, int[] points) {
		if (!CallbackManager.IS_LEAVED){
			String checkStyle;
			// Here style comes before width in the parameter list. Only CHECK_RIGHT and
			// CHECK_WRONG produce an annotation; any other style returns without notifying
			// DocCommon.
			if(style == DocCommon.CHECK_RIGHT ){
				checkStyle = "right";
			}else if (style == DocCommon.CHECK_WRONG ){
				checkStyle = "wrong";
			}else{
				return;
			}
			AnnotationBean annBean = new AnnotationBean(btUserID, annID, color, width, points, checkStyle);
			docCommon.onReceiveAnno(annBean, docID, pageID);
		}		
	}

	/** 指示灯标注*/
	@Override
	public void onCreatePointerAnnt(int docID, int pageID, int btUserID,
			int annID, int color, int bmpID, int x, int y, byte[] roleName,
			int[] points) {
		if (!CallbackManager.IS_LEAVED){
			// A pointer has no line width in this callback, so 1 is passed.
			AnnotationBean annBean = new AnnotationBean(btUserID, annID, color, 1, points, "pointer");
			String name = null;
			try {
				// "unicode" is a Java alias for UTF-16, which reads a leading byte-order mark to
				// decide byte order. If decoding throws, name stays null and a null role name is
				// stored.
				name = new String(StringUtil.addUnicodeByteTitle(roleName), "unicode");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			annBean.setBmpId(bmpID);
			 // Replaces the color given to the constructor with one derived from bmpID, so the
			 // color argument has no lasting effect on pointers.
			 annBean.setColor(ColorUtil.getHex(bmpID));
			annBean.setRoleOrname(name);
			annBean.setPointerAnnt(true);
			docCommon.onReceiveAnno(annBean, docID, pageID);
		}		
	}

	/** 文字标注*/
	@Override
	public void onCreateTextAnnt(int docID, int pageID, int btUserID,
			int annID, int textleft, int texttop, int color, int Escapement,
			String text, String fontface, int height, int width, int escapement,
			int orientation, int weight, int italic, int underline,
			int strikethrough, int charset, int outRecision, int clipRecision,
			int quality, int PitchAndFamily) {
		// Runs before the IS_LEAVED check, so text annotations are logged even after leaving.
		Log.i("onCreateTextAnnt", "onCreateTextAnnt docId = " + docID 
				+ "\n pageId = " + pageID + "\n userId = " + btUserID 
				+ "\n annId = " + annID + "\n x = " + textleft 
				+ "\n y = " + texttop + "\n color = " + color 
				+ "\n angle = " + Escapement + "\n txt = " + text
				+ "\n facename = " + fontface + "\n height = " + height
				+ "\n width = " + width + "\n escapement = " + escapement
				+ "\n orientation = " + orientation + "\n weight = " + weight
				+ "\n italic = " + italic + "\n underline = " + underline
				+ "\n strikeOut = " + strikethrough + "\n charSet = " + charset
				+ "\n outPrecision = " + outRecision + "\n clipPrecision = " + clipRecision
				+ "\n quality = " + quality 
				+ "\n pitchAndFamily = " + PitchAndFamily);
		if (!CallbackManager.IS_LEAVED){
			// The text position is packed as a two-element point array {left, top}, with width
			// fixed at 1. Both Escapement and escapement are forwarded separately to setAnnText.
			AnnotationBean annBean = new AnnotationBean(btUserID, annID, color, 1, new int[]{textleft, texttop}, "text");
			annBean.setAnnText(text, fontface, Escapement, height, width, escapement, orientation, weight, italic, underline, strikethrough, charset, outRecision, clipRecision, quality, PitchAndFamily);
			docCommon.onReceiveAnno(annBean, docID, pageID);
		}		
	}
	
	private String getPoints(int[] points) {
		StringBuffer buffer = new StringBuffer("length=" + points.length + "\n");
		// Reads points in (x,y) pairs. The bound length-1 skips a trailing unpaired value, so
		// {10,20,30} gives "length=3\n(10,20) ".
		for (int j = 0; j < points.length-1; j += 2) {
			buffer.append("(" + points[j] + "," + points[j + 1] + ") ");
		}
		return buffer.toString();
	}
}
