/*
 * Holds a map symbol's type, id and position, none of which change after construction. Two symbols
 * are equal only when all three fields match.
 */
package com.naver.maps.map;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.naver.maps.geometry.LatLng;

/**
 * 지도 심볼
 */
@Keep
public class Symbol implements SimpleFeature {
    private final String type;
    private final String id;
    private final LatLng position;

    @Keep
    public Symbol(@NonNull String type, @NonNull String id, @NonNull LatLng position) {
        this.type = type;
        this.id = id;
        this.position = position;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The check compares exact classes, so an instance of a Symbol subclass is never equal to
        // a plain Symbol.
        if (o == null || Symbol.class != o.getClass()) return false;

        Symbol symbol = (Symbol) o;

        if (!type.equals(symbol.type)) {
            return false;
        }

        if (!id.equals(symbol.id)) {
            return false;
        }

        return position.equals(symbol.position);
    }

    public String getId() {
        return id;
    }

    @NonNull
    public LatLng getPosition() {
        return position;
    }

    public String getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // The hash leaves out position, so symbols with the same type and id but different
        // positions share a hash yet stay unequal. This still agrees with equals, because equal
        // symbols always match on type and id.
        int result = type.hashCode();
        result = 31 * result + id.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Symbol{" +
                "type='" + type + '\'' +
                ", id='" + id + '\'' +
                ", position='" + position + '\'' +
                '}';
    }
}
