/*
 * Holds one document page: its ids, its image as a Bitmap and as raw bytes with size and length,
 * step counters, and the list of annotations drawn on it. Annotations can be added, removed by id
 * or by a user's pointer, cleared, or taken back through the recorded preAnnotation. The step
 * count is reported only for pages flagged isNdf.
 */
package com.prirozo.conference.domain;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class PageBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private int docID;
	private int pageID;
	private boolean isNdf = false;
	private long stepCount = 0;
	private long currentStep = 0;
	private Bitmap data;
	private byte[] rawDate;
	private int width;
	private int height;
	private int length;
	private boolean isWhiteBoard = false;
	private AnnotationBean preAnnotation;
	/**
	 * Starts as an empty list. setAnnotations swaps in the caller's own list, which the add and
	 * remove methods then change directly.
	 */
	private ArrayList<AnnotationBean> annotations = new ArrayList<AnnotationBean>();
	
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
	public boolean isNdf() {
		return isNdf;
	}
	public void setNdf(boolean isNdf) {
		this.isNdf = isNdf;
	}
	public long getStepCount() {
		// Reports 0 whenever isNdf is false, even if a count was stored: setStepCount(5) on such a
		// page still reads 0.
		return isNdf ? stepCount : 0;
	}
	public void setStepCount(long stepCount) {
		this.stepCount = stepCount;
	}
	public long getCurrentStep() {
		return currentStep;
	}
	public void setCurrentStep(long currentStep) {
		this.currentStep = currentStep;
	}
	
	public Bitmap getData() {
		return data;
	}
	public void setData(Bitmap data) {
		this.data = data;
	}

	public byte[] getRawDate() {
		return rawDate;
	}
	public void setRawDate(byte[] rawDate) {
		this.rawDate = rawDate;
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
	
	public int getLength() {
		return length;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public boolean isWhiteBoard() {
		return isWhiteBoard;
	}
	public void setWhiteBoard(boolean isWhiteBoard) {
		this.isWhiteBoard = isWhiteBoard;
	}
	public AnnotationBean getPreAnnotation() {
		return preAnnotation;
	}
	public void setPreAnnotation(AnnotationBean preAnnotation) {
		this.preAnnotation = preAnnotation;
	}
	
	public void setAnnotations(ArrayList<AnnotationBean> annotations) {
		this.annotations = annotations;
	}
	
	public ArrayList<AnnotationBean> getAnnotations() {
		return annotations;
	}
	
	/**
	 * 添加标注信息
	 * @param annotationBean
	 */
	public void addAnnotation(AnnotationBean annotationBean){	
		// Appends without checking for duplicates, so the same annotation can be added twice.
		annotations.add(annotationBean);
	}
	
	/**
	 * 删除标注信息
	 * @param annotationBean
	 * @param otherPointFlag 是否为清除其他人的虚光标
	 */
	public void removeAnnotation(AnnotationBean annotationBean,boolean otherPointFlag){
		// Removes at most one entry. With otherPointFlag set, it removes the first pointer
		// annotation from the same user id; otherwise it removes the first entry with the same
		// annotation id. Removing through the iterator keeps the loop from hitting a
		// ConcurrentModificationException.
		Iterator<AnnotationBean> iterator = annotations.iterator();
		while(iterator.hasNext()){
			AnnotationBean temp = iterator.next();
			if(otherPointFlag){
				if(temp.getUserId() == annotationBean.getUserId() &&
						temp.isPointerAnnt()){
					iterator.remove();
					break;
				}
			}else{
				if(temp.getAnnotationID() == annotationBean.getAnnotationID()){
					iterator.remove();
					break;
				}
			}

		}
	}

	/**
	 * 获取后撤标注信息
	 */
	public AnnotationBean getMyPreAnnotation(){
		// Removes the first list element equal to the recorded preAnnotation and returns it.
		// preAnnotation itself stays set, so a second call returns the same object while the list
		// keeps whatever remains.
		AnnotationBean annotationBean = getPreAnnotation();
		if(annotationBean != null){
			annotations.remove(annotationBean);
			return annotationBean;
		}else{
			return null;
		}
	}
	
	/**
	 * 删除所有标注
	 */
	public void removeAllAnnotation(){
		annotations.clear();
	}

	@Override
	public String toString() {
		// Gives only the page id and size, e.g. "pageId:3,pageWidth:800,pageHeight:600".
		StringBuffer buffer = new StringBuffer();
		buffer.append("pageId:" + pageID + ",");
		buffer.append("pageWidth:" + width + ",");
		buffer.append("pageHeight:" + height);
		return buffer.toString();
	}


}
