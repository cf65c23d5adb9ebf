package com.naver.labs.watch.component.home.setting.watch.mylocation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.MapBaseActivity;
import com.naver.labs.watch.component.home.setting.watch.mylocation.search.SearchItem;
import com.naver.labs.watch.component.view.ButtonWithFont;
import com.naver.labs.watch.component.view.EditTextWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.labs.watch.component.view.dialog.BaseDialog;
import com.naver.labs.watch.component.view.dialog.TimeWheelPickerDialog;
import com.naver.labs.watch.component.view.dialog.TitleBodyTwoButtonDialog;
import com.naver.labs.watch.component.view.dialog.TwoButtonDialog;
import com.naver.labs.watch.util.AddressFormatter;
import com.naver.labs.watch.util.KeyboardMonitor;
import com.naver.labs.watch.util.DisplayUtil;
import com.nhn.android.maps.NMapView;


import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.CommonResponse;
import watch.labs.naver.com.watchclient.model.naver.geocode.ReverseGeocodeItem;
import watch.labs.naver.com.watchclient.model.naver.geocode.ReverseGeocodeResponse;
import watch.labs.naver.com.watchclient.model.place.PlaceData;
import watch.labs.naver.com.watchclient.model.place.PlaceDuplicateResponse;
import retrofit2.Call;
import retrofit2.Response;

/**
 * 마이플레이스 입력 화면을 표시하는 액티비티
 * MyPlaceAdapter - 입력 및 수정 화면의 리스트뷰 어댑터
 * EditTextForMpPlace - 마이플레이스 이름 변경을 위한 커스텀 에디트 텍스트
 */
