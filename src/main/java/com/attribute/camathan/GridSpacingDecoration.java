/*
 * Adds the same pixel gap on all four sides of each RecyclerView item, reading the size once from
 * a dimension resource.
 */
package com.attribute.camathan;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces every item of a list by the given dimension on each side.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int offset;

    public GridSpacingDecoration(Context context, int dimenRes) {
        offset = context.getResources().getDimensionPixelSize(dimenRes);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Neighbours each add their own gap, so with an 8 px offset two items sit 16 px apart and
        // 8 px from the list's edge.
        outRect.set(offset, offset, offset, offset);
    }
}
