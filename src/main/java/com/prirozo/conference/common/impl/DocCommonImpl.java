/*
 * Keeps the client-side state of shared conference documents and whiteboards, and turns server
 * callbacks into handler messages for the UI. Callbacks such as onShareDoc, onPageData and
 * onCloseDoc update docMap, the per-page step counts and currentDoc, decode page images into
 * bitmaps, and then post a message code through the inherited handler. Outgoing actions such as
 * shareDoc, closeDoc, sendAnno and newBoard are forwarded to the DocumentService singleton. A
 * document must be registered by onShareDoc before its page and step callbacks take effect, since
 * those look it up in docMap, and annotation callbacks act only on currentDoc's shown page.
 * Whiteboards are numbered from their titles, and boardSet with currentBoardCount pick the number
 * for the next new board.
 */
package com.prirozo.conference.common.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Message;
import android.util.Log;

import com.prirozo.conference.callback.CallbackManager;
import com.prirozo.conference.domain.AnnotationBean;
import com.prirozo.conference.domain.AnnotationType;
import com.prirozo.conference.domain.DocBean;
import com.prirozo.conference.domain.EraserBean;
import com.prirozo.conference.domain.PageBean;
import com.prirozo.conference.shareDoc.DocCommon;
import com.prirozo.conference.shareDoc.DocumentService;

