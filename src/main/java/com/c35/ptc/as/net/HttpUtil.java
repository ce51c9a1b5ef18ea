/*
 * Handles the HTTP side of a push client: posting form requests to the push server, holding a
 * long-lived listening request open, and turning Base64 protobuf replies into stored settings,
 * broadcasts and a SubscribeResult. Registration and ack posts go through sendJsonDateToServer and
 * sendResponseToServer on one shared client. sendprotoDateToServerAndListenerMessage streams a
 * response on a second client, cuts it at lines containing {ENDTAG, decrypts each chunk and hands
 * it to getPushMessageFromService. Settings such as ecpKey, service URIs, the ack URL and
 * listenTimeout live in the client_respond_sharedPreferences file: protoToBean writes them after
 * registration, and the message and ack paths read them back. Failures are reported as
 * exception-intent broadcasts carrying numeric codes, and errors inside the HTTP methods are
 * rethrown with their original type.
 */
package com.c35.ptc.as.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.c35.mtd.pushmail.GlobalConstants;
import com.c35.ippush.clients.response.protobuf.AppRegisterResponseProto$MsgAppRegisterResponse;
import com.c35.ippush.clients.response.protobuf.AppUnregisterResponseProto$MsgAppUnregisterResponse;
import com.c35.ippush.clients.response.protobuf.MsgClientMessage;
import com.c35.ippush.clients.response.protobuf.MsgClientMessagesResponse;
import com.c35.ippush.clients.response.protobuf.ClientRegisterResponseProto$MsgClientRegisterResponse;
import com.c35.ptc.as.dbutil.DBOperateImpl;
import com.c35.ptc.as.dbutil.ThridAppInfo;
import com.c35.ptc.as.global.AsApplication;
import com.c35.ptc.as.util.AckBean;
import com.c35.ptc.as.util.EncryptMsg;
import com.c35.ptc.as.util.GlobalTools;
import com.c35.ptc.as.util.SubscribeResult;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.IllegalBlockSizeException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

public class HttpUtil {
	public static String APP_REGISTER_UNREGI_STRING_URI ;
	/**
	 * Preference key under which app registration stores the ack URL and from which the ack step
	 * in getPushMessageFromService reads it back.
	 */
	public static final String ACK_URL_STRING="ackServiceURI";
	/**
	 * Used only by the listening method, whose caller-given socket timeout is written into this
	 * client's params on every listen call and stays there until the next one.
	 */
	private final static DefaultHttpClient httpClient = new DefaultHttpClient() ;
	/**
	 * Shared by the two one-shot post methods, both of which set its socket timeout to 300 seconds
	 * before each request; because the params belong to the client, the setting applies to every
	 * request it runs.
	 */
	private final static DefaultHttpClient httpClientReg = new DefaultHttpClient() ;
	
	/**
	 * Static and replaced by each listen call; the one-shot post methods build their own local
	 * HttpPost instead.
	 */
	private static HttpPost httpPost;
	private static final String CLIENT_REGISTER_UNREGISTER_URI = "http://push.vendor.example/ippush/ClientService" ;

