/*
 * Draws a sky overlay on a worker thread. Setters called from other threads publish the body, its
 * position, and its daily and solstice paths into a shared RenderState. run waits for a target
 * bitmap and projects a snapshot of that state with the current device orientation. It then draws
 * path lines, arrows and sprites, and posts the bitmap to a handler. Each shared holder is read or
 * written only while locked on itself; shutdown sets stopped and wakes the loop.
 */
package net.melrobex.FindTheSun;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Objects;

import net.melrobex.Sys.Activite;
import net.melrobex.hardware.OrientationTracker;
import net.melrobex.util.ValueHolder;
import net.melrobex.geometry.Pair;
import net.melrobex.geometry.Vector2;
import net.melrobex.geometry.Vector3;

public final class RenderThread extends SkyWorker {
	/**
	 * Reused for each arrow: reset from a renderer base matrix, then rotated and translated.
	 */
	private final Matrix matrix;

	/**
	 * Chosen each frame from the renderer according to the body.
	 */
	private SpriteSet sprites;
	private Canvas canvas;

	/**
	 * Rotation matrix values from the orientation tracker, replaced on each frame.
	 */
	private float[] matrixValues;
	private int rotation;
	/**
	 * Set by setSize; link arrows are clipped to the full width and height.
	 */
	private float width, height;
	private float halfWidth, halfHeight;
	private float aspect;
	/**
	 * bounds is the clip rectangle for sprites: the view size, possibly reduced by a pending size.
	 * center is its midpoint. Both hold Float values.
	 */
	private final Pair bounds, center;

	/**
	 * Set by shutdown; run checks it at each point where it waits.
	 */
	private ValueHolder<Boolean> stopped;

	/**
	 * One-shot bitmaps handed in from other threads. A sun bitmap is drawn under the frame and
	 * triggers a dated screenshot; a moon bitmap replaces the haze sprite frame.
	 */
	public ValueHolder<Bitmap> pendingSun, pendingMoon;

	/**
	 * Published by the set methods and copied by run while holding its lock.
	 */
	private final ValueHolder<RenderState> state;

	/**
	 * The next bitmap to draw into; run takes it, and waits on this holder while it is empty.
	 */
	public ValueHolder<Bitmap> targetBitmap;
	/**
	 * Created in the constructor, so posted tasks run on the looper of the constructing thread.
	 */
	Handler handler;

	public RenderThread() {
		super();
		matrixValues = new float[9];
		pendingSun = new ValueHolder<>();
		targetBitmap = new ValueHolder<>();
		matrix = new Matrix();
		stopped = new ValueHolder<>(false);
		bounds = new Pair();
		center = new Pair();
		state = new ValueHolder<>(new RenderState());
		pendingMoon = new ValueHolder<>();
		// Below Thread.NORM_PRIORITY, which is 5.
		setPriority(3);
		handler = new Handler();
	}

