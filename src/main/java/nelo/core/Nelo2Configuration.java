/*
 * Supplies the crash dialog's icon, title and text resource ids from three layered sources. An id
 * set on this object wins, then the CrashDialogConfig annotation passed to the constructor, then a
 * built-in fallback. The object also holds collector and reporting settings, which toString
 * prints.
 */
package nelo.core;

import nelo.annotation.CrashDialogConfig;

import java.lang.annotation.Annotation;

public class Nelo2Configuration implements CrashDialogConfig {



	/**
	 * An id here is used only when it is greater than zero, so 0 means not set.
	 */
	int dialogIconRes = 0;
	int dialogTitleRes = 0;
	int dialogTextRes = 0;
	/**
	 * The application's CrashDialogConfig annotation, or null when the application class has none
	 * or no application was known.
	 */
	private CrashDialogConfig neloConf = null;


	private String collectorUrl = null; //서버 주소
    private int serverPort = -1;
    private String projectName = null; // 프로젝트 명
    private String projectVersion = null; //프로젝트 버젼
    private String logType = null; //로그 타입
    private String logSource = null; // 로그 소스
    
    private CrashReportMode mode = null; //사용시 예외로그 설정 
    private SendMode sendMode = null; //로그 전송 설정

    private Boolean enableSendLogCatMain; // 로그캣 포함 여부
    private Boolean enableSendLogCatRadio; // 로그캣 포함 여부
    private Boolean enableSendLogCatEvents; // 로그캣 포함 여부
    private Boolean debug; // 디버그 표시 여부

    private SendInitLog sendInitLog = null;
    private LogLevel logLevel = null;
    
    /**
     * The annotation may be null, and each resDialog method then goes straight to its fallback.
     */
    public Nelo2Configuration(CrashDialogConfig paramNeloAnnotation)
    {
    	neloConf = paramNeloAnnotation;
    }
	@Override
	public Class<? extends Annotation> annotationType() {
		return null;
	}

	@Override
	public int resDialogIcon() {
		
		if(dialogIconRes > 0)
			return dialogIconRes;
		
		if(neloConf != null)
			return neloConf.resDialogIcon();
				
		// Falls back to the platform alert icon, while title and text fall back to 0.
		return android.R.drawable.ic_dialog_alert;
	}

	@Override
	public int resDialogText() {
		if(dialogTextRes > 0)
			return dialogTextRes;
		
		if(neloConf != null)
			return neloConf.resDialogText();
				
		return 0;
	}

	@Override
	public int resDialogTitle() {

		if(dialogTitleRes > 0)
			return dialogTitleRes;
		
		if(neloConf != null)
			return neloConf.resDialogTitle();
				
		return 0;
	}
	
	@Override
	public String toString() {
		return "Nelo2Configuration{" +
				"resDialogIcon=" + dialogIconRes +
				", resDialogTitle=" + dialogTitleRes +
				", resDialogText=" + dialogTextRes +
				", neloConf=" + neloConf +
				", collectorUrl='" + collectorUrl + '\'' +
				", serverPort=" + serverPort +
				", projectName='" + projectName + '\'' +
				", projectVersion='" + projectVersion + '\'' +
				", logType='" + logType + '\'' +
				", logSource='" + logSource + '\'' +
				", mode=" + mode +
				", sendMode=" + sendMode +
				", enableSendLogCatMain=" + enableSendLogCatMain +
				", enableSendLogCatRadio=" + enableSendLogCatRadio +
				", enableSendLogCatEvents=" + enableSendLogCatEvents +
				", debug=" + debug +
				", sendInitLog=" + sendInitLog +
				", logLevel=" + logLevel +
				'}';
	}
}
