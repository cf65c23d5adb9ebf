package com.naver.maps.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.DrawableRes;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.ObjectsCompat;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.geometry.LatLngBounds;
import com.naver.maps.map.indoor.IndoorRegion;
import com.naver.maps.map.internal.ConnectivityListener;
import com.naver.maps.map.internal.ConnectivityReceiver;
import com.naver.maps.map.internal.NaverMapAccessor;
import com.naver.maps.map.overlay.LocationOverlay;
import com.naver.maps.map.overlay.Overlay;
import com.naver.maps.map.overlay.OverlayImage;
import com.naver.maps.map.widget.MapControlsView;

import java.net.ProtocolException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLException;

/**
 * 지도를 나타내는 객체입니다.
 */
@SuppressWarnings("unused")
public final class NaverMap {
    /**
     * Default camera: the target coordinate with zoom 14.0 and both remaining values at 0.0.
     */
    public static final CameraPosition DEFAULT_CAMERA_POSITION =
            new CameraPosition(new LatLng(37.5670135, 126.9783740), 14.0, 0.0, 0.0);

    public static final int DEFAULT_BACKGROUND_RESOURCE =
            MapDrawableIds.navermap_default_background_day;

    /**
     * 오버레이 관련 작업을 네이티브 지도 뷰에 전달하는 접근자입니다.
     */
    @Keep
    private static class Accessor implements NaverMapAccessor {
        @Override
        public void addOverlay(NaverMap naverMap, Overlay overlay, long overlayID) {
            naverMap.nativeMapView.addOverlay(overlay, overlayID);
        }

        @Override
        public void removeOverlay(NaverMap naverMap, Overlay overlay, long overlayID) {
            naverMap.nativeMapView.removeOverlay(overlay, overlayID);
        }

        @Override
        public boolean loadOverlayImage(NaverMap naverMap, OverlayImage overlayImage) {
            return naverMap.nativeMapView.loadOverlayImage(overlayImage);
        }
    }

    /**
     * 지도 스타일을 적용하기 전에 수행하는 인증의 상태입니다.
     */
    private enum AuthState {
        /**
         * 인증되지 않은 상태입니다.
         * 인증 요청 전이거나, 네트워크 이외의 원인으로 인증에 실패한 경우입니다.
         */
        Unauthorized,

        /**
         * 네트워크 문제로 인증을 마치지 못한 상태입니다.
         * 이후 네트워크가 연결되면 인증 절차를 다시 시작합니다.
         */
        Pending,

        /**
         * 지도 인증을 요청하는 상태입니다.
         */
        Authorizing,

        /**
         * 지도 인증 완료 상태입니다.
         */
        Authorized
    }

    private final Context context;
    private final NativeMapView nativeMapView;
    private final UiSettings settings;
    private final MapProjection projection;
    private final CameraController cameraController;
    private final LocationTrackingManager trackingManager;
    private final LocationOverlay locationOverlay;
    /**
     * On every reconnect this calls authorize(). That call returns early while a request is
     * running or after success, so repeated connect events start no extra requests.
     */
    private final ConnectivityListener connectivityListener = new ConnectivityListener() {
        @Override
        public void onNetworkStateChanged(boolean connected) {
            if (connected) {
                authorize();
            }
        }
    };
    /**
     * Copy-on-write lists let a listener add or remove listeners while it is being called. Each
     * loop walks a snapshot taken when the loop starts.
     */
    private final List<OnMapUpdateListener> mapUpdateListeners = new CopyOnWriteArrayList<>();
    private final List<OnIndoorRegionListener> indoorRegionListeners = new CopyOnWriteArrayList<>();
    /**
     * Names of enabled layer groups. This set decides whether the native view hears about a
     * change, and saveState writes it out as is.
     */
    private final HashSet<String> layerGroups = new HashSet<>();

    /**
     * Only one click listener is held. A new one replaces the old one, and null clears it.
     */
    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private SymbolFilter symbolFilter;