	@Override
	public final void run() {
		Activite activite = Activite.getCurrent();
		SunRenderer renderer;
		do {
			try {
				// Polls every 46 ms until the sky thread has published a renderer, returning early
				// if stopped.
				sleep(46);
			}
			catch (InterruptedException e) {
				throw new Error(e);
			}
			synchronized (stopped) {
				if (stopped.value)
					return;
			}
			synchronized (App.instance.skyThread.rendererHolder) {
				renderer = App.instance.skyThread.rendererHolder.value;
			}
		} while (renderer == null);
		// Waits for setDayPath to publish ring nodes, because RenderState.transform iterates
		// ringNodes and would throw on null.
		try {
			while (true) {
				synchronized (state) {
					if (state.value.ringNodes != null)
						break;
				}
				sleep(460);
				synchronized (stopped) {
					if (stopped.value)
						return;
				}
			}
		}
		catch (InterruptedException e) {
			throw new Error(e);
		}
		long lastFrameTime = Long.MIN_VALUE;
		// Local copy of state, refilled each frame so that drawing holds no lock.
		RenderState drawState = new RenderState();
		Vector2 edgeOffset = new Vector2();
		Vector2 edgePoint = new Vector2();
		// One load task serves every frame; each frame overwrites its result and posts it again.
		BitmapLoadCallback loadTask = new BitmapLoadCallback(Objects.requireNonNull(App.instance), runFlag);
		OrientationTracker orientation = new OrientationTracker();
		Pair offset = new Pair();
		// Each frame consumes one bitmap from targetBitmap, setting it back to null so it is drawn
		// once. stopped is checked before and after the wait, so that a shutdown during a frame, or
		// its notify, ends the loop.
		while (true) {
			Bitmap target;
			synchronized (this.targetBitmap) {
				target = targetBitmap.value;
				if (target == null) {
					synchronized (this.stopped) {
						if (this.stopped.value)
							return;
					}
					try {
						targetBitmap.wait();
					}
					catch (InterruptedException e) {
						return;
					}
					target = targetBitmap.value;
				}
				synchronized (this.stopped) {
					if (this.stopped.value)
						return;
				}
				targetBitmap.value = null;
			}
			// Cleared so that content from the bitmap's previous use does not remain.
			target.eraseColor(Color.TRANSPARENT);
			// Throttle frames that follow the previous one too closely
			long now = System.nanoTime(), interval = now - lastFrameTime;
			// Example: 30 ms after the last frame, interval is 30,000,000 ns and the thread sleeps
			// 16 ms, keeping frames about 46 ms apart. A non-positive interval skips the sleep.
			if (interval < 46_000_000L & interval > 0L) {
				try {
					sleep((46_000_000L - interval) / 1_000_000L);
				}
				catch (InterruptedException e) {
					return;
				}
				now = System.nanoTime();
			}
			lastFrameTime = now;
			canvas = new Canvas(target);
			final boolean drawGhostSun, drawFlair;
			// A pending sun bitmap is drawn first, so sprites and arrows paint over it. It is
			// consumed so it appears on one frame only.
			synchronized (pendingSun) {
				final Bitmap sun = pendingSun.value;
				drawGhostSun = sun != null;
				if (drawFlair = drawGhostSun) {
					canvas.drawBitmap(sun, 0, 0, null);
					pendingSun.value = null;
				}
			}
			// Only references are copied. The setters assign new lists and arrays rather than
			// editing the published ones, so drawing proceeds outside the lock.
			synchronized (state) {
				final RenderState stateValue = state.value;
				drawState.body = stateValue.body;
				drawState.anchor = stateValue.anchor;
				drawState.nodes = stateValue.nodes;
				drawState.edges = stateValue.edges;
				drawState.ringNodes = stateValue.ringNodes;
				drawState.links = stateValue.links;
				drawState.arcNodes = stateValue.arcNodes;
			}
			// Ombre uses the night sprites. Lune uses the haze sprites and takes any pending moon
			// bitmap as its frame. Every other body uses the day sprites.
			switch (drawState.body) {
				case Ombre:
					sprites = renderer.nightSprites;
					break;
				case Lune:
					sprites = renderer.hazeSprites;
					synchronized (pendingMoon) {
						final Bitmap moon;
						if ((moon = pendingMoon.value) != null) {
							sprites.frame.bitmap = moon;
							pendingMoon.value = null;
						}
					}
					break;
				default:
					sprites = renderer.daySprites;
			}
			// A pending size is clamped to the view size and consumed. bounds and center must hold
			// Float values, since the casts below rely on it.
			final var pendingSize = App.instance.pendingSize;
			synchronized (pendingSize) {
				final Pair d;
				if ((d = (Pair) pendingSize.value) != null) {
					bounds.first = Math.min(width, (Integer) d.first);
					bounds.second = Math.min(height, (Integer) d.second);
					center.first = (Float) bounds.first * 0.5f;
					center.second = (Float) bounds.second * 0.5f;
					aspect = (Float) bounds.first / (Float) bounds.second;
					pendingSize.value = null;
				}
			}
			// Copied under the sky thread's lock so the rotation matrix comes from one consistent
			// reading.
			synchronized (App.instance.skyThread.orientationHolder) {
				orientation.copyFrom(App.instance.skyThread.orientationHolder.value);
			}
			matrixValues = orientation.getRotationMatrix();
			// Uses the half size and rotation from setSize, not the possibly reduced bounds.
			drawState.transform(matrixValues, rotation, halfWidth, halfHeight);
			// An arrow is drawn at a link's rise point only when that point is in front (z < 0)
			// and inside the full view. It is rotated toward the set point; 57.29578 converts
			// radians to degrees. On the y-down canvas, a set point straight below gives 90
			// degrees.
			for (final BodyRange link : (ArrayList<BodyRange>) drawState.links) {
				var rise = link.rise;
				var set = link.set;
				if (rise.z < 0 & rise.y >= 0 & rise.y <= height & rise.x >= 0 & rise.x <= width) {
					matrix.set(renderer.rightArrowMatrix);
					matrix.postRotate((float) Math.atan2(set.y - rise.y, set.x - rise.x) * 57.29578F);
					matrix.postTranslate(rise.x, rise.y);
					canvas.drawBitmap(renderer.arrowRightBitmap, matrix, null);
				}
			}
			// Edges with neither end in front are skipped. Visible edges get a solid line and the
			// others a dashed one, each over a shadow stroke of the same line.
			for (final BodyPair edge : (ArrayList<BodyPair>) drawState.edges) {
				var start = edge.start;
				var end = edge.end;
				if (!(end.z < 0) & !(start.z < 0))
					continue;
				if (edge.visible) {
					canvas.drawLine(start.x, start.y, end.x, end.y, sprites.shadowPaint);
					canvas.drawLine(start.x, start.y, end.x, end.y, sprites.sunPaint);
				}
				else {
					canvas.drawLine(start.x, start.y, end.x, end.y, sprites.dashShadowPaint);
					canvas.drawLine(start.x, start.y, end.x, end.y, sprites.dashPaint);
				}
			}
			var anchor = drawState.anchor;
			// The anchor is off screen, so the ray from the centre is clipped to the screen edge.
			// With centre (540,960), aspect 0.5625 and offset (1000,100), the ratio 10 exceeds the
			// aspect: edgeOffset = (540,54) and edgePoint = (1080,1014). A zero offset.second gives
			// an infinite float ratio, which takes the side branch.
			if (drawSprite(canvas, anchor, sprites.frame) == false) {
				// Anchor is off screen: point an arrow at it from the screen edge
				offset.first = anchor.x - (Float) center.first;
				offset.second = anchor.y - (Float) center.second;
				if (Math.abs((Float) offset.first / (Float) offset.second) > aspect) {
					if ((Float) offset.first > 0)
						edgeOffset.x = (Float) center.first;
					else
						edgeOffset.x = -((Float) center.first);
					edgeOffset.y = edgeOffset.x * (Float) offset.second / (Float) offset.first;
				}
				else {
					if ((Float) offset.second > 0)
						edgeOffset.y = (Float) center.second;
					else
						edgeOffset.y = -((Float) center.second);
					edgeOffset.x = edgeOffset.y * (Float) offset.first / (Float) offset.second;
				}
				edgePoint.x = (Float) center.first + edgeOffset.x;
				edgePoint.y = (Float) center.second + edgeOffset.y;
				matrix.set(renderer.upArrowMatrix);
				// Turns the up arrow toward the anchor. For an anchor level with the centre on its
				// right, atan2 gives -90 degrees, and negation makes it 90, so the arrow points
				// right.
				matrix.postRotate((float) Math.atan2(-((Float) offset.first), -((Float) offset.second)) * -57.29578F);
				matrix.postTranslate(edgePoint.x, edgePoint.y);
				canvas.drawBitmap(renderer.arrowUpBitmap, matrix, null);
			}
			// node.index must be within sprites.frames.
			for (final BodyState node : (ArrayList<BodyState>) drawState.nodes)
				drawSprite(canvas, node.body, sprites.frames[node.index]);
			// On a frame with a sun bitmap, a mutable copy gets the sky thread's current date
			// drawn with the stroke paint, then the white paint. The copy is posted as a
			// screenshot, while target itself still goes to the load task.
			if (drawFlair) {
				Bitmap mutable = target.copy(target.getConfig(), true);
				final GregorianCalendar date;
				synchronized (App.instance.skyThread.stateHolder) {
					date = App.instance.skyThread.stateHolder.value.getDate();
				}
				final var dateText = DateFormat.getDateInstance().format(date.getTime());
				final var left = activite.scale(5);
				final var top = activite.scale(15);
				canvas = new Canvas(mutable);
				canvas.drawText(dateText, left, top, renderer.strokePaint);
				canvas.drawText(dateText, left, top, renderer.whitePaint);
				final ScreenshotTask screenshotTask = new ScreenshotTask(Objects.requireNonNull(App.instance), runFlag);
				synchronized (screenshotTask.result) {
					screenshotTask.result.value = mutable;
				}
				handler.post(screenshotTask);
			}
			// Hands the frame to the handler's thread; the next frame's bitmap arrives again
			// through targetBitmap.
			synchronized (loadTask.result) {
				loadTask.result.value = target;
			}
			handler.post(loadTask);
		}
	}

