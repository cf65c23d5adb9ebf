/*
 * Shows a map centred on a saved location and lets the user report a corrected position for it.
 * onCreate binds the layout, reads the location record from the intent and sets up the map view,
 * its state listener and the marker overlay. When the map reports it is ready, it zooms in on the
 * saved point. Each later centre or selection event reverse-geocodes the current map centre and
 * shows the result as a title and address. The report action sends the current map centre for the
 * record's id and shows a confirmation dialog that closes the activity.
 */
package com.naver.labs.watch.component.home.map;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.map.callout.MapOverlayContainer;
import app.map.callout.PoiResourceProvider;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.binding.MapBinding;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.MapBaseActivity;
import com.naver.labs.watch.component.home.map.callout.LocationCalloutOverlayView;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.labs.watch.component.view.dialog.BaseDialog;
import com.naver.labs.watch.component.view.dialog.TitleBodyOneButtonDialog;
import com.naver.labs.watch.util.AddressFormatter;
import com.nhn.android.maps.NMapView;


import java.util.ArrayList;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.CommonResponse;
import watch.labs.naver.com.watchclient.model.location.LocationHistoryData;
import watch.labs.naver.com.watchclient.model.naver.geocode.ReverseGeocodeItem;
import watch.labs.naver.com.watchclient.model.naver.geocode.ReverseGeocodeResponse;
import retrofit2.Call;
import retrofit2.Response;

public class ErrorReportActivity extends MapBaseActivity implements View.OnClickListener {
	private MapBinding binding;

	private com.nhn.android.maps.MapController mapController;
	private PoiResourceProvider overlayManager;
	private MapOverlayContainer poiOverlay;

	/**
	 * Location record from the launching intent, read in onCreate. moveToSavedLocation and
	 * sendErrorReport dereference it, so the activity must be started with the extra that
	 * createIntent adds.
	 */
	private LocationHistoryData mapPointInfo;
	/**
	 * Holds the latest reverse-geocode request, so a newer map event can cancel the one before it.
	 */
	private Call<ReverseGeocodeResponse> reverseGeocodeCall;
	private Call<CommonResponse> reportCall;
	/**
	 * Built in onClick before the report is sent, because the report's success callback shows it.
	 */
	private BaseDialog completeDialog;

	/**
	 * Only two callbacks do work here: one re-geocodes the map centre and the other moves to the
	 * saved location. The rest only log.
	 */
	private final NMapView.OnMapStateChangeListener mapStateListener = new NMapView.OnMapStateChangeListener() {
		@Override
		public void onMapInitialized(NMapView nMapView) {
			Logger.infoWithTag(tag, "onMapCenterChangeFine");
		}

		@Override
		public void onZoomLevelChanged(NMapView nMapView, int level) {
			Logger.infoWithTag(tag, "onZoomLevelChange");
		}

		@Override
		public void onCenterChanged(NMapView nMapView, int animType, int animState) {
			Logger.infoWithTag(tag, "onAnimationStateChange");
		}

		@Override
		public void onOverlayItemSelected(NMapView nMapView, com.nhn.android.maps.projection.GeoCoordinate geoPoint) {
			Logger.infoWithTag(tag, "onMapCenterChange");
			// Geocodes the controller's current centre, not the geoPoint argument, so the address
			// always matches what sits under the screen centre.
			requestReverseGeocode(mapController.getCenterPoint());
		}

		@Override
		public void onCalloutTapped(NMapView nMapView, com.nhn.android.maps.model.ApiError apiError) {
			Logger.infoWithTag(tag, "onMapInitHandler");
			// A null error means the map came up without problems, so it is safe to zoom and
			// centre. Otherwise the map stays where it is and only a warning is logged.
			if (apiError == null) {
				moveToSavedLocation();
			} else {
				Logger.warnWithTag(tag, "onMapInitHandler : " + apiError.toString());
			}
		}
	};

