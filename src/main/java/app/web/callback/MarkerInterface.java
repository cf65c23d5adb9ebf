package app.web.callback;

/**
 * 아무런 콜백 메소드도 없는 마커 인터페이스.
 * 
 */
public interface MarkerInterface {
	// nothing is declared
}
