package com.prirozo.conference.shareDoc;

import com.prirozo.conference.domain.AnnotationBean;
import com.prirozo.conference.domain.DocBean;
import com.prirozo.conference.domain.PageBean;

/**
 * <p> description：文档分享回调</p>
 */
public interface DocCommon {
    
    /**
     * Values repeat across groups: 1 is ANNOTATION_OPT_TYPE_ADD, POINTER and CHECK_RIGHT, and 2 is
     * ANNOTATION_OPT_TYPE_DEL, ANNOTATION and CHECK_WRONG. Compare a value only against constants
     * from its own group.
     */
    int NO_ANNO_PRIVILIGE = 0;
    int ANNOTATION_OPT_TYPE_ADD = 1; // 增加操作标识
    int ANNOTATION_OPT_TYPE_DEL = 2;
    /* 文档显示 */
    int DOC_SHOW = 1001;
    /* 文档打开 */
    int Doc_OPEN = 1002;
    /* 文档关闭 */
    int DOC_CLOSE = 1003;
    /* 新增页面 */
    int NEW_PAGE = 1004;
    /* 动画设置 */
    int Doc_STEP = 10021;
    /*显示控制条 */
    int DOC_ANNOTATION_BAR_SHOW = 1006;
    /*隐藏控制条 */
    int DOC_ANNOTATION_BAR_HIDDEN = 1007;
    /*移动页面 */
    int DOC_PAGE_MOVE = 4003;
    
    /**
     * 3 × 1024 × 1024 = 3,145,728 bytes.
     */
    int MAX_BIT_SIZE = 3 * 1024 * 1024;
    /**
     * 100 × 1024 = 102,400 bytes.
     */
    int MIN_BIT_SIZE = 100 * 1024;
    /**
     * 300 × 1024 = 307,200 bytes, which lies between MIN_BIT_SIZE and MAX_BIT_SIZE.
     */
    int MID_BIT_SIZE = 300 * 1024;
    
    /**
     * 启动批注
     */
    int ANNOTATION = 2;
    /**
     * 翻页
     */
    int POINTER = 1;
    
    /**
     * 对号*
     */
    int CHECK_RIGHT = 1;
    /**
     * 错号*
     */
    int CHECK_WRONG = 2;
    
    /**
     * 直线标注*
     */
    String LINE = "line";
    
    /**
     * 单箭头直线标注*
     */
    String ARROW = "arrow";
    
    /**
     * 双头箭头直线标注*
     */
    String DOUBLE_ARROW = "2arrow";
    
    /**
     * The UI codes 1001–1007, 3001, 4001–4003 and 10021 are all distinct. A new code that reuses
     * one of them cannot be told apart wherever codes are compared.
     */
    int DOC_SHOW_SHAREBUTTON = 4002;
    int DOC_DISMISS_SHAREBUTTON = 4001;
    
    int DOC_DISMISS_SEEKBAR = 3001;
    /**
     * 标注操作通知接口
     *
     * @param annotationBean 标注数据
     * @param iDocID  文档ID
     * @param iPageID  页面ID
     */
    public void onReceiveAnno(AnnotationBean annotationBean, int iDocID, int iPageID);
    
    public void onShareDoc(DocBean docBean);
    
    public void onSwitchDoc(int docId);
    
    boolean removeAllAnno();
    
    boolean removeOneAnno(AnnotationBean annotationBean);
    
    /**
     * The third argument is a user ID, whereas onRemoveAnno takes an annotation ID in the same
     * position.
     */
    public void onRemoveOneAnno(int iDocID, int iPageID, int userID);
    
    /**
     * The third argument identifies a single annotation, not a user.
     */
    public void onRemoveAnno(int iDocID, int iPageID, int annotationID);
    
    public void onNewPage(int iDocID, int iPageID, int width, int height);
    
    public void onNewPageStep(int iDocID, int iPageID, int width, int height, long step);
    
    /**
     * 文档页切换
     *
     * @param iDocID   文档ID
     * @param iPageID  页面ID
     **/
    public void onSwitchPage(int iDocID, int iPageID);
    
    public void onSwitchPageStep(int iDocID, int iPageID, long step);
    
    public void onPageClose(int iDocID, int iPageID);
    
    public void onMovePage(int iDocID, int docFlag, int pageIndex, int iOldPageID, int iOpType, int iNewPageID);
    
    public void onRemoveAllAnnotation(int iDocID, int iPageID);
    public void onSwitchWhiteBoard(int iDocID, int iPageID);
    public void onCloseWhiteBoard(int iDocID, int iPageID);
    public void onCloseDoc(int iDocID);
    
    public void onPageData(PageBean pageBean);
    public void onNewWhiteBoard(PageBean pageBean);
    
    /**
     * 打开、切换页面
     *
     * @param pageBean 页面数据
     **/
    public void onPageStepData(PageBean pageBean);
    
    /**
     * 分享文档
     *
     * @param docBean 资料类的对象
     */
    public int shareDoc(DocBean docBean);
    
    /**
     * 新建白板
     */
    int newBoard();
    
    /**
     * 首次进入新建白板
     */
    public int newBoardPage(PageBean pageBean);
    
    /**
     * 打开页面
     */
    public int newPage(PageBean pageBean);
    
    /**
     * 切换文档
     *
     * @param iDoc 文档ID
     */
    void switchDoc(int iDoc);
    
    /**
     * 关闭文档
     *
     * @param uDocID  文档ID
     */
    void closeDoc(int uDocID);
    
    /**
     * 更换页面
     *
     * @param iDocID   文档ID
     * @param iPageID  页面ID
     */
    void switchPage(int iDocID, int iPageID);
    
    /**
     * 切换动画
     *
     * @param iDocID  文档ID
     * @param iPageID  页面ID
     * @param iStepID 步骤ID
     */
    void switchPageStep(int iDocID, int iPageID, long iStepID);
    
    /**
     * 鼠标标注
     */
    int createPointerAnnt(AnnotationBean pointAnnotationBean);
    
    /**
     * 线标注
     */
    int createPolyLine(AnnotationBean annotationBean);
    
    
    int sendAnno(AnnotationBean annotationBean);
    
    public boolean removeAnnotation(int userID);


    /**
     * 云端录制接口
     *
     * @param UrlId         文档编号
     * @param iEnabledFlage 录制标示
     */
    void cloudRecord(int UrlId, int iEnabledFlage);
   

}
