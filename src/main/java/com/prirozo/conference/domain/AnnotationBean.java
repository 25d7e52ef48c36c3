/*
 * Holds one annotation on a document page: its document, page and annotation ids, its drawing
 * style as strings and numbers, an ordered list of Points, an image id, raw bytes, and an optional
 * text description in the inner AnnText. The int-based constructor converts a color through
 * ColorUtil and turns a flat coordinate array into Points. The other fields start with the
 * defaults declared below and are filled through setters. toString reports the pattern, ids,
 * width, color and points.
 */
package com.prirozo.conference.domain;

import com.prirozo.conference.util.ColorUtil;

import java.util.ArrayList;
import java.util.List;

public class AnnotationBean {
    /**
     * Public, so it can be read or replaced without the accessors; it stays null until a
     * setAnnText overload runs.
     */
    public AnnText annText;
    /* 文档id */
    private int docID;
    /* 本页id */
    private int pageID;
    /* 批注id */
    private int annotationID;
    /* 批注类型 */
    private String annoPattern = "line";
    /* 线的类型 */
    private String linePattern = "line";
    /* 填充类型 */
    private String polygonPattern = "line";
    /* 线的粗细 */
    private int lineWidth = 1;
    /* 批注颜色 */
    private String color = "#ff0000";
    /* 填充方式 */
    private int filltype = 1;
    /* 画笔类型 */
    private String paintType = "pen";
    /**
     * Starts as an empty ArrayList; setPoints(List) replaces the reference itself, so a null there
     * makes addPoint and toString throw.
     */
    private List<Point> points = new ArrayList<Point>();
    /* 是否是指针 */
    private boolean isPointerAnnt = false;
    /* 是否需要模拟批注 */
    private boolean isPainting = false;
    /**
     * Not copied on set or get, so the bean shares the array with the caller.
     */
    private byte[] rawData;
    private int width;
    private int height;
    private String roleOrname;
    /* 用户id */
    private int userId;
    /* 图片id */
    private int bmpId = -1;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public AnnotationBean() {
    }

    /**
     * docID, pageID and the style fields not passed here keep their defaults. The int color is
     * stored as the String that ColorUtil.changeColor returns, and coordinates must not be null
     * because setPoints reads its length.
     */
    public AnnotationBean(int userId, int objId, int color, int lineWidth, int[] coordinates, String type) {
        this.annotationID = objId;
        this.color = ColorUtil.changeColor(color);
        this.lineWidth = lineWidth;
        this.annoPattern = type;
        this.userId = userId;
        setPoints(coordinates);
    }

    public int getDocID() {
        return docID;
    }

    public void setDocID(int docID) {
        this.docID = docID;
    }

    public int getPageID() {
        return pageID;
    }

    public void setPageID(int pageID) {
        this.pageID = pageID;
    }

    public int getAnnotationID() {
        return annotationID;
    }

    public void setAnnotationID(int annotationID) {
        this.annotationID = annotationID;
    }

    public String getAnnoPattern() {
        return annoPattern;
    }

