/*
 * GZIP compression and decompression of whole byte arrays held in memory. Both methods return null
 * or empty input unchanged.
 */
package com.c35.mtd.pushmail.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 *  解压缩类  
 */
public class ZipUtil {

	/**
	 * 压缩
	 * @param input
	 * @return
	 * @throws IOException
	 */
	public static byte[] compress(byte[] input) throws IOException{
		if(input != null && input.length != 0) {
			ByteArrayOutputStream out=new ByteArrayOutputStream(); 
			GZIPOutputStream gout=new GZIPOutputStream(out); 
			gout.write(input);
			// Closing must come before toByteArray, because close writes the last deflated data
			// and the GZIP trailer into out.
			gout.close();
			input = out.toByteArray();
		}
		return input;
	}
	
	/**
	 * 解压
	 * @param input
	 * @return
	 * @throws IOException
	 */
	public static byte[] uncompress(byte[] input) throws IOException{

		if(input != null && input.length != 0) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ByteArrayInputStream in = new ByteArrayInputStream(input);
			GZIPInputStream gunzip = new GZIPInputStream(in);
			// Decompressed data is copied into out 256 bytes at a time until read returns -1 at
			// the end of the stream.
			byte[] buffer = new byte[256];
			int n;
			try {
				while ((n = gunzip.read(buffer)) >= 0) {
				    out.write(buffer, 0, n);
				}
			} catch (IOException e) {
				// A corrupt or truncated stream closes the GZIP stream and rethrows, so the caller
				// receives the IOException.
				gunzip.close();
				throw e;
			}
			// 关闭流失败时返回null
			input = null;
			try{
				gunzip.close();
				in.close();
				input = out.toByteArray();
				out.close();
			}catch (Exception e) {
				System.out.println("gggggggggg" + e.getMessage());
			} catch (Error err) {
				System.out.println(" uncompress Error " + err.toString());
			}
		}
		
		return input;
	}
}
