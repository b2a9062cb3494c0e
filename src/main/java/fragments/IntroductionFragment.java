package fragments;

import androidx.fragment.app.Fragment;

import com.melrotor.authenticator.R;

/**
 * The introduction page: what the app does.
 */
public final class IntroductionFragment extends Fragment {
    public IntroductionFragment() {
        super(R.layout.fragment_introduction);
    }
}
