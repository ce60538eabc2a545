/*
 * Pairs a loaded image with the numeric id used to find it.
 */
package game;

import javax.microedition.lcdui.Image;

public final class ImageEntry {
	public Image image;
	public int id;

	public ImageEntry(Image srcImage, int id) {
		this.image = srcImage;
		this.id = id;
	}
}