    /**
     * Style URL chosen by the caller. Null means the authorizer's default style is used when a
     * style is applied.
     */
    private String styleUrl;
    /**
     * Decides when the style URL may reach the native view; see setStyleUrl and authorize.
     */
    private AuthState authState;

    NaverMap(NativeMapView nativeMapView, CameraController cameraController, UiSettings uiSettings,
             MapProjection mapProjection, MapControlsView controlsView) {
        context = nativeMapView.getMapView().getContext();
        this.nativeMapView = nativeMapView;
        this.settings = uiSettings;
        this.projection = mapProjection;
        this.cameraController = cameraController;
        // Must come after cameraController is assigned, because the tracking manager registers a
        // camera gesture listener in its constructor.
        this.trackingManager = new LocationTrackingManager(this);
        this.locationOverlay = new LocationOverlay();
        // Authorization starts last, once every field its callbacks use has been assigned.
        ConnectivityReceiver receiver = ConnectivityReceiver.instance(context);
        if (receiver.isConnected()) {
            authState = AuthState.Unauthorized;
            authorize();
        } else {
            // Offline: Pending makes the next connect retry. The style is applied right away, so
            // the map is not held back waiting for authorization.
            authState = AuthState.Pending;
            applyStyleUrl();
            Log.w("NaverMap", "NaverMap has failed to initialize: not connected");
        }
    }

    /**
     * Sends the caller's style URL, or the authorizer's default when none is set. If both are null
     * the native style is left unchanged.
     */
    private void applyStyleUrl() {
        String url = this.styleUrl;
        if (url == null) {
            url = MapAuthorizer.getInstance(context).getDefaultStyleUrl();
        }
        if (url != null) {
            nativeMapView.setStyleUrl(url);
        }
    }

    private void authorize() {
        // A reconnect can arrive after the map view is destroyed, and no request may start then.
        if (nativeMapView.isDestroyed()) {
            return;
        }
        // Only one request runs at a time, and none runs after success. From Unauthorized or
        // Pending a new request starts.
        if (authState == AuthState.Authorizing || authState == AuthState.Authorized) {
            return;
        }
        authState = AuthState.Authorizing;
        MapAuthorizer authorizer = MapAuthorizer.getInstance(context);
        authorizer.authorize(new MapAuthorizer.MapAuthorizerCallback() {
            @Override
            public void onAuthorized() {
                authState = AuthState.Authorized;
                applyStyleUrl();
            }

            @Override
            public void onAuthorizationFailed(Exception e) {
                // These network errors count as temporary. The state becomes Pending so the
                // connectivity listener retries, and the style is applied meanwhile.
                if (e instanceof SocketException || e instanceof UnknownHostException ||
                        e instanceof ProtocolException || e instanceof SSLException) {
                    authState = AuthState.Pending;
                    applyStyleUrl();
                } else {
                    // Any other failure applies no style. A later reconnect still starts a new
                    // request, because authorize accepts Unauthorized.
                    authState = AuthState.Unauthorized;
                }
                Log.w("NaverMap", "NaverMap has failed to initialize: " + e.getMessage());
            }
        });
    }

    /**
     * 위치 추적과 네이티브 지도 뷰를 일시 중지합니다.
     */
    void pause() {
        ConnectivityReceiver.instance(context).removeListener(connectivityListener);
        trackingManager.pause();
        nativeMapView.stop();
    }

    /**
     * 진행 중인 카메라 이동 애니메이션을 취소합니다.
     *
     * @see #moveCamera
     * @see #animateCamera
     * @see #addOnCameraIdleListener
     */
    public void cancelCameraAnimation() {
        cameraController.stopAnimation();
    }

    /**
     * 최대 줌 레벨을 설정합니다.
     *
     * @param maxZoom 지정할 최대 줌 레벨 값
     */
    public void setMaxZoom(double maxZoom) {
        // BoundsCameraUpdate clamps its computed zoom to this limit.
        cameraController.setMaxZoom(maxZoom);
        // Listeners are notified even if the value did not change.
        notifyMapUpdate();
    }

