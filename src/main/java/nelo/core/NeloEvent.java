/*
 * A serializable log record made of fixed attributes (host, project, type, source, body) plus a
 * map of extra string fields. The getters for host, body, type and source substitute defaults when
 * the stored value is empty. The send time is stamped lazily on its first read. LogSendThread uses
 * the handle name to pick which handle's Transport sends the event.
 */
package nelo.core;

import android.text.TextUtils;
import android.util.Log;

import com.nhncorp.nelo2.android.util.StringUtil;

import java.io.Serializable;
import java.util.HashMap;

public class NeloEvent implements Serializable {

	private String host = null; // 서버명 또는 IP
	private String projectName = null; // 토픽(프로젝트) 이름
	private String projectVersion = null; // 사용자가 설정한 프로젝트 버전
	private String logType = null; // 수집하는 로그 종류
	private String logSource = null;
	private String body = null; // 로그 내용
	/**
	 * Created in the constructor, and putCustomMessage, addCustomMessage and getFields recreate it
	 * if it is ever null.
	 */
	private HashMap<String, String> fields = null;
	/**
	 * A value of -1 means the event has not been stamped yet, as getSendTime shows.
	 */
	private long sendTime = -1;
	/**
	 * Matches NeloLog's default handle name, so an event with no explicit handle is sent through
	 * the default handle.
	 */
	private String handleName ="NELO_Default";

	public NeloEvent()
	{
		this.fields = new HashMap<String, String>();
	}


	private String formatFields()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("\n");
		for (String key : fields.keySet()) 
		{
			sb.append("\t");
			sb.append("[ Key : " + key + " / Value : " + fields.get(key));
			sb.append(" ]");
			sb.append("\n");
		}
		sb.append("\n");
		return sb.toString();
	}
	public String getBody()
	{
		return StringUtil.defaultIfEmpty(this.body, "Nelo Log");
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}
	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * An empty key is logged and ignored. A null or empty value is stored as "-", so the key still
	 * appears, whereas addCustomMessage drops such a pair.
	 */
	public void putCustomMessage(String key, String value)
	{
		if(null == fields)
			fields = new HashMap<String, String>();
		if(TextUtils.isEmpty(key))
		{
			Log.d("NeloEvent",  "[putCustomMessage] key or value have no vale : key > "+key+" / value : "+value);
			return;
		}
		if(TextUtils.isEmpty(value))
			this.fields.put(key, "-");
		else
			this.fields.put(key, value);
	}
	public HashMap<String, String> getFields()
	{
		if(null == fields)
			fields = new HashMap<String, String>();
		return fields;
	}
	public void setHost(String host) {
		this.host = host;
	}

	/**
	 * Drops the pair with a debug log when either the key or the value is null or empty.
	 */
	public void addCustomMessage(String key, String value)
	{
		if(fields == null)
			fields = new HashMap<String, String>(); 
		if(TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
		{
			Log.d("NeloEvent",  "[putCustomMessage] key or value have no vale : key > "+key+" / value : "+value);
			return;
		}
		else this.fields.put(key, value);
	}

	public String getHost() {
		return StringUtil.defaultIfEmpty(this.host, "localhost");
	}

	public void setHandleName(String handleName) {
		this.handleName = handleName;
	}
	public String getHandleName() {
		return this.handleName;
	}

	public void setLogSource(String logSource) {
		this.logSource = logSource;
	}
	public String getLogSource() {
		return StringUtil.defaultIfEmpty(this.logSource, "nelo2-android");
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}

	public String getLogType() {
		return StringUtil.defaultIfEmpty(this.logType, "nelo2-android");
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public String getProjectName() {
		return this.projectName;
	}

	public void setProjectVersion(String projectVersion) {
		this.projectVersion = projectVersion;
	}
	public String getProjectVersion() {
		return this.projectVersion;
	}

	/**
	 * The first read fixes the time. For example, an event first read at 1000 ms returns 1000 on
	 * later reads unless setSendTime changes it, and a negative setSendTime value re-arms the
	 * stamp.
	 */
	public long getSendTime() {
		if (this.sendTime < 0L)
		{
			this.sendTime = System.currentTimeMillis();
		}
		return this.sendTime;
	}

	@Override
	public String toString() {
		return "NeloEvent{" +
				"\n\thost='" + host + '\'' +
				",\n\tprojectName='" + projectName + '\'' +
				",\n\tprojectVersion='" + projectVersion + '\'' +
				",\n\tlogType='" + logType + '\'' +
				",\n\tlogSource='" + logSource + '\'' +
				",\n\tbody='" + body + '\'' +
				",\n\tsendTime=" + sendTime +
				",\n\tfields=" + formatFields() +
				'}';
	}
	
	
}
