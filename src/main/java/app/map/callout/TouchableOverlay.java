package app.map.callout;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import app.util.Checks;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.MapOverlay;
import com.nhn.android.maps.OverlayItem;
import com.nhn.android.maps.TouchCompat;

/**
 * UI와 사용자 상호작용을 처리하는 overlay 
 * 
 */
public abstract class TouchableOverlay extends MapOverlay {
	/**
	 * Private and never reassigned in this class, so the animation checks always pass.
	 */
	private  static boolean animationEnabled = true;

	/**
	 * 오버레이 탭(tap) 이벤트를 수신하기 위한 이벤트 리스너
	 */
	public interface OnTapListener {
		/**
		 * 콜아웃 오버레이가 탭(tap)될 때 호출
		 * 
		 * @param overlay		이벤트가 발생한 오버레이
		 * @param headerOverlay	콜아웃을 띄운 오버레이
		 * @param item			콜아웃의 아이템
		 */
		void onTap(final TouchableOverlay overlay, final MapOverlay headerOverlay, final OverlayItem item);
	}

	private boolean fixedCenter = false;

	/**
	 * 아이템의 화면 좌표입니다.
	 */
	protected final Point tipPoint = new Point();

	/**
	 * 계산용 사각형 영역입니다.
	 */
	protected final Rect contentBounds = new Rect();

	/**
	 * 콜아웃 오버레이의 사각형 영역
	 */
	protected final RectF balloonBounds = new RectF();

    /**
     * 계산용 임시 좌표
     */
    private final Point scratchPoint = new Point();

	/**
	 * 오버레이를 화면에 표시하기 위한 데이터
	 */
	protected OverlayItem item;

	/**
	 * 맵 이미지가 출력될 영역입니다.
	 */
	protected Rect mapBounds;

	/**
	 * 현재 오버레이가 선택된 상태인지를 저장합니다.
	 */
	protected int selectedState;

	/**
	 * 선택된 상태를 저장하는 배열입니다.
	 */
	private int[] states;
	/**
	 * Indices into states, -1 meaning none; focus uses mask 1, press uses mask 2.
	 */
	private int pressedIndex;
	private int focusedIndex;

	/**
	 * 탭 이벤트 수신 리스너
	 */
	protected OnTapListener tapListener;

	/**
	 * 콜아웃을 띄운 오버레이입니다.
	 */
	protected MapOverlay parentOverlay;
	private boolean drawHandled;
	private com.nhn.android.maps.geo.FloatAnimator animator;

	public TouchableOverlay(final MapOverlay parent, final OverlayItem overlayItem, final Rect boundRect) {
		this.item = overlayItem;
		this.mapBounds = boundRect;
		this.selectedState = 0;
		this.pressedIndex = -1;
		this.focusedIndex = -1;
		this.tapListener = null;
		this.parentOverlay = parent;
        // Linear animator lasting 200 ms.
        this.animator = new com.nhn.android.maps.geo.FloatAnimator(new LinearInterpolator(), 200L);
	}

	/**
	 * 새로운 상태를 적용합니다.
	 * 
	 * @param current the currently applied index if any, -1 if there's none
	 * @param newState the new index (or -1 to apply no state at all)
	 * @param mask the flag for this state
	 */
    private int switchState(int current, final int newState, final int mask, final NMapView mapView) {
        // No change means no redraw. A non-negative index needs states allocated, which both
        // callers check.
        if (current == newState) {
            return newState;
        }

        if (current != -1) {
            states[current] &= ~mask;
        }

        if (newState != -1) {
            states[newState] |= mask;
        }

        // 다시 그리도록 무효화시킵니다.
        mapView.postInvalidate();
        return newState;
    }

    /**
     * 사각형의 하단 중심점을 변환한 위치로 사각형을 옮깁니다.
     */
    private Rect centerRectAbove(final NMapView mapView, Rect rect) {
        scratchPoint.x = rect.centerX();
        scratchPoint.y = rect.bottom;
        // Moves rect so its bottom centre lands on the point setRotatePoint produces, keeping its size.
        mapView.setRotatePoint(scratchPoint);
        
        // 변환된 점을 하단 중심으로 다시 배치합니다.
        int w = rect.width();
        int h = rect.height();
        rect.left = scratchPoint.x - w / 2;
        rect.top = scratchPoint.y - h;
        rect.right = rect.left + w;
        rect.bottom = rect.top + h;

        return rect;
    }

