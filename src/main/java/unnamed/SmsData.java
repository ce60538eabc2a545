/*
 * Holds two strings: a message's content and a number.
 */
package unnamed;

public final class SmsData {
	public String content;
	public String number;
}
