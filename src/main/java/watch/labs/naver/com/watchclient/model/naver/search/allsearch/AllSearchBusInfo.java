/*
 * Declares no fields or methods, so instances carry no data at all.
 */
package watch.labs.naver.com.watchclient.model.naver.search.allsearch;

public class AllSearchBusInfo {
}
