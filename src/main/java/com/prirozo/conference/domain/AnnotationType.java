/*
 * Holds annotation drawing state built from an AnnotationResource: a current color and pen that
 * callers can change afterwards, plus two lookups from integer keys, one to resource ids and one
 * to JSON field strings.
 */
package com.prirozo.conference.domain;

import java.util.HashMap;
import java.util.Map;

public class AnnotationType extends AnnotationBean {

    private int currentColor;
    private int currentPen;
    private Map<Integer, Integer> res = new HashMap<Integer, Integer>();
    private Map<Integer, String> jsons = new HashMap<Integer, String>();

    public AnnotationType(AnnotationResource resource) {
        this.currentColor = resource.getCurrentColor();
        this.currentPen = resource.getCurrentPen();
        // The empty maps set at declaration are replaced by whatever maps the resource's getters
        // return.
        this.res = resource.getRes();
        this.jsons = resource.getJsons();
    }

    public int getResId(int key) {
        // The Integer is unboxed, so a key with no entry throws NullPointerException instead of
        // returning a default.
        return res.get(key);
    }

    public String getJsonField(int key) {
        // A missing key simply yields null here, unlike getResId.
        return jsons.get(key);
    }

    public int getCurrentColor() {
        return currentColor;
    }

    public void setCurrentColor(int currentColor) {
        this.currentColor = currentColor;
    }

    public int getCurrentPen() {
        return currentPen;
    }

    public void setCurrentPen(int currentPen) {
        this.currentPen = currentPen;
    }

}
