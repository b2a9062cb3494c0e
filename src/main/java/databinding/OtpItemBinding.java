package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrotor.authenticator.R;

/**
 * View binding of layout otp_item.
 */
public final class OtpItemBinding {
    private final View rootView;
    public final TextView content;
    public final TextView email;
    public final TextView otp;

    private OtpItemBinding(View rootView, TextView content, TextView email, TextView otp) {
        this.rootView = rootView;
        this.content = content;
        this.email = email;
        this.otp = otp;
    }

    public View getRoot() {
        return rootView;
    }

    public static OtpItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.otp_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new OtpItemBinding(root, (TextView) root.findViewById(R.id.content),
                (TextView) root.findViewById(R.id.email), (TextView) root.findViewById(R.id.otp));
    }
}
