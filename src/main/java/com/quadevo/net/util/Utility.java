/*
 * Static helpers with no shared state: an MD5 hex digest, HTTP GET and POST calls that exchange
 * XML text, DOM parsing of XML into lists of name/value pairs, and small formatters for numbers,
 * the current time and file sizes. The usual data path runs from a request method that returns the
 * reply body as one string, into a parse method that turns each matching element into a List of
 * two-item arrays. getSystemMsgCode and getSystemMsgMsg scan one such inner list. The request
 * methods block until the reply is read or a timeout fires.
 */
package com.quadevo.net.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Utility {

	/**
	 * Hashes the UTF-8 bytes of str and writes each digest byte as two lowercase hex digits, so
	 * the result always has 32 characters. Any exception, including a null str, is printed and the
	 * method returns null.
	 */
	public static String getMD5Value(String str) {
		String result = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(str.getBytes("UTF-8"));
			byte[] b = md5.digest();
			int j = b.length;
			char[] str1 = new char[j * 2];
			int k = 0;
			char[] array = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
					'a', 'b', 'c', 'd', 'e', 'f' };

			for (int i = 0; i < j; i++) {
				byte byte0 = b[i];
				// A byte is sign-extended when shifted, so the mask keeps only the high nibble.
				// For example, byte 0xAB gives 0xA, which maps to 'a', and the next line maps 0xB
				// to 'b'.
				str1[k++] = array[byte0 >>> 4 & 0xf];
				str1[k++] = array[byte0 & 0xf];
			}

			result = new String(str1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Sends a GET with a 10 s connect timeout and a 60 s read timeout. Any 2xx reply returns its
	 * body. A 500 throws ConnectException, and every other status returns "".
	 */
	public static String getXMLString(String _url) throws Exception {
		System.out.println("请求url="+_url);
		URL url = new URL(_url);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(10 * 1000);
		conn.setRequestMethod("GET");
		conn.setRequestProperty("Accept", "application/xml");
		conn.setReadTimeout(60 * 1000);

		conn.connect();
		try {
		System.out.println("conn.getResponseCode() / 100="+conn.getResponseCode() / 100);
		// Integer division groups status codes by their first digit, so any code from 200 to 299
		// counts as success.
		if (conn.getResponseCode() / 100 == 2) {
			System.out.println("conn.getContentLength()="+conn.getContentLength());
			StringBuilder builder = new StringBuilder();
			// No charset is passed, so the body is decoded with the platform default charset.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			// readLine strips line terminators, so the returned string joins all lines with no
			// newlines between them.
			for (String append = ""; (append = reader.readLine()) != null; builder
					.append(append))
				;
			reader.close();
			conn.disconnect();
			System.out.println("返回xml="+builder.toString());
			return builder.toString();
		} else {

			if (conn.getResponseCode() == 500) {
				throw new ConnectException();
			}

			return "";
		}
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Same as getXMLString, but both timeouts are given in seconds and multiplied by 1000 (5
	 * becomes 5000 ms, and 0 means no timeout). Any non-2xx status, 500 included, returns "".
	 */
	public static String getXMLStringWithTimeOut(String _url,int connectTimeout,int readTimeOut)
			throws Exception {
		System.out.println(_url);
		URL url = new URL(_url);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(connectTimeout * 1000);
		conn.setRequestMethod("GET");
		conn.setRequestProperty("Accept", "application/xml");
		conn.setReadTimeout(readTimeOut * 1000);

		conn.connect();
		try {
		System.out.println(conn.getResponseCode() / 100);
		if (conn.getResponseCode() / 100 == 2) {
			StringBuilder builder = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			for (String append = ""; (append = reader.readLine()) != null; builder
					.append(append))
				;
			reader.close();
			conn.disconnect();
			System.out.println(builder.toString());
			return builder.toString();
		} else {
			return "";
		}
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * POSTs param as an XML body encoded in UTF-8. Only status 200 returns the body. Any other
	 * status comes back as its number in text, e.g. "404", so callers must tell that apart from a
	 * real reply.
	 */
	public static String putXmlObject(String urlString, String param) throws Exception {
		System.out.println(urlString + "\n" + param);
		byte[] data = param.getBytes("UTF-8");

		URL url = new URL(urlString);

		HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        connection.setRequestMethod("POST");
		connection.setDoOutput(true);
        connection.setConnectTimeout(10 * 1000);
        connection.setReadTimeout(60 * 1000);
        connection.setRequestProperty("Charset", "UTF-8");
		// The header counts encoded bytes, not characters; a character outside ASCII takes two or
		// more bytes in UTF-8.
		connection.setRequestProperty("Content-Length", String.valueOf(data.length));
		connection.setRequestProperty("Content-Type", "application/xml");

		connection.connect();

		try {
		// The body has to be fully written and its stream closed before getResponseCode, which
		// sends the request and waits for the reply.
		DataOutputStream os = new DataOutputStream(connection.getOutputStream());
		os.write(data);
		os.flush();
		os.close();

		if (connection.getResponseCode() == 200) {
			InputStream is = connection.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			StringBuilder buidler = new StringBuilder();
			for (String data1 = ""; (data1 = reader.readLine()) != null; buidler.append(data1));
			is.close();
			reader.close();
			connection.disconnect();
			System.out.println(buidler.toString());
			return buidler.toString();
		} else {
			return connection.getResponseCode() + "";
		}
		} finally {
			connection.disconnect();
		}
	}
	
	/**
	 * Same as putXmlObject, except both timeouts are caller-supplied seconds multiplied by 1000.
	 */
	public static String putXmlObjectWithTimeout(String urlString, String param,int connectTimeout,int readTimeOut) throws Exception {
		System.out.println(urlString);
		byte[] data = param.getBytes("UTF-8");

		URL url = new URL(urlString);

		HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        connection.setRequestMethod("POST");
		connection.setDoOutput(true);
        connection.setConnectTimeout(connectTimeout*1000);
        connection.setReadTimeout(readTimeOut * 1000);
        connection.setRequestProperty("Charset", "UTF-8");
		connection.setRequestProperty("Content-Length", String.valueOf(data.length));
		connection.setRequestProperty("Content-Type", "application/xml");

		connection.connect();

		try {
		DataOutputStream os = new DataOutputStream(connection.getOutputStream());
		os.write(data);
		os.flush();
		os.close();

		if (connection.getResponseCode() == 200) {
			InputStream is = connection.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			StringBuilder buidler = new StringBuilder();
			for (String data1 = ""; (data1 = reader.readLine()) != null; buidler.append(data1));
			is.close();
			reader.close();
			connection.disconnect();
			System.out.println(buidler.toString());
			return buidler.toString();
		} else {
			return connection.getResponseCode() + "";
		}
		} finally {
			connection.disconnect();
		}
	}
	
	
    /**
     * Parses xmlData and returns one list per element named childNodeName. Each list holds a
     * [nodeName, textContent] pair for every direct child node. Text nodes are children too, so
     * indented XML adds "#text" entries with whitespace values. For example,
     * <item><code>0</code><msg>ok</msg></item> gives [["code","0"],["msg","ok"]].
     */
    public static List<List<String[]>> parseXMLString(String xmlData,String childNodeName) throws Exception {
    	List<List<String[]>> mylist = new ArrayList<List<String[]>>();
    	DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
    	// keep external entities out of parsing where the parser supports it
    	try {
    		documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    	} catch (ParserConfigurationException e) {
    		// parser does not support these features
    	}
    	DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
    	StringReader sr =  new StringReader(xmlData);
    	InputSource is = new InputSource(sr);
    	Document document = documentBuilder.parse(is);
        
    	// Matches elements at any depth in document order. If nothing matches, the outer list is
    	// empty.
    	NodeList list = document.getElementsByTagName(childNodeName);
        
        for(int i = 0 ; i < list.getLength(); i++){
        	Node node = list.item(i);
        	NodeList elementList = node.getChildNodes();
        	List<String[]> item = new ArrayList<String[]>();
        	for (int j = 0;j < elementList.getLength();j++){
        		Node el = elementList.item(j);
        		item.add(new String[]{el.getNodeName(),el.getTextContent()});
        	}
        	mylist.add(item);
        }
        
        return mylist;
    }

    /**
     * Like parseXMLString, but each list holds the [name, value] pairs of the element's attributes
     * rather than its children. DOM does not promise that attributes keep their source order.
     */
    public static List<List<String[]>> parseXMLAttributeString(String xmlData,String childNodeName) throws Exception {
        List<List<String[]>> mylist = new ArrayList<List<String[]>>();
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        // keep external entities out of parsing where the parser supports it
        try {
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // parser does not support these features
        }
        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        StringReader sr =  new StringReader(xmlData);
        InputSource is = new InputSource(sr);
        Document document = documentBuilder.parse(is);

        NodeList list = document.getElementsByTagName(childNodeName);

        for(int i = 0 ; i < list.getLength(); i++){
            Node node = list.item(i);
            List<String[]> item = new ArrayList<String[]>();
            // getElementsByTagName returns only elements, and an element always has an attribute
            // map, so attrs is not null here.
            NamedNodeMap attrs = node.getAttributes();
            for (int j = 0;j < attrs.getLength();j++){
                Node attr = attrs.item(j);
                item.add(new String[]{attr.getNodeName(),attr.getTextContent()});
            }
            mylist.add(item);
        }

        return mylist;
    }

    /**
     * Uses "item" as the element name.
     */
    public static List<List<String[]>> parseXMLAttributeString(String xmlData) throws Exception {
        return parseXMLAttributeString(xmlData, "item");
    }
	
	
	/**
	 * Builds a pattern of "#." plus one '#' per decimal place and formats the parsed number with
	 * it. DecimalFormat's default half-even rounding applies and trailing zeros are dropped, so
	 * ("3.14159", 2) gives "3.14" and ("2.5", 2) gives "2.5". When decimalPoint is 0 or less, the
	 * input comes back unchanged, but it is still parsed, so text that is not a number throws.
	 */
	public static String toDecimalFormat(String number,int decimalPoint){
		
		double num = Double.parseDouble(number);
		StringBuilder builder = new StringBuilder("#");
		if(decimalPoint>0){
			builder.append(".");
		
			for(int i=0;i<decimalPoint;i++){
				builder.append("#");
			}
			
			NumberFormat format = new DecimalFormat(builder.toString());
			number = format.format(num);
		}
		
		return number;
		
	}
	
	/**
	 * Returns the value of the first pair named "code", or "-1" when there is none.
	 */
	public static String getSystemMsgCode(List<String[]> valuesList){
		String code = "-1";
		for(int i = 0 ;i<valuesList.size();i++){
			String[] values = valuesList.get(i);
			if(values[0].equals("code")){
				code = values[1];
				break;
			}
		}
		return code;
	}
	
	/**
	 * Returns the value of the first pair named "msg", or "-1" when there is none.
	 */
	public static String getSystemMsgMsg(List<String[]> valuesList){
		String msg = "-1";
		for(int i = 0 ;i<valuesList.size();i++){
			String[] values = valuesList.get(i);
			if(values[0].equals("msg")){
				msg = values[1];
				break;
			}
		}
		return msg;
	}

	/**
	 * Removes every '%', space and hyphen. If what remains is digits with an optional fraction, it
	 * is reformatted to at most two decimals, a '%' is appended if the input had one, and a '-' is
	 * prefixed if the input had any hyphen. So "-12.5 %" becomes "-12.5%", and "1-2" becomes
	 * "-12". Any other input is returned as given.
	 */
	public  static String  formatNumber(String  value){
		String complier = value.replaceAll("%","").replaceAll(" ", "").replace("-", "");
		Pattern pattern = Pattern.compile("^[0-9]{1,}(\\.{0,1}[0-9]{1,}){0,1}");
		Matcher matcher = pattern.matcher(complier);
		String s = value;
		if(matcher.matches()){
			try{
				double  dValue = Double.parseDouble(complier);
				// Rounds to at most two decimals and drops trailing zeros: 3.10 prints as "3.1"
				// and 7.0 as "7".
				DecimalFormat  df  = new  DecimalFormat("#.##");
				s  =  df.format(dValue);
				if(value.contains("%")){
					s =   s + "%";
				}
				if(value.contains("-")){
					s =   "-" + s;
				}
			}catch(Exception  e){
				e.printStackTrace();
			}
		}
		return  s;
	}
	
	/**
	 * Formats the present moment as year-month-day hours:minutes:seconds on a 24-hour clock, in
	 * the default time zone. A new formatter is built on each call.
	 */
	public static String getCurrentTimeFormated(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
		return sdf.format(new Date());
	}


    /**
     * Scales by powers of 1024 and always prints two decimals, e.g. 512 gives "512.00B" and 1536
     * gives "1.50KB". A negative size falls into the bytes branch.
     */
    public static String FormetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "0B";
        // Zero keeps the preset "0B", because the "#.00" pattern would print zero as ".00".
        if (fileS == 0) {
        } else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

}
