package app.web.callback;

import android.view.View;

/**
 *Description: 컨텍스트 메뉴 항목 선택 등 사용자 액션과 관련된 리스너.
 */
public interface ViewActionListener {

	/**
	 * menuID and title identify the chosen item on target.
	 */
	void onContextMenuItem(View target, int menuID, String title);
}
