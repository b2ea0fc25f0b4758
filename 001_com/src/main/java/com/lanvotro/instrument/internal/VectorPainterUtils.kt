// Reads Compose internals (DrawCache, IntSize.packedValue, intrinsic and native color filters).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanvotro.instrument.internal

import android.graphics.Bitmap
import androidx.compose.ui.graphics.AndroidImageBitmap
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.vector.DrawCache
import androidx.compose.ui.graphics.vector.GroupComponent
import androidx.compose.ui.graphics.vector.PathComponent
import androidx.compose.ui.graphics.vector.VNode
import androidx.compose.ui.graphics.vector.VectorComponent
import androidx.compose.ui.graphics.vector.VectorPainter
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import java.lang.reflect.InvocationTargetException
import java.util.Objects

/**
 * Turns a VectorPainter into a hash or a bitmap by reading its private fields and methods through
 * ReflectionHelper.
 */
class VectorPainterUtils {

    /**
     * Pixel width and height of the bitmap that renderToBitmap creates.
     */
    private class BitmapSize constructor(val width: Int, val height: Int)

    /**
     * The hash combines the path data of every path in the painter's tree with its native color
     * filter and alpha. Any Throwable, including a missing field or a failed cast, gives 0.
     */
    fun hashPainter(painter: VectorPainter?): Int {
        return try {
            val root = ReflectionHelper.getFieldValue(painter, "vector", "root") as GroupComponent
            val alpha =  ReflectionHelper.getFieldValue(painter, "currentAlpha") as Float?
            val hash = hashGroup(root, 0)
            // The current color filter is used when set; otherwise the painter's intrinsic filter
            // is used.
            val filter = ReflectionHelper.getFieldValue(painter, "currentColorFilter") as ColorFilter? ?: painter?.intrinsicColorFilter
            val colorFilter = filter?.nativeColorFilter
            // A tree hash of 0, as from a root with no children, is returned as is, so alpha and
            // filter are not mixed in. Such a tree gives the same 0 as a failure.
            if (hash != 0) Objects.hash(hash, colorFilter, alpha) else hash
        } catch (ex: Throwable) {
            0
        }
    }

    companion object {
        @JvmStatic
        @Throws(InvocationTargetException::class, IllegalAccessException::class)
        fun renderToBitmap(density: Density, direction: LayoutDirection, painter: VectorPainter): Bitmap {
            // The root group is found by following the painter's "vector" field, then that
            // object's "root" field.
            val root = ReflectionHelper.getFieldValue(painter, "vector", "root") as GroupComponent
            val vector = ReflectionHelper.getFieldValue(painter, "vector") as VectorComponent

            var viewportWidth: Float
            var viewportHeight: Float
            // Newer versions expose the viewport as a single long holding both float bit patterns
            val packedValue = ReflectionHelper.findMethod("getViewportSize-[-_a-zA-Z0-9]{7}\\\$ui_release", VectorComponent::class.java)?.invoke(vector) as Long?
            if (packedValue != null) {
                // The high 32 bits hold the width's float bits and the low 32 bits hold the
                // height's. For example, 0x42C8000042480000 gives width 100f and height 50f.
                viewportWidth = Float.fromBits((packedValue shr 32).toInt())
                viewportHeight = Float.fromBits(packedValue.toInt())
            } else {
                // If neither the packed getter nor these getters exist, the !! throws a
                // NullPointerException.
                viewportWidth = ReflectionHelper.findMethod("getViewportWidth", VectorComponent::class.java)!!.invoke(vector) as Float
                viewportHeight = ReflectionHelper.findMethod("getViewportHeight", VectorComponent::class.java)!!.invoke(vector) as Float
            }
            // The viewport is scaled by the root group's scale and rounded. For example, 24 * 2.5
            // gives 60 pixels.
            val bmpWidth = Math.round(viewportWidth * root.scaleX)
            val bmpHeight = Math.round(viewportHeight * root.scaleY)

            val size = BitmapSize(bmpWidth, bmpHeight)
            val alpha = ReflectionHelper.getFieldValue(painter, "currentAlpha") as Float?
            val bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888)
            val scope = CanvasDrawScope()
            // The Compose canvas wraps the new bitmap, so anything drawn through the scope lands
            // in its pixels.
            val canvas = androidx.compose.ui.graphics.Canvas(AndroidImageBitmap(bitmap))
            scope.drawContext.canvas = canvas

            val drawCache = DrawCache()
            // The method is matched by a regex because its name has a 7-character suffix.
            ReflectionHelper.findMethod("drawCachedImage-[-_a-zA-Z0-9]{7}", DrawCache::class.java)!!.let {
                val args = arrayListOf<Any>(
                    IntSize(size.width, size.height).packedValue,
                    density,
                    direction,
                    { drawScope: DrawScope ->
                        with(root) { drawScope.draw() }
                    }
                )
                // Some versions take an extra leading int parameter
                if (it.parameterCount == 5) {
                      // Adds 0 as the extra leading int argument, ahead of the size.
                      args.add(0, 0)
                }
                // Draws the root group into the cache's offscreen image at the bitmap's size. This
                // must come before drawInto, which copies that image.
                return@let  it.invoke(drawCache, *args.toTypedArray())
            }

            // A null currentAlpha makes the !! throw here.
            drawCache.drawInto(scope, alpha!!, ReflectionHelper.getFieldValue(painter, "currentColorFilter") as ColorFilter? ?: painter.intrinsicColorFilter)
            return bitmap
        }
    }

    /**
     * Walks children depth-first in list order, so reordering paths changes the result. Nodes that
     * are neither paths nor groups are skipped.
     */
    private fun hashGroup(group: GroupComponent, initial: Int): Int {
        var hash = initial
        @Suppress("UNCHECKED_CAST")
        val children = ReflectionHelper.getFieldValue(group, "children") as List<VNode>
        for (child in children) {
            if (child is PathComponent) {
                hash = Objects.hash(hash, child.pathData.hashCode())
            } else if (child is GroupComponent) {
                // The running hash is passed into the nested group, so nesting depth affects the
                // result.
                hash = hashGroup(child, hash)
            }
        }
        return hash
    }
}