public class MyPlaceAddModiActivity extends MapBaseActivity
		implements KeyboardMonitor.KeyboardListener, TextView.OnEditorActionListener {

	private String userId;
	private PlaceData place = null;
	private PlaceData originalPlace = null;

	private String address;
	private String roadAddress;

	private Call<ReverseGeocodeResponse> reverseGeocodeCall;

	private KeyboardMonitor keyboardMonitor;

	private boolean needsInitialScroll = true;
	private boolean isFirstAddress = true;

	// SDK로 지도 중심을 옮겼을 때 주소 요청을 한 번 건너뛰기 위한 flag
	private boolean ignoreCenterChange = false;
	private boolean centerChangeSeen = false;

	// 시간 선택 화면의 기본 시간
	private static final int current = 1;
	private static final int initial = 0;
	private static final int AM = 0;
	private static final int PM = 1;
	/**
	 * current and initial carry the same values as PM and AM. So school start defaults to 9:00 AM,
	 * and the other times default to 1, 2 and 3 PM.
	 */
	private TimeOfDay schoolStartTime = new TimeOfDay(initial, 9, 0);
	private TimeOfDay schoolEndTime = new TimeOfDay(current, 1 , 0);
	private TimeOfDay startTime = new TimeOfDay(current, 2,0);
	private TimeOfDay endTime = new TimeOfDay(current, 3,0);

	// 신규 장소 추가 완료 호출 객체
	private Call<CommonResponse> addCall;
	// 장소 수정 완료 호출 객체
	private Call<CommonResponse> modiCall;
	// 장소 중복 확인 API 호출 객체
	private Call<PlaceDuplicateResponse> duplicateCall;

	/**
	 * These extra keys must match the ones read in readIntentExtras.
	 */
	public static Intent createIntent(Context context, String whichUserId, PlaceData data) {
		Intent intent = new Intent(context, MyPlaceAddModiActivity.class);
		intent.putExtra("EXTRA_NAME_WATCH_USER_ID", whichUserId);
		intent.putExtra("EXTRA_NAME_MY_PLACE_INFO", data);
		return intent;
	}

	/** Opens the editor on the given place at a position the caller already knows. */
	public static Intent createIntent(Context context, String whichUserId, PlaceData data, List<PlaceData> places, String latitude, String longitude) {
		data.setLatitude(latitude);
		data.setLongitude(longitude);
		return createIntent(context, whichUserId, data);
	}

	/**
	 * 리버스 지오코드(좌표로부터 주소를 확인하는) API의 콜백을 정의한다.<p>
	 * 주소 항목을 업데이트한다.
	 */
	private WatchCallback<ReverseGeocodeResponse> reverseGeocodeCallback = new WatchCallback<ReverseGeocodeResponse>(this) {
		@Override
		public void handleError(Response<ReverseGeocodeResponse> response, W1ServerError e) {
			Logger.error(response.code() + " // " + response.message());
			updateAddressItem("",
					getString(R.string.my_place_map_guide_location),
					getString(R.string.my_place_map_guide_address));
		}

		@Override
		public void onSuccess(Call<ReverseGeocodeResponse> call, Response<ReverseGeocodeResponse> response) {
			if (response.isSuccessful()) {
				if(response.body().getStatus().getName().equals("ok") && response.body().getResults() != null) {
					ArrayList<ReverseGeocodeItem> resultList = response.body().getResults();
					String[] addresses = AddressFormatter.format(MyPlaceAddModiActivity.this, resultList);

					// When both formatted addresses are empty, the guide texts are shown instead.
					if (addresses[0].length() == 0 && addresses[1].length() == 0) {
						updateAddressItem("",
								getString(R.string.my_place_map_guide_location),
								getString(R.string.my_place_map_guide_address));
					} else {
						// Only the first non-empty result is kept in address and roadAddress.
						if (isFirstAddress) {
							isFirstAddress = false;
							address = addresses[0];
							roadAddress = addresses[1];
						}
						updateAddressItem("", addresses[0], addresses[1]);

						// The first address result triggers one scroll after 200 ms, but only for
						// a non-home place that already has a name.
						if(!place.getTabType().equalsIgnoreCase("home") && needsInitialScroll && !place.getName().isEmpty()) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									needsInitialScroll = false;
									listView.smoothScrollByMode(AbsListView.OnScrollListener.SCROLL_STATE_FLING, 0);
								}
							}, 200);
						}
					}
				} else {
					// 좌표에 해당하는 주소 정보가 없음
					updateAddressItem("",
							getString(R.string.my_place_map_guide_location),
							getString(R.string.my_place_map_guide_address));
					Logger.error("reverse geocode status not ok");
				}
			}
		}

		@Override
		public void onError(Call<ReverseGeocodeResponse> call, Throwable t) {
			updateAddressItem("",
					getString(R.string.my_place_map_guide_location),
					getString(R.string.my_place_map_guide_address));
		}
	};

	/**
	 * 마이플레이스 추가 및 수정 화면의 상단 레이아웃
	 */
	private View headerView;

	/**
	 * 마이플레이스 추가 및 수정 화면의 네이버 지도
	 */
	private NMapView mapView;

	private com.nhn.android.maps.MapController mapController;
	private com.nhn.android.maps.projection.GeoCoordinate centerPoint;

	private EditTextWithFont keywordEditText;
	private ImageButton deleteKeywordButton;
	private Button searchButton;
	private Button closeButton;
	private RelativeLayout searchUsedLayout;
	private LinearLayout searchDefaultLayout;

	/**
	 * 마이플레이스의 상세 정보를 입력할 수 있는 부분을 위한 어댑터
	 */
	private MyPlaceAdapter adapter;

	/**
	 * 마이플레이스의 상세 정보를 입력하고 보여주는 리스트뷰
	 */
	private CustomListview listView;

	/**
	 * 마이플레이스 이름을 변경할 때에 사용하는 에디트 텍스트<p>
	 * 해당 에디트 텍스트의 가시 상태에 따라 에디트 텍스트를 보여주거나 텍스트 뷰를 보여준다.
	 */
	private EditTextForMpPlace nameEditText;


	/**
	 * 마이플레이스 입력을 완료해야 하는 경우에 사용할 확인 버튼
	 */
	private TextViewWithFont confirmButton;

	/**
	 * 화면의 각 항목 클릭을 처리하는 리스너
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_activity_my_place_add_modi_confirm:
					clearTimesWithoutDays();
					// originalPlace 에 저장 위치가 바뀌지 않았다면 중복 체크를 진행하지 않는다.
					if (TextUtils.equals(place.getLatitude(), originalPlace.getLatitude())
							&& TextUtils.equals(place.getLongitude(), originalPlace.getLongitude())
					) {
						submitPlace();
					} else {
						requestPlaceDuplicate(originalPlace.getId());
					}
					break;
				case R.id.btn_close:
					// An id other than -1 means an existing place. Both branches ask before
					// leaving only when something changed, and only the message differs.
					if (place.getId() != -1 && originalPlace != null) {
						if (place.isDataChagned(originalPlace)) {
							BaseDialog dialog = TwoButtonDialog.create(MyPlaceAddModiActivity.this,
									getString(R.string.my_place_msg_modify_exit),
									getString(R.string.btn_cancel),
									getString(R.string.btn_out));
							dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
								@Override
								public void onButtonClick(Dialog dialog, int which) {
									// Button 0 cancels and button 1 leaves the screen. The dialog
									// is dismissed in either case.
									if (which == 0) {
										dialog.cancel();
									} else if (which == 1) {
										MyPlaceAddModiActivity.this.finish();
									}
									dialog.dismiss();
								}
							});
							showDialog(dialog);
						} else {
							MyPlaceAddModiActivity.this.finish();
						}
					}
					else {
						if (place.isDataChagned(originalPlace)) {
							BaseDialog dialog = TwoButtonDialog.create(MyPlaceAddModiActivity.this,
									getString(R.string.my_place_msg_add_exit),
									getString(R.string.btn_cancel),
									getString(R.string.btn_out));
							dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
								@Override
								public void onButtonClick(Dialog dialog, int which) {
									if (which == 0) {
										dialog.cancel();
									} else if (which == 1) {
										MyPlaceAddModiActivity.this.finish();
									}
									dialog.dismiss();
								}
							});
							showDialog(dialog);
						}
						else {
							MyPlaceAddModiActivity.this.finish();
						}

					}
					break;
				case R.id.et_keyword:
				case R.id.search_default_layout:
					Intent intent = SearchLocationActivity.createIntent(MyPlaceAddModiActivity.this, place);
					// Request code 408 must match the case in onActivityResult.
					MyPlaceAddModiActivity.this.startActivityForResult(intent, 408);
					break;
				case R.id.tv_row_item_my_place_type_1_name:
				case R.id.tv_row_item_my_place_type_1_image:
					// 이름 textview 클릭하면 숨기고 edittext를 나오게 하고 키보드 올린다.
					showKeyboard(nameEditText.findViewById(R.id.et_custom_my_place_msg_input_view_input));

					// This is reset so that hiding the editor without pressing done does not
					// overwrite the name.
					isNameEditing = false;

					findViewById(R.id.ll_row_list_item_my_place_root).setVisibility(View.INVISIBLE);

					// 이름 입력 단계로 돌아감으로써 에디텍스트를 다시 보여주어야 함.
					nameEditText.setVisibility(View.VISIBLE);
					nameEditText.setText(((TextViewWithFont) findViewById(R.id.tv_row_item_my_place_type_1_name)).getText().toString());
					((TextViewWithFont) findViewById(R.id.tv_row_item_my_place_type_1_name)).setTextColor(getResources().getColor(R.color.gr01));
					findViewById(R.id.tv_row_item_my_place_type_1_image).setVisibility(View.VISIBLE);

					nameEditText.selectTab(place.getAcademyType());

					if (place.getTabType().equalsIgnoreCase("home") || place.getTabType().equalsIgnoreCase("school")) {
						((TextViewWithFont) nameEditText.findViewById(R.id.tv_custom_my_place_msg_input_view_guide)).setText(getString(R.string.my_place_msg_box_guide_default));
					} else {
						((TextViewWithFont) nameEditText.findViewById(R.id.tv_custom_my_place_msg_input_view_guide)).setText(getString(R.string.my_place_msg_box_guide));
					}
					break;

				case R.id.tv_row_item_my_place_type_4_alarm_time_start:
				case R.id.tv_row_item_my_place_type_4_alarm_time_end:
					switch (v.getId()) {
						case R.id.tv_row_item_my_place_type_4_alarm_time_start:
							if (place.getTabType().equalsIgnoreCase("school")) {
								showTimePicker((TextViewWithFont) v, schoolStartTime);
							} else {
								showTimePicker((TextViewWithFont) v, startTime);
							}
							break;
						case R.id.tv_row_item_my_place_type_4_alarm_time_end:
							if (place.getTabType().equalsIgnoreCase("school")) {
								showTimePicker((TextViewWithFont) v, schoolEndTime);
							} else {
								if (place.getStartHour() != -1 && place.getStartMinute() != -1) {
									// The suggested end time is one hour after the stored start,
									// given to the picker as a 12-hour time with the minutes as
									// stored (it steps them by five): a start of 15:30 gives 4:30 PM.
									// A value of -1 means no start has been set, and the fixed
									// endTime is used instead.
									int endHour = (place.getStartHour() + 1) % 24;
									showTimePicker((TextViewWithFont) v,
											new TimeOfDay(endHour >= 12 ? PM : AM,
													endHour % 12 == 0 ? 12 : endHour % 12,
													place.getStartMinute()));
								} else {
									showTimePicker((TextViewWithFont) v, endTime);
								}
							}

							break;
					}
					break;

				case R.id.btn_row_item_my_place_type_5_focus_button:
					v.setSelected(!v.isSelected());
					// After the toggle, the new state is read back from the button by id.
					place.setSchoolMode(findViewById(R.id.btn_row_item_my_place_type_5_focus_button).isSelected());
					refreshList();
					break;
				case R.id.btn_row_item_my_place_type_3_week_mon:
				case R.id.btn_row_item_my_place_type_3_week_tue:
				case R.id.btn_row_item_my_place_type_3_week_wed:
				case R.id.btn_row_item_my_place_type_3_week_thu:
				case R.id.btn_row_item_my_place_type_3_week_fri:
				case R.id.btn_row_item_my_place_type_3_week_sat:
				case R.id.btn_row_item_my_place_type_3_week_sun:
					v.setSelected(!v.isSelected());
					// All seven days are re-read from their buttons, not just the one tapped.
					place.setMon(((ButtonWithFont) findViewById(R.id.btn_row_item_my_place_type_3_week_mon)).isSelected());
					place.setTue(((ButtonWithFont) findViewById(R.id.btn_row_item_my_place_type_3_week_tue)).isSelected());
					place.setWed(((ButtonWithFont) findViewById(R.id.btn_row_item_my_place_type_3_week_wed)).isSelected());
					place.setThu(((ButtonWithFont) findViewById(R.id.btn_row_item_my_place_type_3_week_thu)).isSelected());
					place.setFri(((ButtonWithFont) findViewById(R.id.btn_row_item_my_place_type_3_week_fri)).isSelected());
					place.setSat(((ButtonWithFont) findViewById(R.id.btn_row_item_my_place_type_3_week_sat)).isSelected());
					place.setSun(((ButtonWithFont) findViewById(R.id.btn_row_item_my_place_type_3_week_sun)).isSelected());
					refreshList();
					break;

				default:

					break;
			}


		}
	};

	/**
	 * 항목들의 확인 완료 시 장소의 상태를 저장하고 확인 버튼의 활성 여부 조정에 쓰이는 리스너
	 */
	private MyPlaceAdapter.ValidityListener validityListener = new MyPlaceAdapter.ValidityListener() {

		/**
		 * 항목들의 상태가 변경되었을 때 장소의 상태를 업데이트하고 데이터 상태에 따라 확인 버튼의 활성 여부를 조정한다.
		 * @param value 항목들의 완료 여부
		 */
		@Override
		public void onValidityChanged(boolean value) {
			// The adapter's validity is stored on place, and updateConfirmButton reads it back.
			place.isNetStateOn = value;

			updateConfirmButton();
		}
	};

	private final NMapView.OnMapStateChangeListener mapStateListener = new NMapView.OnMapStateChangeListener() {
		@Override
		public void onMapInitialized(NMapView nMapView) {
		}

		@Override
		public void onZoomLevelChanged(NMapView nMapView, int value) {
		}

		@Override
		public void onCenterChanged(NMapView nMapView, int animType, int animState) {
		}

		@Override
		public void onOverlayItemSelected(NMapView nMapView, com.nhn.android.maps.projection.GeoCoordinate geoPoint) {
			Logger.infoWithTag(tag, "onMapCenterChange");

			// The first center-change event does not write its coordinates into place. Later
			// events copy the map center as strings, latitude from getLatitude() and longitude from getLongitude(). For
			// an existing place, initLocation resets this flag so the first move to the stored
			// spot leaves the saved values alone.
			if (centerChangeSeen) {
				place.setLatitude(Double.toString(mapController.getCenterPoint().getLatitude()));
				place.setLongitude(Double.toString(mapController.getCenterPoint().getLongitude()));
			} else {
				centerChangeSeen = true;
			}

			// This flag skips exactly one address request and then clears itself. initLocation
			// sets it for a new place, and onActivityResult sets it before a search result moves
			// the map, because onLocationSelected requests that address itself.
			if (ignoreCenterChange) {
				ignoreCenterChange = false;
				return;
			}
			requestAddressAt(mapController.getCenterPoint());
		}

		@Override
		public void onCalloutTapped(NMapView nMapView, com.nhn.android.maps.model.ApiError apiError) {
			if (apiError == null) {
				centerPoint = mapController.getCenterPoint();
			} else {
				Logger.warnWithTag(tag, "onMapInitHandler : " + apiError.toString());
			}
		}
	};

	/**
	 * 장소 중복 확인 요청 메시지를 전송하는 메소드
	 * @param placeId 수정하는 장소인 경우에 해당 장소를 제외하고 중복검사하기 위해 함께 전송
	 */
	private void requestPlaceDuplicate(int placeId) {
		// Any call still in flight is cancelled, so only the latest request reaches its callback.
		// requestAddress, addPlace and modifyPlace do the same.
		if (duplicateCall != null && duplicateCall.isExecuted()) {
			duplicateCall.cancel();
		}

		duplicateCall = getWatchApp().getApiClient().getPlaceApi()
				.checkDuplicatePlace(userId, placeId, place.getLatitude(), place.getLongitude());

		duplicateCall.enqueue(new WatchCallback<PlaceDuplicateResponse>(this) {
			@Override
			public void handleError(Response<PlaceDuplicateResponse> response, W1ServerError e) {
				Logger.debug("MyPlaceAddModiActivity networkPlaceDuplicate() onError : " + e.getDebugMessage());
			}

			@Override
			public void onSuccess(Call<PlaceDuplicateResponse> call, Response<PlaceDuplicateResponse> response) {
				if(response.body().getData().isDuplicate()) {
					// 중복 체크 결과가 true인 경우에 사용자에게 중복 사실을 알린다.
					final BaseDialog dialog = TitleBodyTwoButtonDialog.create(MyPlaceAddModiActivity.this,
							getString(R.string.dialog_my_location_duplicate_title),
							getString(R.string.dialog_my_location_duplicate_content),
							getString(R.string.btn_again_location),
							getString(R.string.btn_save));
					// Button 0 scrolls back so the location can be changed, and button 1 saves
					// despite the duplicate.
					dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
						@Override
						public void onButtonClick(Dialog v, int whichButton) {
							if (whichButton == 0) {
								listView.smoothScrollByMode(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL, 0);
							}
							else if (whichButton == 1) {
								submitPlace();
							}
							v.dismiss();
						}
					});
					showDialog(dialog);
				} else {
					submitPlace();
				}
			}

			@Override
			public void onError(Call<PlaceDuplicateResponse> call, Throwable t) {
				Logger.debug("MyPlaceAddModiActivity networkPlaceDuplicate() onFail : " + t.getMessage());
			}
		});
	}

	/**
	 * 검색 화면에서 선택한 위치로 지도를 이동하고 주소를 요청하는 메소드
	 *
	 * @param longitude 선택한 위치의 경도
	 * @param latitude 선택한 위치의 위도
	 * @param name 선택한 위치의 이름
	 * @param address 선택한 위치의 주소
	 */
	private void onLocationSelected(double longitude, double latitude, String name, String address) {
		// Moving the center fires a center-change event, which the caller has already told the
		// listener to skip.
		mapController.setCenterAndZoom(longitude, latitude, mapController.getZoomLevel());

		if (!place.getTabType().equalsIgnoreCase("home")) {
			listView.smoothScrollByMode(AbsListView.OnScrollListener.SCROLL_STATE_FLING, 0);
		}

		requestAddress(longitude, latitude);
	}

	/**
	 * 시간 입력 화면을 보여주는 메소드
	 *
	 * @param view 눌린 항목을 가지고 있는 TextViewWithFont 객체
	 * @param initTime 시간 선택 화면에 처음 표시할 시간
	 */
	private void showTimePicker(final TextViewWithFont view, TimeOfDay initTime) {
		Dialog dialog = new TimeWheelPickerDialog(this,
				new TimeWheelPickerDialog.OnTimeSelectedListener() {
					@Override
					public void onTimeSelected(int aOrP, int hour, int minute) {
						if (view.getId() == R.id.tv_row_item_my_place_type_4_alarm_time_start) {
							if(hour != 12) {
								// The picker reports a 12-hour time with aOrP 0 for AM. Hour 12
								// maps to 0 for AM and to 12 for PM, and any other hour gets 12
								// added for PM. For example, PM 3 is stored as 15 and AM 12 as 0.
								place.setStartHour((aOrP == 0) ? hour : hour + 12);
							} else {
								place.setStartHour((aOrP == 0) ? 0 : 12);
							}
							// The picker minute is multiplied by 5 before it is stored, so a
							// picker value of 7 is saved as 35 minutes.
							place.setStartMinute(minute * 5);
						} else {
							if(hour != 12) {
								place.setEndHour((aOrP == 0) ? hour : hour + 12);
							} else {
								place.setEndHour((aOrP == 0) ? 0 : 12);
							}
							place.setEndMinute(minute * 5);
						}

						refreshList();
					}
				}, initTime.getMeridiem(), initTime.getHour(), initTime.getMinute(), true);
		showDialog(dialog);
	}

	/**
	 * 선택된 경도와 위도의 주소를 서버로 요청하는 메소드
	 * @param longitude 주소요청할 지도중심 경도
	 * @param latitude 주소요청할 지도중심 위도
	 */
	private void requestAddress(double longitude, double latitude) {
		// The parameter is longitude first, then latitude, for example "127.1,37.4".
		// requestAddressAt builds the same order from getLongitude() and getLatitude().
		String addressParam = longitude + "," + latitude;

		if(reverseGeocodeCall != null && reverseGeocodeCall.isExecuted()) {
			reverseGeocodeCall.cancel();
		}

		reverseGeocodeCall = getWatchApp().getApiClient().getGeocodeService()
				.reverseGeocode("w1_android", "coordsToaddr", "epsg:4326", "json", addressParam, "addr,roadaddr,legalcode,admcode", "1.0");
		reverseGeocodeCall.enqueue(reverseGeocodeCallback);
	}


	/**
	 * 선택된 주소입력 경도와 위도의 주소를 서버로 요청하는 메소드
	 * @param center 주소요청할 지도중심의 경도, 위도를 입력으로 받음
	 */
	private void requestAddressAt(com.nhn.android.maps.projection.GeoCoordinate center) {
		String addressParam = center.getLongitude() + "," + center.getLatitude();

		if(reverseGeocodeCall != null && reverseGeocodeCall.isExecuted()) {
			reverseGeocodeCall.cancel();
		}

		reverseGeocodeCall = getWatchApp().getApiClient().getGeocodeService()
				.reverseGeocode("w1_android", "coordsToaddr", "epsg:4326", "json", addressParam, "addr,roadaddr,legalcode,admcode", "1.0");
		reverseGeocodeCall.enqueue(reverseGeocodeCallback);
	}

	/**
	 * 주소 항목의 내용을 업데이트하는 메소드
	 *
	 * @param locationText 새로 업데이트 하고자 하는 제목 텍스트
	 * @param addressText 새로 업데이트 하고자 하는 지번 주소 텍스트
	 * @param roadAddressText 새로 업데이트 하고자 하는 도로명 주소 텍스트
	 */
	private void updateAddressItem(String locationText, String addressText, String roadAddressText) {
		adapter.setGuideTexts(locationText, addressText, roadAddressText);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 시간이 입력되었지만 요일이 전혀 선택되지 않은 경우에 시간을 지우는 메소드
	 */
	private void clearTimesWithoutDays() {
		// A time with no weekday selected is cleared to -1, the value treated elsewhere as unset,
		// and school mode is turned off.
		if (!place.isMon() && !place.isTue() && !place.isWed() && !place.isThu() && !place.isFri() && !place.isSat() && !place.isSun()) {
			place.setStartHour(-1);
			place.setStartMinute(-1);
			place.setEndHour(-1);
			place.setEndMinute(-1);
			place.setSchoolMode(false);
		}
	}

	/**
	 * 새로 작성된 장소를 서버에 전송하는 메소드
	 */
	private void submitPlace() {
		// The button is disabled before the request is sent. An id of -1 marks a place that is not
		// yet saved.
		confirmButton.setEnabled(false);
		if (place.getId() == -1) {
			addPlace();
		} else {
			modifyPlace();
		}
	}

	/**
	 * 탭 타입에 따라 현재 액티비티가 어떤 mode 인지 설정한다.
	 *
	 * @return 성공 시 true, 실패 시 false
	 */
	private boolean setupMode() {
		try {
			initLocation();
			if (!place.getTabType().equalsIgnoreCase("home")) {
				if(place.getTabType().equalsIgnoreCase("school")) {
					nameEditText.setMode(false);

					// A new school gets weekdays and a 9:00 start. The same defaults go into
					// originalPlace, so they do not count as a change and the confirm button stays
					// off until the user edits something.
					if (place.getId() == -1) {
						
						// 장소를 처음 등록할 때는 기본적으로 월~금 모두 체크
						place.setMon(true);
						place.setTue(true);
						place.setWed(true);
						place.setThu(true);
						place.setFri(true);
						originalPlace.setMon(true);
						originalPlace.setTue(true);
						originalPlace.setWed(true);
						originalPlace.setThu(true);
						originalPlace.setFri(true);
						// 등교 시간 자동 셋팅
						place.setStartHour(9);
						place.setStartMinute(0);
						originalPlace.setStartHour(9);
						originalPlace.setStartMinute(0);
					}
				} else {
					// 학원이거나 새로 등록하는 사용자 지정 장소인 경우
					if (place.getTabType().equalsIgnoreCase("academy") ||
							(place.getTabType().equalsIgnoreCase("custom") &&
									place.getId() == -1) ) {
						nameEditText.setMode(true);
					}
					else {
						nameEditText.setMode(false);
					}
				}
			} else {
				nameEditText.setMode(false);
			}

			refreshList();

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * mode에 따라 초기 위치(사용자의 현위치 또는 미리 저장된 장소의 위치)를 표시하는 메소드
	 */
	private void initLocation() {
		if (place.getId() == -1 && place.getLatitude() == null) {
			// 현재 위치 받아와서 넣기
			place.setLongitude(getWatchApp().getAuthManager().getLongitude());
			place.setLatitude(getWatchApp().getAuthManager().getLatitude());
			originalPlace.setLongitude(getWatchApp().getAuthManager().getLongitude());
			originalPlace.setLatitude(getWatchApp().getAuthManager().getLatitude());

			// SDK 로 위치 설정 시, onCenterChange 이벤트 발생함.
			ignoreCenterChange = true;

			// 주소를 받는 동안 화면에 표시할 안내 문구를 채운다.
			updateAddressItem(
					getString(place.getTabType().
							equalsIgnoreCase("home") ? R.string.my_place_map_guide_init_home :
							place.getTabType().
							equalsIgnoreCase("school") ? R.string.my_place_map_guide_init_school :
							place.getTabType().
							equalsIgnoreCase("academy") ? R.string.my_place_map_guide_init_academy :
							R.string.my_place_map_guide_init_place)
					,"" , "");
		} else {
			centerChangeSeen = false;
		}
		// Coordinates are kept as strings. A value that does not parse throws here, which
		// setupMode catches, and the activity then finishes.
		Double init_Latitude = Double.valueOf(place.getLatitude());
		Double init_Longitude = Double.valueOf(place.getLongitude());

		// 지도 중심 위치 설정
		mapController.setCenterAndZoom(init_Longitude, init_Latitude);
	}

	private void bindViews() {
		// 검색 영역 초기화
		closeButton = (Button) findViewById(R.id.btn_close);
		searchUsedLayout = (RelativeLayout) findViewById(R.id.search_used_layout);
		searchDefaultLayout = (LinearLayout) findViewById(R.id.search_default_layout);

		keywordEditText = (EditTextWithFont) findViewById(R.id.et_keyword);
		deleteKeywordButton = (ImageButton) findViewById(R.id.btn_delete_keyword);
		deleteKeywordButton.setVisibility(View.GONE);

		searchButton = (Button) findViewById(R.id.btn_search);
		keywordEditText.setFocusable(false);
		searchButton.setVisibility(View.GONE);

		keywordEditText.setInputType(InputType.TYPE_NULL);

		searchUsedLayout.setVisibility(View.GONE);
		searchDefaultLayout.setVisibility(View.VISIBLE);

		closeButton.setOnClickListener(clickListener);
		searchDefaultLayout.setOnClickListener(clickListener);
		keywordEditText.setOnClickListener(clickListener);
	}

	/**
	 * 아이템 및 MyPlaceAdapter를 초기화하고 확인 버튼 생성하고 액션 리스너를 설정하는 메소드
	 *
	 * @return 성공 시 true, 실패 시 false
	 */
	private boolean setupViews() {
		try {
			bindViews();

			// 확인 버튼 생성 및 액션 리스너 설정
			confirmButton = (TextViewWithFont) findViewById(R.id.btn_activity_my_place_add_modi_confirm);
			confirmButton.setOnClickListener(clickListener);

			nameEditText = (EditTextForMpPlace) findViewById(R.id.etfm_activity_my_place_add_modi_name);
			((EditTextWithFont)nameEditText.getRootView().findViewById(R.id.et_custom_my_place_msg_input_view_input)).setOnEditorActionListener(this);

			// 목록 생성
			listView = (CustomListview) findViewById(R.id.clv_activity_my_place_add_modi_listview);

			// 어댑터 생성
			adapter = new MyPlaceAdapter(this, place, clickListener);

			// 상태 리스너 설정
			adapter.setListener(validityListener);

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				listView.setNestedScrollingEnabled(true);
			}

			// 홈인 경우 리스트의 이동 터치 이벤트를 소비한다.
			if (place.getTabType().equalsIgnoreCase("home")) {
				listView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent motionEvent) {
						// On the home tab, move events are consumed so the list never scrolls.
						return (motionEvent.getAction() == MotionEvent.ACTION_MOVE) ? true : false;
					}
				});
			}

			// 네이버 지도 표시
			headerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.header_area_my_place, null);
			mapView = (NMapView) headerView.findViewById(R.id.nmap_header_area_my_place_map);

			DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
			// 네이버 지도 헤더 뷰 사이즈 조정
			if (place.getTabType().equalsIgnoreCase("home")) {
				// The map fills the screen height minus 256 dp on the home tab and minus 281 dp
				// elsewhere. If 256 dp were 768 px on a 1920 px screen, the map would be 1152 px
				// tall.
				mapView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, displayMetrics.heightPixels - DisplayUtil.dpToPx(getBaseContext(), 256)));
			} else {
				mapView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, displayMetrics.heightPixels - DisplayUtil.dpToPx(getBaseContext(), 281)));
			}

			mapView.setClientId(WatchApp.getInstance().getConfig().getClientId()); // 클라이언트 아이디 설정
			mapView.setClickable(true);
			mapView.setEnabled(true);
			mapView.setFocusable(true);
			mapView.setFocusableInTouchMode(true);
			mapView.setMapScale(3.2f, true);
			mapView.setZoomControlsEnabled(false, null);
			mapView.setBuiltInAppControl(false);
			mapView.setOnMapStateChangeListener(mapStateListener);
			mapController = mapView.getMapController();
			mapController.trySetZoom(14);

			// 리스트에 header view 추가
			listView.addHeaderView(headerView);

			// 마이플레이스 어댑터 -> 리스트 뷰로 연결
			listView.setAdapter(adapter);
			// 홈이 아닌 경우에만 스크롤하도록 설정
			listView.setIsScrolling(!place.getTabType().equalsIgnoreCase("home"));
			listView.setOnPreventListener(new CustomListview.OnPreventListener() {
				@Override
				public void onTopReached() {
					if (nameEditText.isShown()) {
						hideKeyboard(nameEditText);
					}
				}

				@Override
				public void onTouchDown(final boolean isTop, final boolean isAtTop) {
					// The map takes touches only when the list reports isTop as true and the name
					// editor is hidden. The parent is then told not to intercept, so map drags do
					// not scroll the list.
					mapView.setEnabled((isTop && !nameEditText.isShown()) ? true : false);
					if(isTop && !nameEditText.isShown()) {
						mapView.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								// 부모의 터치이벤트가 발생하지 않게 함.
								v.getParent().requestDisallowInterceptTouchEvent(true);
								return (isAtTop) ? false : true;
							}
						});
					} else {
						mapView.setOnTouchListener(null);
					}
				}
			});

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 신규 장소를 등록하는 메소드
	 */
	private void addPlace() {
		if (addCall != null && addCall.isExecuted()) {
			addCall.cancel();
		}
		String useType = "custom";
		// A place is sent as academy when its tab is academy, or when its tab is custom and it has
		// an academy type that is not null, not empty and not "unknown". Otherwise it is sent as
		// custom. Home and school tabs always send their own tab type.
		if(place.getTabType().equalsIgnoreCase("academy") ||
				(place.getTabType().equalsIgnoreCase("custom") &&
						place.getAcademyType() != null &&
						place.getTabType().equalsIgnoreCase("custom") &&
						!"".equals(place.getAcademyType()) &&
						place.getTabType().equalsIgnoreCase("custom") &&
						!"unknown".equals(place.getAcademyType()))) {
			useType = "academy";
		}

		addCall = getWatchApp().getApiClient().getPlaceApi()
				.addMyPlace(userId, place.getName(),
						place.getTabType().equalsIgnoreCase("home") || place.getTabType().equalsIgnoreCase("school") ? place.getTabType() : useType , place.getAcademyType(),
						place.isMon(), place.isTue(), place.isWed(),
						place.isThu(), place.isFri(), place.isSat(), place.isSun(),
						place.getLatitude(), place.getLongitude(), place.getStartHour(), place.getStartMinute(),
						place.getEndHour(), place.getEndMinute(), place.isSchoolMode(),
						place.isVacationMode(), place.isDiffWeekSchedule(), new ArrayList<Map<String, Object>>());

		// This is a final copy so the callback reports the same use type that was sent.
		final String resultUseType = useType;
		addCall.enqueue(new WatchCallback<CommonResponse>(this) {
			@Override
			public void handleError(Response<CommonResponse> response, W1ServerError e) {
				Logger.debug("MyPlaceAddModiActivity networkPlaceAdd() onError : " + e.getDebugMessage());
				updateConfirmButton();
			}

			@Override
			public void onSuccess(Call<CommonResponse> call, Response<CommonResponse> response) {
				MyPlaceAddModiActivity.this.setResult(Activity.RESULT_OK,
						new Intent()
								.putExtra("EXTRA_NAME_MY_PLACE_ADD_OR_MODIFY_WHICH", place.getId())
								.putExtra("EXTRA_NAME_MY_PLACE_ADD_OR_MODIFY_TAB_TYPE", place.getTabType().equalsIgnoreCase("home") || place.getTabType().equalsIgnoreCase("school") ? place.getTabType(): resultUseType)
								.putExtra("EXTRA_NAME_MY_PLACE_ADD_OR_MODIFY_RESULT_MSG", getString(R.string.my_place_snack_guide_add, place.getName())));
				MyPlaceAddModiActivity.this.finish();
			}

			@Override
			public void onError(Call<CommonResponse> call, Throwable t) {
				Logger.debug("MyPlaceAddModiActivity networkPlaceAdd() onFail : " + t.getMessage());
				updateConfirmButton();
			}
		});
	}


	/**
	 * 기존의 장소를 수정하는 메소드
	 */
	private void modifyPlace() {
		if (modiCall != null && modiCall.isExecuted()) {
			modiCall.cancel();
		}

		modiCall = getWatchApp().getApiClient().getPlaceApi()
				.modifyMyPlace(userId, place.getId(), place.getName(),
						place.getTabType(), place.getAcademyType(),
						place.isMon(), place.isTue(), place.isWed(),
						place.isThu(), place.isFri(), place.isSat(), place.isSun(),
						place.getLatitude(), place.getLongitude(),
						place.getStartHour(), place.getStartMinute(), place.getEndHour(), place.getEndMinute(),
						place.isSchoolMode(), place.isVacationMode(), place.isDiffWeekSchedule(), new ArrayList<Map<String, Object>>());

		modiCall.enqueue(new WatchCallback<CommonResponse>(this) {
			@Override
			public void handleError(Response<CommonResponse> response, W1ServerError e) {
				Logger.debug("MyPlaceAddModiActivity networkPlaceModi() onError : " + e.getDebugMessage());
				updateConfirmButton();
			}

			@Override
			public void onSuccess(Call<CommonResponse> call, Response<CommonResponse> response) {
				MyPlaceAddModiActivity.this.setResult(Activity.RESULT_OK,
						new Intent()
								.putExtra("EXTRA_NAME_MY_PLACE_ADD_OR_MODIFY_WHICH", place.getId())
								.putExtra("EXTRA_NAME_MY_PLACE_ADD_OR_MODIFY_TAB_TYPE", place.getTabType())
								.putExtra("EXTRA_NAME_MY_PLACE_ADD_OR_MODIFY_RESULT_MSG", getString(R.string.my_place_snack_guide_modi)));
				MyPlaceAddModiActivity.this.finish();
			}

			@Override
			public void onError(Call<CommonResponse> call, Throwable t) {
				Logger.debug("MyPlaceAddModiActivity networkPlaceModi() onFail : " + t.getMessage());
				updateConfirmButton();
			}
		});
	}

	/**
	 * Intent로 전달된 사용자 아이디와 장소 정보(PlaceData)를 가져와서 현재 액티비티에서 사용할 수 있도록 변수를 초기화한다.
	 * @return 성공 시 true, 실패 시 false
	 */
	private boolean readIntentExtras() {
		try {
			Bundle extra = getIntent().getExtras();
			if (extra == null) {
				return false;
			}

			userId = getIntent().getStringExtra("EXTRA_NAME_WATCH_USER_ID");
			place = getIntent().getParcelableExtra("EXTRA_NAME_MY_PLACE_INFO");
			// This copy is the baseline for isDataChagned and for deciding whether the location
			// moved.
			originalPlace = new PlaceData(place);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * 리스트뷰를 다시 로드하는 메소드
	 */
	private void refreshList() {
		adapter.setPlace(place);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 완료 버튼 활성 및 비활성시키는 메소드
	 */
	private void updateConfirmButton() {
		// 데이터의 변경이 있을 때만 활성화하고 아니면 비활성화
		confirmButton.setEnabled(
				(place.isDataChagned(originalPlace)) ? place.isNetworkStateOn() : false
		);
	}

	boolean isNameEditing = false;

	/**
	 * 상태가 false로 바뀌면 이름 입력 뷰를 숨기고, 이름 입력이 완료된 경우 입력한 이름을 장소에 반영한다.
	 */
	@Override
	public void onKeyboardVisibilityChanged(boolean visible) {
		if (!visible) {
			findViewById(R.id.ll_row_list_item_my_place_root).setVisibility(View.VISIBLE);
			nameEditText.setVisibility(View.INVISIBLE);
			// The typed name is applied only after the done action has set isNameEditing. The
			// academy type is read only for academy tabs or new custom places, which are the cases
			// where setupMode turns on the name editor's mode.
			if (isNameEditing) {
				place.setName(nameEditText.getText().toString());
				if (place.getTabType().equalsIgnoreCase("academy")
						|| place.getId() == -1 && place.getTabType().equalsIgnoreCase("custom")) {
					place.setAcademyType(nameEditText.getSelectedPositionFirstValue());
				}
				refreshList();
				// After the name is applied, the list scrolls once, and only when a non-home place
				// has a name and an address.
				if (!place.getTabType().equalsIgnoreCase("home") && needsInitialScroll && !place.getName().isEmpty()
						&& (!adapter.getAddressText().isEmpty() || !adapter.getLocationText().isEmpty())) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							needsInitialScroll = false;
							listView.smoothScrollByMode(AbsListView.OnScrollListener.SCROLL_STATE_FLING, 0);
						}
					}, 200);
				}
			}
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (v.getId() == R.id.et_custom_my_place_msg_input_view_input) {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				// Returning false still lets the default done handling run after the name is
				// marked as confirmed.
				isNameEditing = true;
				adapter.setNameConfirmed(isNameEditing);
			}
			return false;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_my_place_add_modi);
		// The steps short-circuit in order. setupViews needs place from the extras, and setupMode
		// needs mapController and nameEditText from setupViews. If any step fails, the activity
		// closes.
		if (!readIntentExtras() || !setupViews() || !setupMode()) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (reverseGeocodeCall != null && reverseGeocodeCall.isExecuted()) {
			reverseGeocodeCall.cancel();
		}

		if (addCall != null && addCall.isExecuted()) {
			addCall.cancel();
		}

		if (modiCall != null && modiCall.isExecuted()) {
			modiCall.cancel();
		}

		if (duplicateCall != null && duplicateCall.isExecuted()) {
			duplicateCall.cancel();
		}

		keyboardMonitor.release();
		keyboardMonitor = null;


		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		keyboardMonitor.register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		keyboardMonitor.unregister(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 408:
				if(resultCode == RESULT_OK && data.hasExtra("EXTRA_NAME_LOCATION_INFO")) {
					// 다음 지도 중심 변경 이벤트에서는 주소를 요청하지 않도록 설정
					ignoreCenterChange = true;

					SearchItem item = data.getParcelableExtra("EXTRA_NAME_LOCATION_INFO");

					onLocationSelected(item.getX(),item.getY(), item.getTitle(), item.getRoadAddress());
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes through the close button, so the unsaved-change prompt applies here too.
		closeButton.performClick();
	}

	@Override
	public void onResume() {
		super.onResume();

		// 요일이 설정된 기존 장소인 경우 목록을 스크롤
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(place.getId() != -1) {
					if (place.isMon() || place.isTue() || place.isWed() || place.isThu() || place.isFri() || place.isSat() || place.isSun()) {
						listView.smoothScrollByMode(AbsListView.OnScrollListener.SCROLL_STATE_FLING, 0);
					}
				}
			}
		}, 300);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);

		// The monitor is created here, so it exists only after setContentView. onStart, onStop,
		// onDestroy and hideKeyboard all rely on that.
		keyboardMonitor = new KeyboardMonitor(MyPlaceAddModiActivity.this);
	}

	public void hideKeyboard(View v) {
		// The keyboard is hidden only when the monitor reports it as shown.
		if(keyboardMonitor.isKeyboardVisible()) {
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	private void showKeyboard(final View v) {
		// Posting the call, even with no delay, runs it after the current click handler finishes.
		// By then the caller has made the name editor visible, which happens after showKeyboard is
		// called.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
			}
		}, 0);
	}
}
