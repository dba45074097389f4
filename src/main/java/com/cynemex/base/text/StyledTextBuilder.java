/*
 * Builds styled text from a string resource template. appendStyled records each text piece and its
 * styles in two parallel lists. build walks the template's %s, %N$s and %% markers, inserts the
 * matching pieces, then appends any piece no marker used. Each inserted piece gets its own color
 * and size spans.
 */
package com.cynemex.base.text;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 带样式的文字：以字符串资源为模板，appendStyled的各段依次填入其中的%s（或%1$s…），
 * 模板中没有位置的段接在末尾；每段按StyledArg加颜色/字号
 */
public class StyledTextBuilder {
    /**
     * Matches %s, a numbered %N$s with group 1 holding N, or %% for a literal percent sign; other
     * format markers such as %d stay as plain text.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("%(?:(\\d+)\\$)?s|%%");

    private final int formatResId;
    private final List<String> texts = new ArrayList<>();
    /**
     * Parallel to texts: index i holds the styles of piece i, and the entry may be null.
     */
    private final List<StyledArg[]> styles = new ArrayList<>();

    public StyledTextBuilder(int formatResId) {
        this.formatResId = formatResId;
    }

    public StyledTextBuilder appendStyled(String text, StyledArg... args) {
        texts.add(text == null ? "" : text);
        styles.add(args);
        return this;
    }

    public StyledTextBuilder appendStyled(String text, SpanType type, int value) {
        return appendStyled(text, new StyledArg(type, value));
    }

    public CharSequence build(Context context) {
        // A resource id of 0 means there is no template, so the pieces are simply joined in order.
        String format = formatResId == 0 ? "" : context.getString(formatResId);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        boolean[] used = new boolean[texts.size()];
        Matcher m = PLACEHOLDER.matcher(format);
        int last = 0;
        // Counts only unnumbered %s markers, so in "%2$s %s" the %s still takes piece 0.
        int next = 0;
        while (m.find()) {
            sb.append(format, last, m.start());
            last = m.end();
            if ("%%".equals(m.group())) {
                sb.append('%');
                continue;
            }
            // N is 1-based, so %2$s picks index 1; %0$s gives -1 and, like an index past the end,
            // inserts nothing, so the marker is dropped.
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            if (index >= 0 && index < texts.size()) {
                appendPiece(context, sb, index);
                // A piece named by more than one marker is inserted each time; used only stops it
                // from being appended again at the end.
                used[index] = true;
            }
        }
        // Example: template "Got %s" with pieces "3" and "!" gives "Got 3", and the unused "!" is
        // then appended after it.
        sb.append(format, last, format.length());
        for (int i = 0; i < used.length; i++) {
            if (!used[i]) {
                appendPiece(context, sb, i);
            }
        }
        return sb;
    }

    public CharSequence applyTo(Context context) {
        return build(context);
    }

    private void appendPiece(Context context, SpannableStringBuilder sb, int index) {
        int start = sb.length();
        sb.append(texts.get(index));
        int end = sb.length();
        StyledArg[] args = styles.get(index);
        // Empty text gets no span, since a zero-length range would style nothing.
        if (args == null || start == end) {
            return;
        }
        for (StyledArg arg : args) {
            Object span = null;
            if (arg.getType() == SpanType.Color) {
                // The value is a color resource id resolved through Resources.getColor, not a raw
                // color.
                span = new ForegroundColorSpan(context.getResources().getColor(arg.getValue()));
            } else if (arg.getType() == SpanType.Size) {
                // Converts sp to pixels using the current font scale and truncates, e.g. 14sp at
                // scale 2.0 gives 28px.
                int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, arg.getValue(),
                        context.getResources().getDisplayMetrics());
                span = new AbsoluteSizeSpan(px);
            }
            if (span != null) {
                // EXCLUSIVE_EXCLUSIVE keeps text appended right after this piece from taking on
                // its style.
                sb.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