    /**
     * Decodes a Base64 MsgClientMessagesResponse, routes each message by its trimmed appType, then
     * posts any collected acks in one request. It runs on the listen path once for every decrypted
     * chunk. A protobuf parse failure is reported with 11012 and nothing is dispatched.
     */
    public static void getPushMessageFromService(Context mContext,String protobufBase64String) {
		Log.v("35AS","---------->>>>>>>protobufBase64String >>>>>>>>>>>>>>>>"+protobufBase64String);
		// The same preference file that registration writes; here it supplies the ack URL and
		// ecpKey and receives listenTimeout and the latest msg ids.
		SharedPreferences	sharedPreferences_respond = mContext.getSharedPreferences("client_respond_sharedPreferences", Context.MODE_PRIVATE);
		byte[] clientMessagedata = Base64.decode(protobufBase64String, Base64.DEFAULT);
		Log.v("35AS","-------->>>>>>>clientMessagedata>>>>>>>>>>>>>>>>>>"+clientMessagedata);
		try {
			MsgClientMessagesResponse clientMessageResponse = MsgClientMessagesResponse.parseFrom(clientMessagedata) ;
			Log.v("35AS","-------->>>>>>clientMessageResponse>>>>>>>>>>>>>>"+clientMessageResponse);
			    // Acks are gathered across the whole batch and posted once after the loop rather
			    // than per message.
			    List<AckBean> ackList = new ArrayList<AckBean>();
				Log.v("35AS","------->>>>>>>>>push message for>>>>>>>>>>>>");
				
				// 交给邮件应用处理的消息内容
				ArrayList<String> oamessages = new ArrayList<String>();
				
				
				for (MsgClientMessage message : clientMessageResponse.getMessagesList()) {
					// Start value only: the parse below overwrites it before the switch, and the
					// heartbeat branch never reads it.
					int appType=98;
					// An empty or "98" appType is a timing record, not a delivery; it goes to the
					// else branch, which only updates listenTimeout and moves on to the next
					// message.
					if (!message.getAppType().equals("")&& !message.getAppType().trim().equals("98")) {
						// A "99" message returns from the whole method at once, so later messages
						// in this response are not routed and acks collected so far are not
						// posted.
						if(message.getAppType().trim().equals("99")){// 测试使用，如果appType为99就广播一条测试异常消息并结束
							GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), 
									"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",901099
									,"测试消息");
							Log.v("35AS","--->>>>>>>AppType>>>>>>>>>>>"+message.getAppType());
		                    return ;
		                
		                }
						String content = message.getContent() ;
						Log.v("35AS","E_content="+content);
						// Only messages flagged for ack are recorded; each AckBean takes the msg
						// id, subscriber, numeric appType, the current formatted time and a fixed
						// "0".
						if (message.getAck()) {
							ackList.add(new AckBean(message.getMsgId(), message.getSubscriber(), Integer.valueOf(message.getAppType().trim()), GlobalTools.foramtTime(),"0")) ;
						}
						
						//E知会的精确数量统计
						GlobalTools.addPushMessageNumber(mContext);
						
						// The counter above runs for every routed message, including ones later
						// dropped because no third-party app matches the type.
						appType=Integer.valueOf(message.getAppType().trim());
						
						// Type 0 content is batched for the mail app, type 1 goes straight to OA,
						// and any other number is looked up among registered third-party apps.
						switch (appType) {
						
						case 0:
							Log.v("tag","---->>>>proto.getStringapp-----"+message.getAppType());
							oamessages.add(content);
							//把收到的邮件msg_id保存起来
							SharedPreferences.Editor editor =  sharedPreferences_respond.edit();
							// Each type 0 message overwrites the "mail" key, so after a batch of
							// three mail messages only the last msg id remains stored.
							editor.putString("mail", message.getMsgId());
							editor.commit();
							break;
						case 1:
							GlobalTools.sendSMSBroadCastToOA(mContext,content);
							//把收到的OA msg_id保存起来
							SharedPreferences.Editor editor2 =  sharedPreferences_respond.edit();
							// Also overwritten per message, keeping only the latest OA msg id; the
							// 11002 broadcast that follows carries the subscriber.
							editor2.putString("oa", message.getMsgId());
							editor2.commit();
							
							GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), 
									"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",11002
									,message.getSubscriber()+"OA push got");
							
							break;
						default:
							// 将消息发送到第三方应用
							DBOperateImpl dbOperateImpl = new DBOperateImpl(mContext);
							// A null result means no third-party app is registered for this
							// appType, and the content is then dropped without any broadcast.
							ThridAppInfo thridAppInfo = dbOperateImpl.getThridAppInfoByAppType(appType);
							if(thridAppInfo!=null){
								GlobalTools.brocastPushMessageToThridApp(mContext, content, thridAppInfo.getPackageName(), "com.c35.ptc.as.intent.MESSAGE");
							}
							break;
						}
					}else{
						Log.v("35AS","----->>>>>>>>getAppType>>>>>>>>>>>>>>"+message.getAppType());
						Log.i("35AS", "next timeout time is .......:"+message.getNextTimeout()+ " 秒");
						
						SharedPreferences.Editor edit = sharedPreferences_respond.edit();
						// The server sends seconds and the value is stored as milliseconds: a
						// nextTimeout of 60 becomes 60000, replacing whatever the last heartbeat
						// or registration stored.
						edit.putInt("listenTimeout", (message.getNextTimeout()*1000));
						Log.v("35AS","---------->>>>>>>>appType == 98  listener time out>>>>>>>>>"+message.getNextTimeout());
						edit.commit();
						continue;
					}
				}
				
				// All mail contents go to the mail app in a single call after the loop, with the
				// batch size carried in the 11001 broadcast.
				if (oamessages.size()>0) {
					GlobalTools.sendSMSBroadCastTOMail(mContext, oamessages);
					GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), 
							"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",11001
							," 35mail push got "+oamessages.size());
				}
				if (ackList.size()>0) {
					
					GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), 
							"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",11004
							,"回执list push got");
					
					try {
					// Falls back to a placeholder string when app registration never stored an ack
					// URL; any failure that causes is caught below and broadcast with 11011.
					String ackServerURL =sharedPreferences_respond.getString(HttpUtil.ACK_URL_STRING, "not find url") ;
					// 构造时设置静态解密方法所用的密钥
					EncryptMsg encryptMsg = new EncryptMsg(sharedPreferences_respond.getString("ecpKey", "0"));
					List<NameValuePair> ackParameters = ParametersUtil.ackDate(mContext, ackList) ;
					// sendResponseToServer returns null on a non-200 status, and that value is
					// passed to decode unchanged; exceptions from either step land in the catch
					// below.
					String ss = sendResponseToServer(mContext,ackServerURL,ackParameters) ;
					String ecpDecode = EncryptMsg.decode(ss);
					Log.v("35AS",">>>>decocde: ack response >>>>>"+ecpDecode);
					} catch (Exception e) {
						e.printStackTrace();
						GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), 
								"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",11011
								,e.getMessage());
					}
					

				}
		} catch (InvalidProtocolBufferException e) {
			// Only protobuf parse errors reach this handler; the ack post has its own catch, and
			// other runtime exceptions leave the method.
			e.printStackTrace();
			GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), 
					"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",11012
					,e.toString());
		}
	}
	/**
	 * Parses a reply selected by command (1 client register, 2 app register, 3 listen, anything
	 * else app unregister) and returns its error code and trial data in a SubscribeResult. The
	 * code is also stored in GlobalTools.CODE_RESPONSE_FROM_SERVER. Null comes back only for null
	 * or empty input; otherwise the result holds 0 when command 1 or 2 fails before a code is
	 * read, and 9009 when a later command fails.
	 */
	public static SubscribeResult protoToBean(Context mContext,String protobase64,int command) {
		Log.v("35AS",">>>>>>>>>>protoToBean>>>>>>>>>>");
		// Defaults that survive into the result when a branch fails early, and, for isTrial and
		// trialExpire, in every command except 2.
		int error_code=0;
		boolean isTrial=false;
		String trialExpire="";
		SubscribeResult mSubscribeResult=null ;
		if (protobase64==null||protobase64.equals("")) {
			GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), 
					"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",10101
					,"not protobase64 != null && !protobase64.equals(==)");
			return null;
		}else{
		/**
		 *  protoBase64 转 Client注册 实体类
		 * 注册client
		 */
			if (command==1) {
				// Client registration replies are plain Base64 with no decrypt step; this reply is
				// the source of the ecpKey that the later branches decrypt with.
				byte[] clientdata = Base64.decode(protobase64, Base64.DEFAULT);
				Log.v("35AS","------clientdata->>>>>>>"+clientdata);
				try {
					ClientRegisterResponseProto$MsgClientRegisterResponse clientRegister= ClientRegisterResponseProto$MsgClientRegisterResponse.parseFrom(clientdata);
					Log.v("35AS", "----->>>>clientRegister---->>>>"+clientRegister.getErrorCode());
					error_code=Integer.valueOf(clientRegister.getErrorCode());
					// Only code 100 persists anything; any other code leaves all stored settings
					// as they were and is broadcast with 990405.
					if (error_code==100) {
						//设置client注册基本信息到xml
						Log.v("35AS","--------->>>>>>>errorCode----"+error_code);
						SharedPreferences sharedPreferences_respond = mContext.getSharedPreferences("client_respond_sharedPreferences", Context.MODE_PRIVATE);
						
						
						
						SharedPreferences.Editor editor =  sharedPreferences_respond.edit();
						editor.putString("msgId", clientRegister.getMsgId());
						editor.putString("appServiceURI", clientRegister.getServiceURI());
						//添加ECP到editor
						editor.putString("ecpKey", clientRegister.getEcpKey());
						Log.v("35AS","------->>>>>EcpKey saved");
						// Seconds become milliseconds here too, the same conversion as the
						// heartbeat handling in getPushMessageFromService.
						editor.putInt("listenTimeout", (clientRegister.getListenTimeout()*1000));
						Log.v("35AS","----------->editor>>>>>"+editor);
						editor.commit();
						
						// The session id goes to a separate preference file, not the response file
						// that holds the other registration data.
						SharedPreferences sessionId = mContext.getSharedPreferences("sessionid_sharedPreferences",Context.MODE_PRIVATE);
						SharedPreferences.Editor sessionIdEdit = sessionId.edit();
						sessionIdEdit.putString("sessionId", clientRegister.getSessionId()) ;
					    sessionIdEdit.commit(); 
					}else{
						GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), 
								"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",990405
								," client第一次注册 失败，"
										+ "errorCode  is not 100,is "+error_code+" clientRegister is "+clientRegister);
					}
				} catch (InvalidProtocolBufferException e) {
					e.printStackTrace();
					GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), 
							"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",10001
							,"服务器返回的数据不能被解析。protobase64: "+protobase64+" err is : "+e.toString());
				} 
				
			} 
			/**
			 * 注册app
			 */
			else if (command==2) {
				SharedPreferences sharedPreferences_respond = mContext.getSharedPreferences("client_respond_sharedPreferences", Context.MODE_PRIVATE);
				try {
					Log.v("35AS","--->>>>command == 2 protobase64>>>>>"+protobase64);
					Log.v("35AS","----------->>>>>command====2");
					// Built from the stored ecpKey just before the static decode, the same pairing
					// used at each decode site in this file.
					EncryptMsg encryptMsg2 = new EncryptMsg(sharedPreferences_respond.getString("ecpKey", "0"));
					Log.v("35AS","--->>>sharedPreferences.getString (ecpkey)>>>>");
				   
					// If decryption throws IllegalArgumentException, protobase64 keeps its raw
					// value and parsing continues as though the reply were unencrypted; the
					// attempt is reported with 10317.
					try {
						protobase64 = EncryptMsg.decode(protobase64);
					} catch (IllegalArgumentException e) {
						GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), 
								"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10317
								, "监听失败：解密异常,不解密再试。"+e.getMessage());
					}
					Log.v("35AS","--->>>>>>>>formatprotoString>>>>>>"+protobase64);
					byte [] appdata = Base64.decode(protobase64, Base64.DEFAULT);
					Log.v("35AS","----->>>appdata ----"+appdata);
					AppRegisterResponseProto$MsgAppRegisterResponse appRegister = AppRegisterResponseProto$MsgAppRegisterResponse.parseFrom(appdata);
					Log.v("35AS","--->>>>>>appRegister------>>>>>"+appRegister);
					error_code = Integer.valueOf(appRegister.getErrorCode());
					isTrial = appRegister.getIsTrial();
					// Trial fields are read whatever the code, so a non-100 reply still reports
					// them in the result.
					trialExpire = appRegister.getTrialExpire();
					Log.v("tag","--------->>>>>>>>>trialExpire>>>>>>"+appRegister.getTrialExpire());
					Log.v("tag", ">>>>>>>>>>isTrial>>>>>>>>>>>>>"+appRegister.getIsTrial());
					Log.v("35AS","---->>>>>appRegister errorCode--->>>>>>"+error_code);
					if(error_code==100){
                       //在注册app成功后，保存listenerServiceURI，以及ACK URL（如果有） 
						SharedPreferences.Editor editor = sharedPreferences_respond.edit();
						editor.putString("listenerServiceURI", appRegister.getServiceURI());
						
						// An empty ack URL leaves any previously stored one in place, so the ack
						// step keeps using the last address saved.
						if (!appRegister.getAckUrl().equals("")) {
							Log.v("35AS","--->>>>>>appRegister.getAckUrl----"+appRegister.getAckUrl());
							editor.putString(HttpUtil.ACK_URL_STRING, appRegister.getAckUrl());
						}
						editor.commit();
					}
					
				} catch (InvalidProtocolBufferException e) {
					e.printStackTrace();
					GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), 
							"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",10002
							,e.toString());
				}catch (Exception e) {
					// Other exceptions, including decrypt failures that are not
					// IllegalArgumentException, are reported with 10003 and leave error_code at
					// its last value.
					e.printStackTrace();
					GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),
							"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",10003
							,e.toString());
				}
			}else {
				SharedPreferences sharedPreferences_respond = mContext.getSharedPreferences("client_respond_sharedPreferences", Context.MODE_PRIVATE);
				/**
				 * 消息监听
				 */
				if (command==3) {
					Log.v("35AS","------>>>>>>>>command== 3>>>>>>>>>>");
					try {
                        EncryptMsg encryptMsg3 = new EncryptMsg(sharedPreferences_respond.getString("ecpKey", "0"));
						// Unlike commands 2 and unregister, listen replies have no unencrypted
						// fallback: a decrypt failure goes straight to the catches below and sets
						// 9009.
						byte [] messagedata = Base64.decode(EncryptMsg.decode(protobase64), Base64.DEFAULT);
						Log.v("35AS","------->>>>>messagedata>>>>>>>>>>>>"+messagedata);
						try {
							MsgClientMessagesResponse messageListener = MsgClientMessagesResponse.parseFrom(messagedata);
							Log.v("35AS","--->>>>>>>>>messageListener>>>>>>>>>>>>"+messageListener);
							error_code = Integer.valueOf(messageListener.getErrorCode());
							Log.v("35AS","--------->>>>>>>>>messageListener errorCode >>>>>>>>>"+error_code);



						} catch (InvalidProtocolBufferException e) {
							e.printStackTrace();
							// A body that decrypts but does not parse still counts as a failed
							// listen with 9009.
							error_code = 9009;
							GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), 
									"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",10004
									,e.toString());
						}
		        
				} catch (IllegalStateException e) {
        
					e.printStackTrace();
					error_code = 9009;
					GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), 
							"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",10005
							,e.getMessage());
					
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					error_code = 9009;
					GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), 
							"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",10305
							,e.getMessage());
				} catch (IllegalBlockSizeException e) {
					e.printStackTrace();
					error_code = 9009;
					GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), 
							"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",10306
							,e.getMessage());
				}catch (Exception e) {
					e.printStackTrace();
					error_code = 9009;
					// Captures the full stack trace as text so the 10318 broadcast carries more
					// than the exception message.
					StringWriter sw = new StringWriter();
					e.printStackTrace(new PrintWriter(sw ,true));
					PrintWriter pw = new PrintWriter(sw ,true);
					String trace = sw.toString();
					GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), 
							"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",10318
							,trace);
				}
				
				}else{
					//app 注销
					try {
						EncryptMsg encryptMsg4;
						encryptMsg4 = new EncryptMsg(sharedPreferences_respond.getString("ecpKey", "0"));
					
					
					try {
						// Same fallback as command 2: on IllegalArgumentException the raw string
						// is parsed instead, and the attempt is reported with 10319.
						protobase64 = EncryptMsg.decode(protobase64);
					} catch (IllegalArgumentException e) {
						GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), 
								"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",10319
								,"监听失败：解密异常,不解密再试。"+e.getMessage());
					}
					byte[] unAppdata = Base64.decode(protobase64, Base64.DEFAULT);
					Log.v("35AS","--------->>>>>>>unAppdata>>>>>>>>>>>"+unAppdata);
					AppUnregisterResponseProto$MsgAppUnregisterResponse unAppRegister = AppUnregisterResponseProto$MsgAppUnregisterResponse.parseFrom(unAppdata);
					Log.v("35AS","---------->>>>>>>>>>>unAppRegister>>>>>>>>>>>>"+unAppRegister);
					// Command 4 only adds a log line; every command other than 1, 2 and 3 is
					// parsed as an unregister reply.
					if (command==4) {
						Log.v("35AS","---->>>>>>>>>command == 4>>>>>>>>>>>>");
					}
					error_code=Integer.valueOf(unAppRegister.getErrorCode());
					Log.v("35AS","----->>>>>>>>unAppRegister>>>>>>>"+error_code);
					} catch (Exception e) {
						e.printStackTrace();
						GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), 
								"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",10007
								,e.toString());
						// Any failure in the unregister branch, protobuf parse errors included,
						// maps to 9009.
						error_code = 9009;
					}
					
				}
			}
			// Written on every path past the empty-input check, so this global holds the code of
			// the most recent reply parsed for any command.
			GlobalTools.CODE_RESPONSE_FROM_SERVER=error_code;
			 mSubscribeResult = new SubscribeResult();
			 mSubscribeResult.setCode(error_code);
			 mSubscribeResult.setTrial(isTrial);
			 mSubscribeResult.setTrialExpire(trialExpire);
		}
		return mSubscribeResult;
		
	}



	private void showDialog() {
		
	}

	/**
	 * Logs the fixed client service address and returns whatever GlobalConstants.serverUrl builds
	 * from it.
	 */
	public static String getPushServerUrl(Context mContext){//返回创建clientID的URL
		Log.v("35AS",new StringBuilder(">>Get push URL: ").append(CLIENT_REGISTER_UNREGISTER_URI).toString());
		return GlobalConstants.serverUrl(CLIENT_REGISTER_UNREGISTER_URI);
	}

	
	/**
	 * Posts the list as a UTF-8 form to requestStr on the shared registration client and returns
	 * the body with line breaks removed. A non-200 status is broadcast with 501012 and yields
	 * null; an empty 200 body is broadcast with 901919 but still returned as an empty string.
	 * Despite the throws clause, every failure leaves through rethrowUnchecked with its original
	 * type.
	 */
	public static String sendJsonDateToServer (String requestStr, List<NameValuePair> list) throws IOException, GeneralSecurityException {
         try {
			HttpPost httpPost = new HttpPost(requestStr);
			httpPost.setEntity(new UrlEncodedFormEntity(list, HTTP.UTF_8));
		    
			// Sets the timeout on the shared client's params, so it also governs
			// sendResponseToServer requests.
			HttpConnectionParams.setSoTimeout(httpClientReg.getParams(), 300000);//300s
			
			Log.i("35AS", "server url is :>>"+requestStr);
			HttpResponse httpResponse;
			long current=System.currentTimeMillis();
			httpResponse = httpClientReg.execute(httpPost);
			// The measured time runs from just before execute until the response headers arrive,
			// so it does not include reading the body.
			GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), 
                    "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",901201,"服务器响应时间："+"" +(System.currentTimeMillis()-current)+" ms, url="+requestStr);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				
				StringBuilder builder = new StringBuilder();
		        BufferedReader buffer = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
		        // Records in a static of MessageListenerThread when reading a successful body
		        // began; the other two request methods set the same field.
		        MessageListenerThread.endTime = System.currentTimeMillis();
		        String line = buffer.readLine();
		       
		        while (line != null) {
		        	
		        	// Lines are joined without separators: a body of "ab" and "cd" on two lines
		        	// returns "abcd".
		        	builder.append(line);
		        	Log.i("35AS", ">>>>readLine  is:>>"+line);
		        	
		        	line = buffer.readLine();
		        }
		        Log.i("35AS", ">>>>send string is:>>"+list.toString());
		        Log.i("35AS", "url is :"+requestStr+">>>>response string is:>>"+builder.toString());
		          if(builder.toString().length()<=0){
		        	  GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), 
	                        "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",901919,"服务器返回空："+httpPost.toString()+"  url="+requestStr);
		          }
		        
		        return builder.toString();
			}else {
				GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), 
                        "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",501012,"服务器返回码及地址："+statusCode+"  url="+requestStr);
				// Consuming the entity releases the connection so the shared client can serve the
				// next request.
				if (httpResponse.getEntity() != null) httpResponse.getEntity().consumeContent();
			}
		} catch (Exception e) {
			// 异常原样抛给调用者
			throw HttpUtil.<RuntimeException>rethrowUnchecked(e);
		}
		return null;
	}

	/**
     * 向服务器发送监听结果response
     * @param mContext 上下文
     * @param requestStr 请求url
     * @param list 请求数据
     * @return 服务器返回的内容，状态码不是200时为null
     */
    public static String sendResponseToServer (Context mContext,String requestStr, List<NameValuePair> list) {
        // Same request flow as sendJsonDateToServer without the timing and empty-body broadcasts;
        // this is the call that carries acks.
        try {
                        HttpPost httpPost = new HttpPost(requestStr);

                        httpPost.setEntity(new UrlEncodedFormEntity(list, HTTP.UTF_8));

                        // the ACK goes out while the long poll still holds httpClient's one connection
                        HttpConnectionParams.setSoTimeout(httpClientReg.getParams(), 300000);//300s
                        HttpResponse httpResponse;
                        httpResponse = httpClientReg.execute(httpPost);
                      
                        int statusCode = httpResponse.getStatusLine().getStatusCode();
                        if (statusCode == HttpStatus.SC_OK) {

                                StringBuilder builder = new StringBuilder();
                            BufferedReader buffer = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                            // Shares MessageListenerThread.endTime with the other request methods,
                            // so an ack reply also moves that timestamp.
                            MessageListenerThread.endTime = System.currentTimeMillis();
                            String line = buffer.readLine();

                            while (line != null) {

                                    builder.append(line);

                                    line = buffer.readLine();
                            }
                            return builder.toString();
                        } else if (httpResponse.getEntity() != null) {
                                httpResponse.getEntity().consumeContent();
                        }
                } catch (Exception e) {
                        // 异常原样抛给调用者
                        throw HttpUtil.<RuntimeException>rethrowUnchecked(e);
                }
                return null;
        }
    
    
    
    /**
	 *  http 请求服务器并监听推送消息，每遇到结束标志就解密并分发之前收到的消息
	 * @param mContext 上下文
	 * @param url 请求url
	 * @param list 请求数据
	 * @param timeout 读取超时时间（毫秒）
	 * @return 连接结束时尚未分发的数据，状态码不是200时为null
	 */
		
	public static String sendprotoDateToServerAndListenerMessage (Context mContext, String url,
            List<NameValuePair> list,final int timeout) throws IOException, GeneralSecurityException {
        // Blocks while the server holds the response open; each read may wait up to timeout
        // milliseconds before the client throws.
        try {
        	// Raised for the duration of the listen; both the 200 and non-200 paths lower it,
        	// while the catch rethrows without changing it.
        	GlobalTools.isStartListenerMessage=true;
        	Log.v("35AS","> HTTPUtil 146 line >>start sendJsonDateToServerAndListenerMessage and send string is :"+list.toString());
            
            // The caller's timeout is applied on each call because httpClient keeps its params
            // between requests.
            HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeout);
            HttpResponse httpResponse;

            // Stored in the static field, which each listen call replaces.
            httpPost = new HttpPost(url);
            httpPost.setEntity(new UrlEncodedFormEntity(list, HTTP.UTF_8));
            httpResponse = httpClient.execute(httpPost);
            
             
           
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                    StringBuilder builder = new StringBuilder();
                    BufferedReader buffer = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                    GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), 
							"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",901014
							,"readLine");
                   
                    MessageListenerThread.endTime=System.currentTimeMillis();
                    String line = buffer.readLine();

                
                    // Trace: lines "AB", "CD", "{ENDTAG}", "EF" followed by end of stream dispatch
                    // the decrypted "ABCD" and return "EF"; a line that holds both data and the
                    // tag adds nothing to the chunk.
                    while(line!=null) {
                            
                          //以结束标志分隔每条消息，结束标志所在行不计入消息内容
                            if (!line.trim().contains("{ENDTAG")) {
                                builder.append(line);
                            }
                            
                            if (line.contains("{ENDTAG")) {
                        		
                            	Log.v("35AS","---->>>>>>>contains   ENDTAG>>>>>>>>>>");
                            	// The key is re-read from preferences at every end tag, so each
                            	// chunk is decoded with the ecpKey stored at that moment.
                            	SharedPreferences sharedPreferences_respond = mContext.getSharedPreferences("client_respond_sharedPreferences", Context.MODE_PRIVATE);
                		        EncryptMsg encryptMsg = new EncryptMsg(sharedPreferences_respond.getString("ecpKey", "0"));
                		        Log.i("35AS", ">>>>builder.toString  is  :>>"+builder.toString());
                		        String formatProto = EncryptMsg.decode(builder.toString());
                		        Log.v("35AS", ">>>>format protoBuf string  is  :>>" +formatProto);
                		        // The buffer is reset only after a dispatch; a null decode leaves
                		        // the text in place, and the next chunk is appended to it.
                		        if ((formatProto != null)) {
									Log.v("35AS","----->>>>>>>getPushMessageFromService>>>>>>>>>>>.");
									// Dispatch runs on this reading thread, so routing, acks and
									// broadcasts for one chunk finish before the next line is
									// read.
									getPushMessageFromService(mContext, formatProto);
									
									builder = new StringBuilder();
								}
                            	
                            	
                            }
                            line = buffer.readLine();
                    }
                  // Reached when the server closes the stream; any text after the last end tag is
                  // returned undecoded.
                  GlobalTools.isStartListenerMessage=false;
                  
                  return builder.toString();
            }else {
                   
                    GlobalTools.isStartListenerMessage=false;
                    if (httpResponse.getEntity() != null) httpResponse.getEntity().consumeContent();
                   
            }
    } catch (Exception e) {
            // 异常原样抛给调用者
            throw HttpUtil.<RuntimeException>rethrowUnchecked(e);
    } 
    return null;
}

	/**
	 * 不包装地抛出任意异常（包括受检异常）
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site, so the compiler accepts throwing a
		// checked exception without a wrapper; the cast is unchecked and the exception keeps its
		// original type. Callers put throw before the call only so the compiler sees that branch
		// end.
		throw (T) thrown;
	}
}
