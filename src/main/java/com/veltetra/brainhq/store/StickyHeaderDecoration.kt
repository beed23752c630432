/*
 * Draws the header of the top visible item's group pinned over a RecyclerView. On every onDrawOver
 * pass it asks StickyHeaderInterface for that header's position and layout, inflates and binds a
 * new view, then measures and lays it out at the top. If the row crossing the header's bottom edge
 * is itself a header, the pinned one is shifted up so the next header pushes it away. init must
 * run before the first draw, because headerInterface is lateinit. The touch listener that init
 * adds reads headerHeight, which fixLayoutSize updates on each pass.
 */
package com.veltetra.brainhq.store

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

open class StickyHeaderDecoration : RecyclerView.ItemDecoration() {
    private lateinit var headerInterface: StickyHeaderInterface

    private var headerHeight: Int = 0

    /**
     * If a draw happens before this call, reading headerInterface throws
     * UninitializedPropertyAccessException.
     */
    fun init(recyclerView: RecyclerView, headerInterface: StickyHeaderInterface) {
        this.headerInterface = headerInterface
        recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent): Boolean {
                // Intercepted events go to the empty onTouchEvent, so touches inside the header
                // band never reach the items beneath it. Until the first layout headerHeight is 0,
                // so only touches at y <= 0 are caught.
                return (motionEvent.y <= headerHeight)
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            }
        })
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val topChild: View? = parent.getChildAt(0)
        if (topChild == null) {
            return
        }

        val topChildPosition: Int = parent.getChildAdapterPosition(topChild)
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return
        }

        // A new header view is inflated and bound on every draw pass.
        val currentHeader: View = getHeaderViewForItem(topChildPosition, parent)
        fixLayoutSize(parent, currentHeader)
        // fixLayoutSize placed the header at (0,0), so its bottom equals its measured height.
        val childInContact: View? = getChildInContact(parent, currentHeader.bottom)
        if (childInContact != null) {
            if (headerInterface.isHeader(parent.getChildAdapterPosition(childInContact))) {
                moveHeader(c, currentHeader, childInContact)
                return
            }

            // The header is drawn only when some child crosses its bottom edge; if none does,
            // nothing is drawn on this pass.
            drawHeader(c, currentHeader)
        }
    }

    private fun getHeaderViewForItem(itemPosition: Int, parent: RecyclerView): View {
        val headerPosition: Int = headerInterface.getHeaderPositionForItem(itemPosition)
        val layoutResId: Int = headerInterface.getHeaderLayout(headerPosition)
        val header: View = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        headerInterface.bindHeaderData(header, headerPosition)
        return header
    }

    private fun drawHeader(c: Canvas, header: View) {
        val save = c.save()
        // Both offsets are zero, so the header is drawn against the top-left corner.
        val x = 0f
        val y = 0f

        c.translate(x, y)
        try {
            header.draw(c)
        }
        finally {
            c.restoreToCount(save)
        }
    }

    private fun moveHeader(c: Canvas, currentHeader: View, nextHeader: View) {
        // For example, if the next header's top is 30 and the current header is 50 tall, y is -20.
        // The header is then drawn 20px above the top, with its bottom touching the next header.
        val y = nextHeader.getTop() - currentHeader.height
        val save = c.save()

        c.run {
            translate(0f, y.toFloat())
            try {
                currentHeader.draw(c)
            }
            finally {
                restoreToCount(save)
            }
        }
    }

    private fun getChildInContact(parent: RecyclerView, contactPoint: Int): View? {
        val childCount: Int = parent.childCount
        for (i in 0..<childCount) {
            val child = parent.getChildAt(i)
            // A child matches when top <= contactPoint < bottom. With a contact point of 50, a
            // child spanning 40..90 or 50..100 matches, but one spanning 0..50 does not.
            if (child.bottom > contactPoint) {
                if (child.top <= contactPoint) {
                    // This child overlaps the contactPoint
                    return child
                }
            }
        }
        return null
    }

    /**
     * Properly measures and layouts the top sticky header.
     * @param parent ViewGroup: RecyclerView in this case.
     */
    private fun fixLayoutSize(parent: ViewGroup, view: View) {
        // Specs for parent (RecyclerView)

        var widthSpec: Int = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        // UNSPECIFIED lets the header take its natural height instead of being stretched to the
        // list's height.
        var heightSpec: Int = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        // Specs for children (headers)

        widthSpec = ViewGroup.getChildMeasureSpec(
            widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), view.layoutParams.width)
        // getChildMeasureSpec subtracts the list's padding and applies the header's own layout
        // params.
        heightSpec = ViewGroup.getChildMeasureSpec(
            heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), view.layoutParams.height)

        view.measure(widthSpec, heightSpec)

        // Layout
        val width: Int = view.measuredWidth
        // This value is kept for the touch listener's interception check.
        headerHeight = view.measuredHeight

        view.layout(0, 0, width, headerHeight)
    }

    interface StickyHeaderInterface {
        /**
         * This method gets called by [StickyHeaderDecoration] to fetch the position of the header item in the adapter
         * that is used for (represents) item at specified position.
         * @param itemPosition int. Adapter's position of the item for which to do the search of the position of the header item.
         * @return int. Position of the header item in the adapter.
         */
        fun getHeaderPositionForItem(itemPosition: Int): Int


        fun getHeaderLayout(headerPosition: Int): Int


        /**
         * This fills the view that was just inflated from getHeaderLayout for the same header
         * position.
         */
        fun bindHeaderData(header: View, headerPosition: Int)


        /**
         * A true result for the child at the header's bottom edge triggers the push-up in
         * moveHeader.
         */
        fun isHeader(itemPosition: Int): Boolean
    }

    /**
     * Being a fun interface lets callers pass a lambda as the decider.
     */
    fun interface HeaderFromPosition {
        fun isHeader(position: Int): Boolean
    }

    companion object {
        fun searchHeaderPositionForItem(itemPosition: Int, decider: HeaderFromPosition): Int {
            // The range runs from itemPosition down to 0 and returns the nearest header at or
            // before the item. With headers at 0 and 5, item 7 checks 7, 6 and 5, then returns 5.
            // A negative itemPosition gives an empty range, and the method returns 0.
            for (i: Int in itemPosition downTo -1 + 1) {
                if (decider.isHeader(i)) {
                    return i
                }
            }

            return 0
        }
    }
}
