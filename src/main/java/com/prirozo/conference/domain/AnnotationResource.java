/*
 * Plain holder whose getters return the live maps rather than copies, so callers add and remove
 * entries in place.
 */
package com.prirozo.conference.domain;

import java.util.HashMap;
import java.util.Map;

/**
 * 标注工具的资源：当前颜色、当前画笔，按键保存的资源id和JSON字段
 */
public class AnnotationResource {
	private int currentColor;
	private int currentPen;
	/**
	 * Both maps start empty, never null.
	 */
	private Map<Integer, Integer> res = new HashMap<Integer, Integer>();
	private Map<Integer, String> jsons = new HashMap<Integer, String>();

	public int getCurrentColor() {
		return currentColor;
	}

	public int getCurrentPen() {
		return currentPen;
	}

	public Map<Integer, Integer> getRes() {
		return res;
	}

	public Map<Integer, String> getJsons() {
		return jsons;
	}
}
