/*
 * Pairs a menu item id with its display text, both public and mutable.
 */
package com.renvivo.primarybaby.data;

/**
 * 菜单项
 */
public class MenuModel {
	public int id;
	public String text;

	public MenuModel(int id, String text) {
		this.id = id;
		this.text = text;
	}
}
