/*
 * Declares an interface with no constants or methods.
 */
package com.naver.labs.watch.constant;

public interface MarkerConstants {
}
