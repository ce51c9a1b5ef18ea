/*
 * Builds the form parameter lists for each request the client sends to the push server: client
 * register and unregister, message acknowledgements, listen, and per-app register and unregister.
 * Each builder puts in a new random UUID as msgId and the sessionId stored in
 * "sessionid_sharedPreferences", which falls back to "0" when nothing has been saved. All builders
 * except the ack builder declare msgFormat PROTOBUF; the ack builder sends JSON. The per-app
 * builders encode subscriber credentials with EncryptMsg.encode and, if that fails, broadcast an
 * exception code and return the entries added so far.
 */
package com.c35.ptc.as.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.c35.ptc.as.dbutil.ThridAppInfo;
import com.c35.ptc.as.global.AsApplication;
import com.c35.ptc.as.util.AckBean;
import com.c35.ptc.as.util.EncryptMsg;
import com.c35.ptc.as.util.GlobalTools;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/*****************************************************
 * 
 *  说明:组织请求服务器的参数 
 *
 */
public class ParametersUtil {
		  /**
		   * Apart from msgId, sessionId and the device info from GlobalTools.getDeviceInfo, every
		   * value in the client registration is a fixed literal.
		   */
		  public static List<NameValuePair> register35ClientDate(Context context) {
			SharedPreferences clientRespondPreferences
			=context.getSharedPreferences("sessionid_sharedPreferences", Context.MODE_PRIVATE);
			  //组织向服务器发送数据的参数   
		        List<NameValuePair> list = new ArrayList<NameValuePair>();
		        list.add(new BasicNameValuePair("cmd", "CLIENT_REG"));
		        list.add(new BasicNameValuePair("msgId", UUID.randomUUID().toString()));		      
		        list.add(new BasicNameValuePair("appId", "35phone"));	
		        list.add(new BasicNameValuePair("appVersion", "1.1"));
		        list.add(new BasicNameValuePair("protocolVersion", "1.0"));
		        list.add(new BasicNameValuePair("authKey", "123"));
		        list.add(new BasicNameValuePair("ecpNeeded", "1"));
		        list.add(new BasicNameValuePair("connType", "1"));
		        // Before any session has been saved, the request carries sessionId "0".
		        list.add(new BasicNameValuePair("sessionId", clientRespondPreferences.getString("sessionId", "0")));
		        list.add(new BasicNameValuePair("params", GlobalTools.getDeviceInfo(context)));
		        list.add(new BasicNameValuePair("msgFormat", "PROTOBUF"));   
				return list;				
	 }
		  
		  /**
		   * Unregistering sends only the command, a new msgId, the session and the format, with no
		   * device info.
		   */
		  public static List<NameValuePair> unRegister35ClientDate(Context context) {
			SharedPreferences sessionidSharedPreferences
			=context.getSharedPreferences("sessionid_sharedPreferences", Context.MODE_PRIVATE);
			  //组织向服务器发送数据的参数   
		       List<NameValuePair>list=new ArrayList<NameValuePair>();
		        list.add(new BasicNameValuePair("cmd", "CLIENT_UNREG"));
		        list.add(new BasicNameValuePair("msgId", UUID.randomUUID().toString()));		      
		        list.add(new BasicNameValuePair("sessionId", sessionidSharedPreferences.getString("sessionId", "0")));	 
		        list.add(new BasicNameValuePair("msgFormat", "PROTOBUF"));
		        
				return list;
				
				
	 }
	