    public void setAnnoPattern(String annoPattern) {
        this.annoPattern = annoPattern;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getFilltype() {
        return filltype;
    }

    public void setFilltype(int filltype) {
        this.filltype = filltype;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getLinePattern() {
        return linePattern;
    }

    public void setLinePattern(String linePattern) {
        this.linePattern = linePattern;
    }

    public String getPolygonPattern() {
        return polygonPattern;
    }

    public void setPolygonPattern(String polygonPattern) {
        this.polygonPattern = polygonPattern;
    }

    public List<Point> getPoints() {
        return points;
    }

    /**
     * Stores the caller's list, not a copy, so later addPoint calls also change that list.
     */
    public void setPoints(List<Point> points) {
        this.points = points;
    }

    public void addPoint(Point point) {
        this.points.add(point);
    }

    public boolean isPointerAnnt() {
        return isPointerAnnt;
    }

    public void setPointerAnnt(boolean isPointerAnnt) {
        this.isPointerAnnt = isPointerAnnt;
    }

    /**
     * An index inside the list replaces the point in place by removing it and reinserting at i.
     * Any index at or past the end appends instead, so with 3 points, i = 7 adds the point at
     * index 3. A negative i passes the check, and on the default ArrayList, remove throws
     * IndexOutOfBoundsException.
     */
    public void replacePoint(int i, Point point) {
        if (i < this.points.size()) {
            this.points.remove(i);
            this.points.add(i, point);
        } else {
            this.points.add(point);
        }
    }

    /**
     * No bounds check here: an index outside the list throws from List.get.
     */
    public Point getPoint(int i) {
        return this.points.get(i);
    }

    /* 坐标数组按 x,y 成对排列 */
    private void setPoints(int[] coordinates) {
        // Stopping at length - 1 keeps i + 1 in range. An odd length drops the last value, so
        // {1,2,3,4,5} yields (1,2) and (3,4), and an empty array yields no points.
        for (int i = 0; i < coordinates.length - 1; i = i + 2) {
            addPoint(new Point(coordinates[i], coordinates[i + 1]));
        }
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("annoPattern:");
        sb.append(annoPattern);
        sb.append(",");
        sb.append("docID:");
        sb.append(docID);
        sb.append(",");
        sb.append("pageID:");
        sb.append(pageID);
        sb.append(",");
        sb.append("objID:");
        sb.append(annotationID);
        sb.append(",");
        sb.append("lineWidth:");
        sb.append(lineWidth);
        sb.append(",");
        sb.append("color:");
        sb.append(color);
        sb.append(",");
        sb.append("pointSize:");
        sb.append(points.size());
        sb.append(",");
        // Coordinates are listed only for two or more points; a single point shows just
        // pointSize:1. Two points (1,2) and (3,4) add x0:1,y0:2,x1:3,y1:4, and every entry,
        // including the last, ends with a comma.
        if (points.size() > 1) {
            int tmp = 0;
            for (Point point : points) {
                sb.append("x" + tmp + ":");
                sb.append(point.getX());
                sb.append(",");
                sb.append("y" + tmp + ":");
                sb.append(point.getY());
                sb.append(",");
                tmp++;
            }
        }
        return sb.toString();
    }

    public boolean isPainting() {
        return isPainting;
    }

    public void setPaint(boolean isPainting) {
        this.isPainting = isPainting;
    }

    public String getPaintType() {
        return paintType;
    }

    public void setPaintType(String paintType) {
        this.paintType = paintType;
    }

    public byte[] getRawData() {
        return rawData;
    }

    public void setRawData(byte[] rawData) {
        this.rawData = rawData;
    }

    public String getRoleOrname() {
        return roleOrname;
    }

    public void setRoleOrname(String roleOrname) {
        this.roleOrname = roleOrname;
    }

    public int getBmpId() {
        return bmpId;
    }

    public void setBmpId(int bmpId) {
        this.bmpId = bmpId;
    }

    public AnnText getAnnText() {
        return annText;
    }

    public void setAnnText(AnnText annText) {
        this.annText = annText;
    }

    /**
     * Replaces any existing annText with a new instance built from the given values, in the same
     * order.
     */
    public void setAnnText(String txt, String facename, int angle, int height, int width, int escapement, int oritentation, int weight,
                           int italic, int underline, int strikeOut, int charSet, int outPrecision, int clipPrecision, int quality,
                           int pitchAndFamily) {
        this.annText = new AnnText(txt, facename, angle, height, width, escapement, oritentation, weight, italic, underline, strikeOut, charSet,
                outPrecision, clipPrecision, quality, pitchAndFamily);
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing AnnotationBean; outside
     * this class it is created with bean.new AnnText(...).
     */
    public class AnnText {

        public String txt;
        public String facename;
        public int angle;
        public int height;
        public int width;
        public int escapement;
        public int orientation;
        public int weight;
        public int italic;
        public int underline;
        public int strikeOut;
        public int charSet;
        public int outPrecision;
        public int clipPrecision;
        public int quality;
        public int pitchAndFamily;

        public AnnText(String txt, String facename, int angle, int height, int width, int escapement, int oritentation, int weight,
                       int italic, int underline, int strikeOut, int charSet, int outPrecision, int clipPrecision, int quality,
                       int pitchAndFamily) {
            this.txt = txt;
            this.facename = facename;
            this.angle = angle;
            this.height = height;
            this.width = width;
            this.escapement = escapement;
            // The parameter is spelled oritentation, but its value lands in the orientation field.
            this.orientation = oritentation;
            this.weight = weight;
            this.italic = italic;
            this.underline = underline;
            this.strikeOut = strikeOut;
            this.charSet = charSet;
            this.outPrecision = outPrecision;
            this.clipPrecision = clipPrecision;
            this.quality = quality;
            this.pitchAndFamily = pitchAndFamily;
        }
    }
}