	/**
	 * Every failure path, whether an HTTP error, a network error, a non-"ok" status or an empty
	 * formatted result, falls back to the guide strings instead of leaving old text on screen.
	 */
	private WatchCallback<ReverseGeocodeResponse> reverseGeocodeCallback = new WatchCallback<ReverseGeocodeResponse>(this) {
		@Override
		public void handleError(Response<ReverseGeocodeResponse> response, W1ServerError error) {
			Logger.error(response.code() + " // " + response.message());
			showAddress(getString(R.string.my_place_map_guide_location), getString(R.string.my_place_map_guide_address));
		}
		@Override
		public void onSuccess(Call<ReverseGeocodeResponse> apiCall, Response<ReverseGeocodeResponse> response) {
			// A response that is not successful skips both branches and leaves the current text
			// unchanged.
			if (response.isSuccessful()) {
				if (response.body().getStatus().getName().equals("ok") &&
						response.body().getResults() != null) {
					ArrayList<ReverseGeocodeItem> result = response.body().getResults();
					String[] read = AddressFormatter.format(ErrorReportActivity.this, result);

					// The code expects the formatter to return at least two entries: index 0
					// becomes the title and index 1 the address. The guide text is used only when
					// both are empty.
					if (read[0].length() == 0 && read[1].length() == 0) {
						showAddress(getString(R.string.my_place_map_guide_location), getString(R.string.my_place_map_guide_address));
					} else {
						showAddress(read[0], read[1]);
					}
				} else {
					showAddress(getString(R.string.my_place_map_guide_location), getString(R.string.my_place_map_guide_address));
					Logger.error("reverse geocode status not ok");
				}
			}
		}

		@Override
		public void onError(Call<ReverseGeocodeResponse> call, Throwable t) {
			showAddress(getString(R.string.my_place_map_guide_location), getString(R.string.my_place_map_guide_address));
		}
	};

	/**
	 * The extra key must match the one read in onCreate, or mapPointInfo will be null.
	 */
	public static Intent createIntent(Context context, LocationHistoryData mapPointInfo) {
		Intent intent = new Intent(context, ErrorReportActivity.class);
		intent.putExtra("EXTRA_NAME_MAP_POINT_INFO", mapPointInfo);
		return intent;
	}

	/**
	 * init map
	 */
	private void initMap() {
		initTitle();
		binding.includedLayout.closeButton.setOnClickListener(this);
		binding.guideCancelText.setOnClickListener(this);

		// 맵뷰 설정
		binding.mapView.setClientId(WatchApp.getInstance().getConfig().getClientId());
		binding.mapView.setClickable(true);
		binding.mapView.setEnabled(true);
		binding.mapView.setFocusable(true);
		binding.mapView.setFocusableInTouchMode(true);
		binding.mapView.setMapScale(3.2f, true);
		binding.mapView.requestFocus();
		binding.mapView.setZoomControlsEnabled(false, null);
		binding.mapView.setBuiltInAppControl(false);

		// set map state listener
		binding.mapView.setOnMapStateChangeListener(mapStateListener);

		// map controller used to set the map center and zoom level
		mapController = binding.mapView.getMapController();
		// The provider is created first because the overlay container takes it, together with the
		// already bound map view.
		overlayManager = new MapMarkerProvider(this);
		poiOverlay = new MapOverlayContainer(this, binding.mapView, overlayManager);
		// Callouts for overlay items are drawn by LocationCalloutOverlayView, created fresh for
		// each item and its bounds.
		poiOverlay.setOverlayItemListener(new MapOverlayContainer.OverlayItemListener() {
			@Override
			public View createView(com.nhn.android.maps.MapOverlay parent, com.nhn.android.maps.OverlayItem poi, Rect rect) {
				return new LocationCalloutOverlayView(ErrorReportActivity.this, parent, poi, rect);
			}
		});
	}

	private void initTitle() {
		// The null check lets this run on layouts that lack a tv_title view.
		if ((TextViewWithFont) findViewById(R.id.tv_title) != null) {
			((TextViewWithFont) findViewById(R.id.tv_title)).setText(getString(R.string.map_error_report_title));
		}
	}