    /**
     * 현재 오버레이가 눌렸을 때의 상태를 업데이트합니다.
     */
    private void setPressedIndex(int newIndex, final NMapView mapView) {
        if (states == null) {
            return;
        }

        // 현재 눌렸을 때의 상태를 업데이트 합니다.
        pressedIndex = switchState(pressedIndex, newIndex, 2, mapView);
    }

    /**
     * 실제 오버레이의 터치 이벤트를 처리하는 핸들러입니다.
     */
    private boolean handleTouch(final boolean longPress, final int state, final MotionEvent event, final NMapView mapView, final int touchX, final int touchY) {
        boolean handled;
        boolean down = false;
        boolean pressed = false;
        boolean transitional = false;
        boolean onIcon;
        int itemIndex;
        int pressedItem;

        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            down = true;
            pressed = true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            transitional = true;
            pressed = true;
        }

        itemIndex = findHitState(touchX, touchY, mapView);
        onIcon = (itemIndex != -1);
        // Only long presses mark an item pressed; every other event clears the pressed mark.
        pressedItem = (longPress ? itemIndex : -1);

        // 멀티 터치인 경우 선택을 해제합니다.
        if (TouchCompat.getInstance().getPointerCount(event) > 1) {
            setFocusedIndex(-1, mapView);
            itemIndex = -1;
            onIcon = false;
        }

        setPressedIndex(pressedItem, mapView);
        if (down) {
            // Only ACTION_DOWN sets or clears this event kind's bit (2 for touch, 1 for long
            // press); later events act only if it is set.
            selectedState = (onIcon ? (selectedState | state) : (selectedState & ~state));
        }
        if ((selectedState & state) != 0) {
            handled = true;

            if (pressed) {
                setFocusedIndex(itemIndex, mapView);
                // 아이템 밖으로 이동하면서 지도를 이동하는 경우 선택을 해제합니다.
                if (mapView.getPanWithTouchMoveEvent() && !onIcon && transitional) {
                    setFocusedIndex(-1, mapView);
                    selectedState &= ~state;
                    return false;
                }
            } else if (action == MotionEvent.ACTION_UP) {
                setFocusedIndex(-1, mapView);
                
                if (onIcon) {
                    notifyTap(itemIndex);
                }

                // selected 상태를 업데이트 합니다.
                selectedState &= ~state;
            }
        } else {
            handled = false;
        }

