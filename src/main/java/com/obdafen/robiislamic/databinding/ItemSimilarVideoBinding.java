/*
 * Holds typed references to nine views of the item_similar_video layout, whose root is a
 * ConstraintLayout. inflate builds the tree and hands the root to bind. bind looks up eight
 * children by id in field order and reuses the root itself for rootCardV. It then either builds
 * the binding or throws, naming the first id it could not find. The private constructor only
 * stores what bind passes in, so all fields point at views of one inflated tree.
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
import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemSimilarVideoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView contentTypeTv;

    @NonNull
    public final TextView durationTv;

    @NonNull
    public final TextView freeIv;

    @NonNull
    public final RoundedImageView imageIv;

    @NonNull
    public final ImageView imageViewPlay;

    @NonNull
    public final TextView nowPlayingTv;

    /**
     * Refers to the same object as rootView, not to a separate child view.
     */
    @NonNull
    public final ConstraintLayout rootCardV;

    @NonNull
    public final TextView titleTv;

    @NonNull
    public final View viewShadow;

    private ItemSimilarVideoBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull TextView contentTypeTv, @NonNull TextView durationTv,
                                    @NonNull TextView freeIv, @NonNull RoundedImageView imageIv,
                                    @NonNull ImageView imageViewPlay, @NonNull TextView nowPlayingTv,
                                    @NonNull ConstraintLayout rootCardV, @NonNull TextView titleTv,
                                    @NonNull View viewShadow) {
        this.rootView = rootView;
        this.contentTypeTv = contentTypeTv;
        this.durationTv = durationTv;
        this.freeIv = freeIv;
        this.imageIv = imageIv;
        this.imageViewPlay = imageViewPlay;
        this.nowPlayingTv = nowPlayingTv;
        this.rootCardV = rootCardV;
        this.titleTv = titleTv;
        this.viewShadow = viewShadow;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSimilarVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSimilarVideoBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params for the root here, and when attachToParent is
        // true the root is added by hand, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_similar_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSimilarVideoBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // Lookups run in field order, and a break leaves id at the lookup that failed. If
        // durationTv is missing, the message names durationTv, and freeIv and the later views are
        // never checked.
        missingId: {
            id = R.id.contentTypeTv;
            TextView contentTypeTv = ViewBindings.findChildViewById(rootView, id);
            if (contentTypeTv == null) {
                break missingId;
            }

            id = R.id.durationTv;
            TextView durationTv = ViewBindings.findChildViewById(rootView, id);
            if (durationTv == null) {
                break missingId;
            }

            id = R.id.freeIv;
            TextView freeIv = ViewBindings.findChildViewById(rootView, id);
            if (freeIv == null) {
                break missingId;
            }

            id = R.id.imageIv;
            // RoundedImageView comes from the makeramen library. If the view with this id is of
            // another class, the assignment throws ClassCastException instead of the missing-view
            // error.
            RoundedImageView imageIv = ViewBindings.findChildViewById(rootView, id);
            if (imageIv == null) {
                break missingId;
            }

            id = R.id.imageViewPlay;
            ImageView imageViewPlay = ViewBindings.findChildViewById(rootView, id);
            if (imageViewPlay == null) {
                break missingId;
            }

            id = R.id.nowPlayingTv;
            TextView nowPlayingTv = ViewBindings.findChildViewById(rootView, id);
            if (nowPlayingTv == null) {
                break missingId;
            }

            // rootCardV is not looked up by id but is the root cast to ConstraintLayout. id is
            // left unchanged, and the cast throws ClassCastException if the root is not a
            // ConstraintLayout.
            ConstraintLayout rootCardV = (ConstraintLayout) rootView;

            id = R.id.titleTv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            id = R.id.viewShadow;
            View viewShadow = ViewBindings.findChildViewById(rootView, id);
            if (viewShadow == null) {
                break missingId;
            }

            return new ItemSimilarVideoBinding((ConstraintLayout) rootView, contentTypeTv, durationTv,
                    freeIv, imageIv, imageViewPlay, nowPlayingTv, rootCardV, titleTv, viewShadow);
        }
        // The name comes back in package:id/entry form, such as com.obdafen.robiislamic:id/titleTv
        // when titleTv was the first view not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
