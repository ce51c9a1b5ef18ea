/*
 * Holds one device name and the company it belongs to; DBOperateImpl encrypts both fields before
 * storing them and decrypts them when reading rows back.
 */
package com.c35.ptc.as.dbutil;

/**
 * 设备信息
 * 
 * 
 */
public class DevicesInfo {
	
	private String devicesName;//设备名
	private String company;//设备所属的公司
	
	public DevicesInfo(){
		
	}
	
	
	public DevicesInfo(String devicesName,String company){
		this.devicesName = devicesName;
		this.company = company;
	}


	public String getCompany() {
		return company;
	}


	public String getDevicesName() {
		return devicesName;
	}


	public void setCompany(String company) {
		this.company = company;
	}


	public void setDevicesName(String devicesName) {
		this.devicesName = devicesName;
	}

}
