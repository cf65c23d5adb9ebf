/*
 * Wraps a ChildInfo list in one field; the setter stores the given reference as is, null included.
 */
package com.naver.labs.watch.model;

import java.util.List;

public class ChildInfoList {

    List<ChildInfo> childInfoList;

    public List<ChildInfo> getChildInfoList() {
        return childInfoList;
    }

    public void setChildInfoList(List<ChildInfo> childInfoList) {
        this.childInfoList = childInfoList;
    }
}
