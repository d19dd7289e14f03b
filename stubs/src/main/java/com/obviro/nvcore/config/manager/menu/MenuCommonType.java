/* Stand-in for the NetView platform's common context menu items (not served). */
package com.obviro.nvcore.config.manager.menu;

public enum MenuCommonType {
	NEW, EDIT, DELETE
}