		  /**
		   * Each AckBean becomes a JSON object with five fields, and the array is sent as a string
		   * under "messages". An empty ackList gives "[]". Unlike the other requests, no cmd entry
		   * is added here.
		   */
		  public static List<NameValuePair> ackDate(Context context,List<AckBean>ackList) {
			  try {
				  SharedPreferences sharedPreferences
					=context.getSharedPreferences("sessionid_sharedPreferences", Context.MODE_PRIVATE);
					  //组织向服务器发送数据的参数   
			        List<NameValuePair>list=new ArrayList<NameValuePair>();
			        list.add(new BasicNameValuePair("msgId", UUID.randomUUID().toString()));
			        list.add(new BasicNameValuePair("sessionId", sharedPreferences.getString("sessionId", "0")));	 
			        
			        JSONArray msgArray=new JSONArray();
			        for (AckBean ackBean : ackList) {
			        	JSONObject msgJsonObject=new JSONObject();			        	
			        	msgJsonObject.put("msgId", ackBean.getMsgId());
			        	msgJsonObject.put("subscriber", ackBean.getSubscriber());
			        	msgJsonObject.put("appType", ackBean.getAppType());
			        	msgJsonObject.put("receiveTime", ackBean.getReceiveTime());
			        	msgJsonObject.put("ackCode", ackBean.getAckCode());
			        	msgArray.put(msgJsonObject);
					}
			        		        	
			        list.add(new BasicNameValuePair("messages", msgArray.toString()));
			        list.add(new BasicNameValuePair("msgFormat", "JSON"));
			        //暂时为空 
			        list.add(new BasicNameValuePair("params", ""));
					return list;
				} catch (Throwable e) {
					// Any Throwable, including the checked JSONException that put can raise,
					// leaves the method as it is, unwrapped, even though none is declared.
					throw rethrow(e);
				}
				  
	 }
		  
  
    	/**
    	 * The listen request carries no cmd entry, only msgId, sessionId, format and device info.
    	 */
    	public static List<NameValuePair> listenerMessageDate(Context context) {
			SharedPreferences sessionidSharedPreferences
			=context.getSharedPreferences("sessionid_sharedPreferences", Context.MODE_PRIVATE);
			SharedPreferences clientRespondPreferences
			=context.getSharedPreferences("client_respond_sharedPreferences", Context.MODE_PRIVATE);
			  //组织向服务器发送数据的参数   
		       List<NameValuePair>list=new ArrayList<NameValuePair>();
		       
		        String msgType=String.valueOf(clientRespondPreferences.getString("msgType", "0"));
		       
		        list.add(new BasicNameValuePair("msgId", UUID.randomUUID().toString()));		      
		        list.add(new BasicNameValuePair("sessionId", sessionidSharedPreferences.getString("sessionId", "0")));	 
		        list.add(new BasicNameValuePair("msgFormat", "PROTOBUF"));
		        list.add(new BasicNameValuePair("params", GlobalTools.getDeviceInfo(context)));
		       return list;
	 }
    	
	
     /**
      * appType is the app's message type turned into a decimal string, and subscriber and
      * subscriberPass are sent encoded.
      */
     public static List<NameValuePair> registerAppDate(ThridAppInfo appInfo,Context context) {
		
			 //组织向服务器发送数据的参数   
		     List<NameValuePair>  list=new ArrayList<NameValuePair>();
				
		     SharedPreferences clientRespondPreferences
				=context.getSharedPreferences("client_respond_sharedPreferences", Context.MODE_PRIVATE);
		     SharedPreferences sessionidSharedPreferences
				=context.getSharedPreferences("sessionid_sharedPreferences", Context.MODE_PRIVATE);
		     try {
		    	String ecpkey = clientRespondPreferences.getString("ecpKey", "0");
				EncryptMsg encryptsubscriber =new EncryptMsg(ecpkey);
				
		        list.add(new BasicNameValuePair("cmd", "APP_REG"));
		        list.add(new BasicNameValuePair("msgId", UUID.randomUUID().toString()));
		        list.add(new BasicNameValuePair("sessionId", sessionidSharedPreferences.getString("sessionId", "0")));
		        list.add(new BasicNameValuePair("appType", String.valueOf(appInfo.getMsgType())));
		        list.add(new BasicNameValuePair("subscriber",EncryptMsg.encode(appInfo.getSubscriber())));
		        list.add(new BasicNameValuePair("subscriberPass", EncryptMsg.encode(appInfo.getSubscriberPass())));	
		        list.add(new BasicNameValuePair("params", GlobalTools.getDeviceInfo(context)));	
		        list.add(new BasicNameValuePair("msgFormat", "PROTOBUF"));	
			} catch (Exception e) {
				
				e.printStackTrace();
				GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10034, e.toString());
			
		}
		        
				return list;
				
	 }
     
     /**
      * Unregistering an app sends the encoded subscriber but no password and no device info.
      * Failures are broadcast with code 10035, and the partly filled list is still returned.
      */
     public static List<NameValuePair> unRegisterAppDate(ThridAppInfo appInfo,Context context) {
    	SharedPreferences clientRespondPreferences
    	
		=context.getSharedPreferences("client_respond_sharedPreferences", Context.MODE_PRIVATE);
    	SharedPreferences sessionidSharedPreferences
		=context.getSharedPreferences("sessionid_sharedPreferences", Context.MODE_PRIVATE);
		  //组织向服务器发送数据的参数   
       List<NameValuePair>list=new ArrayList<NameValuePair>();
		 try {
    	     
	    	 String ecpkey = clientRespondPreferences.getString("ecpKey", "0");
				EncryptMsg encryptsubscriber =new EncryptMsg(ecpkey);
			
	        list.add(new BasicNameValuePair("cmd", "APP_UNREG"));
	        list.add(new BasicNameValuePair("msgId", UUID.randomUUID().toString()));
	        list.add(new BasicNameValuePair("sessionId", sessionidSharedPreferences.getString("sessionId", "0")));
	        list.add(new BasicNameValuePair("appType", String.valueOf(appInfo.getMsgType())));
	        list.add(new BasicNameValuePair("subscriber",EncryptMsg.encode( appInfo.getSubscriber())));
	        list.add(new BasicNameValuePair("msgFormat", "PROTOBUF"));	
		    	 
			} catch (Exception e) {
				
		e.printStackTrace();
			GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10035, e.toString());
		
	}


			return list;
			
 }

     // 不声明受检异常而原样抛出
     @SuppressWarnings("unchecked")
     private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    	 // Because of erasure the cast to T is unchecked and never fails. T is inferred as
    	 // RuntimeException at the call site, so the original checked exception escapes without a
    	 // throws clause. Declaring RuntimeException as the return type lets callers write "throw
    	 // rethrow(e)", so the compiler treats that branch as ending.
    	 throw (T) thrown;
     }
		  
}
