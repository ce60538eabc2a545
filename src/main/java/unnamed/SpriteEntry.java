/*
 * Pairs an index with an image and, on construction, wraps that image in a SpriteSheet of 12×12
 * cells.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class SpriteEntry {
	public int index;
	public Image image;
	public SpriteSheet sprite;
	public SpriteEntry(int index, Image image) {
		this.index = index;
		this.image = image;
		this.sprite =  new SpriteSheet(image, 12, 12);
	}
}
