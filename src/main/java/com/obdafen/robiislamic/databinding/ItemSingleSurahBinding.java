/*
 * Holds typed references to the nine child views of the item_single_surah layout under a
 * ConstraintLayout root, among them a MaterialCardView, a RelativeLayout header and four
 * ImageViews. inflate creates the tree and passes its root to bind. bind looks up each child by
 * id, stops at the first one not present and throws with that id's name, or else passes all of
 * them to the private constructor. Field names follow the ids in camel case, so
 * iv_album_cover_alpha_full becomes ivAlbumCoverAlphaFull and section_header becomes
 * sectionHeader.
 */
package com.obdafen.robiislamic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdafen.robiislamic.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemSingleSurahBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView backdrop;

    /**
     * Each field is typed at its assignment in bind, so a view with the matching id but another
     * class throws ClassCastException there.
     */
    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final TextView durationTv;

    @NonNull
    public final RelativeLayout headerView;

    @NonNull
    public final ImageView ivAlbumCoverAlphaFull;

    @NonNull
    public final ImageView playerBtnPlay;

    @NonNull
    public final TextView sectionHeader;

    @NonNull
    public final TextView slNoTv;

    @NonNull
    public final TextView titleTv;

    private ItemSingleSurahBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backdrop,
                                   @NonNull MaterialCardView cardView, @NonNull TextView durationTv,
                                   @NonNull RelativeLayout headerView, @NonNull ImageView ivAlbumCoverAlphaFull,
                                   @NonNull ImageView playerBtnPlay, @NonNull TextView sectionHeader,
                                   @NonNull TextView slNoTv, @NonNull TextView titleTv) {
        this.rootView = rootView;
        this.backdrop = backdrop;
        this.cardView = cardView;
        this.durationTv = durationTv;
        this.headerView = headerView;
        this.ivAlbumCoverAlphaFull = ivAlbumCoverAlphaFull;
        this.playerBtnPlay = playerBtnPlay;
        this.sectionHeader = sectionHeader;
        this.slNoTv = slNoTv;
        this.titleTv = titleTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSingleSurahBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes have no parent to become layout params,
        // and the root stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSingleSurahBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is carried out by the addView below rather than by the inflater, so
        // parent must then be non-null.
        View root = inflater.inflate(R.layout.item_single_surah, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSingleSurahBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // The nine lookups follow field order. With both headerView and slNoTv absent, only
        // headerView is reported, because the break on it skips the rest.
        missingId: {
            id = R.id.backdrop;
            ImageView backdrop = ViewBindings.findChildViewById(rootView, id);
            if (backdrop == null) {
                break missingId;
            }

            id = R.id.cardView;
            MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.durationTv;
            TextView durationTv = ViewBindings.findChildViewById(rootView, id);
            if (durationTv == null) {
                break missingId;
            }

            id = R.id.headerView;
            RelativeLayout headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }

            // The resource id keeps its underscore form, while the local variable and the field
            // use camel case.
            id = R.id.iv_album_cover_alpha_full;
            ImageView ivAlbumCoverAlphaFull = ViewBindings.findChildViewById(rootView, id);
            if (ivAlbumCoverAlphaFull == null) {
                break missingId;
            }

            id = R.id.playerBtnPlay;
            ImageView playerBtnPlay = ViewBindings.findChildViewById(rootView, id);
            if (playerBtnPlay == null) {
                break missingId;
            }

            id = R.id.section_header;
            TextView sectionHeader = ViewBindings.findChildViewById(rootView, id);
            if (sectionHeader == null) {
                break missingId;
            }

            id = R.id.slNoTv;
            TextView slNoTv = ViewBindings.findChildViewById(rootView, id);
            if (slNoTv == null) {
                break missingId;
            }

            id = R.id.titleTv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so a root that is not a ConstraintLayout
            // throws ClassCastException here, after every lookup has passed.
            return new ItemSingleSurahBinding((ConstraintLayout) rootView, backdrop, cardView,
                    durationTv, headerView, ivAlbumCoverAlphaFull, playerBtnPlay, sectionHeader,
                    slNoTv, titleTv);
        }
        // getResourceName returns the package:id/entry form, such as
        // com.obdafen.robiislamic:id/section_header when that view is the first missing one.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