	/**
	 * Blocks, polling every 46 ms, until the thread has terminated, or returns at once if it never
	 * started. Calling it from this thread
	 * would never return.
	 */
	public final void shutdown() {
		synchronized (stopped) {
			stopped.value = true;
		}
		// Wakes run if it is waiting for a target bitmap, so it sees stopped and returns.
		synchronized (targetBitmap) {
			targetBitmap.notify();
		}
		while (isAlive()) {
			try {
				sleep(46);
			}
			catch (InterruptedException ignored) {
			}
		}
	}

	/**
	 * Draws the sprite centred on the point when the point is in front (z < 0) and within bounds.
	 * Returns false otherwise, which makes run draw an edge arrow for the anchor.
	 */
	private boolean drawSprite(final Canvas canvas, final Vector3 point, final SpriteFrame sprite) {
		if (point.z < 0 & point.y >= 0 & point.y <= (Float) bounds.second & point.x >= 0 & point.x <= (Float) bounds.first) {
			canvas.drawBitmap(sprite.bitmap, Math.round(point.x - sprite.offset), Math.round(point.y - sprite.offset), null);
			return true;
		}
		return false;
	}

	/**
	 * rotation is kept for transform. For example, 1080x1920 gives aspect 0.5625.
	 */
	public final void setSize(final int width, final int height, final int rotation) {
		this.width = width;
		this.height = height;
		halfWidth = this.width * 0.5f;
		halfHeight = this.height * 0.5f;
		this.rotation = rotation;
		// Both operands are floats, so the fraction is kept. A later pending size may replace
		// bounds, center and aspect, but halfWidth and halfHeight remain the projection centre.
		aspect = this.width / this.height;
		bounds.first = this.width;
		bounds.second = this.height;
		center.first = halfWidth;
		center.second = halfHeight;
	}

