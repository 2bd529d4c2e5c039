/*
 * Draws dividers between the items of a vertical or horizontal RecyclerView list. getItemOffsets
 * reserves dividerSize pixels after each item, and onDraw paints a band into that gap for each
 * attached child. The band comes from the theme's listDivider drawable, a given drawable resource,
 * or a solid colour Paint, depending on the constructor. The orientation is fixed at construction
 * and picks both the offset side and the draw routine.
 */
package app.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

//自定义分割线
public class DividerDecoration extends RecyclerView.ItemDecoration {
    //系统默认的列表分割线属性
    private static final int[] DIVIDER_ATTRS = new int[]{android.R.attr.listDivider};
    //列表的方向：LinearLayoutManager.VERTICAL或LinearLayoutManager.HORIZONTAL
    private int orientation;
    //用来绘制的Drawable
    private Drawable divider;
    //分隔线的高度，也可以说成厚度
    private int dividerSize = 2;
    private Paint dividerPaint;

    /**
     * Rejects any orientation other than the two LinearLayoutManager constants. It loads the
     * theme's listDivider, which is null if the theme defines none, and leaves dividerSize at 2
     * pixels.
     */
    public DividerDecoration(Context context, int orientation) {
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;
        final TypedArray ta = context.obtainStyledAttributes(DIVIDER_ATTRS);
        divider = ta.getDrawable(0);
        ta.recycle();
    }

    //使用指定的drawable作为分割线，尺寸取其固有高度
    public DividerDecoration(Context context, int orientation, int drawableId) {
        // Chaining runs the orientation check and theme lookup first. The theme drawable is then
        // replaced by the given resource.
        this(context, orientation);
        divider = ContextCompat.getDrawable(context, drawableId);
        // The drawable's intrinsic height sets both the reserved gap and the band thickness, in
        // either orientation.
        dividerSize = divider.getIntrinsicHeight();
    }

    //用颜色填充，dividerSize定义分割线的高度
    public DividerDecoration(Context context, int orientation, int dividerSize, int dividerColor) {
        // The theme drawable set by the chained constructor is kept. Both it and the coloured
        // rectangle are drawn into the same bounds, with the rectangle on top.
        this(context, orientation);
        this.dividerSize = dividerSize;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//设置可抗锯齿
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStyle(Paint.Style.FILL);//设置填充
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item, the last one included, reserves dividerSize pixels below it in a vertical
        // list and to its right in a horizontal one; the draw methods paint into this space.
        if (orientation == LinearLayoutManager.VERTICAL) {
            // For example, with dividerSize 2 each row is laid out 2 pixels taller at the bottom,
            // and that strip receives the band.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // A vertical list gets horizontal bands under its items, a horizontal list vertical ones.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        // The band spans the parent's width inside its left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();//获取parent的绘图宽度
        final int childSize = parent.getChildCount();//获取当前RV中child的个数（由于复用的存在，所以并不总是等于ItemCount的大小）
        for (int i = 0; i < childSize; i++) {//遍历所有child，并绘制其底部的分割线
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The band starts past the bottom margin so it falls in the gap reserved by
            // getItemOffsets. For example, child bottom 100, margin 4 and size 2 give a band from
            // 104 to 106.
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);//设置Drawable的绘制区域，也是Divider的绘制区域
                divider.draw(c);
            }
            if (dividerPaint != null) {
                c.drawRect(left, top, right, bottom, dividerPaint);//直接使用dividerPaint绘制，用来设置颜色更方便
            }
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        // Each vertical bar spans the parent's height inside its top and bottom padding.
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // This mirrors drawHorizontal. For example, child right 300, right margin 0 and size 2
            // give a bar from x 300 to 302.
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            // With a colour constructor this fills the same rectangle the drawable just painted,
            // so the colour is what shows.
            if (dividerPaint != null) {
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }
}
