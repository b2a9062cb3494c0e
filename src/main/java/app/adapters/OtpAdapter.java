/*
 * Binds OTP entries to rows that show a title, an account and the current code. Each bind splits
 * the entry's label into title and account and fills an empty issuer on the entry from the title.
 * It also shrinks text longer than 30 characters and computes the code with TotpHelper from the
 * entry's secret, algorithm, digits and period. Tapping the code copies it through DisplayPrefs,
 * and tapping the title or account opens ShareOTP with the entry's fields as extras. The code text
 * is set only at bind time, so it changes only when the row is bound again.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melrotor.sms.activity.ShareOTP;

import data.OtpModel;

import databinding.OtpItemBinding;

import kotlin.jvm.internal.Ref;

import helpers.DisplayPrefs;

import java.util.List;

import kotlin.text.StringsKt;

import app.sms.TotpHelper;

/**
 * RecyclerView adapter for displaying a list of OTP (One-Time Password) entries.
 */
public final class OtpAdapter extends RecyclerView.Adapter<OtpAdapter.ViewHolder> {

    /**
     * Shared with the caller; binding can write a missing issuer back into these entries.
     */
    private final List<OtpModel.OtpEntry> items;

    private final Context context;

    public OtpAdapter(List<OtpModel.OtpEntry> values,@NonNull Context mContext) {
        this.items = values;
        this.context = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        OtpItemBinding binding= OtpItemBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );

        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OtpModel.OtpEntry entry = items.get(position);

        String email,content;

        // otp.element is what the click listener copies, so each listener reads the code produced by
        // this bind.
        Ref.ObjectRef<String> otp = new Ref.ObjectRef<>();
        otp.element = "";

        // The label is either "content:email", an e-mail address or plain content
        if (StringsKt.contains(entry.getLabel(), ":", false)) {
            // Kotlin split keeps every part, so "a:b:c" gives title a and account b, and a
            // trailing ":" gives an empty account.
            List<String> split = StringsKt.split(entry.getLabel(), new String[]{":"}, false, 0);

            content = split.get(0);
            email = split.get(1);
        } else if (StringsKt.contains(entry.getLabel(), "@", false)) {
            // A label with "@" but no ":" is taken as the account alone, so the title falls back
            // to the issuer below.
            email = entry.getLabel();
            content = "";
        } else {
            content = entry.getLabel();
            email = "";
        }

        if (email == null) {
           email = "";
        }

        content = content == null ? entry.getIssuer() : content;

        String contentText = content;

        // An empty title shows the issuer instead, e.g. for a label that holds only an account.
        if("".equals(contentText)){
            contentText = entry.getIssuer();
        }

        // A missing or empty issuer is filled from the shown title. This changes the entry itself,
        // so later binds and the share screen see it.
        if(entry.getIssuer()==null){
            entry.setIssuer(contentText);
        }

        if("".equals(entry.getIssuer())){
            entry.setIssuer(contentText);
        }

        holder.getContentView().setText(contentText);
        holder.getEmailView().setText(email);

        // The layout's sizes, not the current ones: a recycled row may have been shrunk before.
        float emailTextSize = holder.baseEmailTextSize;
        float contentTextSize = holder.baseContentTextSize;

        int emailTextLength = holder.getEmailView().getText().length();
        int contentTextLength = holder.getContentView().getText().length();


        // Above 30 characters the size is scaled by 30 divided by the length: 45 characters give
        // two thirds of the base size, and 60 give half.
        if (contentTextLength > 30) {
            holder.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize / ((float) contentTextLength / 30));
        } else {
            holder.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        }

        if (emailTextLength > 30) {
            holder.getEmailView().setTextSize(TypedValue.COMPLEX_UNIT_PX, emailTextSize / ((float) emailTextLength / 30));
        } else {
            holder.getEmailView().setTextSize(TypedValue.COMPLEX_UNIT_PX, emailTextSize);
        }

        otp.element = TotpHelper.generateTotp(entry.getSecret(), entry.getAlgorithm(), entry.getDigits(), entry.getPeriod());

        // A null result is turned into "", so the row below never shows "null".
        if(otp.element==null){
            otp.element = "";
        }

        // When no code is produced, the row shows none rather than a recycled row's old code.
        holder.getOtpView().setText(otp.element);

        // Listeners are replaced on every bind, so a recycled row acts on its current entry and
        // code.
        holder.getOtpView().setOnClickListener(v -> copyOtp(OtpAdapter.this, otp, v));

        holder.getEmailView().setOnClickListener(v -> onEmailClick(OtpAdapter.this, entry, v));

        holder.getContentView().setOnClickListener(v -> onContentClick(OtpAdapter.this, entry, v));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * ViewHolder class that describes an item view and metadata about its place within the RecyclerView.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView contentView;

        private final TextView emailView;

        private final TextView otpView;

        /** Text sizes of the layout, which the bind shrinks long text from. */
        final float baseContentTextSize;

        final float baseEmailTextSize;

        /**
         * The base sizes are read here, before any bind has resized the views.
         */
        public ViewHolder(@NonNull OtpItemBinding binding) {
            super(binding.getRoot());

            TextView content = binding.content;

            this.contentView = content;


            TextView email = binding.email;

            this.emailView = email;


            TextView otp = binding.otp;

            this.otpView = otp;

            this.baseContentTextSize = content.getTextSize();
            this.baseEmailTextSize = email.getTextSize();

        }

        public final TextView getContentView() {
            return contentView;
        }

        public final TextView getEmailView() {
            return emailView;
        }

        public final TextView getOtpView() {
            return otpView;
        }

        @NonNull
        public final String toString() {
            return super.toString() + " '" + contentView.getText() + '\'';
        }
    }

    /**
     * Reads the ref when the code is clicked, not a string copied when the listener was made.
     */
    private static void copyOtp(OtpAdapter adapter, Ref.ObjectRef otp, View view) {
        DisplayPrefs.copyToClipboard(adapter.context, (String) otp.element);
    }

    /**
     * Title and account taps do the same thing: both pass the label as the share key.
     */
    private static void onEmailClick(OtpAdapter adapter, OtpModel.OtpEntry item, View view) {
        adapter.launchShareOtp(adapter.context, item.getLabel(), item);
    }

    /**
     * Nothing starts for a null or empty label. The seven values go both into the intent extras
     * and into the bundle, which is passed as the options argument of startActivity.
     */
    private final void launchShareOtp(Context context, String key, OtpModel.OtpEntry item) {
        if (key != null && !"".equals(key)) {
            Intent intent = new Intent(context, ShareOTP.class);
            Bundle bundle = new Bundle();
            bundle.putString("key", key);
            intent.putExtra("key", key);

            bundle.putString("issuer", item.getIssuer());
            intent.putExtra("issuer", item.getIssuer());

            bundle.putString("digits", item.getDigits());
            intent.putExtra("digits", item.getDigits());

            bundle.putString("period", item.getPeriod());
            intent.putExtra("period", item.getPeriod());

            bundle.putString("secret", item.getSecret());
            intent.putExtra("secret", item.getSecret());

            bundle.putString("id", item.getId());
            intent.putExtra("id", item.getId());

            bundle.putString("algorithm", item.getAlgorithm());
            intent.putExtra("algorithm", item.getAlgorithm());
            ContextCompat.startActivity(context, intent, bundle);
        }
    }

    private static void onContentClick(OtpAdapter adapter, OtpModel.OtpEntry item, View view) {
        adapter.launchShareOtp(adapter.context, item.getLabel(), item);
    }


}
