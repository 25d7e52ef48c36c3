package com.prirozo.conference.domain;

/**
 * 文档标注的橡皮擦
 */
public class EraserBean {
}
