/*
 * Immutable float coordinate pair for annotations, Serializable with a fixed version id.
 */
package com.prirozo.conference.domain;

import java.io.Serializable;

/**
 * 标注中的一个点
 */
public class Point implements Serializable {
	private static final long serialVersionUID = 1L;
	private float x;
	private float y;

	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
