/* Stand-in for the NetView platform's table column functions (not served): each turns a cell value into the text shown. */
package com.obviro.netview.common.view.columns;

import com.obviro.netview.common.view.BoolState;
import com.obviro.nvcore.function.IFunction;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public final class UserColumnFunctions {
	private UserColumnFunctions() {
	}

	/** the icon before the value */
	public static IFunction<Object, String> iconWithText(final String icon, int iconPosition) {
		return new IFunction<Object, String>() {
			public String apply(Object value) {
				return icon + " " + value;
			}
		};
	}

	public static IFunction<Object, String> dateTimeColumn() {
		return new IFunction<Object, String>() {
			public String apply(Object value) {
				return value instanceof Date ? new SimpleDateFormat("yyyy-MM-dd HH:mm").format((Date) value)
						: String.valueOf(value);
			}
		};
	}

	/** the state of a boolean value, inverted if asked */
	public static IFunction<Object, String> boolIconState(final BoolState state, final boolean invert) {
		return new IFunction<Object, String>() {
			public String apply(Object value) {
				return state.of(Boolean.TRUE.equals(value) != invert);
			}
		};
	}

	/** the summary of the entity whose id is the value */
	public static IFunction<Object, String> summary(String idProperty) {
		return new IFunction<Object, String>() {
			public String apply(Object value) {
				return String.valueOf(value);
			}
		};
	}

	public static TableCellButton cellButtons(String actionListener, TableCellButton.CellButton... buttons) {
		return new TableCellButton(actionListener, buttons);
	}

	/**
	 * Buttons in a table cell. The host sets the row index and the button pressed, then calls the action listener.
	 */
	public static final class TableCellButton implements IFunction<Object, String> {
		public enum CellButton {
			EDIT, DELETE
		}

		private static int index = -1;
		private static CellButton action;

		private final String actionListener;
		private final CellButton[] buttons;

		TableCellButton(String actionListener, CellButton[] buttons) {
			this.actionListener = actionListener;
			this.buttons = buttons;
		}

		public static int getIndex() {
			return index;
		}

		public static void setIndex(int row) {
			index = row;
		}

		public static CellButton getAction() {
			return action;
		}

		public static void setAction(CellButton button) {
			action = button;
		}

		public String apply(Object value) {
			return Arrays.toString(buttons) + " -> " + actionListener;
		}
	}
}
