/*
 * Holds one app list entry as plain fields with getters and setters and no logic of its own.
 * Nothing ties the fields together: install, update, versionCode and lastestVerName are each set
 * on their own, so a caller that changes one must keep the others in step itself.
 */
package com.c35.mtd.pushmail.beans;

/** An entry of the apps list: the app, its install state and the update the server offers. */
public class C35AppBean {

	private String name;
	private int icon;
	private String desc;
	/**
	 * Package name and main activity are stored as given; nothing here checks that they name an
	 * installed component.
	 */
	private String appPackage;
	private String appMainActivity;
	private boolean install;
	private int versionCode;
	private boolean update;
	private String lastestVerName;
	/**
	 * Kept as the raw string given to setServerResult; nothing here parses it.
	 */
	private String serverResult;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getAppPackage() {
		return appPackage;
	}

	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}

	public String getAppMainActivity() {
		return appMainActivity;
	}

	public void setAppMainActivity(String appMainActivity) {
		this.appMainActivity = appMainActivity;
	}

	public boolean isInstall() {
		return install;
	}

	public void setInstall(boolean install) {
		this.install = install;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public String getLastestVerName() {
		return lastestVerName;
	}

	public void setLastestVerName(String lastestVerName) {
		this.lastestVerName = lastestVerName;
	}

	public String getServerResult() {
		return serverResult;
	}

	public void setServerResult(String serverResult) {
		this.serverResult = serverResult;
	}
}
