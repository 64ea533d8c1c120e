/*
 * Converts the dp gap to pixels once, and gives every cell the same inset on all four sides.
 * Between two neighbours the halves meet as one full gap, while the grid's outer edges get only a
 * half.
 */
package com.mivorio.dev733677.app834475;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Puts the given space, in dp, between the cells of a grid: half of it on each side of a cell.
 */
final class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpace;

    SpacingDecoration(Context context, float spaceDp) {
        float space = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spaceDp, context.getResources().getDisplayMetrics());
        // For example, 8dp at density 3 is 24px, so 12px per side. 3dp at density 1.5 is 4.5px,
        // which halves to 2.25 and rounds to 2.
        halfSpace = Math.round(space / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}