    /**
     * 빌딩의 높이값을 설정합니다.
     *
     * @param height 빌딩 높이값
     */
    public void setBuildingHeight(float height) {
        nativeMapView.setBuildingHeight(height);
        notifyMapUpdate();
    }

    /**
     * 배경색을 설정합니다.
     *
     * @param colorARGB 지정할 색의 ARGB값
     */
    public void setBackgroundColor(int colorARGB) {
        nativeMapView.setBackgroundColor(colorARGB);
        notifyMapUpdate();
    }

    /**
     * 저장된 지도의 상태를 복원합니다.
     *
     * @param savedInstanceState 이전 상태를 담고 있는 Bundle
     */
    void restoreState(Bundle savedInstanceState) {
        // Settings and camera are restored first and map properties after them. The style URL
        // comes last and still passes through the authorization check in setStyleUrl.
        settings.restoreState(savedInstanceState);
        cameraController.restoreState(this, savedInstanceState);

        final MapType mapType = (MapType) savedInstanceState.getSerializable("mapType");
        if (mapType != null) {
            setMapType(mapType);
        }

        final HashSet<String> enabledLayerGroups = (HashSet) savedInstanceState.getSerializable(
                "enabledLayerGroups");
        if (enabledLayerGroups != null) {
            // Groups are only switched on here, never off. Groups already enabled stay on even if
            // the bundle does not list them.
            for (String layerGroup : enabledLayerGroups) {
                setLayerGroupEnabled(layerGroup, true);
            }
        }
        // getBoolean and getFloat return false and 0 for missing keys. A bundle not written by
        // saveState resets these properties to those values.
        setNightModeEnabled(savedInstanceState.getBoolean("nightModeEnabled"));
        setBuildingHeight(savedInstanceState.getFloat("buildingHeight"));
        setLightness(savedInstanceState.getFloat("lightness"));
        setSymbolScale(savedInstanceState.getFloat("symbolScale"));
        setSymbolPerspectiveRatio(savedInstanceState.getFloat("symbolPerspectiveRatio"));

        final LocationTrackingMode locationTrackingMode = (LocationTrackingMode) savedInstanceState
                .getSerializable("locationTrackingMode");
        if (locationTrackingMode != null) {
            trackingManager.setMode(locationTrackingMode);
        }
        nativeMapView.setDebug(savedInstanceState.getBoolean("debugActive"));
        // A missing key gives null, and applying null falls back to the default style.
        setStyleUrl(savedInstanceState.getString("styleUrl"));
    }

    /**
     * 카메라를 이동합니다.
     *
     * @param cameraPosition 이동할 카메라 위치 {@link CameraPosition}
     */
    public void moveCamera(CameraPosition cameraPosition) {
        // The update built here keeps the default CameraAnimation.None.
        animateCamera(CameraUpdate.fromPosition(cameraPosition));
    }

    /**
     * 지도 타입을 설정합니다.
     *
     * @param type 지정할 지도 타입 {@link NaverMap.MapType}
     */
    public void setMapType(@NonNull MapType type) {
        // Native type names are the enum names in lower case, for example Satellite becomes
        // "satellite". getMapType reverses this.
        nativeMapView.setMapType(type.name().toLowerCase());
        notifyMapUpdate();
    }

    /**
     * 카메라가 변경될 때 호출될 리스너를 추가합니다.
     *
     * @param listener 콜백 인터페이스 {@link OnCameraGestureListener}
     * @see OnCameraGestureListener
     * @see OnCameraGestureListener#onCameraGesture
     */
    public void addOnCameraGestureListener(OnCameraGestureListener listener) {
        cameraController.addCameraChangeListener(listener);
    }

