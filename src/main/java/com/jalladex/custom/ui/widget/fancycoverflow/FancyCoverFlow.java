/*
 * Draws each Gallery child with an alpha, scale and Y-axis rotation that grow with the child's
 * distance from the gallery center. getChildStaticTransformation turns that distance into a signed
 * amount between -1 and 1 and applies it to a Transformation; the constructor enables these
 * transformations. The setters only store values that the next layout pass uses.
 */
package com.jalladex.custom.ui.widget.fancycoverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 封面流：横向滑动选择的 Gallery。子项离中间越远越小、越透明，并绕竖轴转开，最远（半个控件宽）时
 * 缩到 unselectedScale、透明度 unselectedAlpha、转 maxRotation 度；缩放的竖直支点在
 * scaleDownGravity（0 顶部，1 底部）。
 */
public class FancyCoverFlow extends Gallery {

	private float unselectedAlpha = 1.0f;
	/** 只用到 1.0（颜色不变） */
	private float unselectedSaturation = 1.0f;
	private float unselectedScale = 0.75f;
	private int maxRotation;
	private float scaleDownGravity = 0.5f;
	private final Camera camera = new Camera();

	public FancyCoverFlow(Context context) {
		this(context, null);
	}

	public FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	public void setMaxRotation(int maxRotation) {
		this.maxRotation = maxRotation;
	}

	public void setScaleDownGravity(float scaleDownGravity) {
		this.scaleDownGravity = scaleDownGravity;
	}

	@Override
	public void setUnselectedAlpha(float unselectedAlpha) {
		this.unselectedAlpha = unselectedAlpha;
	}

	public void setUnselectedSaturation(float unselectedSaturation) {
		this.unselectedSaturation = unselectedSaturation;
	}

	/**
	 * 只在位置变了时移过去（并通知选中），两个互相跟随的封面流不会来回通知。
	 */
	@Override
	public void setSelection(int position) {
		if (position != getSelectedItemPosition()) {
			super.setSelection(position);
		}
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int width = child.getWidth();
		int height = child.getHeight();
		float distance = (getWidth() + width) / 2.0f;
		// amount is the child-center offset divided by half of the gallery width plus the child
		// width. With a gallery of 1000, a child of 200 and left 700, (800-500)/600 gives 0.5, and
		// the result is clamped to ±1.
		float amount = Math.min(1.0f, Math.max(-1.0f, (child.getLeft() + width / 2.0f - getWidth() / 2.0f) / distance));
		t.clear();
		t.setTransformationType(Transformation.TYPE_BOTH);
		// With unselectedAlpha 0.5 and amount 0.5 the alpha is 0.75, while the centered child
		// stays fully opaque.
		t.setAlpha(1 - (1 - unselectedAlpha) * Math.abs(amount));
		Matrix matrix = t.getMatrix();
		// save and restore stop the shared Camera from building up rotation across children.
		camera.save();
		camera.rotateY(-amount * maxRotation);
		camera.getMatrix(matrix);
		camera.restore();
		// The pre- and post-translations pivot the rotation on the child's center instead of its
		// top-left corner.
		matrix.preTranslate(-width / 2.0f, -height / 2.0f);
		matrix.postTranslate(width / 2.0f, height / 2.0f);
		// With unselectedScale 0.75 and amount 0.5 the scale is 0.875.
		float scale = 1 - (1 - unselectedScale) * Math.abs(amount);
		matrix.postScale(scale, scale, width / 2.0f, height * scaleDownGravity);
		return true;
	}
}
