/* Stand-in for the NetView platform's portlet preferences hook (not served). */
package com.obviro.nvcore.config.portlet;

public interface PreferenceHook {
}