	/**
	 * Ombre reverses the probe vector, and a north flip negates only its z; the caller's vector is
	 * changed in place. The new anchor is projected on the next frame. For Lune the solstice links
	 * and arc nodes are cleared, so no path arrows are drawn.
	 */
	public final void setPosition(final Illumination body, boolean flipNorth, SkyVector probe) {
		if (body == Illumination.Ombre)
			probe.negate();
		else {
			if (flipNorth)
				probe.z = -probe.z;
		}
		SkyProjector track = new SkyProjector();
		track.vector = probe;
		synchronized (state) {
			RenderState value = state.value;
			value.body = body;
			value.anchor = track;
			if (body == Illumination.Lune) {
				value.links = new ArrayList();
				value.arcNodes = new SkyProjector[0];
			}
		}
	}

	/**
	 * Expects 49 vectors, adjusted in place as in setPosition. Replaces nodes, edges and
	 * ringNodes, which ends run's startup wait.
	 */
	public final void setDayPath(final Illumination body, boolean flipNorth, SkyVector[] t) {
		boolean mirror = body == Illumination.Ombre;
		SkyProjector[] tracks = new SkyProjector[49];
		int i = 0;
		for (final var v : t) {
			if (mirror)
				v.negate();
			else if (flipNorth)
				v.z = -v.z;
			final SkyProjector track = new SkyProjector();
			track.vector = v;
			tracks[i++] = track;
		}
		ArrayList nodes = new ArrayList(), edges = new ArrayList();
		// When mirrored or flipped, segments with both ends behind are dropped, and only endpoints
		// of kept segments become nodes. skip avoids adding a shared endpoint twice. Example with
		// behind flags F,F,T,T: segments 0-1 and 1-2 are kept, nodes 0, 1 and 2 are added once
		// each, and segment 2-3 is dropped.
		if (mirror | flipNorth) {
			SkyProjector previous = tracks[0], current;
			boolean skip = false;
			for (i = 1; i < 49; ++i) {
				current = tracks[i];
				if (previous.vector.behind & current.vector.behind) {
					skip = false;
					previous = current;
					continue;
				}
				var edge = new BodyPair();
				edges.add(edge);
				edge.start = previous;
				edge.end = current;
				if (skip == false) {
					var node = new BodyState();
					node.index = i - 1;
					node.body = previous;
					nodes.add(node);
				}
				var node = new BodyState();
				node.index = i;
				node.body = current;
				nodes.add(node);
				skip = true;
				previous = current;
			}
		}
		else {
			// Otherwise every point becomes a node and every segment an edge, marked visible when
			// both ends are behind.
			SkyProjector previous = tracks[0], current;
			var node = new BodyState();
			node.index = 0;
			node.body = previous;
			nodes.add(node);
			for (i = 1; i < 49; ++i) {
				current = tracks[i];
				node = new BodyState();
				node.index = i;
				node.body = current;
				nodes.add(node);
				var edge = new BodyPair();
				edge.start = previous;
				edge.end = current;
				if (previous.vector.behind & current.vector.behind)
					edge.visible = true;
				edges.add(edge);
				previous = current;
			}
		}
		synchronized (state) {
			RenderState value = state.value;
			value.body = body;
			value.nodes = nodes;
			value.edges = edges;
			value.ringNodes = tracks;
		}
	}