import java.io.ByteArrayInputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DocCommonImpl extends BaseCommon implements DocCommon {

	private static final String TAG = DocCommonImpl.class.getSimpleName();

	/**
	 * Display width shared by every instance through the class; computeSampleSize divides by it,
	 * so it must be positive before step page data arrives or the decode in onPageStepData fails
	 * inside its try.
	 */
	public static int mWidth = 0;
	public static int mHeight = 0;
	public static boolean isAnimation = false;
	/**
	 * Reset to false at the start of every page callback and set to true only when onPageData
	 * receives a page of zero length.
	 */
	public static boolean isWhiteBoard = false;
	public static boolean isStartPointer = false;
	public static boolean isAnnotation = false;
	private AnnotationType annotation;
	private DocumentService documentService = DocumentService.getInstance();
	/**
	 * Keyed by docID in insertion order; getNextdocId and getDocMapList depend on that order to
	 * choose the neighbour of a closed document and to list documents as they were shared.
	 */
	private LinkedHashMap<Integer, DocBean> docMap = new LinkedHashMap<Integer, DocBean>();// 存放DocBean的数据
	/**
	 * Maps docID to a map of pageID to the highest step count seen by onNewPageStep; the page
	 * callbacks copy the stored value into an arriving PageBean.
	 */
	private LinkedHashMap<Integer, LinkedHashMap<Integer, Long>> stepCounts = new LinkedHashMap<Integer, LinkedHashMap<Integer, Long>>();

	private EraserBean eraser = new EraserBean();
	private DocBean currentDoc = null;
	private Bitmap bitmap = null;
	/**
	 * Holds the most recently decoded page image; the strong bitmap field keeps it reachable until
	 * the next decode replaces both.
	 */
	private SoftReference<Bitmap> softRef = null;
	/**
	 * Incremented when onShareDoc stores a new docID and decremented by onCloseDoc.
	 */
	private int docCount = 0;
	private boolean isStartToShowPage = false;

	/** 私有批注权限 */
	private boolean privateAnnoPriviledge = false;
	/** 私有共享文档权限 */
	private boolean privateShareDocPriviledge = false;
	/** 记录当前第几张白板*/
	private int currentBoardCount = 0;
	/** 当前已打开的白板编号 */
	private Set<Integer> boardSet = new HashSet<Integer>();

	public boolean getPrivateAnnoPriviledge() {
		return privateAnnoPriviledge;
	}

	public boolean getPrivateShareDocPriviledge() {
		return privateShareDocPriviledge;
	}

	public boolean isStartToShowPage() {
		return isStartToShowPage;
	}

	/** 文档类型 */
	public enum DocType {

		DOC_TYPE_UNKNOWN, // 未定义

		DOC_TYPE_EMFFILE, // emf图元文件类型

		DOC_TYPE_BMPFILE, // bmp图片类型

		DOC_TYPE_JPEGFILE, // jpeg图片类型

		DOC_TYPE_IMFFILE, // imf图片类型

		DOC_TYPE_WB, // 会议白板

		DOC_TYPE_PPT, // PPT类型

		DOC_TYPE_WMFFILE, // wmf图元文件类型

		DOC_TYPE_PNGFILE, // png图片类型

		DOC_TYPE_SCREEHSHOT
	// 屏幕截图（共享桌面）
	}

	public void setStartToShowPage(boolean isStartToShowPage) {
		this.isStartToShowPage = isStartToShowPage;
	}

	public void setAnnotation(AnnotationType annotation) {
		this.annotation = annotation;
	}

	/** 共享文档回调 */
	@Override
	public void onShareDoc(DocBean docBean) {
		Log.d("DrariTec.DS", ">>>>>>onShareDoc: docTitle=" + docBean.getTitle()
				+ "; " + docBean.getDocID());
		PageBean pageBean = docBean.getPage();
		if (pageBean != null) {
			Log.d("DrariTec.DS",
					">>>>>>onShareDoc: page length = " + pageBean.getLength());
			Log.d("DrariTec.DS",
					">>>>>>onShareDoc: page Id = " + pageBean.getPageID());
		}
		try {
			// Whiteboard titles are 白板 followed by a number, so 白板3 gives boardCount 3, and
			// currentBoardCount keeps the largest number seen so newBoard can use the next one. A
			// title whose remainder is not a number throws, and the empty catch skips the board
			// bookkeeping.
			if (docBean.getType() == DocType.DOC_TYPE_WB.ordinal()) {
				String tempString = docBean.getTitle();
				if (tempString != null) {
					int boardCount = Integer.valueOf(tempString.replace("白板",""));
					boardSet.add(boardCount);
					currentBoardCount = boardCount > currentBoardCount ? boardCount : currentBoardCount;
				}
			}
		} catch (Exception ex) {
			
		}

		String title = docBean.getTitle();

		// Documents whose title ends in emf, in any case, are opened in the UI without being
		// stored, so later page callbacks find no entry for them and return.
		if (title.toLowerCase().endsWith("emf")) {
			handler.sendMessage(handler.obtainMessage(Doc_OPEN,
					docBean));
			return;
		}

		// A docID already stored keeps its first DocBean and docCount is not raised again; the
		// stored bean, not the incoming one, is what the UI opens.
		if (docMap.get(docBean.getDocID()) == null) {
			docMap.put(docBean.getDocID(), docBean);
			docCount++;
		} else {
			docBean = docMap.get(docBean.getDocID());
		}
		handler.sendMessage(handler.obtainMessage(Doc_OPEN,
				docBean));
	}

	@Override
	public void onPageData(PageBean pageBean) {
		isWhiteBoard = false;
		setStartToShowPage(true);
		// Drops the page of every other document before this page is kept, so their decoded images
		// are no longer held by docMap.
		Iterator<Map.Entry<Integer, DocBean>> it = docMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, DocBean> entry = it.next();
			DocBean dBean = entry.getValue();
			if (dBean.getDocID() != pageBean.getDocID()) {
				dBean.removePage();
			}
		}
		System.gc();
		// A page for a document not in docMap is discarded.
		DocBean docBean = docMap.get(pageBean.getDocID());
		if (docBean == null) {
			return;
		}
		if (docBean.getTitle().toLowerCase().endsWith("emf")) {
			docMap.remove(docBean.getDocID());
			return;
		}
		// Restores the highest step count recorded by onNewPageStep for this doc and page, if one
		// exists.
		if (stepCounts.containsKey(docBean.getDocID())
				&& stepCounts.get(docBean.getDocID()).containsKey(
						pageBean.getPageID())) {
			pageBean.setStepCount(stepCounts.get(docBean.getDocID()).get(
					pageBean.getPageID()));
		}
		docBean.setPageWidth(pageBean.getWidth());
		docBean.setPageHeight(pageBean.getHeight());

		// removePage before setPage replaces any earlier page of this same document.
		docBean.removePage();
		docBean.setPage(pageBean);

		try {
			// Decodes raw image bytes only when the page has a length and no bitmap yet. The first
			// decode with inJustDecodeBounds reads only the image size; the sample size is then
			// chosen from the byte count: above MAX_BIT_SIZE it is 4, from MID_BIT_SIZE upward 2,
			// otherwise 1.
			if (pageBean.getLength() > 0 && pageBean.getData() == null
					&& pageBean.getRawDate() != null) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(pageBean.getRawDate(), 0,
						pageBean.getLength(), opts);
				int scaleFactor = 1;
				if (pageBean.getRawDate().length > MAX_BIT_SIZE) {
					scaleFactor = 4;
				} else if (pageBean.getRawDate().length >= MID_BIT_SIZE) {
					scaleFactor = 2;
				}
				opts.inSampleSize = scaleFactor;
				opts.inJustDecodeBounds = false;
				ByteArrayInputStream input = new ByteArrayInputStream(
						pageBean.getRawDate());
				// decodeStream returns null for bytes it cannot decode, in which case the page is
				// stored with null data.
				softRef = new SoftReference<Bitmap>(BitmapFactory.decodeStream(
						input, null, opts));
				bitmap = softRef.get();
				pageBean.setData(bitmap);
			} else if (pageBean.getLength() == 0) {
				isWhiteBoard = true;
				pageBean.setLength(1);
				docBean.removePage();
				docBean.setPage(pageBean);
			}
			// currentDoc changes and DOC_SHOW is posted only if nothing above threw; an exception
			// is swallowed and no message is sent.
			currentDoc = docBean;
			handler.obtainMessage(DOC_SHOW, pageBean.getDocID())
					.sendToTarget();
		} catch (Exception ex) {

		}
	}

	@Override
	public void onPageStepData(PageBean pageBean) {
		// Same flow as onPageData, but it decodes whenever raw bytes are present, whatever the
		// length, and scales by display width as well as by byte size.
		isWhiteBoard = false;
		setStartToShowPage(true);
		Iterator<Map.Entry<Integer, DocBean>> it = docMap.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry<Integer, DocBean> entry = it.next();
			DocBean dBean = entry.getValue();
			if (dBean.getDocID() != pageBean.getDocID()) {
				dBean.removePage();
			}
		}
		System.gc();

		DocBean docBean = docMap.get(pageBean.getDocID());
		if (docBean == null) {
			return;
		}
		if (docBean.getTitle().toLowerCase().endsWith("emf")) {
			docMap.remove(docBean.getDocID());
			return;
		}
		if (stepCounts.containsKey(docBean.getDocID())
				&& stepCounts.get(docBean.getDocID()).containsKey(
						pageBean.getPageID())) {
			pageBean.setStepCount(stepCounts.get(docBean.getDocID()).get(
					pageBean.getPageID()));
		}
		docBean.setPageWidth(pageBean.getWidth());
		docBean.setPageHeight(pageBean.getHeight());
		docBean.removePage();
		docBean.setPage(pageBean);
		try {
			if (pageBean.getData() == null && pageBean.getRawDate() != null) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(pageBean.getRawDate(), 0,
						pageBean.getLength(), opts);
				// Starts from the width ratio and adds to it for large payloads: an image 2000
				// pixels wide with mWidth 800 gives 2000/800+1 = 3, raised to 6 above MAX_BIT_SIZE
				// or to 4 from MID_BIT_SIZE upward.
				int scaleFactor = computeSampleSize(opts);

				if (pageBean.getRawDate().length > MAX_BIT_SIZE) {
					scaleFactor += 3;
				} else if (pageBean.getRawDate().length >= MID_BIT_SIZE) {
					scaleFactor += 1;
				}
				opts.inSampleSize = scaleFactor;
				opts.inJustDecodeBounds = false;
				ByteArrayInputStream input = new ByteArrayInputStream(
						pageBean.getRawDate());
				softRef = new SoftReference<Bitmap>(BitmapFactory.decodeStream(
						input, null, opts));
				bitmap = softRef.get();
				pageBean.setData(bitmap);
			}

			currentDoc = docBean;
			handler.obtainMessage(DOC_SHOW, pageBean.getDocID())
					.sendToTarget();
		} catch (Exception ex) {

		}
	}
	
	/**
	 * 图片缩放处理，按显示宽度计算采样率
	 */
	private int computeSampleSize(BitmapFactory.Options options) {
		
	    int w = options.outWidth;
	    int h = options.outHeight;
	    
	    // Integer division of the decoded width by the shared display width, plus one, so any
	    // image narrower than mWidth gets 1 and one exactly twice as wide gets 3.
	    return w/mWidth +1;
	}

	@Override
	public void onCloseDoc(int docID) {
		Log.d("DrariTec.DS", ">>>>>>onCloseDoc: docID=" + docID);
		try {
			// For a whiteboard, its number is taken from the title and removed from boardSet;
			// closing the highest board lowers currentBoardCount by one, so closing 白板3 at count 3
			// leaves 2, and closing the last open board resets it to 0. An unknown docID makes get
			// return null and throw here; the catch skips this block and the removal below still
			// runs.
			if (docMap.get(docID).getType() == DocType.DOC_TYPE_WB.ordinal()) {
				String tempString = docMap.get(docID).getTitle();
				if (tempString != null) {
					int boardCount = Integer.valueOf(tempString.replace("白板",""));
					boardSet.remove(boardCount);					
					if (boardCount > 0 && boardCount >= currentBoardCount) {
					    currentBoardCount = boardCount - 1;
					}
					if (boardSet.size() < 1) {
						currentBoardCount = 0;
					}
				}
			}
		} catch (Exception ex) {
			
		}
		docMap.remove(docID);
		docCount--;
		handler.sendEmptyMessage(DOC_CLOSE);
	}

	/**
	 * Shows or hides the annotation bar and records the permission; the message is skipped when no
	 * handler is set, but the permission is still stored.
	 */
	public void onEnableAnnotation(boolean bPriv) {
		if (bPriv) {
			if (handler != null)
				handler.sendMessage(handler
						.obtainMessage(DOC_ANNOTATION_BAR_SHOW));
		} else {
			if (handler != null)
				handler.sendMessage(handler
						.obtainMessage(DOC_ANNOTATION_BAR_HIDDEN));
		}
		privateAnnoPriviledge = bPriv;
	}

	@Override
	public void onReceiveAnno(AnnotationBean bean, int docID, int pageID) {
		if (currentDoc == null) {
			return;
		}

		// Annotations are accepted only for the page currentDoc is showing; anything for another
		// doc or page is dropped.
		if (currentDoc.getDocID() != docID
				|| currentDoc.getPage() == null
				|| (currentDoc.getPage() != null && currentDoc.getPage()
						.getPageID() != pageID)) {
			return;
		}
		
		//如果是白板批注，辅助同步手画批注粗细
		if (currentDoc.getType() == DocType.DOC_TYPE_WB.ordinal()) {
			// Whiteboard stroke widths are scaled and truncated to int before storage: a received
			// width of 3 becomes (int)(3 * 0.3527... * 20) = (int)21.17 = 21.
			int lineWidth = (int)(bean.getLineWidth()*0.35277777777777775*20);
			bean.setLineWidth(lineWidth);
		}

		// The bean takes the shown page's ID, width and height before it is added to that page's
		// annotation list and announced to the UI.
		bean.setDocID(docID);
		bean.setPageID(currentDoc.getPage().getPageID());
		bean.setWidth(currentDoc.getPage().getWidth());
		bean.setHeight(currentDoc.getPage().getHeight());
		currentDoc.getPage().addAnnotation(bean);

		handler.obtainMessage(ANNOTATION_OPT_TYPE_ADD, bean).sendToTarget();
	}

	@Override
	public void onMovePage(int docID, int pageID, int pageWidth, int pageHeight,
			int x, int y) {
		// Only moves of the page currentDoc is showing are forwarded; x and y travel in arg1 and
		// arg2 of DOC_PAGE_MOVE.
		if (currentDoc == null || currentDoc.getDocID() != docID
				|| currentDoc.getPage() == null
				|| currentDoc.getPage().getPageID() != pageID) {
			return;
		}
		Log.d("DrariTec.DS", ">>>>>>onMovePage docId=" + docID + " pageId="
				+ pageID + " w=" + pageWidth + " h=" + pageHeight + " x=" + x
				+ " y=" + y);

		if (handler != null) {
			Message msg = new Message();
			msg.what = DOC_PAGE_MOVE;
			msg.arg1 = x;
			msg.arg2 = y;
			handler.sendMessage(msg);
		}
	}

	/*
	 * 切换文档
	 */
	@Override
	public void onSwitchDoc(int docID) {
		Log.d("DrariTec.DS", ">>>>>>onSwitchDoc docId=" + docID);
		// Switching reuses onShareDoc so the stored DocBean is posted as Doc_OPEN again, and
		// currentDoc is set after that; unknown IDs are ignored.
		DocBean docBean = docMap.get(docID);
		if (docBean != null) {
			Log.d("DrariTec.DS", ">>>>>>onSwitchDoc: " + docBean.getTitle() + "; "
					+ docBean.getDocID());
			setStartToShowPage(true);
			onShareDoc(docBean);
			currentDoc = docBean;
		}
	}

	public AnnotationType getAnnotation() {
		return annotation;
	}

	public EraserBean getEraser() {
		return eraser;
	}

	public DocBean getDoc(int key) {
		return docMap.get(key);
	}

	public DocBean getCurrentDoc() {
		return currentDoc;
	}

	public void setCurrentDoc(DocBean currentDoc) {
		this.currentDoc = currentDoc;
	}

	/**
	 * Resets the document list, current document, annotation permission and board numbering;
	 * stepCounts, boardSet, docCount and the share permission are left as they are.
	 */
	public synchronized void clearDocs() {
		Log.d("DrariTec", ">>>>>>clearDocs");
		if (docMap != null) {
			docMap.clear();
		}
		currentDoc = null;
		privateAnnoPriviledge = false;
		currentBoardCount = 0;
	}

	@Override
	public void onNewPage(int docID, int pageID, int width, int height) {
		Log.d("DrariTec", ">>>>>>onNewPage: docID=" + docID + "; pageID="
				+ pageID);

		DocBean docBean = docMap.get(docID);
		if (docBean == null) {
			return;
		}

		// A whiteboard keeps a single page, so only its size is updated and no NEW_PAGE message is
		// posted.
		if (docBean.getType() == DocType.DOC_TYPE_WB.ordinal()) {
			docMap.get(docID).setPageCount(1);
			docMap.get(docID).setPageHeight(height);
			docMap.get(docID).setPageWidth(width);
			return;
		}

		// For other documents pageID becomes the page count: a new page 5 makes getPageCount
		// return 5.
		docMap.get(docID).setPageCount(pageID);

		handler.sendMessage(handler.obtainMessage(NEW_PAGE,
				docBean.getDocID(), pageID));
	}

	@Override
	public void onNewPageStep(int docID, int pageID, int width, int height,
			long stepCount) {
		Log.d("DrariTec", ">>>>>>onNewPageStep: docID=" + docID + "; pageID="
				+ pageID);
		DocBean docBean = docMap.get(docID);
		if (docBean == null) {
			return;
		}
		// Keeps the largest step count per doc and page: with 5 stored, an incoming 3 is ignored
		// and an incoming 7 replaces it.
		if (stepCounts.containsKey(docID)) {
			if (stepCounts.get(docID).containsKey(pageID)) {
				if (stepCounts.get(docID).get(pageID) < stepCount) {
					stepCounts.get(docID).put(pageID, stepCount);
				}
			} else {
				stepCounts.get(docID).put(pageID, stepCount);
			}
		} else {
			LinkedHashMap<Integer, Long> pageID2Step = new LinkedHashMap<Integer, Long>();
			pageID2Step.put(pageID, stepCount);
			stepCounts.put(docID, pageID2Step);
		}
	}

	public void showAnnotationButton() {
		if (handler != null) {
			handler.sendMessage(handler
					.obtainMessage(DOC_ANNOTATION_BAR_SHOW));
		}

		// Unlike onEnableAnnotation, this path only ever grants the permission.
		privateAnnoPriviledge = true;
	}

	public int getPageCount(int docID) {
		Log.d("DrariTec", ">>>>>>getPageCount: docID=" + docID);
		// Returns 0 for a document that is not stored.
		if (!docMap.containsKey(docID)) {
			return 0;
		}
		return docMap.get(docID).getPageCount();

	}

	public long getStepCount(int docID, int pageID) {
		// Returns 0 when no step count is recorded. The clone copies only the outer map; the inner
		// page maps are the same objects.
		long stepCount = 0;
		if (stepCounts.containsKey(docID)
				&& stepCounts.get(docID).containsKey(pageID)) {
			LinkedHashMap<Integer, LinkedHashMap<Integer, Long>> pageID2Step = (LinkedHashMap<Integer, LinkedHashMap<Integer, Long>>) stepCounts
					.clone();
			stepCount = pageID2Step.get(docID).get(pageID);

		}
		return stepCount;
	}

	/**
	 * Builds a blank white RGB_565 bitmap of the given size as a new page of currentDoc, replacing
	 * its old page, and posts DOC_SHOW; nothing happens without a currentDoc.
	 */
	private void showWhiteBoard(int pageID, int width, int height) {
		System.gc();

		if (currentDoc != null) {
			PageBean pageBean = new PageBean();
			pageBean.setDocID(currentDoc.getDocID());
			pageBean.setPageID(pageID);
			Bitmap bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.WHITE);
			pageBean.setData(bitmap);
			currentDoc.removePage();
			currentDoc.setPage(pageBean);
			handler.sendMessage(handler.obtainMessage(
					DOC_SHOW, pageBean.getDocID()));
		}

	}

	@Override
	public void onNewWhiteBoard(PageBean pageBean) {
		Log.d("DrariTec",
				">>>>>>onNewWhiteBoard: pageID=" + pageBean.getPageID());
	}

	@Override
	public void onCloseWhiteBoard(int docID, int pageID) {
		Log.d("DrariTec", ">>>>>>onCloseWhiteBoard: pageID=" + pageID);
	}

	@Override
	public void onSwitchPage(int docID, int pageID) {
	}

	@Override
	public void onSwitchPageStep(int docID, int pageID, long stepCount) {
	}

	@Override
	public void onPageClose(int docID, int pageID) {
	}

	@Override
	public void onSwitchWhiteBoard(int docID, int pageID) {
	}

	@Override
	public void onRemoveAnno(int docID, int pageID, int annoID) {
		// Only the shown page is searched, and the first annotation with annoID is removed. The
		// loop breaks right after removing, since continuing a for-each over a list just changed
		// would throw ConcurrentModificationException.
		if (!checkPage(docID, pageID)) {
			return;
		}

		if (currentDoc == null || currentDoc.getPage() == null) {
			return;
		}
		ArrayList<AnnotationBean> annotations = currentDoc.getPage()
				.getAnnotations();

		System.out.println("onRemoveAnnotation " + annotations.size());
		for (AnnotationBean option : annotations) {
			if (option.getAnnotationID() == annoID) {
				annotations.remove(option);
				handler.obtainMessage(ANNOTATION_OPT_TYPE_DEL).sendToTarget();
				break;
			}
		}
	}

	@Override
	public void onRemoveAllAnnotation(int docID, int pageID) {
		// Clears every annotation on the shown page and posts ANNOTATION_OPT_TYPE_DEL; calls
		// naming another page are ignored.
		if (currentDoc == null || currentDoc.getPage() == null
				|| currentDoc.getDocID() != docID
				|| currentDoc.getPage().getPageID() != pageID) {
			return;
		}
		currentDoc.getPage().removeAllAnnotation();
		handler.obtainMessage(ANNOTATION_OPT_TYPE_DEL).sendToTarget();
	}

	@Override
	public void onRemoveOneAnno(int docID, int pageID, int userID) {
		if (!checkPage(docID, pageID)) {
			return;
		}

		ArrayList<AnnotationBean> annotations;
		if (currentDoc == null || currentDoc.getPage() == null) {
			return;
		}
		annotations = currentDoc.getPage().getAnnotations();
		// Removes each annotation by userID through the iterator, which permits removal during the
		// loop; DEL is posted even when none matched.
		for (Iterator<AnnotationBean> it = annotations.iterator(); it.hasNext();) {
			AnnotationBean option = it.next();
			if (option.getUserId() == userID) {
				it.remove();
			}
		}

		handler.obtainMessage(ANNOTATION_OPT_TYPE_DEL).sendToTarget();
	}

	@Override
	public boolean removeAllAnno() {
		// False when no page is shown, otherwise whatever the service reports for clearing that
		// page.
		if (currentDoc == null || currentDoc.getPage() == null) {
			return false;
		}
		return documentService.removeAllAnnotation(currentDoc.getPage());
	}

	@Override
	public int sendAnno(AnnotationBean bean) {
		return documentService.createPolyLineAnnt(bean);
	}

	@Override
	public boolean removeOneAnno(AnnotationBean bean) {
		if (bean == null) {
			return false;
		}
		return documentService.removeAnnotation(bean);
	}

	@Override
	public boolean removeAnnotation(int invalidUserID) {
		// Iterates a shallow clone of docMap so documents added or removed while the service runs
		// cannot disturb the loop; each document's current page loses the annotations of
		// invalidUserID. The result is false in every case.
		HashMap<Integer, DocBean> cloneMap = (HashMap<Integer, DocBean>) docMap
				.clone();
		Iterator<Map.Entry<Integer, DocBean>> itr = cloneMap.entrySet()
				.iterator();
		Map.Entry<Integer, DocBean> mEntry;
		while (itr.hasNext()) {
			DocBean dBean;
			mEntry = itr.next();
			dBean = mEntry.getValue();
			if (dBean != null && dBean.getPage() != null) {
				documentService.removeAnnotationByUid(dBean.getPage(),
						invalidUserID);
			}
		}
		return false;
	}

	/**
	 * True only when both IDs match the page currentDoc is showing.
	 */
	private boolean checkPage(int docID, int pageID) {
		if (currentDoc == null || currentDoc.getPage() == null
				|| currentDoc.getDocID() != docID
				|| currentDoc.getPage().getPageID() != pageID) {
			return false;
		}
		return true;
	}

	/**
	 * Matches the document only; the shown page is not checked.
	 */
	private boolean checkDoc(int docID) {
		if (currentDoc == null || currentDoc.getDocID() != docID) {
			return false;
		}
		return true;
	}

	
	public void dismissSeekbar() {
		handler.obtainMessage(DOC_DISMISS_SEEKBAR).sendToTarget();
	}

	/**
	 * 排除关闭的docId,从剩余的文档中取docId
	 * @param docId
	 * @return
	 */
	private int getNextdocId(int docId) {
		int dId = -1;
		int closeNum = 0;
		ArrayList<Integer> docIds = new ArrayList<Integer>();
		
		// Picks the document after docId in insertion order, or, if docId is last or absent, the
		// next-to-last one: with docs 10, 20, 30, closing 20 gives 30 and closing 30 gives 20. A
		// single stored document gives 0.
		int size = docMap.size();
		if (size == 1) {
			return 0;
		}
		
		Iterator<Map.Entry<Integer, DocBean>> iterator = docMap.entrySet().iterator();
		while (iterator.hasNext()) {
			DocBean dbean = iterator.next().getValue();
			docIds.add(dbean.getDocID());
			// closeNum becomes 1 once docId has been passed, so the entry read on the following
			// pass is returned.
			if (closeNum == 1) {
				dId = dbean.getDocID();
				break;
			}
			if (dbean.getDocID() == docId) {
				closeNum++;
			}
		}
		if (dId == -1) {
			dId = docIds.get(docIds.size()-2);
		}

		return dId;
	}
	
	public LinkedHashMap<Integer, DocBean> getDocMap() {
		// Recreates an empty map if setDocMap was given null, so this getter never returns null.
		if (docMap != null) {
			return docMap;
		} else {
			docMap = new LinkedHashMap<Integer, DocBean>();
			return docMap;
		}
		
	}

	public List<DocBean> getDocMapList() {
		// Copies the values into a new list in insertion order while holding the docMap lock; an
		// empty map gives an empty list.
		synchronized (docMap) {
			if (null == docMap || docMap.size() <= 0) {
				return new ArrayList<DocBean>();
			} else {
				List<DocBean> dBeans = new ArrayList<DocBean>();
				Iterator<Map.Entry<Integer, DocBean>> it = docMap.entrySet()
						.iterator();
				while (it.hasNext()) {
					Map.Entry<Integer, DocBean> entry = it.next();
					DocBean db = entry.getValue();
					dBeans.add(db);
				}
				return dBeans;
			}
		}

	}

	public void setDocMap(LinkedHashMap<Integer, DocBean> docMap) {
		this.docMap = docMap;
	}

	@Override
	public void switchDoc(int docID) {
		DocumentService.getInstance().switchDoc(docID);
	}

	@Override
	public void switchPage(int docID, int pageID) {
		DocumentService.getInstance().switchPage(docID, pageID);
	}

	@Override
	public void switchPageStep(int docID, int pageID, long stepCount) {
		DocumentService.getInstance().switchPageStep(docID, pageID, stepCount);
	}
	
	/**
	 * 关闭文档，并从剩余的文档中取下一个docId
	 * @param docID
	 */
	@Override
	public void closeDoc(int docID) {
		// The service is told both the closed document and the one to show next, chosen by
		// getNextdocId from local order.
		int nDocID = getNextdocId(docID);
		DocumentService.getInstance().closeDoc(docID, nDocID);
	}

	@Override
	public int shareDoc(DocBean docBean) {
		return DocumentService.getInstance().shareDoc(docBean);
	}

	@Override
	public int newBoard() {
		Log.d("DrariTec", ">>>>>>newBoard");
		// The new board is titled 白板 plus one more than the highest board number, so 白板4 when
		// currentBoardCount is 3; the service returns the docID used as key.
		int key = DocumentService.getInstance().newBoard("白板" + (currentBoardCount + 1));
		DocBean docBean = new DocBean();
		docBean.setTitle("白板" + (currentBoardCount + 1));
		docBean.setPageCount(1);
		docBean.setDocID(key);
		docBean.setLocal(true);
		docBean.setType(DocType.DOC_TYPE_WB.ordinal());
		// Registering through onShareDoc stores the bean in docMap and updates boardSet and
		// currentBoardCount from its title.
		onShareDoc(docBean);

		PageBean pageBean = new PageBean();
		pageBean.setDocID(key);
		pageBean.setWidth(4200);
		pageBean.setHeight(5940);
		pageBean.setPageID(1);

		// The page is created on the service first and then passed through onPageData, which
		// stores it on the board and posts DOC_SHOW; if its length is zero it takes the
		// blank-whiteboard branch.
		newBoardPage(pageBean);
		onPageData(pageBean);
		return key;
	}

	@Override
	public int newPage(PageBean pageBean) {
		return DocumentService.getInstance().newPage(pageBean);
	}

	@Override
	public int newBoardPage(PageBean pageBean) {
		Log.d("DrariTec", ">>>>>>newBoardPage");
		return DocumentService.getInstance().newBoardPage(pageBean);
	}

	@Override
	public int createPointerAnnt(AnnotationBean bean) {
		return DocumentService.getInstance().createPointerAnnt(bean);
	}

	@Override
	public int createPolyLine(AnnotationBean bean) {
		return documentService.createPolyLineAnnt(bean);
	}

	@Override
	public void cloudRecord(int nMail, int nRecordKind) {
		// Recording requests are forwarded only while CallbackManager.IS_RECORDING is set;
		// otherwise the call does nothing.
		if (CallbackManager.IS_RECORDING) {
			documentService.cloudRecord(nMail, nRecordKind);
		}
	}

	public void onEnableShareDoc(boolean bPriv ) {
		// Stores the share permission and posts DOC_SHOW_SHAREBUTTON or DOC_DISMISS_SHAREBUTTON to
		// match it, when a handler exists.
		privateShareDocPriviledge = bPriv;

		if (handler != null) {
			handler.sendEmptyMessage((bPriv) ? DOC_SHOW_SHAREBUTTON : DOC_DISMISS_SHAREBUTTON);
		}
	}
}
