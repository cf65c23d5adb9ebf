package com.naver.maps.map.overlay;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * 패스 색상에 대한 정보를 저장합니다.
 */
@Keep
public final class PathColor {
    @Keep
    private int color = 0;
    @Keep
    private int outlineColor = 0;
    @Keep
    private int passedColor = 0;
    @Keep
    private int passedOutlineColor = 0;

    /**
     * 인스턴스를 생성합니다.
     */
    public PathColor() {
    }

    /**
     * 인스턴스를 생성합니다.
     *
     * @param color 색상
     * @param outlineColor 테두리 색상
     * @param passedColor 이동경로 색상
     * @param passedOutlineColor 이동경로 테두리 색상
     */
    @Keep
    public PathColor(@ColorInt int color, @ColorInt int outlineColor, @ColorInt int passedColor,
                     @ColorInt int passedOutlineColor) {
        this.color = color;
        this.outlineColor = outlineColor;
        this.passedColor = passedColor;
        this.passedOutlineColor = passedOutlineColor;
    }

    /**
     * 두 인스턴스가 같은지 비교합니다.
     * @param o 비교할 객체
     * @return 두 인스턴스가 같으면 true, 그렇지 않으면 false
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // The class is final, so comparing getClass() matches instanceof apart from the null
        // check. Instances are equal only when all four ints match exactly, alpha included.
        if (o != null && getClass() == o.getClass()) {
            PathColor that = (PathColor) o;

            return that.color == color && that.outlineColor == outlineColor &&
                    that.passedColor == passedColor && that.passedOutlineColor == passedOutlineColor;
        }

        return false;
    }

    /**
     * 해시 코드를 반환합니다.
     * @return 해시 코드
     */
    @Override
    public int hashCode() {
        int result = color;
        result = 31 * result + outlineColor;
        result = 31 * result + passedColor;
        result = 31 * result + passedOutlineColor;
        return result;
    }

    /**
     * 색상을 반환합니다.
     *
     * @return 색상
     */
    @ColorInt
    public int getColor() {
        return color;
    }

    /**
     * 테두리 색상을 반환합니다.
     *
     * @return 테두리 색상
     */
    @ColorInt
    public int getOutlineColor() {
        return outlineColor;
    }

    /**
     * 이동경로 색상을 반환합니다.
     *
     * @return 이동경로 색상
     */
    @ColorInt
    public int getPassedColor() {
        return passedColor;
    }

    /**
     * 이동경로 테두리 색상을 반환합니다.
     *
     * @return 이동경로 테두리 색상
     */
    @ColorInt
    public int getPassedOutlineColor() {
        return passedOutlineColor;
    }

    /**
     * Element order follows the constructor parameters: color, outlineColor, passedColor,
     * passedOutlineColor. Reordering changes what each index means.
     */
    @NonNull
    protected int[] pack() {
        return new int[] { color, outlineColor, passedColor, passedOutlineColor };
    }

    /**
     * 색상을 설정합니다.
     *
     * @param color 색상
     */
    public void setColor(@ColorInt int color) {
        this.color = color;
    }

    /**
     * 테두리 색상을 설정합니다.
     *
     * @param outlineColor 테두리 색상
     */
    public void setOutlineColor(@ColorInt int outlineColor) {
        this.outlineColor = outlineColor;
    }

    /**
     * 이동경로 색상을 설정합니다.
     *
     * @param passedColor 이동경로 색상
     */
    public void setPassedColor(@ColorInt int passedColor) {
        this.passedColor = passedColor;
    }

    /**
     * 이동경로 테두리 색상을 설정합니다.
     *
     * @param passedOutlineColor 이동경로 테두리 색상
     */
    public void setPassedOutlineColor(@ColorInt int passedOutlineColor) {
        this.passedOutlineColor = passedOutlineColor;
    }

    /**
     * 클래스, 변수명, 값을 포함한 문자열을 반환합니다.
     * @return 클래스, 변수명, 값을 포함한 문자열
     */
    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("PathColor").append('{');

        // %06X only sets a minimum width. 0x00FF00 prints as #00FF00, while a color with alpha
        // such as 0xFFFF0000 prints as #FFFF0000.
        builder.append("color = ").append(String.format("#%06X", color)).append(", ");
        builder.append("outlineColor = ").append(String.format("#%06X", outlineColor)).append(", ");
        builder.append("passedColor = ").append(String.format("#%06X", passedColor)).append(", ");
        builder.append("passedOutlineColor = ").append(String.format("#%06X", passedOutlineColor));

        builder.append('}');
        return builder.toString();
    }
}