	/**
	 * Expects 24 vectors in each of t0 and t1, adjusted in place as in setPosition. All 48
	 * projectors go to arcNodes so that transform projects them. Links pair points of equal index
	 * across the two paths, in both directions.
	 */
	public final void setSolsticePaths(final Illumination body, final boolean flipNorth, SkyVector[] t0, SkyVector[] t1) {
		boolean mirror = body == Illumination.Ombre;
		SkyProjector[] tracks = new SkyProjector[48];
		SkyProjector[] tracks0 = new SkyProjector[24];
		SkyProjector[] tracks1 = new SkyProjector[24];
		int i = 0;
		for (final var v : t0) {
			if (mirror)
				v.negate();
			else if (flipNorth)
				v.z = -v.z;
			final SkyProjector track = new SkyProjector();
			track.vector = v;
			tracks[i] = track;
			tracks0[i++] = track;
		}
		int j = 0;
		for (final var v : t1) {
			if (mirror)
				v.negate();
			else if (flipNorth)
				v.z = -v.z;
			final SkyProjector track = new SkyProjector();
			track.vector = v;
			tracks[i++] = track;
			tracks1[j++] = track;
		}
		ArrayList links = new ArrayList();
		// When mirrored or flipped, a point gets a link if it is not behind, or if it is behind
		// next to a point of its own path that is not. Example: t0 flags F,T,T,T link points 0 and
		// 1 but not 2 or 3.
		if (mirror | flipNorth) {
			SkyProjector track0, track1;
			for (i = 0; i < 24; ++i) {
				track0 = tracks0[i];
				track1 = tracks1[i];
				if (track0.vector.behind) {
					if (i > 0 && t0[i - 1].behind == false) {
						var edge = new BodyRange();
						links.add(edge);
						edge.rise = track0;
						edge.set = track1;
					}
					else if (i < 23 && t0[i + 1].behind == false) {
						var edge = new BodyRange();
						links.add(edge);
						edge.rise = track0;
						edge.set = track1;
					}
				}
				else {
					var edge = new BodyRange();
					links.add(edge);
					edge.rise = track0;
					edge.set = track1;
				}
				if (track1.vector.behind) {
					if (i > 0 && t1[i - 1].behind == false) {
						var edge = new BodyRange();
						links.add(edge);
						edge.rise = track1;
						edge.set = track0;
					}
					else if (i < 23 && t1[i + 1].behind == false) {
						var edge = new BodyRange();
						links.add(edge);
						edge.rise = track1;
						edge.set = track0;
					}
				}
				else {
					var edge = new BodyRange();
					links.add(edge);
					edge.rise = track1;
					edge.set = track0;
				}
			}
		}
		else {
			SkyProjector track0, track1;
			// Otherwise each index gives one link each way, 48 in all.
			for (i = 0; i < 24; ++i) {
				track0 = tracks0[i];
				track1 = tracks1[i];
				var edge = new BodyRange();
				links.add(edge);
				edge.rise = track0;
				edge.set = track1;
				edge = new BodyRange();
				links.add(edge);
				edge.rise = track1;
				edge.set = track0;
			}
		}
		synchronized (state) {
			RenderState value = state.value;
			value.body = body;
			value.links = links;
			value.arcNodes = tracks;
		}
	}
}
