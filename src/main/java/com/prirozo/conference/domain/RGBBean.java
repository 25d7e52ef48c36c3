/*
 * Mutable holder of three int values R, G and B, all set by the constructor and changed one at a
 * time through the setters.
 */
package com.prirozo.conference.domain;

/**
 * function:用户指针实体
 */
public class RGBBean {

	/**
	 * No range is checked, so the constructor and setters store any int, negatives included, as
	 * given.
	 */
	private int R;
	private int G;
	private int B;
	
	public RGBBean(int r,int g,int b){
		this.R=r;
		this.G=g;
		this.B=b;
	}
	
	public int getR() {
		return R;
	}
	public void setR(int r) {
		R = r;
	}
	public int getG() {
		return G;
	}
	public void setG(int g) {
		G = g;
	}
	public int getB() {
		return B;
	}
	public void setB(int b) {
		B = b;
	}
	
	
	
}
