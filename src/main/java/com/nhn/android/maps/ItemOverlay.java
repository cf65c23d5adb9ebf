/*
 * Keeps a list of markers on a map and handles their drawing and hit testing. populate() copies
 * the subclass's items (from getItem and size) into a list, gives each item one state word and
 * resets the hover, touch and focus indexes. Drawing and hit testing do nothing, or return empty,
 * until populate() has run. Each state word holds three bits: 0x1 for the touched item, 0x2 for
 * the hovered item and 0x4 for the focused item. The marker drawable gets the matching Android
 * state set before it is drawn. Taps, touches and long presses find the item nearest the hit point
 * through findItemsAt and findNearestItem, then move these bits and notify the focus listener.
 */
package com.nhn.android.maps;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import app.util.Checks;
import com.nhn.android.maps.projection.GeoCoordinate;
import com.nhn.android.maps.projection.GeoProjection;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class ItemOverlay extends MapOverlay
{
  /**
   * Marker used for any item whose own marker is null; getItemDrawable throws when both are
   * missing.
   */
  private final Drawable defaultDrawable;

  private final Rect hitRect = new Rect();

  /**
   * One state word per item, the same length as items; null until populate() runs, which makes
   * drawing and hit tests return early.
   */
  private int[] states;

  /**
   * Index of the item carrying state bit 0x2, or -1; set by long presses and taps.
   */
  private int hoverIndex;

  /**
   * Index of the item carrying bit 0x1 while a touch or long press is held on it, or -1.
   */
  private int touchIndex;

  /**
   * Bit 2 tracks the touch gesture and bit 1 the long-press gesture; each is set on a down that
   * hit an item and cleared when that gesture ends or is dropped.
   */
  private int touchFlags;

  private boolean showAll;

  /**
   * Index of a focused item held back in onDraw so that onDrawOverlay can draw it above the
   * others; reset to -1 every frame.
   */
  private int highlightIndex = -1;

  private final Rect tmpRect = new Rect();

  /**
   * Screen rectangle (0,0,width,height) used to skip items whose anchor is off screen; filled from
   * the map view size whenever it is still empty.
   */
  private final RectF viewBounds = new RectF();

  private final Point tmpPoint = new Point();

  /**
   * Scratch point for the hit position relative to an item's anchor, shared by findItemsAt and
   * findNearestItem.
   */
  private final Point offsetPoint = new Point();

  private final Rect drawRect = new Rect();

  private ArrayList<OverlayItem> items = null;

  /**
   * When true, focused items can still be hit and are drawn last through onDrawOverlay; when
   * false, findItemsAt skips them.
   */
  private boolean hitAll = true;

  private OnFocusChangeListener focusListener;

  private int nearestIndex = -1;

  private OverlayItem focusedItem = null;

  /**
   * Index of the item carrying bit 0x4, or -1.
   */
  protected int selectedIndex = -1;

  public ItemOverlay(Drawable defaultDrawable)
  {
    this.defaultDrawable = defaultDrawable;
  }

  // Clears the mask bits on the item at oldIndex and sets them on the item at newIndex.
  private int moveStateBit(int oldIndex, int newIndex, int mask)
  {
    // Nothing moves when both indexes match; -1 on either side means no item loses or gains the
    // bit.
    if (oldIndex == newIndex) {
      return newIndex;
    }
    if (!Checks.isNotNull(states)) {
      return newIndex;
    }

    if (oldIndex != -1) {
      // mask ^ 0xFFFFFFFF equals ~mask, so only the mask bits are cleared: state 0x5 with mask 0x4
      // becomes 0x1. There is no bounds check, so both indexes must lie inside states.
      states[oldIndex] &= (mask ^ 0xFFFFFFFF);
    }
    if (newIndex != -1) {
      states[newIndex] |= mask;
    }
    return newIndex;
  }

  /**
   * Grows a rectangle to at least 10 by 10 around its centre so small markers stay hittable; a
   * grown result is held in tmpRect and is overwritten by the next call.
   */
  private Rect ensureMinSize(Rect bounds)
  {
    int width = bounds.width();
    int height = bounds.height();
    if ((width >= 10) && (height >= 10)) {
      return bounds;
    }

    int centerX = bounds.centerX();
    int centerY = bounds.centerY();

    // Example: bounds (0,0,6,20) have centre (3,10), so the width becomes 10 with left 3-5 = -2
    // and right 8, while the height of 20 keeps top 0.
    width = Math.max(10, width);
    int left = centerX - width / 2;
    height = Math.max(10, height);
    int top = centerY - height / 2;
    int right = left + width;
    int bottom = top + height;
    this.tmpRect.set(left, top, right, bottom);
    return this.tmpRect;
  }

  /**
   * Returns the item's own marker with its state applied, or else the default marker with the same
   * state; returns null when populate() has not run.
   */
  private Drawable getItemDrawable(OverlayItem item, int index)
  {
    if (!Checks.isNotNull(states)) {
      return null;
    }
    int itemState = states[index];
    Drawable drawable = item.getMarker(itemState);
    if (drawable == null) {
      drawable = this.defaultDrawable;
      if (drawable == null) {
        throw new IllegalStateException("You should provide a Drawable for NMapOverlayItem.");
      }
      OverlayItem.setState(drawable, itemState);
    }
    return drawable;
  }

  /**
   * Draws one item through drawItemDrawable when its visibility is 0 and its anchor's screen point
   * lies on screen; tmpPoint carries that screen point into the call.
   */
  private void drawItem(Canvas canvas, NMapView mapView, boolean isShowFloating, int index)
  {
    OverlayItem item = getItemAt(index);
    if (item.getVisibility() != 0) {
      return;
    }
    MapProjection p = mapView.getMapProjection();
    p.toScreenPoint(item.getPixelPoint(), this.tmpPoint);
    if (this.viewBounds.isEmpty()) {
      onSizeChanged(mapView.getWidth(), mapView.getHeight());
    }
    if (!this.viewBounds.contains(this.tmpPoint.x, this.tmpPoint.y))
    {
      item.projectBounds(this.drawRect, this.tmpPoint);
      return;
    }

    Drawable drawable = getItemDrawable(item, index);
    drawItemDrawable(canvas, mapView, isShowFloating, drawable, item);
  }

  /**
   * Moves bit 0x4 to index and records the item. The listener is called only when the item
   * reference changes, and the method always returns true.
   */
  private boolean setFocus(int index, OverlayItem item)
  {
    boolean isChanged = (this.focusedItem != item) && (this.focusListener != null);

    moveStateBit(this.selectedIndex, index, 4);
    this.selectedIndex = index;
    this.focusedItem = item;

    if (isChanged) {
      this.focusListener.onFocusChanged(this, item);
    }
    return true;
  }

  /**
   * Shared by onTouchEvent and onLongPress, each passing its own touchFlag bit so the two gestures
   * are tracked apart. Actions 0, 1 and 2 are MotionEvent's down, up and move.
   */
  private boolean handleTouch(boolean isStaticHit, int touchFlag, MotionEvent event, NMapView mapView, int x, int y)
  {
    int action = event.getAction();
    boolean isActionDown = action == 0;
    boolean isInside = isActionDown || (action == 2);
    int index = findNearestItem(x, y, mapView);
    boolean touched = index != -1;
    // Only long presses (isStaticHit) mark a hover; plain touches clear it.
    setHoverIndex(isStaticHit ? index : -1);

    if (isActionDown) {
      // A down decides the gesture: the flag bit is set if the down hit an item and cleared if it
      // did not, and later moves and ups act only while the bit is set.
      this.touchFlags = (touched ? this.touchFlags | touchFlag : this.touchFlags & (touchFlag ^ 0xFFFFFFFF));
    }

    boolean b = (this.touchFlags & touchFlag) != 0;
    if (b) {
      if (isInside) {
        setTouchIndex(index);
        // When the map pans on touch moves and a move leaves every item, the gesture is dropped
        // and false lets the map take the event.
        if ((mapView.getPanWithTouchMoveEvent()) && (!touched) && (action == 2)) {
          setTouchIndex(-1);
          this.touchFlags = (this.touchFlags & (touchFlag ^ 0xFFFFFFFF));
          return false;
        }
      }
      else if (action == 1) {
        // An up ends the gesture and selects the item under the finger at that moment, even if it
        // differs from the item pressed on the down.
        setTouchIndex(-1);
        if (touched) {
          onItemSelected(index);
        }
        this.touchFlags = (this.touchFlags & (touchFlag ^ 0xFFFFFFFF));
      }
    }
    // b was read before an up clears the flag, so an up that ends a tracked gesture still returns
    // true: a down on item 3 returns true, then an up on item 3 calls onItemSelected(3) and
    // returns true.
    return b;
  }

  /**
   * Collects the indexes of items whose marker bounds, grown by ensureMinSize, contain the point.
   * The scan runs from the last index to the first, so the list comes out in descending order.
   */
  private ArrayList<Integer> findItemsAt(int x, int y, NMapView mapView)
  {
    ArrayList<OverlayItem> items = this.items;
    int size = items == null ? 0 : items.size();
    ArrayList<Integer> selectedIndexList = new ArrayList<>(size);

    Point clickPoint = this.offsetPoint;

    if (!Checks.isNotNull(this.states)) {
      return selectedIndexList;
    }

    MapProjection projection = mapView.getMapProjection();

    if (this.viewBounds.isEmpty()) {
      onSizeChanged(mapView.getWidth(), mapView.getHeight());
    }
    int index = size - 1;
    while (index >= 0) {
      int itemState = this.states[index];
      // With hitAll false, focused items (bit 0x4) cannot be hit.
      if ((!this.hitAll) && (
        (itemState & 0x4) != 0)) {
        index--;
      }
      else
      {
        OverlayItem o = items.get(index);
        if (o.getVisibility() == 0)
        {
          projection.toScreenPoint(o.getPixelPoint(), this.tmpPoint);

          if (this.viewBounds.contains(this.tmpPoint.x, this.tmpPoint.y))
          {
            // The point is made relative to the item's anchor and then unrotated, so it can be
            // compared directly with drawable bounds, which are anchor-relative and upright.
            clickPoint.x = (x - this.tmpPoint.x);
            clickPoint.y = (y - this.tmpPoint.y);

            if (mapView.isReady()) {
              mapView.unrotatePoint(clickPoint);
            }

            Drawable drawable = getItemDrawable(o, index);
            if (hitTestItem(o, drawable, clickPoint.x, clickPoint.y)) {
              selectedIndexList.add(Integer.valueOf(index));
            }
          }
        }
        index--;
      }
    }return selectedIndexList;
  }

  private void drawItemIfVisible(Canvas canvas, NMapView mapView, boolean isShowFloating, int index)
  {
    OverlayItem item = getItemAt(index);
    if (item.getVisibility() != 0) {
      return;
    }

    if (item.getMarkerFlags() != 0) {
      return;
    }
    MapProjection p = mapView.getMapProjection();
    p.toScreenPoint(item.getPixelPoint(), this.tmpPoint);
    if (this.viewBounds.isEmpty()) {
      onSizeChanged(mapView.getWidth(), mapView.getHeight());
    }
    if (!this.viewBounds.contains(this.tmpPoint.x, this.tmpPoint.y)) {
      return;
    }
    Drawable drawable = item.getSelectedDrawable();
    if (drawable != null)
      drawRotatedItem(canvas, mapView, isShowFloating, drawable, item);
  }

  private void drawRotatedItem(Canvas canvas, NMapView mapView, boolean isShowFloating, Drawable drawable, OverlayItem item)
  {
    if (mapView.isReady()) {
      canvas.save(1);
      Matrix m = canvas.getMatrix();
      m.preRotate(-mapView.getRoateAngle(), this.tmpPoint.x, this.tmpPoint.y);
      canvas.setMatrix(m);
    }

    if (this.viewBounds.isEmpty()) {
      onSizeChanged(mapView.getWidth(), mapView.getHeight());
    }
    Rect bounds = item.transformBounds(drawable.getBounds(), this.tmpPoint);
    if (!Checks.isNotNull(bounds)) {
      return;
    }
    if (this.viewBounds.intersects(bounds.left, bounds.top, bounds.right, bounds.bottom)) {
      MapOverlay.drawDrawable(canvas, drawable, this.tmpPoint.x, this.tmpPoint.y, isShowFloating);
    }

    if (mapView.isReady())
      canvas.restore();
  }

  /**
   * Among the hit items, picks the one whose marker centre lies closest to the point relative to
   * its anchor. The result is stored in nearestIndex and returned; it is -1 if nothing was hit.
   */
  private int findNearestItem(int x, int y, NMapView mapView)
  {
    ArrayList<Integer> selectedIndexList = findItemsAt(x, y, mapView);
    Point clickPoint = this.offsetPoint;
    Iterator<Integer> iterator = selectedIndexList.iterator();
    MapProjection p = mapView.getMapProjection();
    int nearestIndex = -1;
    int minSquareDist = Integer.MAX_VALUE;
    while (iterator.hasNext()) { int index = iterator.next().intValue();
      OverlayItem item = this.items.get(index);
      p.toScreenPoint(item.getPixelPoint(), this.tmpPoint);
      clickPoint.x = (x - this.tmpPoint.x);
      clickPoint.y = (y - this.tmpPoint.y);

      if (mapView.isReady()) {
        mapView.unrotatePoint(clickPoint);
      }

      Drawable drawable = getItemDrawable(item, index);
      if (drawable != null)
      {
        // Example: bounds (-8,-20,8,0) have centre (0,-10); a relative point (2,-5) gives dx -2,
        // dy -5 and a squared distance of 29.
        Rect bounds = ensureMinSize(drawable.getBounds());
        int dx = bounds.centerX() - clickPoint.x;
        int dy = bounds.centerY() - clickPoint.y;
        int squareDist = dx * dx + dy * dy;
        // Strict less-than keeps the first of equal distances, which is the highest index because
        // findItemsAt lists indexes in descending order.
        if (squareDist < minSquareDist) {
          minSquareDist = squareDist;
          nearestIndex = index;
        }
      }
    }
    this.nearestIndex = nearestIndex;
    return this.nearestIndex;
  }

  private void setHoverIndex(int index)
  {
    moveStateBit(this.hoverIndex, index, 2);
    this.hoverIndex = index;
  }

  private void setTouchIndex(int index)
  {
    moveStateBit(this.touchIndex, index, 1);
    this.touchIndex = index;
  }

  private boolean selectItem(int index) {
    return setFocus(index, index == -1 ? null : getItemAt(index));
  }

  /**
   * Takes the bounds of the item's marker, else the default marker, else getMarker(0).
   */
  public Rect getItemBounds(OverlayItem item)
  {
    Drawable d = item.getMarkerDrawable();
    Drawable fallbackDrawable = this.defaultDrawable;
    if (d == null) {
      d = fallbackDrawable;
    }

    if (d == null) {
      d = item.getMarker(0);
    }
    return d.getBounds();
  }

  @Override
  protected void onSizeChanged(int w, int h)
  {
    this.viewBounds.set(0.0F, 0.0F, w, h);
  }

  protected void onDrawItem(Canvas canvas, NMapView mapView, long drawingTime, int x, int y)
  {
  }

  @Override
  public void onDraw(Canvas canvas, NMapView mapView, boolean isShowFloating)
  {
    // States are null before populate(), so nothing is drawn.
    if (!Checks.isNotNull(this.states)) {
      return;
    }
    int size = size();
    this.highlightIndex = -1;
    if (size < 1) {
      return;
    }

    // In showAll mode, the selected markers of at most the first ten items are painted first, so
    // the regular markers drawn next sit on top of them.
    if (this.showAll)
    {
      int limit = Math.min(10, size);
      for (int i = 0; i < limit; i++) {
        getDrawOrder(i);
        drawItemIfVisible(canvas, mapView, isShowFloating, i);
      }
    }

    // Runs from the last index down, so lower indexes are painted later and appear on top; if
    // several items are focused, highlightIndex ends on the lowest one.
    for (int i = size - 1; i >= 0; i--) {
      getDrawOrder(i);

      // Items with the focus bit are drawn later by onDrawOverlay.
      if ((this.states[i] & 0x4) != 0) {
        this.highlightIndex = i;
      }
      else {
        drawItem(canvas, mapView, isShowFloating, i);
      }
    }
  }

  protected void drawItemDrawable(Canvas canvas, NMapView mapView, boolean isShowFloating, Drawable drawable, OverlayItem item)
  {
    // When the map is ready, the canvas is rotated back by the map angle around the anchor so the
    // marker stays upright; restore undoes this at the end.
    if (mapView.isReady()) {
      canvas.save(1);
      Matrix m = canvas.getMatrix();
      m.preRotate(-mapView.getRoateAngle(), this.tmpPoint.x, this.tmpPoint.y);
      canvas.setMatrix(m);
    }

    if (this.viewBounds.isEmpty()) {
      onSizeChanged(mapView.getWidth(), mapView.getHeight());
    }
    // projectBounds shifts the anchor-relative drawable bounds to the anchor's screen point for
    // the on-screen test.
    Rect bounds = item.projectBounds(drawable.getBounds(), this.tmpPoint);
    if (!Checks.isNotNull(bounds)) {
      return;
    }
    if (this.viewBounds.intersects(bounds.left, bounds.top, bounds.right, bounds.bottom))
    {
      // The onDrawItem hook runs for the focused item before its marker is painted, so the marker
      // covers whatever the hook draws.
      if ((this.hitAll) && (this.focusedItem == item)) {
        onDrawItem(canvas, mapView, mapView.getDrawingTime(), this.tmpPoint.x, this.tmpPoint.y);
      }

      MapOverlay.drawDrawable(canvas, drawable, this.tmpPoint.x, this.tmpPoint.y, isShowFloating);
    }

    if (mapView.isReady())
      canvas.restore();
  }

  public void setOnFocusChangeListener(OnFocusChangeListener l)
  {
    this.focusListener = l;
  }

  /**
   * selectItem always reports true, so a tap on empty space (index -1) clears the focus and hover,
   * then returns false.
   */
  @Override
  public boolean onTap(int x, int y, NMapView mapView) {
    int index = findNearestItem(x, y, mapView);
    if (!selectItem(index)) {
      return false;
    }

    setHoverIndex(index);
    if (index != -1) {
      return onItemSelected(index);
    }
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent e, NMapView mapView)
  {
    // Touches test the finger position and use flag bit 2.
    return handleTouch(false, 2, e, mapView, (int)e.getX(), (int)e.getY());
  }

  /**
   * dx and dy are the hit point relative to the item's anchor, already unrotated; the default test
   * uses the grown bounding box.
   */
  protected boolean hitTestItem(OverlayItem item, Drawable drawable, int dx, int dy)
  {
    Rect bounds = ensureMinSize(drawable.getBounds());
    return bounds.contains(dx, dy);
  }

  protected abstract OverlayItem getItem(int index);

  @Override
  public void onDrawOverlay(Canvas canvas, NMapView mapView, boolean isShowFloating)
  {
    // Draws the focused item held back in onDraw after the other markers, so it sits on top.
    if (this.hitAll) {
      int i = this.highlightIndex;
      if (i >= 0) {
        drawItem(canvas, mapView, isShowFloating, i);
      }
    }
  }

  /**
   * Finds the item by reference, not by equals, and focuses it. An item not in the list leaves the
   * focus unchanged, and null clears it. The list is null until populate() runs.
   */
  protected void setFocusedItem(OverlayItem item)
  {
    if (item == null) {
      setFocus(-1, null);
      return;
    }

    int index = 0;
    for (OverlayItem o : this.items) {
      if (o != item) {
        index++;
      }
      else
      {
        setFocus(index, o);
        return;
      }
    }
  }

  @Override
  public boolean onLongPress(MotionEvent e, NMapView mapView)
  {
    // Long presses test the centre of the map view, not the finger position, and use flag bit 1.
    return handleTouch(true, 1, e, mapView, mapView.getWidth() / 2, mapView.getHeight() / 2);
  }

  protected int getDrawOrder(int index)
  {
    return index;
  }

  protected final OverlayItem getItemAt(int index)
  {
    ArrayList<OverlayItem> items = this.items;
    return items.get(index);
  }

  protected boolean onItemSelected(int index) {
    return false;
  }

  protected Rect getHitRect() {
    return this.hitRect;
  }

  protected void setSelected(int index) {
    setFocus(index, null);
  }

  public OverlayItem getFocusedItem() {
    return this.focusedItem;
  }

  /**
   * Returns the item under the current touch or long press, or null when touchIndex is -1.
   */
  protected final OverlayItem getTouchedItem() {
    int index = this.touchIndex;
    ArrayList<OverlayItem> items = this.items;
    return index > -1 ? items.get(index) : null;
  }

  public boolean isShowAll() {
    return this.showAll;
  }

  /**
   * Must run after the subclass's items change, because states is sized from size(). It also
   * resets the hover, touch and focus indexes and the gesture flags without calling the focus
   * listener.
   */
  protected final void populate() {
    int size = size();
    int n = GeoProjection.maxGeo.getLatitudeMicro();
    // Each bound starts at the opposite extreme of GeoProjection's range, so the first counted
    // item sets all four.
    int s = GeoProjection.minGeo.getLatitudeMicro();
    int w = GeoProjection.maxGeo.getLongitudeMicro();
    int e = GeoProjection.minGeo.getLongitudeMicro();

    ArrayList<OverlayItem> newItems = new ArrayList<>(size);
    for (int i = 0; i < size; i++) {
      OverlayItem item = getItem(i);
      newItems.add(item);

      // Items with visibility 8 stay in the list but do not widen the bounds.
      if (item.getVisibility() == 8) {
        continue;
      }
      GeoCoordinate p = item.getGeoPoint();
      n = Math.min(n, p.getLatitudeMicro());
      s = Math.max(s, p.getLatitudeMicro());
      w = Math.min(w, p.getLongitudeMicro());
      e = Math.max(e, p.getLongitudeMicro());
    }
    // hitRect gets left = smallest longitude, top = largest latitude, right = largest longitude
    // and bottom = smallest latitude, in the units of the Micro getters. With no counted items, it
    // keeps the starting extremes.
    this.hitRect.set(w, s, e, n);

    this.items = newItems;
    this.states = new int[size];
    this.hoverIndex = -1;
    this.touchIndex = -1;
    this.selectedIndex = -1;

    this.touchFlags = 0;
  }

  public abstract int size();

  public static abstract interface OnFocusChangeListener
  {
    public abstract void onFocusChanged(ItemOverlay overlay, OverlayItem item);
  }
}
