/*
 * Kinds of text style a StyledArg can apply, read by StyledTextBuilder.
 */
package com.cynemex.base.text;

/**
 * 文字样式：Color的值为颜色资源id，Size的值为字号（sp）
 */
public enum SpanType {
    Color, Size
}
