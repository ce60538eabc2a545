/*
 * Pairs one land image with its land id for MapManager's image cache.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageEntry {
	public Image image;
	public int landId;

	public ImageEntry(final Image image, final int landId) {

		this.image = image;
		this.landId = landId;
	}
}
