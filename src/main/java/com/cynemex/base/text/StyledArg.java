/*
 * Immutable pair of a SpanType and its int value, which is either a color resource id or a size in
 * sp.
 */
package com.cynemex.base.text;

/**
 * 一项文字样式
 */
public class StyledArg {
    private final SpanType type;
    private final int value;

    public StyledArg(SpanType type, int value) {
        this.type = type;
        this.value = value;
    }

    public SpanType getType() {
        return type;
    }

    public int getValue() {
        return value;
    }
}
