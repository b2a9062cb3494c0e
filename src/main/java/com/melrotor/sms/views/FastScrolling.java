package com.melrotor.sms.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The fast-scroll bar a list adapter may be handed beside its list (ContactsAdapter takes one, which
 * may be null). No screen has one, so it is a plain view.
 */
public class FastScrolling extends View {
    public FastScrolling(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
