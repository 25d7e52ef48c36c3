/*
 * Turns document-sharing requests into DSCtrlJni native calls, covering documents, whiteboards,
 * pages, animation steps, annotations and cloud recording. It unpacks bean fields into primitive
 * arguments. Annotation calls flatten point lists into int arrays, and their colors go through
 * ColorUtil. One instance is created on first use.
 */
package com.prirozo.conference.shareDoc;

import com.prirozo.conference.domain.AnnotationBean;
import com.prirozo.conference.domain.DocBean;
import com.prirozo.conference.domain.PageBean;
import com.prirozo.conference.domain.Point;
import com.prirozo.conference.shareDoc.jni.DSCtrlJni;
import com.prirozo.conference.util.ColorUtil;
import com.prirozo.conference.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class DocumentService {
    
    private static DocumentService instance;
    
    private DocumentService() {
    }
    
    public static DocumentService getInstance() {
        // The instance is created on the first call and reused after that.
        if (instance == null) {
            instance = new DocumentService();
        }
        return instance;
    }
    
    /**
     * 分享文档
     */
    public int shareDoc(DocBean docBean) {
        
        // Only the title and page count reach the native layer.
        return DSCtrlJni.shareDoc(docBean.getTitle(), docBean.getPageCount());
        
    }
    
    /**
     * 新建白板
     */
    public int newBoard(String boardTitle) {
        return DSCtrlJni.newBoard(boardTitle);
        
    }
    
    /**
     * 打开页面
     */
    public int newPage(PageBean pageBean) {
        // Raw page data and its length are passed unchanged, along with the page size.
        return DSCtrlJni.newPage(pageBean.getDocID(), pageBean.getPageID(),
                pageBean.getWidth(), pageBean.getHeight(), pageBean.getRawDate(), pageBean.getLength());
        
    }
    
    /**
     * 首次进入新建白板
     */
    public int newBoardPage(PageBean pageBean) {
        
        return DSCtrlJni.newBoardPage(pageBean.getDocID(), pageBean.getWidth(), pageBean.getHeight());
        
    }
    
    /**
     * 切换文档
     *
     * @param docId 文档ID
     */
    public boolean switchDoc(int docId) {
        return DSCtrlJni.switchDoc(docId);
    }
    
    /**
     * 关闭文档
     *
     * @param docId 文档ID
     */
    public boolean closeDoc(int docId, int nextDocId) {
        // nextDocId is passed along with the closed document; its use is decided natively.
        return DSCtrlJni.closeDoc(docId, nextDocId);
        
    }
    
    /**
     * 更换页面
     *
     * @param uDocID  文档ID
     * @param uPageID 页面ID
     */
    public boolean switchPage(int uDocID, int uPageID) {
        return DSCtrlJni.switchPage(uDocID, uPageID);
    }
    
    /**
     * 更换动画
     *
     * @param uDocID  文档ID
     * @param uPageID 页面ID
     * @param uStepID 步骤ID
     */
    public boolean switchPageStep(int uDocID, int uPageID, long uStepID) {
        
        return DSCtrlJni.switchPageStep(uDocID, uPageID, uStepID);
    }
    
    
    /**
     * 启动文档批注
     *
     * @param pointAnnotation 鼠标批注点数据
     */
    public int createPointerAnnt(AnnotationBean pointAnnotation) {
        int[] array = getPointsArray(pointAnnotation.getPoints());
        String title = pointAnnotation.getRoleOrname();
        byte[] titleBuf = null;
        try {
            // In Java the "unicode" charset name maps to UTF-16, which writes a byte order mark
            // before the characters. The bytes are then reworked by removeUnicodeByteTitle.
            titleBuf = title.getBytes("unicode");
            titleBuf = StringUtil.removeUnicodeByteTitle(titleBuf);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // 大端序时交换每个字符的两个字节
        if (StringUtil.isBigendian()) {
            // Bytes are swapped in pairs, so [a,b,c,d] becomes [b,a,d,c]. With an odd length the
            // last byte stays where it is.
            for (int i = 0; i < titleBuf.length / 2; i++) {
                byte tmp = titleBuf[i * 2];
                titleBuf[i * 2] = titleBuf[i * 2 + 1];
                titleBuf[i * 2 + 1] = tmp;
            }
        }
        // The length argument counts bytes, not characters. array.length counts ints, twice the
        // number of points. The two 0 arguments are fixed.
        return DSCtrlJni.createPointerAnnt(pointAnnotation.getDocID(), pointAnnotation.getPageID(),
                0, pointAnnotation.getBmpId(), 0, titleBuf, titleBuf.length,
                array.length, array);
    }
    
    /**
     * 标注线
     *
     * @param annotationBean 接口信息对象
     */
    public int createPolyLineAnnt(AnnotationBean annotationBean) {
        int[] array = getPointsArray(annotationBean.getPoints());
        // The bean color is converted by ColorUtil before it is sent.
        int color = ColorUtil.changeColor(annotationBean.getColor());
        // As with pointer annotations, the count passed is array.length, so 3 points give 6.
        return DSCtrlJni.createPolyLineAnnt(annotationBean.getDocID(), annotationBean.getPageID(),
                color, annotationBean.getLineWidth(), array, array.length);
        
    }
    
    public int createPolygonAnnt(AnnotationBean annotationBean) {
        int[] array = getPointsArray(annotationBean.getPoints());
        int color = ColorUtil.changeColor(annotationBean.getColor());
        // Same conversion as a polyline, sent to the native polygon call.
        return DSCtrlJni.createPolygonAnnt(
                annotationBean.getDocID(), annotationBean.getPageID(), color,
                annotationBean.getLineWidth(), array, array.length);
        
    }
    
    public int createHilightAnnt(AnnotationBean bis) {
        return 0;
    }
    
    public int createCheckAnnt(AnnotationBean bis, int i) {
        return 0;
    }
    
    public int createEllipseAnnt(AnnotationBean bis) {
        return 0;
    }
    
    public int createRectAnnt(AnnotationBean bis) {
        return 0;
    }
    
    public int createLineAnnt(AnnotationBean bis) {
        return 0;
    }
    
    
    /**
     * 移除文档批注
     *
     * @param pAnnt 批注数据对象
     */
    public boolean removeAnnotation(AnnotationBean pAnnt) {
        // Removes one annotation, picked by its annotation ID within the page.
        return DSCtrlJni.removeAntByObjectId(pAnnt.getDocID(), pAnnt.getPageID(), pAnnt.getAnnotationID());
    }
    
    /**
     * 根据提供的userId进行标注划线撤销
     *
     * @param pageInfoBean 页面信息
     * @param userId       手画线角色ID
     */
    public boolean removeAnnotationByUid(PageBean pageInfoBean, int userId) {
        boolean retVal = false;
        // A null page returns false without calling native code.
        if (null != pageInfoBean)
            retVal = DSCtrlJni.removeAntByUserId(pageInfoBean.getDocID(), pageInfoBean.getPageID(), userId);
        return retVal;
    }
    
    /**
     * 移除文档批注
     *
     * @param pPage 页面对象
     * @return true:success
     **/
    public boolean removeAllAnnotation(PageBean pPage) {
        // Removes every annotation on the given page.
        return DSCtrlJni.removeAllAnt(pPage.getDocID(), pPage.getPageID());
    }
    
    /**
     * 云端录制接口
     *
     * @param UrlId         文档编号
     * @param iEnabledFlage 录制标示
     */
    public void cloudRecord(int UrlId, int iEnabledFlage) {
        DSCtrlJni.cloudRecord(UrlId, iEnabledFlage);
        
    }
    
    /**
     * 用于将点列表转换成int数组
     **/
    private int[] getPointsArray(List<Point> points) {
        // Points are stored as x,y pairs, so (3,4),(7,8) becomes [3,4,7,8]. An empty list gives an
        // empty array.
        int[] array = new int[points.size() * 2];
        for (int i = 0; i < points.size(); i++) {
            // If the coordinates are floating-point, the cast truncates toward zero, so 3.9
            // becomes 3.
            array[i * 2] = (int) points.get(i).getX();
            array[i * 2 + 1] = (int) points.get(i).getY();
        }
        return array;
    }
    
    
}