	private void moveToSavedLocation() {
		// A type of "group", compared case-insensitively, uses the group coordinates; any other
		// type uses the individual ones. The coordinate constructor takes longitude first.
		com.nhn.android.maps.projection.GeoCoordinate centerPoint = mapPointInfo.getType().equalsIgnoreCase("group") ?
				new com.nhn.android.maps.projection.GeoCoordinate(mapPointInfo.getLongitudeGroup(), mapPointInfo.getLatitudeGroup()) :
				new com.nhn.android.maps.projection.GeoCoordinate(mapPointInfo.getLongitude(), mapPointInfo.getLatitude());
		// Zooms to the maximum level before centring, so the user starts at the closest view of
		// the saved point.
		mapController.trySetZoom(mapController.getMaxZoom());
		mapController.setCenter(centerPoint);
	}

	private void requestReverseGeocode(com.nhn.android.maps.projection.GeoCoordinate centerPoint) {
		// The coordinates are sent as "longitude,latitude". For example, longitude 127.1 and
		// latitude 37.5 give "127.1,37.5".
		String coordsString = centerPoint.getLongitude() + "," + centerPoint.getLatitude();
		// A Retrofit Call is single-use, so an earlier executed call is cancelled and a new one is
		// built for every request.
		if (reverseGeocodeCall != null && reverseGeocodeCall.isExecuted()) {
			reverseGeocodeCall.cancel();
		}
		reverseGeocodeCall = getWatchApp().getApiClient().getGeocodeService()
				.reverseGeocode("w1_android", "coordsToaddr", "epsg:4326", "json", coordsString, "addr,roadaddr,legalcode,admcode", "1.0");
		reverseGeocodeCall.enqueue(reverseGeocodeCallback);
	}

	/**
	 * subtitleText receives the title and titleText receives the address. An empty address hides
	 * titleText instead of showing a blank line.
	 */
	private void showAddress(String title, String address) {
		binding.subtitleText.setText(title);
		if (address.isEmpty()) {
			binding.titleText.setVisibility(View.GONE);
		} else {
			binding.titleText.setText(address);
			binding.titleText.setVisibility(View.VISIBLE);
		}
	}

	private void sendErrorReport() {
		// Same cancel-then-replace pattern as requestReverseGeocode, so only the newest report is
		// tracked.
		if (reportCall != null && reportCall.isExecuted()) {
			reportCall.cancel();
		}
		reportCall = getWatchApp().getApiClient().getLocationApi()
				.reportWrongLocation(mapPointInfo.getId(), "" + mapController.getCenterPoint().getLatitude(), "" + mapController.getCenterPoint().getLongitude());
		reportCall.enqueue(new WatchCallback<CommonResponse>(this) {
			@Override
			public void handleError(Response<CommonResponse> response, W1ServerError error) { }

			@Override
			public void onSuccess(Call<CommonResponse> call, Response<CommonResponse> response) {
				showDialog(completeDialog);
			}

			@Override
			public void onError(Call<CommonResponse> call, Throwable error) { }
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			finish();
			break;
		case R.id.btn_report_error:
			Logger.debug("ErrorReportActivity : String.format(\"선택된 위치 : %f, %f\", mMapController.getMapCenter().getLongitude(), mMapController.getMapCenter().getLatitude())");
			// The dialog is built before sendErrorReport so completeDialog is already set when the
			// success callback shows it.
			completeDialog = TitleBodyOneButtonDialog.create(
					this,
					getString(R.string.dialog_map_error_report_complete_title),
					getString(R.string.dialog_map_error_report_complete_desc),
					getString(R.string.btn_confirm));
			completeDialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
				@Override
				public void onButtonClick(Dialog dialog, int index) {
					// Confirming dismisses the dialog and closes the activity, ending the report
					// flow.
					dialog.dismiss();
					finish();
				}
			});
			sendErrorReport();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Binding must exist before initMap, which reads every view from it.
		binding = DataBindingUtil.setContentView(this, R.layout.activity_error_report);

		// Read before initMap, because the map-ready callback later centres on this record.
		mapPointInfo = getIntent().getParcelableExtra("EXTRA_NAME_MAP_POINT_INFO");

		// init map view and zoom controller
		initMap();
	}
}
