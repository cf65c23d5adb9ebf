/*
 * Builds AlertDialog builders from fixed DialogSpec records, each holding string and drawable
 * resource ids for the title, icon, message and two buttons. The static block fills the specs once
 * at class load. buildErrorDialog picks a spec by error code and wires only the positive button to
 * a caller listener. buildDialog applies any spec and adds BackKeyListener. Callers get a builder
 * back and must create and show the dialog themselves; a value of -1 in any spec field means that
 * part is left off.
 */
package app.ui.dialog;

import com.naver.labs.watch.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;


public class ErrorDialogs {
    /**
     * Every field starts at -1, so a spec that never assigns one, such as tempNetworkError's title
     * and negative button, yields a dialog without that part.
     */
    static class DialogSpec{
        public int titleRes= -1;
        public int iconRes = -1;
        public int messageRes =-1;
        public int positiveRes =-1;
        public int negativeRes =-1;
    }

    static DialogSpec networkError = new DialogSpec();

    static DialogSpec serverError = null;
    static DialogSpec addressError =null;
    static DialogSpec authError = null;
	static DialogSpec normalError = null;
	static DialogSpec tempNetworkError = null;
	static DialogSpec locationInfoAgree = null;
    static DialogSpec notSupported3g =null;

    static {
        // networkError already exists from its field initializer; each other spec is created in
        // this block before its fields are set.
        networkError.titleRes = R.string.appcore_dialog_title_network;
        networkError.iconRes = -1;
        networkError.messageRes = R.string.appcore_dialog_msg_network;
        networkError.positiveRes = R.string.appcore_dialog_btn_retry;
        networkError.negativeRes = R.string.appcore_dialog_btn_cancel;

        serverError = new DialogSpec();
        serverError.titleRes = R.string.appcore_dialog_title_server_error;
        serverError.iconRes = -1;
        serverError.messageRes = R.string.appcore_dialog_msg_server_error;
        serverError.positiveRes = R.string.appcore_dialog_btn_ok;
        serverError.negativeRes = R.string.appcore_dialog_btn_cancel;

        addressError = new DialogSpec();
        addressError.titleRes = R.string.appcore_dialog_title_address_error;
        addressError.iconRes = -1;
        addressError.messageRes = R.string.appcore_dialog_msg_address_error;
        addressError.positiveRes = R.string.appcore_dialog_btn_ok;
        addressError.negativeRes = R.string.appcore_dialog_btn_cancel;

        authError = new DialogSpec();
        authError.titleRes = R.string.appcore_dialog_title_auth_error;
        authError.iconRes = -1;
        authError.messageRes = R.string.appcore_dialog_msg_auth_error;
        authError.positiveRes = R.string.appcore_dialog_btn_ok;
        authError.negativeRes = R.string.appcore_dialog_btn_cancel;


        normalError = new DialogSpec();
        normalError.titleRes = R.string.appcore_dialog_title_normal_error;
        normalError.iconRes = -1;
        normalError.messageRes = R.string.appcore_dialog_msg_normal_error;
        normalError.positiveRes = R.string.appcore_dialog_btn_ok;
        normalError.negativeRes = R.string.appcore_dialog_btn_cancel;


        // No title or negative button is assigned, so buildDialog would show only the message and
        // a single OK button.
        tempNetworkError = new DialogSpec();
        tempNetworkError.iconRes = -1;
        tempNetworkError.messageRes = R.string.appcore_dialog_msg_temp_network_error;
        tempNetworkError.positiveRes = R.string.appcore_dialog_btn_ok;

        locationInfoAgree = new DialogSpec();
        locationInfoAgree.titleRes = R.string.appcore_dialog_title_location_info_agree;
        // locationInfoAgree and notSupported3g are the only specs given an icon, both taken from
        // the platform drawable set.
        locationInfoAgree.iconRes = android.R.drawable.ic_dialog_alert;
        locationInfoAgree.messageRes = R.string.appcore_dialog_msg_location_info_agree;
        locationInfoAgree.positiveRes = R.string.appcore_dialog_btn_agree;
        locationInfoAgree.negativeRes = R.string.appcore_dialog_btn_cancel;


        notSupported3g = new DialogSpec();
        notSupported3g.titleRes = R.string.appcore_dialog_title_3g_notsupport;
        notSupported3g.iconRes = android.R.drawable.ic_dialog_info;
        notSupported3g.messageRes = R.string.appcore_dialog_msg_3g_notsupport;
        notSupported3g.positiveRes = R.string.appcore_dialog_btn_ok;
        // The explicit -1 keeps this dialog to a single OK button.
        notSupported3g.negativeRes = -1;

    }

    