    /**
     * 카메라의 움직임이 끝났을 때 호출될 리스너를 추가합니다.
     *
     * @param listener 콜백 인터페이스 {@link OnCameraIdleListener}
     * @see OnCameraIdleListener
     * @see OnCameraIdleListener#onCameraIdle
     */
    public void addOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraController.addCameraIdleListener(listener);
    }

    /**
     * 지도 클릭 이벤트를 처리합니다.
     *
     * @param listener 콜백 인터페이스 {@link OnMapClickListener}
     * @see OnMapClickListener
     * @see OnMapClickListener#onMapClick(PointF, LatLng)
     */
    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    /**
     * 지도 업데이트 리스너를 추가합니다.
     * <p>
     * 지도 속성이 변경될 때마다 호출됩니다.
     *
     * @param listener 콜백 인터페이스 {@link OnMapUpdateListener}
     * @see OnMapUpdateListener
     * @see OnMapUpdateListener#onMapUpdate
     */
    public void addOnMapUpdateListener(OnMapUpdateListener listener) {
        // A listener added twice is called twice, and one removal drops one entry.
        mapUpdateListeners.add(listener);
    }

    /**
     * 카메라 업데이트를 적용합니다.
     *
     * @param update 적용할 {@link CameraUpdate}
     */
    public void animateCamera(CameraUpdate update) {
        cameraController.applyCameraUpdate(this, update);
    }

    /**
     * 위치추적모드를 설정합니다.
     */
    public void setLocationTrackingMode(LocationTrackingMode mode) {
        // Listeners are notified even when the mode is unchanged.
        trackingManager.setMode(mode);
        notifyMapUpdate();
    }

    void applyOptions(MapOptions options) {
        settings.applyOptions(options);
        cameraController.applyOptions(this, options);

        final int backgroundResource = options.getMapType();
        // A positive background resource wins over the background color. A value of 0 or less uses
        // the color.
        if (backgroundResource > 0) {
            setBackgroundResource(backgroundResource);
        } else {
            setBackgroundColor(options.getBackgroundColor());
        }
        // Goes through setStyleUrl, so the authorization state decides whether the URL is applied
        // now.
        setStyleUrl(options.getMapId());
    }

    /**
     * Calls every indoor region listener in the order they were added, passing the same region to
     * each.
     */
    public void notifyIndoorRegionChanged(IndoorRegion indoorRegion) {
        for (OnIndoorRegionListener listener : indoorRegionListeners) {
            listener.onIndoorRegionChanged(indoorRegion);
        }
    }

    /**
     * 레이어그룹 활성화, 비활성화 설정
     */
    public void setLayerGroupEnabled(String layerGroupId, boolean enabled) {
        boolean changed;
        if (enabled) {
            // The native view is called only when the set actually changes, so repeated calls do
            // no repeated native work.
            changed = layerGroups.add(layerGroupId);
            if (changed) {
                nativeMapView.setLayerGroupEnabled(layerGroupId, true);
            }
        } else {
            changed = layerGroups.remove(layerGroupId);
            if (changed) {
                nativeMapView.setLayerGroupEnabled(layerGroupId, false);
            }
        }
        // Update listeners are notified whether or not anything changed.
        notifyMapUpdate();
    }

    /**
     * 지도에 사용할 Locale을 설정합니다.
     *
     * @param locale 지정할 Locale 값
     */
    public void setLocale(Locale locale) {
        // Unlike most setters here, this one does not notify update listeners. The same holds for
        // lightness, symbol scale and perspective ratio.
        nativeMapView.setLocale(locale);
    }

    /**
     * 야간 모드를 설정합니다.
     *
     * @param enabled 활성화 여부
     */
    public void setNightModeEnabled(boolean enabled) {
        nativeMapView.setNightModeEnabled(enabled);
        notifyMapUpdate();
    }

    /**
     * 해당 레이어 그룹의 활성화 상태를 반환합니다.
     *
     * @param layerGroupId 지정할 레이어 그룹 식별자
     * @return 레이어 그룹의 활성화 상태
     */
    public boolean isLayerGroupEnabled(String layerGroupId) {
        return layerGroups.contains(layerGroupId);
    }

    /**
     * Runs the listeners on the calling thread, once for each property setter that calls it.
     */
    void notifyMapUpdate() {
        for (OnMapUpdateListener listener : mapUpdateListeners) {
            listener.onMapUpdate();
        }
    }

    /**
     * 최소 줌 레벨을 설정합니다.
     *
     * @param minZoom 지정할 최소 줌 레벨 값
     */
    public void setMinZoom(double minZoom) {
        cameraController.setMinZoom(minZoom);
        notifyMapUpdate();
    }

    /**
     * 밝기 보정값을 설정합니다.
     *
     * @param lightness 밝기 보정값.
     */
    public void setLightness(float lightness) {
        nativeMapView.setLightness(lightness);
    }

    /**
     * 배경 Drawable 리소스를 설정합니다.
     *
     * @param resId 지정할 Drawable 리소스 ID
     */
    public void setBackgroundResource(@DrawableRes int resId) {
        nativeMapView.setBackgroundResource(resId);
        notifyMapUpdate();
    }

    /**
     * 지도의 상태를 저장합니다.
     *
     * @param outState 상태를 저장할 Bundle
     */
    void saveState(@NonNull Bundle outState) {
        // Keys must match those read in restoreState. The style URL is read back from the native
        // view, not from the styleUrl field.
        outState.putBoolean("debugActive", nativeMapView.getDebug());
        outState.putString("styleUrl", nativeMapView.getStyleUrl());
        settings.saveState(outState);
        cameraController.saveState(this, outState);
        outState.putSerializable("mapType", getMapType());
        outState.putSerializable("enabledLayerGroups", layerGroups);
        outState.putBoolean("nightModeEnabled", isNightModeEnabled());
        outState.putFloat("buildingHeight", getBuildingHeight());
        outState.putFloat("lightness", getLightness());
        outState.putFloat("symbolScale", getSymbolScale());
        outState.putFloat("symbolPerspectiveRatio", getSymbolPerspectiveRatio());
        outState.putSerializable("locationTrackingMode",
                trackingManager.getMode());
    }

    /**
     * 카메라 변경 리스너를 제거합니다.
     *
     * @param listener 제거할 콜백 인터페이스 {@link OnCameraGestureListener}
     * @see OnCameraGestureListener
     * @see OnCameraGestureListener#onCameraGesture
     */
    public void removeOnCameraGestureListener(OnCameraGestureListener listener) {
        cameraController.removeCameraChangeListener(listener);
    }

    /**
     * 지도 업데이트 리스너를 제거합니다.
     *
     * @param listener 콜백 인터페이스 {@link OnMapUpdateListener}
     * @see OnMapUpdateListener
     * @see OnMapUpdateListener#onMapUpdate
     */
    public void removeOnMapUpdateListener(OnMapUpdateListener listener) {
        mapUpdateListeners.remove(listener);
    }

    /**
     * 스타일 URL을 설정합니다.
     * <p>
     * 인증이 완료되었거나 대기 상태이면 바로 적용합니다.
     *
     * @param styleUrl 스타일 URL
     */
    public void setStyleUrl(String styleUrl) {
        // The same URL, including null to null, returns early so the native style is not set
        // again. While Unauthorized or Authorizing the URL is only stored, and onAuthorized
        // applies it later.
        if (ObjectsCompat.equals(styleUrl, this.styleUrl)) {
            return;
        }
        this.styleUrl = styleUrl;
        if (authState == AuthState.Pending || authState == AuthState.Authorized) {
            applyStyleUrl();
        }
    }

    /**
     * 빌딩의 높이값을 반환합니다.
     *
     * @return 빌딩 높이값
     */
    public float getBuildingHeight() {
        return nativeMapView.getBuildingHeight();
    }

    /**
     * 심볼의 원근 비율을 설정합니다.
     *
     * @param ratio 지정할 원근 비율
     */
    public void setSymbolPerspectiveRatio(float ratio) {
        nativeMapView.setSymbolPerspectiveRatio(ratio);
    }

    /**
     * 카메라의 기하 정보를 반환합니다.
     *
     * @return {@link CameraPosition}
     * @see CameraPosition
     */
    public CameraPosition getCameraPosition() {
        return cameraController.getCameraPosition();
    }

    /**
     * 지도 심볼의 일괄 스케일을 설정합니다.
     *
     * @param scale 지정할 스케일 값
     */
    public void setSymbolScale(float scale) {
        nativeMapView.setSymbolScale(scale);
    }

    /**
     * 콘텐츠 바운드를 반환합니다.
     *
     * @return 콘텐츠 바운드
     */
    public LatLngBounds getContentBounds() {
        return cameraController.getContentBounds();
    }

    /**
     * 컨텐츠 패딩 값을 좌, 상, 우, 하 순서로 반환합니다.
     *
     * @return 컨텐츠 패딩 값
     */
    public int[] getPadding() {
        return projection.getPadding();
    }

    /**
     * 지도의 높이를 픽셀 단위로 반환합니다.
     *
     * @return 지도의 높이
     */
    public int getMapHeight() {
        return nativeMapView.getHeight();
    }

    /**
     * 밝기 보정값을 반환합니다.
     */
    public float getLightness() {
        return nativeMapView.getLightness();
    }

    /**
     * 위치추적모드를 반환합니다.
     */
    public LocationTrackingMode getLocationTrackingMode() {
        return trackingManager.getMode();
    }

    /**
     * 지도 타입을 반환합니다.
     *
     * @return {@link NaverMap.MapType}
     * @see MapType
     */
    @NonNull
    public MapType getMapType() {
        // The lower-case native name is capitalised to match an enum constant: "hybrid" gives
        // Hybrid. A name that matches no constant makes valueOf throw.
        final String type = nativeMapView.getMapType();
        return MapType.valueOf(
                Character.toUpperCase(type.charAt(0)) + type.substring(1));
    }

    /**
     * 최대 줌 레벨을 반환합니다.
     *
     * @return 최대 줌 레벨 값
     * @see #setMaxZoom
     */
    public double getMaxZoom() {
        return cameraController.getMaxZoom();
    }

    /**
     * 최소 줌 레벨을 반환합니다.
     *
     * @return 최소 줌 레벨 값
     * @see #setMinZoom
     */
    public double getMinZoom() {
        return cameraController.getMinZoom();
    }

    NativeMapView getNativeMapView() {
        return nativeMapView;
    }

    /**
     * 지도 클릭을 처리하는 인터페이스를 반환합니다.
     *
     * @return 콜백 인터페이스 {@link OnMapClickListener}
     * @see #setOnMapClickListener(OnMapClickListener)
     */
    public OnMapClickListener getOnMapClickListener() {
        return onMapClickListener;
    }

    /**
     * 지도 롱클릭을 처리하는 인터페이스를 반환합니다.
     *
     * @return 콜백 인터페이스 {@link OnMapLongClickListener}
     */
    public OnMapLongClickListener getOnMapLongClickListener() {
        return onMapLongClickListener;
    }

    /**
     * 심볼 필터를 반환합니다.
     *
     * @return {@link SymbolFilter}
     * @see SymbolFilter
     */
    public SymbolFilter getSymbolFilter() {
        return symbolFilter;
    }

    /**
     * 좌표 변환을 처리하는 객체를 반환합니다.
     *
     * @return {@link MapProjection}
     * @see MapProjection
     */
    public MapProjection getProjection() {
        return projection;
    }

    /**
     * 현재 심볼의 원근 비율 값을 반환합니다.
     *
     * @return 심볼의 원근 비율 값
     */
    public float getSymbolPerspectiveRatio() {
        return nativeMapView.getSymbolPerspectiveRatio();
    }

    /**
     * 현재 맵 심볼의 스케일 값을 반환합니다.
     *
     * @return 심볼의 스케일 값
     */
    public float getSymbolScale() {
        return nativeMapView.getSymbolScale();
    }

    CameraController getCameraController() {
        return cameraController;
    }

    /**
     * 지도 UI 설정을 담은 객체를 반환합니다.
     *
     * @return {@link UiSettings}
     * @see UiSettings
     */
    public UiSettings getSettings() {
        return settings;
    }

    /**
     * 지도 뷰의 폭을 픽셀 단위로 얻습니다.
     *
     * @return 지도 뷰의 폭
     */
    public int getMapWidth() {
        return nativeMapView.getWidth();
    }

    /**
     * 야간 모드 설정을 반환합니다.
     */
    public boolean isNightModeEnabled() {
        return nativeMapView.isNightModeEnabled();
    }

    /**
     * 카메라 변경(reason 0, 애니메이션 없음)과 카메라 멈춤 이벤트를 발생시킵니다.
     */
    void dispatchCameraChange() {
        cameraController.notifyCameraChange(0, false);
        cameraController.notifyCameraIdle();
    }

    void showLocationOverlay() {
        // The overlay is placed at the current camera target before it is attached.
        locationOverlay.setDefaultPosition(getCameraPosition().target);
        locationOverlay.setMap(this);
    }

    /**
     * 일시 중지된 네이티브 지도 뷰와 위치 추적을 다시 시작합니다.
     */
    void resume() {
        // Starts the native view before tracking resumes, the reverse of the order in pause.
        nativeMapView.start();
        trackingManager.resume();
        ConnectivityReceiver.instance(context).addListener(connectivityListener);
    }

    /**
     * 지도 클릭 인터페이스
     */
    public interface OnMapClickListener {
        /**
         * 지도 클릭 핸들러.
         *
         * @param point 지도 클릭 이벤트가 처리된 좌표
         * @param latLng 지도 클릭의 경위도 좌표
         */
        void onMapClick(@NonNull PointF point, @NonNull LatLng latLng);
    }

    /**
     * 지도 롱클릭 인터페이스
     */
    public interface OnMapLongClickListener {
        /**
         * 지도 롱클릭 핸들러.
         *
         * @param point 지도 롱클릭 이벤트가 처리된 좌표
         * @param latLng 지도 롱클릭의 경위도 좌표
         */
        void onMapLongClick(@NonNull PointF point, @NonNull LatLng latLng);
    }

    /**
     * 지도 업데이트 인터페이스
     */
    public interface OnMapUpdateListener {
        /**
         * 지도 업데이트 핸들러.
         */
        void onMapUpdate();
    }

    /**
     * 실내맵 인터페이스
     */
    public interface OnIndoorRegionListener {
        /**
         * 실내맵 변경 핸들러.
         */
        void onIndoorRegionChanged(IndoorRegion region);
    }

    /**
     * 카메라 변경 인터페이스
     */
    public interface OnCameraGestureListener {

        /**
         * 카메라가 변경될 때 호출됩니다.
         *
         * @param reason 변경 원인
         * @param animated 애니메이션 여부
         */
        void onCameraGesture(int reason, boolean animated);
    }

    /**
     * 카메라 멈춤 인터페이스
     */
    public interface OnCameraIdleListener {
        /**
         * 카메라의 움직임이 끝났을 때 호출됩니다.
         *
         * @see #addOnCameraIdleListener
         */
        void onCameraIdle();
    }

    /**
     * 심볼 필터 인터페이스
     */
    public interface SymbolFilter {
        boolean accept(@NonNull Symbol symbol);
    }

    /**
     * 지도 스냅샷 콜백
     */
    public interface SnapshotCallback {

        /**
         * 지도 스냅샷이 준비되면 호출됩니다.
         *
         * @param bitmap 지도의 이미지
         */
        void onSnapshotReady(@Nullable Bitmap bitmap);
    }

    /**
     * 지도 타입 옵션
     *
     * @see #setMapType(MapType)
     * @see #getMapType()
     */
    public enum MapType {
        Basic,
        Navi,
        Satellite,
        Hybrid,
        Terrain
    }
}
