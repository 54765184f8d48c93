/*
 * Prefs key names shared between screens; the top key is set to 1 when the top dialog opens.
 */
package org.zallatec.util;

public final class SettingKeys {
	public static final String MAIN_MENU_LEVEL_0901 = "main_menu_level_0901";
	public static final String MAIN_MENU_TOP_0902 = "main_menu_top_0902";
}
