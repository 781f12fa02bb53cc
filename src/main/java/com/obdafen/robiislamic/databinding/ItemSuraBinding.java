/*
 * Holds typed references to the four children of the item_sura layout under a ConstraintLayout
 * root: three TextViews and a MaterialCardView. inflate creates the tree and hands its root to
 * bind. bind finds each child by id in order and either builds the binding through the private
 * constructor or throws, naming the first id not found.
 */
package com.obdafen.robiislamic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdafen.robiislamic.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemSuraBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView hostNameTv;

    /**
     * This card is a separate child found by its own id, not a cast of the root.
     */
    @NonNull
    public final MaterialCardView rootCardV;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView titleTv;

    private ItemSuraBinding(@NonNull ConstraintLayout rootView, @NonNull TextView hostNameTv,
                            @NonNull MaterialCardView rootCardV, @NonNull TextView textView,
                            @NonNull TextView titleTv) {
        this.rootView = rootView;
        this.hostNameTv = hostNameTv;
        this.rootCardV = rootCardV;
        this.textView = textView;
        this.titleTv = titleTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSuraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSuraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // The parent is used only for layout params, and attaching happens through the addView
        // below, so attachToParent true with a null parent fails there.
        View root = inflater.inflate(R.layout.item_sura, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSuraBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // If rootCardV is missing, the block exits with id at R.id.rootCardV, and textView and
        // titleTv are not checked.
        missingId: {
            id = R.id.hostNameTv;
            TextView hostNameTv = ViewBindings.findChildViewById(rootView, id);
            if (hostNameTv == null) {
                break missingId;
            }

            id = R.id.rootCardV;
            MaterialCardView rootCardV = ViewBindings.findChildViewById(rootView, id);
            if (rootCardV == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.titleTv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            // Casting the root needs a ConstraintLayout, and any other root type throws
            // ClassCastException here instead of the missing-view error.
            return new ItemSuraBinding((ConstraintLayout) rootView, hostNameTv, rootCardV, textView,
                    titleTv);
        }
        // The resource name has the form package:id/entry, such as
        // com.obdafen.robiislamic:id/hostNameTv when the first lookup fails.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
