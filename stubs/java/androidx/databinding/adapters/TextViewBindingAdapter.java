// Stand-in for androidx.databinding.adapters.TextViewBindingAdapter (databinding-adapters AAR, not served on
// Maven Central): the android:text adapter, which leaves the view alone when the text is unchanged.
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {

    public static void setText(TextView view, CharSequence text) {
        if (!TextUtils.equals(view.getText(), text)) {
            view.setText(text);
        }
    }
}
