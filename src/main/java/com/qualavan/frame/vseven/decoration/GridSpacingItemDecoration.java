/*
 * Spaces grid items so the gaps between columns are equal and the outer edges get none, and adds
 * topSpacing above each row after the first. spanCount must be nonzero, since both the column
 * index and the offsets divide by it.
 */
package com.qualavan.frame.vseven.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

  private int spanCount;
  private int spacing;
  private int topSpacing;

  public GridSpacingItemDecoration(int spanCount, int topSpacing, int spacing) {
    this.spanCount = spanCount;
    this.topSpacing = topSpacing;
    this.spacing = spacing;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);
    int column = position % spanCount;

    // With spanCount 3 and spacing 30, columns get left/right offsets 0/20, 10/10 and 20/0, so
    // each inner gap adds up to 30 and the outer edges stay at 0.
    outRect.left = column * spacing / spanCount;
    outRect.right = spacing - (column + 1) * spacing / spanCount;
    // Every row except the first gets the top spacing
    if (position >= spanCount) {
      outRect.top = topSpacing;
    }
  }
}
