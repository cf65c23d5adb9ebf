/*
 * Wraps the raw response array handed to SpeechRecognizer.onResult and keeps its first five
 * entries as the list of recognised texts.
 */
package com.naver.speech.clientapi;

import java.util.ArrayList;
import java.util.List;

/**
 * 음성 인식 관련 정보를 담고 있는 클래스
 */
public class RecognitionResult {
    private List<String> results;

    /**
     * Expects at least eight String entries: indices 0 to 4 become the results in order, and 5 to
     * 7 are parsed as integers. A shorter array, a non-String entry or a non-numeric value
     * therefore throws.
     */
    RecognitionResult(Object[] response) {
        List<String> theResults = new ArrayList<String>();
        theResults.add((String) response[0]);
        theResults.add((String) response[1]);
        theResults.add((String) response[2]);
        theResults.add((String) response[3]);
        theResults.add((String) response[4]);
        this.setResults(theResults);
        this.setBeginTime(Integer.parseInt((String) response[5]));
        this.setEndTime(Integer.parseInt((String) response[6]));
        this.setSegmentType(Integer.parseInt((String) response[7]));
    }

    /**
     * 음성을 텍스트로 변환한 결과 값을 가져온다.
     * @return 인식 결과 목록
     */
    public List<String> getResults() {
        return results;
    }

    void setSegmentType(int segmentType) {
    }

    void setResults(List<String> results) {
        this.results = results;
    }

    void setBeginTime(int beginTime) {
    }

    void setEndTime(int endTime) {
    }
}
