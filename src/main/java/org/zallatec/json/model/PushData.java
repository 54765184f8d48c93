/*
 * Plain public fields for a push payload: four numeric values and one message.
 */
package org.zallatec.json.model;

public class PushData {
	public long fuhuo;
	public long diamond;
	public long tf;
	public String msg;
	public long vip;
}
