package fragments;

import android.app.role.RoleManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.melrotor.authenticator.R;
import com.melrotor.sms.activity.SplashActivity;

import helpers.NotificationUtils;

/**
 * Asks the user to make this app the default SMS app. Once asked, the start runs again from the
 * splash, which goes on to the SMS permissions when the role is held.
 */
public final class PermissionsFragment extends Fragment {
    private final ActivityResultLauncher<Intent> roleLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> restartFromSplash());

    public PermissionsFragment() {
        super(R.layout.fragment_permissions);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tvSetDefault).setOnClickListener(v -> requestDefaultSmsRole());
    }

    private void requestDefaultSmsRole() {
        Intent intent;
        if (NotificationUtils.isQPlus()) {
            RoleManager roleManager = requireContext().getSystemService(RoleManager.class);
            if (roleManager.isRoleHeld(RoleManager.ROLE_SMS)) {
                restartFromSplash();
                return;
            }
            intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_SMS);
        } else {
            String packageName = requireContext().getPackageName();
            if (packageName.equals(Telephony.Sms.getDefaultSmsPackage(requireContext()))) {
                restartFromSplash();
                return;
            }
            intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT)
                    .putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, packageName);
        }
        roleLauncher.launch(intent);
    }

    private void restartFromSplash() {
        startActivity(new Intent(requireContext(), SplashActivity.class));
        requireActivity().finish();
    }
}
