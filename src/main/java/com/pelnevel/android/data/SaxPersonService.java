/*
 * Turns server responses into the app's data objects. Most methods take an already-open XML
 * stream, run a namespace-aware SAX parse with a dedicated handler, close the stream and return
 * whatever list or object that handler built. The caller opens the stream, and this class closes
 * it after a successful parse. Three methods instead post a form with an empty ip field to a URL
 * themselves, then read the body as key=value lines or as one JSON object. No state is kept here,
 * but mainConfig writes into the application's shared config map.
 */
package com.pelnevel.android.data;

import com.pelnevel.android.iptv.IptvApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SaxPersonService {

	public static List<VodColumn> readColumnXML(InputStream inStream)
			throws Exception {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		SAXParser saxParser = spf.newSAXParser();
		XmlColumnHandler handler = new XmlColumnHandler();

		// The parser detects the encoding from the byte stream itself, unlike readdocXML, which
		// forces UTF-8.
		saxParser.parse(inStream, handler);
		inStream.close();

		return handler.getVodColumnList();
	}

	public static PlayValidateUrl readPlayvalidateUrl(InputStream inStream)
			throws Exception {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		SAXParser saxParser = spf.newSAXParser();
		XmlPlayvalidateHandler handler = new XmlPlayvalidateHandler();

		saxParser.parse(inStream, handler);
		inStream.close();

		return handler.play;
	}

	public static List<Document> readdocXML(InputStream inStream)
			throws Exception {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		SAXParser saxParser = spf.newSAXParser();
		XMLReader reader = saxParser.getXMLReader();
		// Wrapping the bytes in a UTF-8 reader makes the parser use this character stream and
		// ignore any encoding named in the XML declaration.
		InputStreamReader isr = new InputStreamReader(inStream, "UTF8");
		InputSource source = new InputSource(isr);
		XmlDocHandler handler = new XmlDocHandler();
		// A bare XMLReader needs its content handler registered before parse is called, or the
		// parse events reach no handler.
		reader.setContentHandler(handler);
		reader.parse(source);
		isr.close();
		inStream.close();
		return handler.getDocumentList();
	}

	public static List<Weather> readWeatherXML(InputStream inStream)
			throws Exception {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		SAXParser saxParser = spf.newSAXParser();
		XMLReader reader = saxParser.getXMLReader();
		// Weather responses are decoded as GBK, so non-ASCII text sent in another encoding would
		// be misread.
		InputStreamReader isr = new InputStreamReader(inStream, "GBK");
		InputSource source = new InputSource(isr);
		XmlWeatherHandler handler = new XmlWeatherHandler();
		reader.setContentHandler(handler);
		reader.parse(source);
		isr.close();
		inStream.close();
		return handler.getWeatherList();
	}

	/**
	 * Loads the key=value config served at UrlConfig into app.mainConfigMap and returns the entry
	 * under Login. Network and I/O failures are printed and swallowed, and a non-200 reply leaves
	 * the map unchanged, so the return value may come from an earlier load or be null.
	 */
	public static String mainConfig(String UrlConfig, IptvApplication app)
			throws Exception {
		HttpPost httpPost = null;
		DefaultHttpClient httpClient = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Every request in this class posts this same form, with an empty ip parameter.
		params.add(new BasicNameValuePair("ip", ""));
		// 封装Httppost的请求
		httpClient = new DefaultHttpClient();
		httpPost = new HttpPost(UrlConfig);
		try {

			httpPost.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse reqrps = httpClient.execute(httpPost);
			HttpEntity entity = reqrps.getEntity();
			InputStream in = entity.getContent();

			if (reqrps.getStatusLine().getStatusCode() == 200) {

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(in));
				String pars = null;
				String[] par1;
				// each line is a key=value pair
				while ((pars = reader.readLine()) != null) {

					// Only lines with exactly one '=' are kept. "Login = x" stores Login→x after
					// trimming. "a=b=c" splits into three parts and "key=" into one, because
					// trailing empty strings are dropped, so both of those lines are skipped.
					par1 = pars.split("=");
					if (par1.length == 2) {
						// A later line with the same key overwrites an earlier one, and keys from
						// previous loads stay in the map.
						app.mainConfigMap.put(par1[0].trim(), par1[1].trim());
					}

				}

			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return app.mainConfigMap.get("Login");
	}

	public static List<Apps> readAppXML(InputStream inStream) throws Exception {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		SAXParser saxParser = spf.newSAXParser();
		XmlAppHandler handler = new XmlAppHandler();
		saxParser.parse(inStream, handler);
		inStream.close();
		return handler.getAppsList();
	}

	public static List<Internet> readInternetXML(InputStream inStream)
			throws Exception {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		SAXParser saxParser = spf.newSAXParser();
		XmlInternetHandler handler = new XmlInternetHandler();
		saxParser.parse(inStream, handler);
		inStream.close();
		return handler.getInternetList();
	}

	/**
	 * Posts to url and fills a Product from the JSON fields result, reqType and msg. Returns null
	 * on a network or I/O failure and an empty Product for a non-200 reply. A malformed body or a
	 * missing key throws a JSONException out to the caller.
	 */
	public static Product readPlayProduct(String url) throws Exception {
		Product product_info = new Product();

		HttpPost httpPost = null;
		DefaultHttpClient httpClient = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ip", ""));
		// 封装Httppost的请求
		httpClient = new DefaultHttpClient();
		httpPost = new HttpPost(url);
		try {

			httpPost.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse reqrps = httpClient.execute(httpPost);
			HttpEntity entity = reqrps.getEntity();
			InputStream in = entity.getContent();

			if (reqrps.getStatusLine().getStatusCode() == 200) {

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(in));
				StringBuilder builder = new StringBuilder();
				String line = null;
				// The lines are joined without separators, which keeps the JSON valid because line
				// breaks can only fall between tokens.
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				JSONObject jsonObject = new JSONObject(builder.toString());
				product_info.setResult(jsonObject.getString("result"));
				product_info.setReqType(jsonObject.getString("reqType"));
				product_info.setMsg(jsonObject.getString("msg"));
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			product_info = null;
		} catch (IOException e) {
			e.printStackTrace();
			product_info = null;
		}

		return product_info;
	}

	/**
	 * Uses the same request pattern as readPlayProduct and returns a UserInfo, or null on a
	 * network failure.
	 */
	public static UserInfo readRoomInfo(String url) throws Exception {

		UserInfo user = new UserInfo();
		HttpPost httpPost = null;
		DefaultHttpClient httpClient = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ip", ""));
		// 封装Httppost的请求
		httpClient = new DefaultHttpClient();
		httpPost = new HttpPost(url);
		try {

			httpPost.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse reqrps = httpClient.execute(httpPost);
			HttpEntity entity = reqrps.getEntity();
			InputStream in = entity.getContent();

			if (reqrps.getStatusLine().getStatusCode() == 200) {

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(in));
				StringBuilder builder = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				JSONObject jsonObject = new JSONObject(builder.toString());
				user.setResult(jsonObject.getString("result"));
				// memberid, status and expire arrive as JSON strings and are parsed to int, so a
				// non-numeric value throws NumberFormatException to the caller; balance stays a
				// string.
				user.setUserid(Integer.parseInt(jsonObject.getString("memberid")));
				user.setUsername(jsonObject.getString("username"));
				user.setStatus(Integer.parseInt(jsonObject.getString("status")));
				user.setBalance(jsonObject.getString("balance"));
				user.setExpire(Integer.parseInt(jsonObject.getString("expire")));

			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			user = null;
		} catch (IOException e) {
			e.printStackTrace();
			user = null;
		}

		return user;
	}

	/**
	 * Works like readdocXML, but the handler receives the image and server base strings before
	 * parsing starts.
	 */
	public static List<Document> readPlayBackDocXML(InputStream inputStream,
			String imgurl, String serverurl) throws Exception {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		SAXParser saxParser = spf.newSAXParser();
		XMLReader reader = saxParser.getXMLReader();
		InputStreamReader isr = new InputStreamReader(inputStream, "UTF8");
		InputSource source = new InputSource(isr);		
		XmlPlayBackDocHandler handler = new XmlPlayBackDocHandler();
		handler.setimg(imgurl);
		handler.setServer(serverurl);
		reader.setContentHandler(handler);
		reader.parse(source);
		isr.close();
		inputStream.close();
		return handler.getDocumentList();
	}

	public static List<BackColumn> readBackColumnXML(InputStream inStream,IptvApplication app)
			throws Exception {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		SAXParser saxParser = spf.newSAXParser();
		XMLReader reader = saxParser.getXMLReader();
		InputStreamReader isr = new InputStreamReader(inStream, "UTF-8");
		InputSource source = new InputSource(isr);
		XmlBackColumnHandler handler = new XmlBackColumnHandler();
		// Uses the same UTF-8 reader setup as readdocXML, and the handler is handed app before
		// parse is called.
		handler.setapp(app);
		reader.setContentHandler(handler);
		reader.parse(source);
		isr.close();
		inStream.close();
		return handler.getbackColumnList();
	}

}
