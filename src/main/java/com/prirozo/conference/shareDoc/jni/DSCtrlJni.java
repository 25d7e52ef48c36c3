/*
 * Declares the Java side of a native library: every method is a static native call with no Java
 * body, so all work and the meaning of each returned int or boolean live in the loaded library.
 * Callers pass integer ids for documents, boards, pages, users and objects, plus coordinate arrays
 * or byte buffers, and the class keeps no Java state of its own.
 */
package com.prirozo.conference.shareDoc.jni;

public class DSCtrlJni {
    static {
        // Runs once when the class is first initialised, before any native method here can be
        // called; if the library cannot be loaded, an UnsatisfiedLinkError is thrown and no method
        // of this class can be used.
        System.loadLibrary("AndroidAdapter");
    }
    public static native int newBoard(String boardTitle);
    public static native boolean closeBoard(int boardId,int userId);
    public static native boolean switchBoard(int boardId, int userId);
    /**
     * Overload of newBoard chosen by argument types: a single String argument selects the title
     * form above, and four ints select this one.
     */
    public static native int newBoard(int boardId, int userId,int addPageFlag, int pageTypeId);
    public static native int  newBoardPage(int boardId,int width,int height);
    public static native int shareDoc(String docFullName,int pageCount);
    public static native boolean switchDoc(int docId);
    public static native boolean switchPage(int docId, int pageId);
    public static native boolean switchPageStep(int docId, int pageId, long stepId);
    /**
     * Coordinates come as a flat int array, with their size passed as a separate argument rather
     * than taken from the array.
     */
    public static native int createHilightAnnt(int pageId, int boardId, int userId, int objType, int[] xyData, int xySize);
    public static native int createPolyLineAnnt(int docId, int pageId, int color, int lineWidth, int[] xyData, int xySize);
    public static native int createPolygonAnnt(int docId, int pageId, int color, int lineWidth, int[] xyData, int xySize);
    public static native int createPointerAnnt(int docId, int pageId, int userId, int bmpId, int genType, byte[] name,int length,int pointCount, int[] xyData);
    public static native boolean removeAllAnt(int docId, int pageId);
    public static native int newPage(int docId,int pageId,int outWidth,int outHeight,byte[] data,int length);
    public static native boolean  closeDoc(int docId, int nextDocId);
    public static native boolean closePage(int docId, int pageId);
    public static native int createRectAnnt(int pageId, int x, int y, int boardId, int userId, int[] xyRel, int colorIndex);
    public static native int createEllipseAnnt(int pageId, int x, int y, int boardId, int userId, int[] xyRel, int colorIndex);
    public static native int createLineAnnt(int pageId, int x, int y, int boardId, int userId, int[] xyRel, int colorIndex);
    public static native int createCheckAnnt(int pageId, int x, int y ,int boardId, int userId, int[] xyRel, int colorIndex);
    /**
     * The WB variants take float coordinates in one array and have no separate size argument,
     * unlike the int-array variants above.
     */
    public static native int createPolyLineAnntWB(int pageId, int boardId, int userId, int objType, int colorIndex, float[] xyData);
    public static native int createRectAnntWB(int pageId, int boardId, int userId, int objType, int colorIndex, float[] xyData);
    public static native int createEllipseAnntWB(int pageId, int boardId, int userId, int objType, int colorIndex, float[] xyData);
    public static native int createLineAnntWB(int pageId, int boardId, int userId, int objType, int colorIndex, float[] xyData);
    public static native boolean removeAllAntWB(int boardId, int pageId);
    public static native boolean removeAntByObjectIdWB(int boardId, int pageId, int objectId);
    public static native boolean removeAntByUserIdWB(int boardId, int pageId, int userId);
    public static native boolean removeAntByUserId(int docId, int pageId, int userId);
    public static native boolean removeAntByObjectId(int docId, int pageId, int objectId);
    public static native void updatePageInfoRequest(int pageId, int sourceId);

    public static native void cloudRecord(int pageId,int taskId);

}
