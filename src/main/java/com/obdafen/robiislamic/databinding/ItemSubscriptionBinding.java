/*
 * Holds typed references to the views of the item_subscription layout, whose root is a
 * RelativeLayout. bind looks up SingleView and the two TextViews by id and throws at the first one
 * missing. rlBox is not looked up but is the root itself, so rlBox and rootView refer to one
 * object. inflate feeds the new root into bind.
 */
package com.obdafen.robiislamic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdafen.robiislamic.R;

public final class ItemSubscriptionBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout SingleView;

    @NonNull
    public final RelativeLayout rlBox;

    @NonNull
    public final TextView tvItemSubscription;

    @NonNull
    public final TextView tvSubType;

    private ItemSubscriptionBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout SingleView,
                                    @NonNull RelativeLayout rlBox, @NonNull TextView tvItemSubscription,
                                    @NonNull TextView tvSubType) {
        this.rootView = rootView;
        this.SingleView = SingleView;
        this.rlBox = rlBox;
        this.tvItemSubscription = tvItemSubscription;
        this.tvSubType = tvSubType;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent here only shapes the layout params, and when attachToParent is true it must
        // be non-null for the addView below.
        View root = inflater.inflate(R.layout.item_subscription, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSubscriptionBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.SingleView;
            LinearLayout SingleView = ViewBindings.findChildViewById(rootView, id);
            if (SingleView == null) {
                break missingId;
            }

            // The cast comes between lookups and does not update id. A root that is not a
            // RelativeLayout therefore throws ClassCastException here, before tv_item_subscription
            // and tv_sub_type are checked.
            RelativeLayout rlBox = (RelativeLayout) rootView;

            // Snake-case ids map to camel-case locals: tv_item_subscription becomes
            // tvItemSubscription and tv_sub_type becomes tvSubType.
            id = R.id.tv_item_subscription;
            TextView tvItemSubscription = ViewBindings.findChildViewById(rootView, id);
            if (tvItemSubscription == null) {
                break missingId;
            }

            id = R.id.tv_sub_type;
            TextView tvSubType = ViewBindings.findChildViewById(rootView, id);
            if (tvSubType == null) {
                break missingId;
            }

            return new ItemSubscriptionBinding((RelativeLayout) rootView, SingleView, rlBox,
                    tvItemSubscription, tvSubType);
        }
        // With SingleView present and tv_sub_type absent, id here is R.id.tv_sub_type, and the
        // message ends in com.obdafen.robiislamic:id/tv_sub_type.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
