package com.c35.ptc.as.dbutil;

import java.util.List;

/**
 * 数据库交互接口
 * 
 *
 */
public interface DBOperateInterface {
	
	/**
	 * 删除指定设备名的设备信息
	 * @param devicesName
	 */
	void deleteDevicesInfo(String devicesName);
	
	/**
	 * 删除指定包名和subscriber的第三方应用信息
	 * @param thridAppInfo
	 */
	void deleteThridAppInfo(ThridAppInfo thridAppInfo);
	
	/**
	 * 查询出所有的第三方应用信息
	 * @return
	 */
	List<ThridAppInfo> getAllThridAppInfos();
	
	/**
	 * 查询指定设备所对应的公司信息
	 * @param devicesName
	 * @return
	 */
	DevicesInfo getDevicesInfo(String devicesName);
	
	/**
	 * 查询指定包名的第三方应用信息
	 * @param packageName
	 * @return
	 */
	ThridAppInfo getThridAppInfo(String packageName);
	
	/**
	 * 查询指定包名跟subscriber的信息
	 * @param packageName
	 * @param subcriberId
	 * @return
	 */
	ThridAppInfo getThridAppInfo(String packageName,String subcriberId);
	
	/**
	 * 根据指定的类型来获取第三方应用信息
	 * @param appType
	 * @return
	 */
	ThridAppInfo getThridAppInfoByAppType(int appType);
	
	/**
	 * 插入一条设备厂商信息
	 * @param devicesInfo
	 */
	void insertDevicesInfo(DevicesInfo devicesInfo);
	
	/**
	 * 插入或者更新一条第三方应用信息
	 * @param thridAppInfo
	 */
	void insertOrUpdateThridAppInfo(ThridAppInfo thridAppInfo);
	
	/**
	 * 插入一条第三方应用信息
	 * @param thridAppInfo
	 */
	void insertThridAppInfo(ThridAppInfo thridAppInfo);
	
	/**
	 * 更新指定设备名的设备信息
	 * @param devicesInfo
	 */
	void upateDevicesInfo(DevicesInfo devicesInfo);
	
	/**
	 * 更新指定包名的应用信息
	 * @param thridAppInfo
	 */
	void updateThridAppInfo(ThridAppInfo thridAppInfo);
}
