package com.naver.speech.clientapi;

/**
 * 음성 인식서버와의 통신시 사용되는 이벤트 메소드를 정의하는 인터페이스
 */
public interface SpeechRecognitionListener {
	/**
	 * 음성인식 준비가 완료되면 호출되는 콜백 메소드
	 */
	void onReady();

	/**
	 * 오류가 발생할 경우 호출되는 콜백 메소드
	 * @param errorCode 	오류 코드
	 */
	void onError(int errorCode);

	/**
	 * 끝점 감지 방법 설정 시 호출되는 콜백 메소드
	 * @param epdType 끝점 감지 방법
	 */
	void onEndPointDetectTypeSelected(RecognitionConfig.EndPointDetectType epdType);

	/**
	 * 음성인식 결과를 수신한 후 호출되는 콜백 메소드
	 * @param result 음성 인식 결과 정보를 가지고 있는 객체
	 */
	void onResult(RecognitionResult result);

	/**
	 * 음성인식 중간 결과시 호출되는 콜백 메소드
	 * @param result 음성 인식 중간 결과
	 */
	void onPartialResult(String result);

	/**
	 * 녹음 중 사용된 데이터가 수신되는 콜백 메소드
	 * @param data 녹음시 사용된 음성 데이터
	 */
	void onRecord(short[] data);

	/**
	 * 음성인식기가 비활성 상태가 될 때 호출되는 콜백 메소드
	 */
	void onInactive();

	/**
	 * 끝점이 감지된 후 호출되는 콜백 메소드
	 */
	void onEndPointDetected();
}
