/*
 * Holds the set of sky points and the node, edge and link lists that one frame draws, and projects
 * them together into screen coordinates.
 */
package net.melrobex.FindTheSun;

import java.util.ArrayList;

public final class RenderState {
	public Illumination body;
	public ArrayList nodes;
	public ArrayList edges;
	public SkyProjector[] ringNodes;
	public ArrayList links;
	public SkyProjector anchor;
	public SkyProjector[] arcNodes;

	public RenderState() {
		links = new ArrayList();
		anchor = new SkyProjector();
		arcNodes = new SkyProjector[0];
	}

	/**
	 * Projects the anchor, then every ring node and every arc node; ringNodes must already be set,
	 * while arcNodes starts empty.
	 */
	public final void transform(
			final float[] matrix,
			final int rotation,
			final float centerX, final float centerY) {
		anchor.projectToScreen(matrix, rotation, centerX, centerY);
		for (final var track : ringNodes)
			track.projectToScreen(matrix, rotation, centerX, centerY);
		for (final var track : arcNodes)
			track.projectToScreen(matrix, rotation, centerX, centerY);
	}
}
