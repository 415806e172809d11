/*
 * Lays children out in lines along its orientation, starting a new line when a child would pass
 * the available size or asks for one. onMeasure does all the work: it measures each child, works
 * out its position and stores it in the child's LayoutParams. onLayout then only places children
 * at those stored coordinates, so positions are valid only after a measure pass. Spacing comes
 * from a child's own attributes when set, else from the layout-wide values. A listener, if set,
 * gets the content height after the next measure with children and is then dropped.
 */
package de.almelor.project.android.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SO_FlowLayout extends ViewGroup {
	/**
	 * Per-child parameters: spacing and newLine come from XML attributes, while x and y are
	 * written by onMeasure and read by onLayout.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		/**
		 * Sentinel for spacing not given in XML, so a spacing of exactly -1 pixel reads as unset
		 * and falls back to the layout's value.
		 */
		private static int UNSET_SPACING = -1;
		private int x;
		private int y;
		private int horizontalSpacing = UNSET_SPACING;
		private int verticalSpacing = UNSET_SPACING;
		private boolean newLine = false;

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
			readAttributes(c, attrs);
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		/**
		 * Params converted from another type keep only width and height; spacing stays unset and
		 * newLine stays false.
		 */
		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}


		public boolean hasHorizontalSpacing() {
			return horizontalSpacing != UNSET_SPACING;
		}
		public void setPosition(int mx, int my) {
			x = mx;
			y = my;
		}

		public boolean hasVerticalSpacing() {
			return verticalSpacing != UNSET_SPACING;
		}


		private void readAttributes(Context c, AttributeSet attrs) {
			// Missing attributes yield the defaults, so the spacing stays at the sentinel; recycle
			// sits in finally so the TypedArray is returned even if reading throws.
			TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.SO_FlowLayout_LayoutParams);
			try {
				horizontalSpacing = a.getDimensionPixelSize(R.styleable.SO_FlowLayout_LayoutParams_layout_horizontalSpacing, UNSET_SPACING);
				verticalSpacing = a.getDimensionPixelSize(R.styleable.SO_FlowLayout_LayoutParams_layout_verticalSpacing, UNSET_SPACING);
				newLine = a.getBoolean(R.styleable.SO_FlowLayout_LayoutParams_layout_newLine, false);
			} finally {
				a.recycle();
			}
		}
	}

	public interface FlowLayoutListener{

		public void onMeasured(int displayWidth);
	}
	private int horizontalSpacing = 0;
	private int verticalSpacing = 0;
	private int orientation = LinearLayout.HORIZONTAL;
	private boolean debugDraw = false;
	/**
	 * Fixed child sizes in pixels; -1 means children are measured from the available space
	 * instead.
	 */
	private int desiredChildHeight = -1;
	private int desiredChildWidth = -1;
	/**
	 * Id of the child that addView(View) inserts new views in front of.
	 */
	private int myEditTextId;
	private FlowLayoutListener flowLayoutListener;

	public SO_FlowLayout(Context c, AttributeSet attrs) {
		super(c, attrs);
		readAttributes(c, attrs);
	}

	private Paint createPaint(int color) {
		final Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(color);
		p.setStrokeWidth(2);
		return p;
	}

	/**
	 * Debug overlay: yellow arrows show a child's own spacing, green arrows the layout-wide
	 * spacing, and a red tick on the leading edge marks a forced new line. Arrows run right from
	 * the child's right edge and down from its bottom edge, with two short strokes forming the
	 * head.
	 */
	private void drawDebugLines(Canvas canvas, View child) {

		if(!debugDraw) return;

		Paint debugPaintHorizontal = createPaint(Color.YELLOW);
		Paint debugPaintVertical = createPaint(Color.GREEN);
		Paint debugPaintNewLine = createPaint(Color.RED);

		LayoutParams lp = (LayoutParams) child.getLayoutParams();


		if (lp.horizontalSpacing > 0) {
			float x = child.getRight();
			float y = child.getTop() + child.getHeight() / 2.0f;
			canvas.drawLine(x, y, x + lp.horizontalSpacing, y, debugPaintHorizontal);
			canvas.drawLine(x + lp.horizontalSpacing - 4.0f, y - 4.0f, x + lp.horizontalSpacing, y, debugPaintHorizontal);
			canvas.drawLine(x + lp.horizontalSpacing - 4.0f, y + 4.0f, x + lp.horizontalSpacing, y, debugPaintHorizontal);
		} else if (horizontalSpacing > 0) {
			float x = child.getRight();
			float y = child.getTop() + child.getHeight() / 2.0f;
			canvas.drawLine(x, y, x + horizontalSpacing, y, debugPaintVertical);
			canvas.drawLine(x + horizontalSpacing - 4.0f, y - 4.0f, x + horizontalSpacing, y, debugPaintVertical);
			canvas.drawLine(x + horizontalSpacing - 4.0f, y + 4.0f, x + horizontalSpacing, y, debugPaintVertical);
		}

		if (lp.verticalSpacing > 0) {
			float x = child.getLeft() + child.getWidth() / 2.0f;
			float y = child.getBottom();
			canvas.drawLine(x, y, x, y + lp.verticalSpacing, debugPaintHorizontal);
			canvas.drawLine(x - 4.0f, y + lp.verticalSpacing - 4.0f, x, y + lp.verticalSpacing, debugPaintHorizontal);
			canvas.drawLine(x + 4.0f, y + lp.verticalSpacing - 4.0f, x, y + lp.verticalSpacing, debugPaintHorizontal);

		} else if (verticalSpacing > 0) {
			float x = child.getLeft() + child.getWidth() / 2.0f;
			float y = child.getBottom();
			canvas.drawLine(x, y, x, y + verticalSpacing, debugPaintVertical);
			canvas.drawLine(x - 4.0f, y + verticalSpacing - 4.0f, x, y + verticalSpacing, debugPaintVertical);
			canvas.drawLine(x + 4.0f, y + verticalSpacing - 4.0f, x, y + verticalSpacing, debugPaintVertical);
		}

		if (lp.newLine) {
			if (orientation == LinearLayout.HORIZONTAL) {
				float x = child.getLeft();
				float y = child.getTop() + child.getHeight() / 2.0f;
				canvas.drawLine(x, y - 6.0f, x, y + 6.0f, debugPaintNewLine);
			} else {
				float x = child.getLeft() + child.getWidth() / 2.0f;
				float y = child.getTop();
				canvas.drawLine(x - 6.0f, y, x + 6.0f, y, debugPaintNewLine);
			}
		}
	}

	/**
	 * A child's own spacing wins over the layout-wide value.
	 */
	private int resolveHorizontalSpacing(LayoutParams lp) {
		return lp.hasHorizontalSpacing() ? lp.horizontalSpacing : horizontalSpacing;
	}

	private int resolveVerticalSpacing(LayoutParams lp) {
		return lp.hasVerticalSpacing() ? lp.verticalSpacing : verticalSpacing;
	}

	private void readAttributes(Context c, AttributeSet attrs) {
		TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.SO_FlowLayout);
		try {
			horizontalSpacing = a.getDimensionPixelSize(R.styleable.SO_FlowLayout_horizontalSpacing, 0);
			verticalSpacing = a.getDimensionPixelSize(R.styleable.SO_FlowLayout_verticalSpacing, 0);
			// Orientation uses the LinearLayout constants, and any value other than HORIZONTAL is
			// treated as vertical.
			orientation = a.getInteger(R.styleable.SO_FlowLayout_orientation, LinearLayout.HORIZONTAL);
			debugDraw = a.getBoolean(R.styleable.SO_FlowLayout_debugDraw, false);
		} finally {
			a.recycle();
		}
	}

	@Override
	public void addView(View view) {
		// New views go in before the last child whose id equals myEditTextId, so that child stays
		// after them; with no match they go to index 0. Only this one-argument overload does this.
		int countchild = getChildCount();
		int index = 0;

		for (int i=0; i<countchild; i++) {
			if (getChildAt(i).getId() == myEditTextId) {
				index = i;
			}
		}
		super.addView(view,index);
	}
	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Params of another type fail this check and are converted by
		// generateLayoutParams(ViewGroup.LayoutParams).
		return p instanceof LayoutParams;
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected boolean drawChild (Canvas canvas, View child, long drawingTime) {
		// Debug lines are drawn after each child so they sit on top of it.
		final boolean more = super.drawChild(canvas, child, drawingTime);
		drawDebugLines(canvas, child);
		return more;
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}
	public int getIndexOfEditTextId() {


		// Returns -1 when the view with that id is not a direct child.
		return indexOfChild(findViewById(myEditTextId));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0, n = getChildCount(); i < n; i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// No wrapping logic here: the coordinates already include padding and line offsets
			// from onMeasure.
			child.layout(lp.x, lp.y,
					lp.x + child.getMeasuredWidth(),
					lp.y + child.getMeasuredHeight());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Space left for children after padding; it is both the wrap limit and the size children
        // are measured against.
        final int blockWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        final int blockHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Available size and mode along the flow direction
        final int selfDimension = orientation == LinearLayout.HORIZONTAL ? blockWidth : blockHeight;
        final int selfMode = orientation == LinearLayout.HORIZONTAL ? widthMode : heightMode;
        final int count = getChildCount();
        int othersize = 0; // total size across the flow direction
        int selfMax = 0; // longest line along the flow direction
        int size = 0; // offset of the next child within the current line
        int sizeline = 0; // extent of the current line across the flow direction, spacing included
        int orientsizeline = 0; // extent of the current line across the flow direction, spacing excluded
        int lineOffset = 0; // offset of the current line across the flow direction
		for (int curChild = 0; curChild < count; curChild++) {
			final View child = getChildAt(curChild);
			if (child.getVisibility() == GONE)
				continue;

			int width, height, childWidthMode, childHeightMode;
			// A desired size forces an exact child size. Otherwise an EXACTLY parent lets children
			// use at most the available space, and other modes pass through.
			if(desiredChildWidth!=-1){
				width = desiredChildWidth;
				childWidthMode = MeasureSpec.EXACTLY;
			}else{
				width = blockWidth;
				childWidthMode = (widthMode == MeasureSpec.EXACTLY) ? MeasureSpec.AT_MOST : widthMode;
			}
			if(desiredChildHeight!=-1){
				height = desiredChildHeight;
				childHeightMode = MeasureSpec.EXACTLY;
			}else{
				height = blockHeight;
				childHeightMode = (heightMode == MeasureSpec.EXACTLY) ? MeasureSpec.AT_MOST : heightMode;
			}

			child.measure(MeasureSpec.makeMeasureSpec(width, childWidthMode),
					MeasureSpec.makeMeasureSpec(height, childHeightMode));
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int horizontalSpacing = resolveHorizontalSpacing(lp);
            int verticalSpacing = resolveVerticalSpacing(lp);

            // Child sizes in the orientation/mode of THIS view
            int childDimension = child.getMeasuredWidth();
            int childOtherDimension = child.getMeasuredHeight();
            int spacingDimension = horizontalSpacing;
            int spacingOtherDimension = verticalSpacing;

            // Override for orientations other than HORIZONTAL
            if (orientation != LinearLayout.HORIZONTAL) {
                childDimension = child.getMeasuredHeight();
                childOtherDimension = child.getMeasuredWidth();
                spacingDimension = verticalSpacing;
                spacingOtherDimension = horizontalSpacing;
            }
            // childEnd is where this child ends on the line, and size adds trailing spacing as the
            // start of the next child, so spacing after the last child on a line never forces a
            // wrap.
            int childEnd = size + childDimension;
            size = childEnd + spacingDimension;
            // Wrap on a newLine request, or when the child passes the available size and that size
            // is bounded; in UNSPECIFIED mode lines break only on newLine. A child longer than a
            // whole line still gets a line of its own.
            if (lp.newLine || (selfMode != MeasureSpec.UNSPECIFIED
                    && childEnd > selfDimension)) {
                // The finished line's extent, spacing included, moves the offset, and the child
                // then starts the new line at position 0.
                lineOffset += sizeline;
                sizeline = childOtherDimension + spacingOtherDimension;
                size = spacingDimension + childDimension;
                orientsizeline = childOtherDimension;
                childEnd = childDimension;
            }

            // sizeline carries the cross spacing for the next line offset, while orientsizeline
            // leaves it out so the last line adds no trailing spacing to othersize.
            sizeline = Math.max(sizeline, spacingOtherDimension + childOtherDimension);
            orientsizeline = Math.max(orientsizeline, childOtherDimension);

            int cx, cy;
            // Adjust layout position based on orientation
            if (orientation == LinearLayout.HORIZONTAL) {
                // childEnd - childDimension is where the child starts along the line.
                cx = getPaddingLeft() + childEnd - childDimension;
                cy = getPaddingTop() + lineOffset;
            } else {
                cx = getPaddingLeft() + lineOffset;
                cy = getPaddingTop() + childEnd - childDimension;
            }
            lp.setPosition(cx,cy);
            selfMax = Math.max(selfMax, childEnd);
            // Recomputed for each visible child, so after the loop it holds the last line's offset
            // plus its height.
            othersize = lineOffset + orientsizeline;
        }
        // Adjust size according to orientation
        if (orientation == LinearLayout.HORIZONTAL) {
            // The content extents get the padding back when they are resolved against the specs.
            setMeasuredDimension(resolveSize(selfMax + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                    resolveSize(othersize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        } else {
            setMeasuredDimension(resolveSize(othersize + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                    resolveSize(selfMax + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        }

		// In both orientations the value passed is the content height without padding: othersize
		// across horizontal lines, selfMax along a vertical flow. The listener is cleared after
		// this one call.
		if(this.flowLayoutListener !=null && getChildCount() >0){
			if (orientation == LinearLayout.HORIZONTAL) {
				flowLayoutListener.onMeasured(othersize);
			} else {
				flowLayoutListener.onMeasured(selfMax);
			}
			flowLayoutListener =null;
		}

    }
	/**
	 * These setters only store the value, which takes effect at the next measure pass.
	 */
	public void setDesiredChildHeight(int desiredChildHeight) {
		this.desiredChildHeight = desiredChildHeight;
	}

	public void setDesiredChildWidth(int desiredChildWidth) {
		this.desiredChildWidth = desiredChildWidth;
	}

	public void setHorizontalSpacing(int spacing) {
       this.horizontalSpacing = spacing;

    }
	public void setMyEditTextId(int editId){
			myEditTextId  = editId;
	}

	public void setVerticalSpacing(int spacing) {
       this.verticalSpacing = spacing;
    }

    /**
     * Setting a listener arms it for one call from the next onMeasure that has children.
     */
    public void setFlowLayoutListener(FlowLayoutListener listener){
		if(this.flowLayoutListener != listener){
			this.flowLayoutListener = listener;
		}
	}

}
