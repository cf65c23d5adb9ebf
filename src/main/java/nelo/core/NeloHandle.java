/*
 * Plain mutable holder for one handle's settings: project, collector address and port, user and
 * session ids, install id, timeout, log type and source, custom messages and send mode. All fields
 * are public and none are checked. toString prints them one per line.
 */
package nelo.core;

import android.content.Context;

import java.util.HashMap;

class NeloHandle
{


	public String projectName = null; //프로젝트명
	public String projectVersion = null; //프로젝트버전
	public String appDisplayName = null; //앱디스플레이명
	public String reportServer = null; //Nelo collector 서버 주소
	/**
	 * Starts at -1 until a port is assigned. timeOut below starts at 10000.
	 */
	public int reportPort = -1; //포트
	public String userId = null;
	public String sessionId = null;

	public String neloInstallId = null;

	public int timeOut = 10000;

	public String logType = null;
	public String logSource = null;

	public HashMap<String,String> customMessages =  null;
	public Context context = null;
	
	public SendMode sendMode = SendMode.ALL;
	
	public NeloHandle()
	{
		
	}
	
	@Override
	public String toString() {
		return "NeloHandle{" +
				"projectName='" + projectName + '\'' +
				"\n, projectVersion='" + projectVersion + '\'' +
				"\n, appDisplayName='" + appDisplayName + '\'' +
				"\n, reportServer='" + reportServer + '\'' +
				"\n, reportPort=" + reportPort +
				"\n, userId='" + userId + '\'' +
				"\n, sessiodID='" + sessionId + '\'' +
				"\n, neloInstallId='" + neloInstallId + '\'' +
				"\n, timeOut=" + timeOut +
				"\n, logType='" + logType + '\'' +
				"\n, logSource='" + logSource + '\'' +
				"\n, customMessage=" + customMessages +
				"\n, neloSendMode=" + sendMode +
				'\n' +
				'}';
	}
}
