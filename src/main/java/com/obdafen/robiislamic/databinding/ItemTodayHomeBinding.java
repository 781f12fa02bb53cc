/*
 * Holds typed references to the ten child views of the item_today_home layout, two ImageViews and
 * eight TextViews, under a ConstraintLayout root. inflate creates the tree and passes its root to
 * bind. bind finds each child by id in field order and throws a NullPointerException naming the
 * first id it cannot find; otherwise it passes all ten to the private constructor. The binding
 * holds no other state, so it stays tied to the one inflated tree it was built from.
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

public final class ItemTodayHomeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The fields are public and final, so callers read the views directly but cannot replace them
     * after bind.
     */
    @NonNull
    public final ImageView ivSunRiseIcon;

    @NonNull
    public final ImageView ivSunSetIcon;

    @NonNull
    public final TextView tvCurrentDate;

    @NonNull
    public final TextView tvSunRiseTime;

    @NonNull
    public final TextView tvSunSetTime;

    @NonNull
    public final TextView tvWoaktCountDownTime;

    @NonNull
    public final TextView tvWoaktEndStatus;

    @NonNull
    public final TextView tvWoaktName;

    @NonNull
    public final TextView tvWoaktStatus;

    @NonNull
    public final TextView tvWoaktTime;

    /**
     * The constructor only stores its arguments, and its one caller, bind, has already
     * null-checked each of them.
     */
    private ItemTodayHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivSunRiseIcon,
                                 @NonNull ImageView ivSunSetIcon, @NonNull TextView tvCurrentDate,
                                 @NonNull TextView tvSunRiseTime, @NonNull TextView tvSunSetTime,
                                 @NonNull TextView tvWoaktCountDownTime, @NonNull TextView tvWoaktEndStatus,
                                 @NonNull TextView tvWoaktName, @NonNull TextView tvWoaktStatus,
                                 @NonNull TextView tvWoaktTime) {
        this.rootView = rootView;
        this.ivSunRiseIcon = ivSunRiseIcon;
        this.ivSunSetIcon = ivSunSetIcon;
        this.tvCurrentDate = tvCurrentDate;
        this.tvSunRiseTime = tvSunRiseTime;
        this.tvSunSetTime = tvSunSetTime;
        this.tvWoaktCountDownTime = tvWoaktCountDownTime;
        this.tvWoaktEndStatus = tvWoaktEndStatus;
        this.tvWoaktName = tvWoaktName;
        this.tvWoaktStatus = tvWoaktStatus;
        this.tvWoaktTime = tvWoaktTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTodayHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root's layout_ attributes are not turned into layout params
        // and the root is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTodayHomeBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so the addView below does it, and attachToParent
        // true with a null parent fails at that call.
        View root = inflater.inflate(R.layout.item_today_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTodayHomeBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // The ten checks run in field order. With tvSunSetTime absent, id still holds
        // R.id.tvSunSetTime at the break, and the five Woakt views after it are never searched.
        missingId: {
            id = R.id.ivSunRiseIcon;
            ImageView ivSunRiseIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivSunRiseIcon == null) {
                break missingId;
            }

            id = R.id.ivSunSetIcon;
            ImageView ivSunSetIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivSunSetIcon == null) {
                break missingId;
            }

            id = R.id.tvCurrentDate;
            TextView tvCurrentDate = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentDate == null) {
                break missingId;
            }

            id = R.id.tvSunRiseTime;
            TextView tvSunRiseTime = ViewBindings.findChildViewById(rootView, id);
            if (tvSunRiseTime == null) {
                break missingId;
            }

            id = R.id.tvSunSetTime;
            TextView tvSunSetTime = ViewBindings.findChildViewById(rootView, id);
            if (tvSunSetTime == null) {
                break missingId;
            }

            // Each view is typed at its assignment, so a view with this id that is not a TextView
            // throws ClassCastException rather than the missing-view error.
            id = R.id.tvWoaktCountDownTime;
            TextView tvWoaktCountDownTime = ViewBindings.findChildViewById(rootView, id);
            if (tvWoaktCountDownTime == null) {
                break missingId;
            }

            id = R.id.tvWoaktEndStatus;
            TextView tvWoaktEndStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvWoaktEndStatus == null) {
                break missingId;
            }

            id = R.id.tvWoaktName;
            TextView tvWoaktName = ViewBindings.findChildViewById(rootView, id);
            if (tvWoaktName == null) {
                break missingId;
            }

            id = R.id.tvWoaktStatus;
            TextView tvWoaktStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvWoaktStatus == null) {
                break missingId;
            }

            id = R.id.tvWoaktTime;
            TextView tvWoaktTime = ViewBindings.findChildViewById(rootView, id);
            if (tvWoaktTime == null) {
                break missingId;
            }

            // The root cast needs a ConstraintLayout, and it runs only after all ten lookups have
            // succeeded.
            return new ItemTodayHomeBinding((ConstraintLayout) rootView, ivSunRiseIcon, ivSunSetIcon,
                    tvCurrentDate, tvSunRiseTime, tvSunSetTime, tvWoaktCountDownTime,
                    tvWoaktEndStatus, tvWoaktName, tvWoaktStatus, tvWoaktTime);
        }
        // The name follows the package:id/entry form, such as
        // com.obdafen.robiislamic:id/tvWoaktTime if only the last lookup fails.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
