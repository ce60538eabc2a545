/*
 * Data holder for short x and y offsets and byte part ids.
 */
package unnamed;

public final class FrameData {
	public short[] xOffsets;
	public short[] yOffsets;
	public byte[] partIds;
}
