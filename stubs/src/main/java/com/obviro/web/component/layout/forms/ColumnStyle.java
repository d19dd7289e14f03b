/* Stand-in for the NetView platform's form column label styles (not served). */
package com.obviro.web.component.layout.forms;

public enum ColumnStyle {
	TOP_ALIGNED_LABELS, TOP_ALIGNED_HINT_BOTTOM, INLINE_LABELS_LEFT
}
