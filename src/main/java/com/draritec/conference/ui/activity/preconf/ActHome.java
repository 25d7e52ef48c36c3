/*
 * Home screen that LogoActivity opens; its static isLogin starts false and is shared across the
 * whole process.
 */
package com.draritec.conference.ui.activity.preconf;

/**
 * 主页
 */
public class ActHome extends BaseFragmentActivity {
	public static boolean isLogin = false;
}
