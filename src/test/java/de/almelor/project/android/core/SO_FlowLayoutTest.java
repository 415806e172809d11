/*
 * Checks how SO_FlowLayout places its children in wrapped lines. Each test builds a layout with 10
 * px horizontal and 5 px vertical spacing and three empty children of 40 by 20 px. It then
 * measures and lays the layout out with the given specs and compares child positions and the
 * measured size with values worked out by hand. One test wraps rows inside a width of exactly 100
 * px; the other wraps columns inside a height of exactly 58 px, with padding and a width that
 * shrinks to fit.
 */
package de.almelor.project.android.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.Space;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SO_FlowLayoutTest {
    private final Application context = RuntimeEnvironment.getApplication();

    private SO_FlowLayout layout(String orientation) {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.horizontalSpacing, "10px")
                .addAttribute(R.attr.verticalSpacing, "5px")
                .addAttribute(R.attr.orientation, orientation)
                .build();
        SO_FlowLayout flow = new SO_FlowLayout(context, attrs);
        for (int i = 0; i < 3; i++) {
            View child = new Space(context);
            child.setMinimumWidth(40);
            child.setMinimumHeight(20);
            // Each child is appended at the current count, so indexes 0, 1 and 2 follow the order
            // of adding.
            flow.addView(child, flow.getChildCount());
        }
        return flow;
    }

    private static void layOut(SO_FlowLayout flow, int widthSpec, int heightSpec) {
        flow.measure(widthSpec, heightSpec);
        // The layout is placed at origin 0,0 with its measured size, so child positions are
        // relative to the flow's own left and top.
        flow.layout(0, 0, flow.getMeasuredWidth(), flow.getMeasuredHeight());
    }

    @Test
    public void wrapsChildrenIntoLinesWithSpacing() {
        SO_FlowLayout flow = layout("horizontal");
        layOut(flow, MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        assertEquals(0, flow.getChildAt(0).getLeft());
        assertEquals(50, flow.getChildAt(1).getLeft());
        assertEquals(0, flow.getChildAt(1).getTop());
        // the third child no longer fits (50 + 40 + 10 + 40 > 100): next line, below the spacing
        assertEquals(0, flow.getChildAt(2).getLeft());
        // The second line's top is the 20 px line height plus 5 px vertical spacing, which is 25.
        // The total height is 25 + 20 = 45, with no spacing after the last line.
        assertEquals(25, flow.getChildAt(2).getTop());
        assertEquals(45, flow.getMeasuredHeight());
    }

    @Test
    public void verticalFlowWrapsIntoColumnsAndWrapContentKeepsPadding() {
        SO_FlowLayout flow = layout("vertical");
        flow.setPadding(3, 4, 3, 4);
        layOut(flow, MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(58, MeasureSpec.EXACTLY));

        // With top padding 4, the first child sits at 4 and the second at 4 + 20 + 5 = 29, so
        // subtracting 25 leaves the padding.
        assertEquals(4, flow.getChildAt(1).getTop() - 25);
        // third child starts a second column, after the horizontal spacing
        assertEquals(3 + 50, flow.getChildAt(2).getLeft());
        assertEquals(4, flow.getChildAt(2).getTop());
        // Under AT_MOST the width is the content rather than the 500 px limit: two 40 px columns
        // with 10 px spacing make 90, plus 3 px padding on each side.
        assertEquals(3 + 90 + 3, flow.getMeasuredWidth());
    }
}
