/*
 * Sends SOAP 1.1 requests through ksoap2 and, on top of that, runs a JSON-over-SOAP exchange. The
 * two public generic callWS overloads build a SoapObject, one from a map and one from a
 * PropertyInfo list, and both hand it to the private callWS, which posts it and returns the
 * response body. The typed callWS serializes a request object with Gson and Base64-encodes it. It
 * sends the result with a functionId to the fixed "execute" operation at StaticEntity's server URL
 * plus VirtualPath. It then decodes the first reply property and splits its JSON into Head and
 * Body. All members are static and no state is shared between calls.
 */
package com.galdezo.sjgj.net;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galdezo.sjgj.model.response.BaseResponse;
import com.galdezo.sjgj.model.response.ResponseHead;
import com.galdezo.sjgj.util.DataTranslaterBase64;
import com.galdezo.sjgj.util.Logger;
import com.galdezo.sjgj.util.StaticEntity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WSUtils {
	private static final String NAMESPACE = "http://Service.Tax.example/"; // 域名
	private static final String METHOD_NAME = "execute"; // 调用的方法名称
	private static final String METHOD_PARAMNAME = "reuqestStr"; // 调用参数名
	private static final String METHOD_FUNCTIONID = "functionId"; // 调用参数名
	private static String VirtualPath = "/services/CommunicationWebService";// 虚拟路径

	public static SoapObject callWS(String namespace,
			String methodName, String wsdl, Map param) throws IOException {
		// The SOAP action is the namespace and method name joined with no separator, so the
		// trailing '/' of NAMESPACE is what separates them for the typed call.
		String SOAP_ACTION = namespace + methodName;
		// 指定WebService的命名空间和调用的方法名
		SoapObject rpc = new SoapObject(namespace, methodName);
		// 设置参数
		if (param != null && !param.isEmpty()) {
			// The raw map's entries are cast unchecked, so a non-String key fails with a
			// ClassCastException when it is passed to addProperty. Parameters follow the map's
			// iteration order, which for a HashMap is unspecified.
			for (Iterator it = param.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, Object> entry = (Map.Entry<String, Object>) it.next();
				rpc.addProperty(entry.getKey(),entry.getValue());
			}
		}
		return callWS(SOAP_ACTION, rpc, wsdl);
	}
	
	public static SoapObject callWS(String namespace,
			String methodName, List<PropertyInfo> propinfoList, String wsdl) throws IOException {
		String SOAP_ACTION = namespace + methodName;
		// 指定WebService的命名空间和调用的方法名
		SoapObject rpc = new SoapObject(namespace, methodName);
		// 设置参数
		if (propinfoList != null && propinfoList.size() > 0) {
			// Properties are added in list order.
			for (int i = 0; i < propinfoList.size(); i ++) {
				rpc.addProperty(propinfoList.get(i));
			}
		}
		return callWS(SOAP_ACTION, rpc, wsdl);
	}

	private static SoapObject callWS(String soap_Action, SoapObject rpc, String wsdl) throws IOException {
		HttpTransportSE transport = new HttpTransportSE(wsdl);
		transport.debug = false;
		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// This switches ksoap2 to its .NET-compatible serialization for the outgoing envelope.
		envelope.dotNet = true;
		envelope.encodingStyle = "http://www.w3.org/2001/XMLSchema-instance";	    
        // 设置需调用WebService接口需要传入的两个参数
		envelope.setOutputSoapObject(rpc);
        transport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		try {
			// 调用WebService
			transport.call(soap_Action, envelope);
		} catch (IOException e) {
			Log.e("IOException:", e.toString());
			// Timeouts and connection failures are logged and rethrown so the caller sees them.
			throw e; // 超时或连不上服务器，由调用方报告
		} catch (XmlPullParserException e) {
			// A parse failure is only logged, so the method goes on to return whatever
			// envelope.bodyIn holds.
			Log.e("XmlPullParserException", e.toString());
		}
		// 获取返回的数据
		return (SoapObject) envelope.bodyIn;
	}
	
	/*
	 * 调用webservice，并返回结果
	 * @param responseClass 解析结果时结构节点的Class.class
	 */
	public static <T> BaseResponse callWS(Object requestObj,
			String functionId, Class<T> responseClass) throws Exception {
		// A null responseClass is rejected before any network work starts.
		if (responseClass == null)
			throw new NullPointerException();
		Map param = new HashMap<String, Object>();
		Gson gson = new GsonBuilder().create();
		String request = gson.toJson(requestObj);// 创建json字符串
		Logger.e("WSUtils", "resquest:" + request);
		Logger.e("WSUtils", "functionId:" + functionId);
		// base64编码
		request = DataTranslaterBase64.encode(request);
		// The request carries exactly two parameters: the function id and the Base64 text of the
		// JSON request.
		param.put(METHOD_FUNCTIONID, functionId);
		param.put(METHOD_PARAMNAME, request);

		SoapObject result = callWS(NAMESPACE, METHOD_NAME,
				StaticEntity.getServerURL() + VirtualPath, param);
		// The reply payload is taken as the string form of the body's first property and is
		// Base64-decoded before it is parsed.
		String jsonData = result.getProperty(0).toString();
		Logger.d("WSUtils", "response typeof:" + responseClass);
		Logger.d("WSUtils", "response jsonData:" + jsonData);
		// base64解码
		jsonData = DataTranslaterBase64.decode(jsonData);

		JSONObject json = new JSONObject(jsonData);
		Logger.e("WSUtils", "response:" + json.toString());
		// optString yields "" for a missing key, and Gson returns null for empty input, so a
		// missing Body or Head gives a null body or head in the BaseResponse.
		Object body = gson.fromJson(json.optString("Body"), responseClass);// body
		ResponseHead head = gson.fromJson(json.optString("Head"), ResponseHead.class);// head

		return new BaseResponse(head, body);
	}
}
