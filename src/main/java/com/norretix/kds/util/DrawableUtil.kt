package com.norretix.kds.util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.norretix.kds.R

/**
 * Each call builds a new drawable instance, and nothing is cached.
 */
object DrawableUtil {
    /**
     * A mutated copy of the shape drawable filled with bgColorId, so other users of the same
     * resource keep their colour; a null bgColorId keeps the shape's own fill. radius is in dp; null keeps the shape's own corners.
     */
    fun getMutateDrawable(
        context: Context,
        @DrawableRes drawableId: Int,
        @ColorRes bgColorId: Int?,
        radius: Float? = null,
    ): GradientDrawable = getMutateDrawable(context, drawableId, bgColorId, null, radius)

    /**
     * Same as above with a 1dp outline in strokeColorId.
     */
    fun getMutateDrawable(
        context: Context,
        @DrawableRes drawableId: Int,
        @ColorRes bgColorId: Int?,
        @ColorRes strokeColorId: Int?,
        radius: Float? = null,
    ): GradientDrawable {
        // drawableId must inflate to a GradientDrawable, a <shape>, or the cast fails.
        val drawable = ContextCompat.getDrawable(context, drawableId)!!.mutate() as GradientDrawable
        bgColorId?.let { drawable.setColor(ContextCompat.getColor(context, it)) }
        strokeColorId?.let {
            // The outline width comes from R.dimen._1dp, rounded to whole pixels.
            drawable.setStroke(
                context.resources.getDimensionPixelSize(R.dimen._1dp),
                ContextCompat.getColor(context, it)
            )
        }
        // radius is in dp, so 8 at density 2.0 gives a 16px corner radius.
        radius?.let { drawable.cornerRadius = it * context.resources.displayMetrics.density }
        return drawable
    }

    /**
     * The ripple is bounded by the drawable it is drawn over.
     */
    fun getRippleDrawable(context: Context, drawable: Drawable, @ColorRes rippleColorId: Int): RippleDrawable =
        RippleDrawable(ColorStateList.valueOf(ContextCompat.getColor(context, rippleColorId)), drawable, null)
}
