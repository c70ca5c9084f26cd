/*
 * Plain holder for one member's type code, name and removable flag; nothing here checks the type
 * code, and canRemove starts false.
 */
package com.renvivo.primarybaby.data;

/**
 * 班级成员，type 0 老师、1 学生、2 家长
 */
public class ClassMemberModel {
	private int type;
	private String name;
	private boolean canRemove;

	public ClassMemberModel() {
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isCanRemove() {
		return canRemove;
	}

	public void setCanRemove(boolean canRemove) {
		this.canRemove = canRemove;
	}
}
