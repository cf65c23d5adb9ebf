package com.naver.labs.watch.database.talk;

/**
 * SQLite type of a column; toString() is the type as it stands in CREATE TABLE.
 */
public enum ColumnType {
    TYPE_INTEGER("INTEGER"),
    TYPE_TEXT("TEXT"),
    TYPE_DOUBLE("REAL"),
    TYPE_LONG("INTEGER"),
    TYPE_BOOL("INTEGER");

    private final String sqlType;

    ColumnType(String sqlType) {
        this.sqlType = sqlType;
    }

    @Override
    public String toString() {
        return sqlType;
    }
}
