/* Stand-in for the NetView platform's table skins (not served). */
package com.obviro.netview.ui.composite.table.skins;

public enum SkinType {
	DEFAULT_LIGHT_BLUE_NB
}
