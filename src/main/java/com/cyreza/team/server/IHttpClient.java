/*
 * Turns an ordered parameter list into the binary form PFOutPutStream defines and hands the bytes
 * to a BaseDataService to send.
 */
package com.cyreza.team.server;

import com.cyreza.team.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class IHttpClient {

	public static void post(IRequParams params,BaseDataService server) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Integers become 4 bytes, Shorts 2, Bytes 1; Strings and File contents get a 4-byte
			// length prefix. Values of any other type are skipped without error.
			for(int i=0;i<params.size();i++){
				Object p = params.get(i);
				if(p instanceof Integer){
					baos.write(PFOutPutStream.writeInt32((Integer)p));
				}else if(p instanceof String){
					baos.write(PFOutPutStream.writeString((String)p));
				}else if(p instanceof Byte){
					baos.write(PFOutPutStream.writeByte((Byte)p));
				}else if(p instanceof Short){
					baos.write(PFOutPutStream.writeShort((Short)p));
				}else if (p instanceof File){
					baos.write(PFOutPutStream.writeByteStream(Utils.getBytesFromFile((File)p)));
				}
			}
			// Reached only if every write succeeded; an IOException means nothing is sent.
			server.execute(baos.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
