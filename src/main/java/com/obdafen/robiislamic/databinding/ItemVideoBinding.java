/*
 * Holds typed references to the five children of the item_video layout under a ConstraintLayout
 * root. bind finds each child by id in field order and throws, naming the first one missing.
 * inflate creates the tree and routes its root through bind. rootLay is a ConstraintLayout looked
 * up by its own id rather than taken from the root.
 */
package com.obdafen.robiislamic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdafen.robiislamic.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemVideoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView durationTv;

    @NonNull
    public final ImageView imageIv;

    @NonNull
    public final MaterialCardView rootCardV;

    @NonNull
    public final ConstraintLayout rootLay;

    @NonNull
    public final TextView titleTv;

    private ItemVideoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView durationTv,
                             @NonNull ImageView imageIv, @NonNull MaterialCardView rootCardV,
                             @NonNull ConstraintLayout rootLay, @NonNull TextView titleTv) {
        this.rootView = rootView;
        this.durationTv = durationTv;
        this.imageIv = imageIv;
        this.rootCardV = rootCardV;
        this.rootLay = rootLay;
        this.titleTv = titleTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root stays detached and its layout_ attributes do not become
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // The parent only supplies layout params here, and when attachToParent is true the root is
        // added by hand below, so parent must be non-null.
        View root = inflater.inflate(R.layout.item_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVideoBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // If rootLay is absent, the block exits with id at R.id.rootLay, and titleTv is never
        // searched.
        missingId: {
            id = R.id.durationTv;
            TextView durationTv = ViewBindings.findChildViewById(rootView, id);
            if (durationTv == null) {
                break missingId;
            }

            id = R.id.imageIv;
            ImageView imageIv = ViewBindings.findChildViewById(rootView, id);
            if (imageIv == null) {
                break missingId;
            }

            id = R.id.rootCardV;
            MaterialCardView rootCardV = ViewBindings.findChildViewById(rootView, id);
            if (rootCardV == null) {
                break missingId;
            }

            id = R.id.rootLay;
            // The view is typed as ConstraintLayout at the assignment, so a view with this id of
            // another class throws ClassCastException instead of the missing-view error.
            ConstraintLayout rootLay = ViewBindings.findChildViewById(rootView, id);
            if (rootLay == null) {
                break missingId;
            }

            id = R.id.titleTv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            // The root is cast, not looked up, so a root that is not a ConstraintLayout throws
            // ClassCastException only after all five lookups have passed.
            return new ItemVideoBinding((ConstraintLayout) rootView, durationTv, imageIv, rootCardV,
                    rootLay, titleTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
