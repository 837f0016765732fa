/*
 * Reads a whole text file into strPool once, at construction, and answers ResourceBundle lookups
 * by searching that text for entries shaped { "key", "value" },. A name that is an existing file
 * is read from disk and sets the static usecustom flag; any other name is loaded as a classpath
 * resource beside Frame1. A missing key returns "error!" instead of throwing.
 */
package belvadex;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public class Resource extends ResourceBundle {


	String strPool,file=null;
	String value;
	StringBuffer valueBuf;	
	public static boolean usecustom=false;   /*if use customize file ,such as custom.xrm*/
	

	public Resource(String resFile) {
			
		try {
			file=resFile;
			jbInit();			
		}catch(Exception exp) {
			exp.printStackTrace();
		}			
	}

	static Class resourceClass = Frame1.class;

	public Enumeration getKeys(){
      Vector rc = new Vector();	// the keys of the { "key", "value" }, entries in strPool
      // For example, with strPool { "title", "Setup" }, the search finds { " at 0 and the
      // following ", " after it, and the key is the text between them, "title"; the next search
      // starts from there.
      int i = strPool.indexOf("{ \""), end;
      while (i != -1 && (end = strPool.indexOf("\", \"", i)) != -1) {
        rc.addElement(strPool.substring(i + 3, end));
        i = strPool.indexOf("{ \"", end);
      }
      return rc.elements();
    
	}
	
	private String getSimpleString(String key){

		int strIndex,endIndex;
		
		// For key "title", the search finds the entry start, steps to the ", " separator, then to
		// the closing " }, and returns "Setup"; a value therefore cannot contain " },.
		strIndex = strPool.indexOf("{ \""+key+"\", \"");
		if (strIndex == -1)			// not found.
			return "error!";

		strIndex = strPool.indexOf("\", \"" , strIndex);
		if (strIndex == -1)
			return "error!";	
				
		endIndex = strPool.indexOf("\" },",strIndex);
		if (endIndex == -1)
			return "error!";
		
		return strPool.substring(strIndex+4, endIndex);
	}

	/**
	 * Any exception is only printed, leaving value as the previous result, or null on the first
	 * call.
	 */
	public String grmGetString(String key) {
 	try {
 		value=getSimpleString(key);
 	} catch (Exception e) {
   	e.printStackTrace();
   }
 
	return value;	
	}	

	protected Object handleGetObject(String key) throws MissingResourceException 
	{
		return grmGetString(key);
	}

			
	private void jbInit() {
	try {		      FileInputStream  data   = null;       BufferedInputStream read;
		
		int result;
		byte[] s = new byte[512];
		URL inputURL;
		ByteArrayOutputStream sbuf = new ByteArrayOutputStream();	// decoded once at the end, so no character is split
		
		  if ( new File(file).isFile() ) {
		    data   = new java.io.FileInputStream(file);
		    read = new BufferedInputStream(data);
		    usecustom = true;
		  } else {
		    // A name found neither on disk nor on the classpath gives a null URL, and the
		    // resulting exception reaches the constructor's catch.
		    inputURL = resourceClass.getResource(file);        
		    InputStream        in   = inputURL.openStream();

		    read = new BufferedInputStream( in );
		  }
		
		while ((result = read.read(s,0,s.length)) != -1)  {
       	sbuf.write(s,0,result);
		}		

		strPool = sbuf.toString();
		read.close();
		
	} catch (java.net.MalformedURLException e) {
		e.printStackTrace();	
	} catch (java.io.IOException e){
   	e.printStackTrace();	
	} catch (java.lang.IndexOutOfBoundsException e){
   	e.printStackTrace();	
	} 				
	}
}
