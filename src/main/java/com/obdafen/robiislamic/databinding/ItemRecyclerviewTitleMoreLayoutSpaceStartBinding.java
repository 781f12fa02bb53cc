/*
 * Holds typed references to the four child views of the
 * item_recyclerview_title_more_layout_space_start layout and to its ConstraintLayout root. Both
 * inflate overloads end in bind, and bind is the only caller of the private constructor, so every
 * field of a returned binding is a view that bind found in the tree. bind checks the children in a
 * fixed order and throws at the first one it cannot find, so no binding is built from a partial
 * layout.
 */
package com.obdafen.robiislamic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdafen.robiislamic.R;

public final class ItemRecyclerviewTitleMoreLayoutSpaceStartBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView itemNameTv;

    @NonNull
    public final TextView noDataFoundTv;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView seeAllBtn;

    private ItemRecyclerviewTitleMoreLayoutSpaceStartBinding(@NonNull ConstraintLayout rootView,
                                                             @NonNull TextView itemNameTv, @NonNull TextView noDataFoundTv,
                                                             @NonNull RecyclerView recyclerView, @NonNull TextView seeAllBtn) {
        this.rootView = rootView;
        this.itemNameTv = itemNameTv;
        this.noDataFoundTv = noDataFoundTv;
        this.recyclerView = recyclerView;
        this.seeAllBtn = seeAllBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRecyclerviewTitleMoreLayoutSpaceStartBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes have no parent to become layout
        // params, and the root is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRecyclerviewTitleMoreLayoutSpaceStartBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is used here only to build the root's layout params, and the addView below
        // does the attaching, so parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.item_recyclerview_title_more_layout_space_start, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRecyclerviewTitleMoreLayoutSpaceStartBinding bind(
            @NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // A failed lookup breaks out with id still holding the failing id, so only the first
        // missing view is named. For example, with noDataFoundTv absent the message names
        // noDataFoundTv, and recyclerView and seeAllBtn are never looked up.
        missingId: {
            id = R.id.itemNameTv;
            TextView itemNameTv = ViewBindings.findChildViewById(rootView, id);
            if (itemNameTv == null) {
                break missingId;
            }

            id = R.id.noDataFoundTv;
            TextView noDataFoundTv = ViewBindings.findChildViewById(rootView, id);
            if (noDataFoundTv == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.seeAllBtn;
            TextView seeAllBtn = ViewBindings.findChildViewById(rootView, id);
            if (seeAllBtn == null) {
                break missingId;
            }

            // The cast needs a ConstraintLayout root, and any other root type throws
            // ClassCastException here, after all four lookups have passed.
            return new ItemRecyclerviewTitleMoreLayoutSpaceStartBinding((ConstraintLayout) rootView,
                    itemNameTv, noDataFoundTv, recyclerView, seeAllBtn);
        }
        // getResourceName returns the package:type/entry form, such as
        // com.obdafen.robiislamic:id/seeAllBtn, and that name is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
