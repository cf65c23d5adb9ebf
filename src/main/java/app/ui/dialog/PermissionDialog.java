/*
 * Asks the user whether a web page may use the resources in a WebView PermissionRequest. show
 * formats a message from the request origin and the readable names of the requested resources. It
 * then opens a dialog whose allow button grants every requested resource and whose deny button or
 * cancellation denies the request.
 */
package app.ui.dialog;

import com.naver.labs.watch.R;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.webkit.PermissionRequest;


@SuppressLint("NewApi")
public class PermissionDialog {

    PermissionRequest request;
    Context context;
    /**
     * This array runs parallel to mediaPermissionLabels: index i in each must refer to the same
     * permission, which findLabel relies on.
     */
    String[] mediaPermissions = {
            PermissionRequest.RESOURCE_AUDIO_CAPTURE ,
            PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID ,
            PermissionRequest.RESOURCE_VIDEO_CAPTURE};

    String[] midiPermissions = {
        PermissionRequest.RESOURCE_MIDI_SYSEX
    };


    int[] mediaPermissionLabels = {
            R.string.appcore_perm_name_mic,
            R.string.appcore_perm_name_protected_media,
            R.string.appcore_perm_name_camera,
    };

    int[] midiPermissionLabels = {
            R.string.appcore_perm_name_midi_device
    };


    /**
     * Linear scan that returns the label string for resource, or null when resource is not in
     * permissions.
     */
    private String findLabel(String resource, String[] permissions,int[] labels){
        for (int i = 0 ; i < permissions.length ; i++){
            String perm = permissions[i];
            if(perm.equals(resource)) {
                return context.getResources().getString(labels[i]);
            }
        }

        return null;
    }

    public PermissionDialog(Context cx, PermissionRequest r){
        request = r;
        context = cx;
    }

    /**
     * Cancelling the dialog, for example with the back key, also denies the request, so this path
     * does not leave it unanswered.
     */
    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            PermissionDialog.this.deny();
        }
    };


    DialogInterface.OnClickListener allowListener =new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Grants the full list the page asked for, including resources that had no label in
            // the message.
            request.grant(request.getResources());
        }
    };

    DialogInterface.OnClickListener denyListener =new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            PermissionDialog.this.deny();
        }
    };


    public void deny(){
        if(null!=request) request.deny();
    }

    String describeResources(){

        // Unknown resources are skipped, so the result may be empty. A request for video capture
        // then audio capture yields the camera label, a comma, then the mic label, in request
        // order.
        String[] resources = request.getResources();
        String locale = "";

        for (String r:resources) {
            String text = null;

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                text = findLabel(r,mediaPermissions,mediaPermissionLabels);
            }

            // MIDI is looked up only when the media tables gave no match and the device runs API
            // 23 or later.
            if(text == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                text = findLabel(r,midiPermissions,midiPermissionLabels);
            }

            if(null!=text){
                if(locale.length() > 0) locale += ",";
                locale += text;
            }

        }

        return locale;
    }

    public void show(){

        // The format string takes the origin and the joined labels as its two arguments.
        String msg = String.format(context.getResources().getString(
                R.string.appcore_perm_msg_request_allow),
                request.getOrigin(), describeResources());


        AlertDialog.Builder ab = new AlertDialog.Builder(context);

        ab.setTitle(R.string.appcore_perm_title_request);
        ab.setMessage(msg);
        ab.setPositiveButton(R.string.appcore_perm_btn_allow, allowListener);
        ab.setNegativeButton(R.string.appcore_perm_btn_deny, denyListener);
        ab.setOnCancelListener(cancelListener);
        ab.show();


    }

}
