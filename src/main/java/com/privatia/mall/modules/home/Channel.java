/*
 * Holds one home channel as server strings. isMovable treats any movable value other than "0",
 * null included, as movable.
 */
package com.privatia.mall.modules.home;

import java.io.Serializable;

/**
 * 首页频道。movable "0" 的频道固定在“我的频道”中，不能移动或移除；selected "1" 的频道在用户
 * 未调整过时属于“我的频道”。
 */
public class Channel implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String movable;
	public String selected;

	public boolean isMovable() {
		return !"0".equals(movable);
	}
}
