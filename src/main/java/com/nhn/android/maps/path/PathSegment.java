/*
 * Holds an ordered list of path nodes sharing one validated line type and thins them on screen.
 * updateSelection walks the inner nodes in screen space and marks a node selected when it lies
 * within maxDistance of the last node left unselected, so runs of close nodes collapse onto one
 * anchor. Like the nodes' screen points, the result is cached by zoom level, and resetNodes clears
 * that cache for the segment and every node.
 */
package com.nhn.android.maps.path;

import android.graphics.Point;

import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.projection.MathUtil;

import java.util.ArrayList;
import java.util.List;

public class PathSegment {
	private final List<PathNode> nodes;
	private final int lineType;

	private int lastZoom;

	public PathSegment(int lineType, int nodeCapacity) {
		if (!PathLineStyle.isValidLineType(lineType)) {
			throw new IllegalArgumentException(
					"NMapPathSegment cannot be created with invalid lineType: "
							+ lineType);
		}

		if (nodeCapacity > 0) {
			nodes = new ArrayList<PathNode>(nodeCapacity + 1);
		} else {
			nodes = new ArrayList<PathNode>();
		}

		this.lineType = lineType;
		lastZoom = 0;
	}

	public int getLineType() {
		return lineType;
	}

	public PathNode getNode(int index) {
		return nodes.get(index);
	}

	/**
	 * Marks inner nodes lying closer than maxDistance to the last unselected
	 * node as selected.
	 */
	public void updateSelection(float maxDistance, NMapView mapView,
			boolean checkRefresh) {
		int zoom = mapView.getMapController().getZoomLevel();

		if (!checkRefresh || lastZoom != zoom) {
			lastZoom = zoom;

			int last = nodes.size() - 1;

			// Needs at least three nodes, since the first and last nodes are never tested or
			// marked; with five nodes only indices 1 to 3 are checked.
			if (last > 1 && maxDistance > 0) {
				Point neighbor = nodes.get(0).getScreenPoint(mapView,
						checkRefresh);

				for (int i = 1; i < last; i++) {
					PathNode node = nodes.get(i);
					Point point = node.getScreenPoint(mapView, checkRefresh);

					int dx = neighbor.x - point.x;
					int dy = neighbor.y - point.y;

					float delta = MathUtil.combinedExtent(Math.abs(dx),
							Math.abs(dy));

					if (delta < maxDistance) {
						node.setSelected(true);
					} else {
						node.setSelected(false);
						// An unselected node becomes the new anchor, so distances are measured
						// from the last kept node, not from the previous node in the list.
						neighbor = point;
					}
				}
			}
		}
	}

	public void addPoint(int x, int y) {
		addNode(new PathNode(x, y));
	}

	public void addNode(PathNode node) {
		nodes.add(node);
	}

	public int getNodeCount() {
		return nodes.size();
	}

	public void resetNodes(int traceZoom, int centerZoom) {
		lastZoom = 0;

		for (int i = 0, n = nodes.size(); i < n; i++) {
			nodes.get(i).reset(traceZoom, centerZoom);
		}
	}
}