	/**
	 * Returns null when the activity is finishing, so nothing is built for a window that is going
	 * away. It also returns null when any exception is thrown while building, so callers must
	 * check for null before calling create or show.
	 */
	public static AlertDialog.Builder buildErrorDialog(Activity cxt ,
			DialogInterface.OnClickListener retryListener, int errorCode , String msg,
			String submsg) 
    {
		try {
			if(cxt.isFinishing()) return  null;
			
			// Any code outside the groups below, for example 0 or -1, keeps the generic
			// normalError spec.
			DialogSpec spec = normalError;

			AlertDialog.Builder builder = new AlertDialog.Builder(cxt);

			// error codes grouped by the kind of dialog they show
			if (errorCode == -6
					|| errorCode == -8
					|| errorCode == -2) {
				// For errorCode -8 this gives a network title and message, a retry button that
				// calls retryListener, and a cancel button.
				spec = networkError;
			} else if (errorCode == -14
					|| errorCode == -13
					|| errorCode == -7) {
				spec = serverError;
			} else if (errorCode == -12
					|| errorCode == -10
					|| errorCode == -3) {
				spec = addressError;
			} else if (errorCode == -4
                    || errorCode == -11
					|| errorCode == -5) {
				spec = authError;
			}
			
			if(spec.titleRes!=-1)
	            builder.setTitle(spec.titleRes);


            // Unlike buildDialog, this uses the platform alert drawable for every error code and
            // does not consult spec.iconRes.
            builder.setIcon(android.R.drawable.ic_dialog_alert);

			if(spec.messageRes!=-1)
			    builder.setMessage(spec.messageRes);
			if(spec.positiveRes!=-1) 
			    builder.setPositiveButton(spec.positiveRes, retryListener);
			// With a null listener, AlertDialog still dismisses the dialog when the negative
			// button is pressed, but makes no callback.
			if(spec.negativeRes!=-1) 
			    builder.setNegativeButton(spec.negativeRes, null);
			
			return builder;
			
		} catch (Exception e) {
			e.printStackTrace();
			return  null;
		}
		
    }


    /**
     * Only an OK button with no listener is shown, so pressing it just dismisses the dialog.
     */
    public static AlertDialog.Builder buildNotSupportedDialog(Context ctx){
        return buildDialog(ctx,notSupported3g, null, null);
    }

    static AlertDialog.Builder buildDialog(Context ctx ,
                                           DialogSpec spec,
                                           DialogInterface.OnClickListener positiveListener,
                                           DialogInterface.OnClickListener negativeListener){
	    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
	    if(spec.titleRes!=-1)
	        builder.setTitle(spec.titleRes);
	    if(spec.iconRes!=-1)
	        builder.setIcon(spec.iconRes);
	    if(spec.messageRes!=-1)
	        builder.setMessage(spec.messageRes);
	    if(spec.positiveRes!=-1)
	        builder.setPositiveButton(spec.positiveRes, positiveListener);
	    if(spec.negativeRes!=-1)
	        builder.setNegativeButton(spec.negativeRes, negativeListener);

	    // Unlike buildErrorDialog, every dialog built here gets the shared key listener.
	    builder.setOnKeyListener(BackKeyListener.getInstance());
	    return builder;
	}
    
	/**
	 * A stateless key filter shared through a single instance that is created lazily on first
	 * request.
	 */
	static public  class BackKeyListener implements  DialogInterface.OnKeyListener{
		protected BackKeyListener(){};
		static protected BackKeyListener instance;
		static public BackKeyListener getInstance(){
			 if(instance== null)
				 instance = new BackKeyListener();
			return instance;
		}
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Returning true consumes only the search key. Back and every other key fall through
			// to the dialog's default handling.
			return (keyCode == KeyEvent.KEYCODE_SEARCH);
		}
	}
}
