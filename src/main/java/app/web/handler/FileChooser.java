/*
 * Runs HTML file-input requests from a web view through Android pickers. onShowFileChooser stores
 * the array callback and derives a MIME type and capture mode. checkPermissionsAndOpen then asks
 * for audio or camera permission, and whatever the answer, openFileChooser launches a picker with
 * request code 128. createFileChooserIntent offers camera, camcorder or recorder options only for
 * permissions already held. The owner must forward onActivityResult, which resolves the picked or
 * captured URI, answers the stored callback and clears it.
 */
package app.web.handler;

import com.naver.labs.watch.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.widget.Toast;

import app.util2.MediaPermissions;
import app.webview2.FileChooserWrapper;
import app.webview2.WebViewWrapper;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 *Description: 웹뷰의 FileChooser - HTML5 기반의 파일 선택 기능.
 *capture 값으로 camera, camcorder, microphone, filesystem(일반)을 구분한다.
 */
public class FileChooser {
	
	/**
	 * Has the same parameters and result as onShowFileChooser in this class.
	 */
	public interface ChooserCallback {
		boolean onShowFileChooser(WebViewWrapper webview, ValueCallback<Uri[]> uploadFile, FileChooserWrapper fileChooserParams);
	}

	/**
	 * Maps a MIME type to the name of a (String, String) method that openFileChooser invokes by
	 * reflection; all four entries name startDefaultChooser, and unlisted types call it directly.
	 */
	static Map<String,String> methodByMimeType = new HashMap<String,String>();
	static {
		methodByMimeType.put("*/*", "startDefaultChooser");
		methodByMimeType.put("image/*", "startDefaultChooser");
		methodByMimeType.put("video/*", "startDefaultChooser");
		methodByMimeType.put("audio/*", "startDefaultChooser");
	}
	
	Context context = null;
	Fragment activityLauncher = null;
	/**
	 * Path of the photo file the camera intent was told to write; set by createCameraIntent and
	 * read back in onActivityResult when no data URI returns.
	 */
	String cameraImagePath = null;
	/**
	 * Single-URI callback; when both callbacks are set, this one is answered first and the other
	 * is left untouched.
	 */
	ValueCallback<Uri> fileCallback = null;
	/**
	 * Array callback stored by onShowFileChooser; it receives a one-element array, or null when
	 * nothing was picked.
	 */
	ValueCallback<Uri[]> filesCallback = null;
	/**
	 * True once the first launch found no activity and the generic chooser was started instead; a
	 * cancel in that state answers both callbacks with null.
	 */
	boolean fallbackPending = false;

	public FileChooser(Context context, Fragment activityLauncher) {
		super();

		this.activityLauncher = activityLauncher;
		this.context = context;
	}

