package nelo.core;

public enum CrashReportMode {

    /**
     * App의 비정상 종료시 사용자 인터페이스가 동작하지 않습니다. Crash 정보를 전송 후 App을 종료합니다.
     */
    SLIENT,

    /**
     * App의 비정상 종료시 AlertDialog가 나타납니다. 사용자가 OK 버튼 클릭시 Crash 정보를 전송 후 App을 종료합니다.
     * CANCEL 버튼 클릭시 바로 App을 종료합니다.
     */
    DIALOG,

    /**
     * App의 비정상 종료시 아무런 동작을 하지 않습니다. Crash 정보를 전송하지 않고 바로 App을 종료합니다.
     */
    NONE
}
