/*
 * Holds one folder as plain fields; the tree is formed only by parentId values naming other
 * folders' ids, with no links between objects.
 */
package com.c35.mtd.pushmail.beans;

/** A node of the folder tree. */
public class C35Folder {

	private String folderId;
	private String folderName;
	/**
	 * Starts as an empty string, not null, so reading it before any set never yields null.
	 */
	private String parentId = "";
	private boolean selected;

	public String getFolderId() {
		return folderId;
	}

	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