    @SuppressLint("NewApi")
	private Intent createCameraIntent() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDirectory = Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM);
        
        // 공용 DCIM 디렉토리를 사용할 수 없으면 앱 외부 파일 디렉토리의 상위 디렉토리에 저장
        if(!MediaPermissions.hasStoragePermission(context)){
            externalDataDirectory = context.getExternalFilesDir(null).getParentFile();
        }
        
        File photoDirectory = new File(externalDataDirectory.getAbsolutePath()+File.separator+"browser-photos");
        photoDirectory.mkdirs();
        // Each call replaces cameraImagePath with a new millisecond-stamped name such as
        // browser-photos/<millis>.jpg.
        cameraImagePath = photoDirectory.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        File cameraFile = new File(cameraImagePath);
        Uri cameraImageUri = Uri.fromFile(cameraFile);

        // EXTRA_OUTPUT makes the camera write to this file, so onActivityResult can find the photo
        // through cameraImagePath when no data URI comes back.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        return intent;
    }

	private Intent createGetContentIntent(String mimeType){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType);
        return intent;
	}

	/**
	 * The given capture intents become EXTRA_INITIAL_INTENTS, shown beside the EXTRA_INTENT that
	 * createFileChooserIntent adds afterwards.
	 */
	private Intent createChooserIntent(Intent ...cameraIntents){
		Intent chooser = new Intent(Intent.ACTION_CHOOSER);
		
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents);
        chooser.putExtra(Intent.EXTRA_TITLE, "Select File");
        return chooser;
	}
    
    /**
     * Every launch uses request code 128, which onActivityResult checks. With a fragment, the
     * result arrives at the fragment; otherwise context must be an Activity.
     */
    private void launchIntent(Intent intent){
    	try {
    		if(activityLauncher!=null){
    			activityLauncher.startActivityForResult(intent, 128);
    		}else{
    			((Activity)context).startActivityForResult(intent, 128);
    		}
        } catch (ActivityNotFoundException anfe) {
        	// fallbackPending is set before the retry so that a later cancel clears the stored
        	// callbacks.
        	try{
        		// 실행할 수 없으면 기본 파일 선택 인텐트로 다시 시도
        		fallbackPending = true;
        		((Activity)context).startActivityForResult(createFileChooserIntent(), 128);
        	}catch(ActivityNotFoundException anfe2){
        		Toast.makeText(context, R.string.appcore_msg_error_upload_file_failed, Toast.LENGTH_LONG).show();
        		
        	}
        } catch(Exception e){
        	e.printStackTrace();
        }
    }
    
    /**
     * Rebuilds the URI from cameraImagePath and broadcasts a media-scan request so the new photo
     * is indexed by the media store.
     */
    private void notifyMediaScanner(Uri resultUri) {
        File recent = new File(cameraImagePath);
        if (recent.exists()) {
            Uri contentUri = Uri.fromFile(recent);
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
            context.sendBroadcast(scanIntent);
        }
    }

    /**
     * Picks extra capture options from permissions already held. Camera alone adds photo and video
     * capture, audio alone adds sound recording, and both add all three. With neither, a bare
     * any-type GET_CONTENT is returned without a chooser.
     */
    private Intent createFileChooserIntent() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        Intent resultIntent = null;

        boolean cameraAvailable = MediaPermissions.hasCameraPermission(context);
        boolean audioAvailable = MediaPermissions.hasAudioPermission(context);

        if(cameraAvailable && !audioAvailable){
        	resultIntent = createChooserIntent(createCameraIntent(), new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE));
        }
        else if(!cameraAvailable && audioAvailable){
        	resultIntent = createChooserIntent(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION));
        }
        else if(cameraAvailable && audioAvailable){
        	resultIntent = createChooserIntent(createCameraIntent(), new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE), new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION));
        }else{
            return createGetContentIntent("*/*"); // no intent extra
        }
        
        // The generic any-type request becomes the chooser's main entry, next to the capture
        // options.
        resultIntent.putExtra(Intent.EXTRA_INTENT, i);
        return resultIntent;
    }

    @SuppressLint("NewApi")
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	// Checked before requestCode, so any cancel while the fallback is pending clears the
    	// flag and answers the stored callback with null.
    	if(resultCode==Activity.RESULT_CANCELED && fallbackPending){
    		fallbackPending = false;
    		if (fileCallback != null) {
    			fileCallback.onReceiveValue(null);
    			fileCallback = null;
    		}
    		if (filesCallback != null) {
    			filesCallback.onReceiveValue(null);
    			filesCallback = null;
    		}
    		return;
    	}
        
        // Results with any other request code are ignored.
        if (requestCode == 128) {
            // No callback is stored to answer, so the result is dropped.
            if (fileCallback == null && filesCallback == null) {
                return;
            }
            
            Uri result = null;
            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.getData();
            }
            // for camera image
            if (result == null && cameraImagePath != null) {
	            // Runs whenever no data URI came back and the photo file exists; a camera that
	            // wrote to EXTRA_OUTPUT and returned no data yields a file URI here.
	            File recent = new File(cameraImagePath);
                if (recent.exists()) {
	                result = Uri.fromFile(new File(cameraImagePath));
	                notifyMediaScanner(result);
	            }
            }

            // Only one callback is answered per result.
            if (fileCallback != null) {
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
            else if(filesCallback != null){
            	Uri[] resultArr = null;
            	if(result!=null){
            		resultArr = new Uri[] {result};
            	}
            	filesCallback.onReceiveValue(resultArr);
            	filesCallback = null;
            }
            // Reset so that a later cancel is not treated as a fallback cancel.
            fallbackPending = false;
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
    	if(acceptType==null && capture==null){
            fileCallback = uploadFile;
            launchIntent(Intent.createChooser(createGetContentIntent("*/*"), "Select File"));
            return;
    	}
    	
    	// 콜백 인자
    	if(acceptType==null || acceptType.trim().length()==0){
    		acceptType = "*/*";
    	}
    	String captureType = capture;
    	if(captureType==null || captureType.length()<=0){
    		captureType = "filesystem";
    	}
    	
    	String []contentTypes = acceptType.split(";");
    	String mimeType = contentTypes[0];

    	if(capture!=null && capture.equals("filesystem")){ // acceptType에 capture 값이 있으면 덮어씌우기
        	for(String arg : contentTypes){
        		String []parts = arg.split("=");
        		if(parts.length==2){
        			if("capture".equals(parts[0])){
        				captureType = parts[1];
        			}
        		}
        	}
    	}
    	
    	// The method is looked up by name on the runtime class with two String parameters; any
    	// reflection failure is printed and no picker starts.
    	String methodName = methodByMimeType.get(mimeType);
    	if(methodName!=null){
    		try{
	    		Class<?> compatClass = getClass();
	    		Method method = compatClass.getDeclaredMethod(methodName, new Class<?>[] { String.class, String.class });
	    		method.invoke(this, new Object[]{mimeType, captureType});
    		} catch(Exception e){ e.printStackTrace(); }
    	}else{
    		startDefaultChooser(mimeType, captureType);
    	}
        // This is stored after the launch call returns. On the onShowFileChooser path uploadFile
        // is null, so fileCallback stays null and filesCallback gets the answer.
        fileCallback = uploadFile;
    }

    /**
     * The intent comes from held permissions alone; mimeType and capture do not change it.
     */
    void startDefaultChooser(final String mimeType, String capture){
    	launchIntent(createFileChooserIntent());
    }

	/**
	 * Always returns true, telling the web view that the callback will be answered later through
	 * onActivityResult.
	 */
	public boolean onShowFileChooser(WebViewWrapper webview, final ValueCallback<Uri[]> uploadFile, FileChooserWrapper fileChooserParams) {
        filesCallback = uploadFile;
        if(fileChooserParams.isCaptureEnabled()){
        	String[] acceptTypes = fileChooserParams.getAcceptTypes();
        	String acceptType = "*/*";
        	if(acceptTypes!=null){
        		// Only the first accept type is used.
        		acceptType = acceptTypes[0];
        	}
        	String captureType = "filesystem";
        	
        	// The prefix picks the capture mode: video/mp4 gives camcorder, while application/pdf
        	// keeps filesystem.
        	if(acceptType.startsWith("image")){
        		captureType = "camera";
        	}else if(acceptType.startsWith("video")){
        		captureType = "camcorder";
        	}else if(acceptType.startsWith("audio")){
        		captureType = "microphone";
        	}
        	
        	checkPermissionsAndOpen(null, acceptType, captureType);
        	
        }
        // capture가 지정되지 않은 경우
        else{
        	String[] acceptTypes = fileChooserParams.getAcceptTypes();
        	if(acceptTypes==null || acceptTypes.length==0){
        		acceptTypes = new String[]{"*/*"};
        	}
        	// Without capture, the first type goes on with a null capture, so
        	// checkPermissionsAndOpen chooses the permission from the type alone.
        	checkPermissionsAndOpen(null, acceptTypes[0], null);
        }
        
        return true;
	}
    
    /**
     * Asks through MediaPermissions.requestCamera, then reopens the chooser once the answer
     * arrives.
     */
    void requestStorageAccess(final ValueCallback<Uri> uploadFile, final String acceptType, final String capture){
    	MediaPermissions.requestCamera((Activity) context, new MediaPermissions.PermissionCallback() {
			
			@Override
			public void onPermissionResult(int requestCode, boolean granted, String[] permissions) {
				// granted is not checked. The chooser opens either way, and
				// createFileChooserIntent leaves out capture options for permissions not held.
				openFileChooser(uploadFile, acceptType, capture);
			}
		});
    	
    }
    
    public void checkPermissionsAndOpen(final ValueCallback<Uri> uploadFile, final String acceptType, final String capture){
    	
    	Activity activity = (Activity) context;
    	
    	// A null or empty type skips the type checks and goes straight to requestStorageAccess.
    	if(acceptType==null || acceptType.length()==0){
    		requestStorageAccess(uploadFile, acceptType, capture);
    		
    		return;
    	}
    	
    	// 녹음 목적인 경우
    	if(acceptType.equals("audio/*") || (capture!=null && capture.equals("microphone")) ){
    		MediaPermissions.requestAudio(activity, new MediaPermissions.PermissionCallback() {				
				@Override
				public void onPermissionResult(int requestCode, boolean granted, String[] permissions) {					
					 openFileChooser(uploadFile, acceptType, capture);
				}
			});
    	}
    	// 동영상/사진 촬영하기
    	else if(acceptType.equals("video/*")|| acceptType.equals("image/*") || 
    			(capture!=null && (capture.equals("camera") || capture.equals("camcorder")))){
    		MediaPermissions.requestCamera(activity, new MediaPermissions.PermissionCallback() {				
				@Override	
				public void onPermissionResult(int requestCode, boolean granted, String[] permissions) {					
					 openFileChooser(uploadFile, acceptType, capture);
				}
			});
    	}
    	// 그 밖의 경우 권한 확인 후 파일 선택
    	else{
    		requestStorageAccess(uploadFile, acceptType, capture);
    	}
    }
}