        return handled;
    }

    /**
     * 지도 회전 상태에 따라 터치 좌표를 변환합니다.
     */
    private Point rotatePoint(final int touchX, final int touchY, final NMapView mapView) {
        int x = touchX;
        int y = touchY;
        
        if (mapView.isReady()) {
            scratchPoint.x = x - tipPoint.x;
            scratchPoint.y = y - tipPoint.y;
            mapView.unrotatePoint(scratchPoint);
            x = scratchPoint.x + tipPoint.x; 
            y = scratchPoint.y + tipPoint.y;
        }
        
        scratchPoint.x = x;
        scratchPoint.y = y;
        
        return scratchPoint;
    }

    /**
     * 현재 오버레이의 포커스 상태를 업데이트합니다.
     */
    private void setFocusedIndex(int newIndex, final NMapView mapView) {
        if (states == null) {
            return;
        }

        // 현재 포커싱된 상태를 업데이트 합니다.
        focusedIndex = switchState(focusedIndex, newIndex, 1, mapView);
    }

    /**
     * 애니메이션 수행을 위한 기본 설정을 수행합니다.
     */
    private void startAnimation(final NMapView mapView) {
        if (!animationEnabled) {
            return;
        }

        if (!Checks.isNotNull(animator)) {
            return;
        }

        animator.setValues(0.5F, 1.0F);
        animator.start(true);

        mapView.postInvalidate();
    }

    /**
     * 특정 위치의 아이템 인덱스를 반환합니다. 그러한 위치의 아이템이 없다면 -1을 반환합니다.
     */
    private int findHitState(final int touchX, final int touchY, final NMapView mapView) {
        // Icons are tested by their drawable bounds first; any other point in the balloon yields
        // index 0.
        int x = touchX;
        int y = touchY;
        
    	if (mapView.isReady()) {
            Point p = rotatePoint(x, y, mapView);
            x = p.x;
            y = p.y;
        }
        
        // 현재 선택된 상태를 가져온다.
        if (states != null) {
            final int numStates = states.length;

            for (int i = 0; i < numStates; i++) {
                int state = states[i];
                final Drawable d = getDrawable(i, state);

                if (d != null) {
                    final Rect b = d.getBounds();

                    if (b != null && b.contains(x, y)) {
                        return i;
                    }
                }
            }
        }

        // 콜아웃 영역에 포함되면 0을 반환합니다.
        if (containsPoint(x, y)) {
            return 0;
        }

        return -1;
    }

	/**
	 * 콜아웃 오버레이의 영역을 계산합니다.
	 * 
	 * @param mapView		콜아웃 오버레이를 포함하는 MapView
	 */
	protected abstract Rect computeBounds(final NMapView mapView);

	/**
	 * draw 수행에 따른 애니메이션을 수행합니다.
	 * 
	 * @param canvas			화면에 출력될 스케치북
	 * @param mapView			콜아웃 오버레이를 포함하는 MapView
	 * @param time				그리는 시각
	 */
	protected void applyAnimation(Canvas canvas, final NMapView mapView, long time) {
        if (mapView.isReady()) {
            Matrix matrix =  canvas.getMatrix();

            // Rotation is applied before the animation checks, so it holds on every early return.
            matrix.preRotate(-mapView.getRoateAngle(), tipPoint.x, tipPoint.y);
            canvas.setMatrix(matrix);
        }

        // Every early return leaves drawHandled false, so the draw call returns false.
        if (animationEnabled && TouchCompat.getInstance().canUseHardwareLayer(canvas)) {
            return;
        }

		if (!animationEnabled) {
			return;
		}
		
		if (!Checks.isNotNull(animator)) {
			return;
		}

		if (animator.hasElapsed(time)) {
			if (animator.isStopped()) {
				return;
			}

			animator.stop();
		} else {
			PointF anchor = getAnchor();

			float scale = animator.getValueAt(time);
            Matrix matrix =  canvas.getMatrix();
            matrix.preScale(scale, scale, anchor.x, anchor.y);
            canvas.setMatrix(matrix);
		}

		// Returned by the draw call as the result of this frame.
		drawHandled = true;
	}

	/**
	 * 탭 이벤트를 처리하기 위한 OnTapListener를 지정합니다.
	 * 
	 * @param listener	OnTapListener
	 */
	public void setTapListener(final OnTapListener listener) {
		this.tapListener = listener;
	}

	/**
	 * 콜아웃 오버레이가 화면에 보이도록 MapView를 스크롤 합니다.
	 * 
	 * @param mapView       콜아웃 오버레이를 포함하는 MapView
	 * @param animated      점진적으로 이동하도록 지정합니다.
	 */
	public void moveMapToCallout(final NMapView mapView, boolean animated) {
		com.nhn.android.maps.projection.GeoCoordinate center;

		// 중심 고정 시 아이템 위치로 이동합니다.
		if (fixedCenter) {
			center = item.getGeoPoint();

			if (!animated) {
				mapView.getMapController().setCenter(center);
			} else {
				mapView.getMapController().moveTo(center, true);
			}
		} else {
			// 지도의 보이는 영역과 콜아웃 영역을 구합니다.
			Rect bounds = mapView.getMapController().getVisibleBounds();
			Rect sourceRect = computeBounds(mapView);

			if (mapView.isReady()) {
				centerRectAbove(mapView, sourceRect);			
			}

			int anchorPadding = getMargin();

			// 콜아웃이 보이는 영역을 벗어나거나 글자가 잘린 경우에만 지도를 이동합니다.
			boolean ellipsized = isEllipsized();
			// The map moves only when the callout leaves the visible area or its text was
			// ellipsized.
			if (!bounds.contains(sourceRect) || ellipsized) {
				int deltaY;

				// 좌, 우 경계선을 확인합니다.
				if (ellipsized || sourceRect.width() >= bounds.width()) {
	                scratchPoint.x = sourceRect.centerX();
				} else {
	                scratchPoint.x = 0;
					
	                if (sourceRect.left < bounds.left) {
	                    // E.g. bounds.left 0, sourceRect.left -30, padding 13 gives 43, so the
	                    // centre moves 43 px left.
	                    scratchPoint.x = bounds.left - sourceRect.left + anchorPadding;
					} else if (sourceRect.right > bounds.right) {
	                    scratchPoint.x = bounds.right - sourceRect.right - anchorPadding;
					}

	                scratchPoint.x = bounds.centerX() - scratchPoint.x;
				}

				// 상, 하단 경계를 확인합니다.
				deltaY = 0;
				if (sourceRect.top < bounds.top) {
					deltaY = bounds.top - sourceRect.top + anchorPadding;
				} else if (sourceRect.bottom > bounds.bottom) {
					deltaY = bounds.bottom - sourceRect.bottom - anchorPadding;
				}

				// The vertical shift follows the same rule as the horizontal one.
				scratchPoint.y = bounds.centerY() - deltaY;

				// 지도 회전 상태에 따라 좌표를 변환합니다.
				if (mapView.isReady()) {
					mapView.rotatePoint(scratchPoint);
				}

				center = mapView.getMapProjection().screenToGeo(scratchPoint.x, scratchPoint.y);

				if (!animated) {
					mapView.getMapController().setCenter(center);
				} else {
					mapView.getMapController().moveTo(center, true);
				}
			}
		}

		// 애니메이션 수행을 위한 기본 설정을 수행합니다.
		startAnimation(mapView);
	}

	// 탭 이벤트를 처리합니다.
	@Override
	public boolean onTap(final int touchX, final int touchY, final NMapView mapView) {
	    int x = touchX;
	    int y = touchY;
	    
        if (mapView.isReady()) {
            // 회전된 오버레이에 대해서 실제 터치된 좌표를 가져옵니다.
            Point p = rotatePoint(x, y, mapView);
            x = p.x;
            y = p.y;
        }
        
		// A hit anywhere in the balloon reports index 0.
		if (containsPoint(x, y)) {
			return notifyTap(0);
		} else {
			return false;
		}
	}

	// 그림자가 아닌 경우 오버레이를 그리고 애니메이션 진행 여부를 반환합니다.
	@Override
	public boolean onDrawWithTime(Canvas canvas, NMapView mapView, boolean shaded, long timeMillis) {
		// Reset every frame; shadow passes draw nothing and return false.
		drawHandled = false;

		if (shaded) {
			return false;
		}

		// save and restore keep the rotation and scale matrices from leaking into later overlays.
		canvas.save();
		drawOverlay(canvas, mapView, shaded, timeMillis);
		canvas.restore();
		return drawHandled;
	}

	// 터치 이벤트를 처리합니다.
	@Override
	public boolean onTouchEvent(final MotionEvent event, final NMapView mapView) {
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();
        
		return handleTouch(false, 2, event, mapView, touchX, touchY);
	}

	/**
	 * Throws if states was never allocated; check getStateCount first.
	 */
	protected int getState(int index) {
		return states[index];
	}

	protected abstract Drawable getDrawable(int index, int state);

	protected abstract void drawOverlay(final Canvas canvas, final NMapView mapView, boolean hidden, long time);

	public void setFixedCenter(boolean flag) {
		fixedCenter = flag;
	}

	// 롱 프레스 이벤트를 지도 중심 좌표로 처리합니다.
	@Override
	public boolean onLongPress(MotionEvent event, final NMapView mapView) {
        // Long presses are tested at the view centre, not where the finger is.
        int x = mapView.getWidth() / 2;
        int y = mapView.getHeight() / 2;
        
        return handleTouch(true, 1, event, mapView, x, y);
	}

	/**
	 * 콜아웃 오버레이가 탭됐다고 오버레이 리스너에 전달합니다.
	 */
	protected boolean notifyTap(final int state) {
		if (tapListener != null) {
			tapListener.onTap(this, parentOverlay, item);
		}

		// Always true, so the tap is consumed even without a listener.
		return true;
	}

	/**
	 * 특정 포인트가 콜아웃 오버레이 내부에 있는지 여부를 반환합니다.
	 */
	protected boolean containsPoint(final int x, final int y) {
		return balloonBounds.contains(x, y);
	}

	/**
	 * 상태 배열을 할당합니다.
	 */
	protected void allocateStates(int stateCount) {
		// A count of zero or less leaves states unchanged.
		if (stateCount > 0) {
			this.states = new int[stateCount];
		}
	}

	protected int getStateCount() {
		if (states == null) {
			return 0;
		}

		return states.length;
	}

	protected abstract int getMargin();

	protected abstract PointF getAnchor();

	protected abstract boolean isEllipsized();
}
