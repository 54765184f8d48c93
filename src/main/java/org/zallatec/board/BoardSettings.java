/*
 * Settings source LevelInfo reads level passed and unlocked flags from.
 */
package org.zallatec.board;

public interface BoardSettings {
	boolean markFlag(String type);

	long getLong(String key, long defValue);
}
