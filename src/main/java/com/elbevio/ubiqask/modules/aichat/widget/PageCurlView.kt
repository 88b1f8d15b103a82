/*
 * Shows a page-turn effect: the next page is drawn underneath and the current page on top. The
 * current page is either flat or warped through a vertex mesh around a moving curl point.
 * startCurlAnimation only starts from IDLE and switches to ANIMATING. After that, each onDraw call
 * requests another frame, derives progress from the wall clock, and reshapes the mesh with
 * updateMeshVertices. It then draws the bitmap through that mesh and adds a clipped radial shadow.
 * When progress reaches 1 the page index moves by one within 0..totalPages-1 and the cached bitmap
 * is cleared, so the next draw rebuilds it for the new page.
 */
package com.elbevio.ubiqask.modules.aichat.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RadialGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

class PageCurlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * DRAGGING takes the same drawing branch as ANIMATING, but only ANIMATING advances
     * curlProgress from the clock or changes the page.
     */
    enum class CurlState {
        IDLE,
        DRAGGING,
        ANIMATING
    }

    /**
     * Valid page indices are 0 to 4, enforced by setCurrentPage and by the clamping when an
     * animation ends.
     */
    private val totalPages = 5

    private var curlState = CurlState.IDLE
    private var currentPage = 0

    // Curl parameters
    private var curlPoint = PointF()
    private var curlRadius = 0f
    private var curlAngle = 0f
    /**
     * Fraction of animationDuration elapsed, kept in 0..1; it is reversed before use when
     * animating backward.
     */
    private var curlProgress = 0f

    // Mesh for page curl effect
    private val gridSize = 20 // Size of the mesh grid
    private val meshWidth = gridSize + 1
    private val meshHeight = gridSize + 1
    /**
     * Interleaved x,y pairs for a 21 x 21 vertex grid, which is 882 floats; drawBitmapMesh with
     * gridSize by gridSize cells needs exactly (gridSize+1)^2 vertices.
     */
    private val vertices = FloatArray(meshWidth * meshHeight * 2)

    // Shadow paint
    private val foldShadow = Path()
    /**
     * The gradient fades from semi-opaque black to transparent over 100 px from the shader origin,
     * and CLAMP keeps it transparent beyond that.
     */
    private val pageShadow = Paint().apply {
        isAntiAlias = true
        shader = RadialGradient(
            0f, 0f, 100f,
            intArrayOf(0x88000000.toInt(), 0x33000000.toInt(), 0x00000000),
            floatArrayOf(0f, 0.6f, 1f),
            Shader.TileMode.CLAMP
        )
    }

    // Animation
    private var animationDuration = 800L
    private var animationStart = 0L
    private var isAnimatingForward = true
    private val interpolator = AccelerateDecelerateInterpolator()

    // Bitmaps for page curl
    private var currentPageBitmap: Bitmap? = null
    private var nextPageBitmap: Bitmap? = null

    /**
     * During construction width and height are still 0, so the grid built here has every vertex at
     * the origin until updateMeshVertices rewrites the mesh from the live size on a curl frame.
     */
    init {
        // Enable hardware acceleration
        setLayerType(LAYER_TYPE_HARDWARE, null)

        // Initialize mesh vertices
        setupMesh()
    }

    private fun setupMesh() {
        val cellWidth = width.toFloat() / gridSize
        val cellHeight = height.toFloat() / gridSize

        for (y in 0 until meshHeight) {
            for (x in 0 until meshWidth) {
                // Vertex (x, y) starts at float 2*(y*21+x); for example x=3, y=2 gives index 90
                // for x and 91 for y.
                val index = 2 * (y * meshWidth + x)
                vertices[index] = x * cellWidth
                vertices[index + 1] = y * cellHeight
            }
        }
    }

    /**
     * Out-of-range pages are ignored. Dropping the bitmap makes onDraw rebuild it for the new
     * page, and curlState is left unchanged.
     */
    fun setCurrentPage(page: Int) {
        if (page in 0 until totalPages) {
            currentPage = page
            currentPageBitmap = null
            invalidate()
        }
    }

    /**
     * A call made while a curl is already running is ignored, so a second tap cannot restart the
     * animation clock mid-turn.
     */
    fun startCurlAnimation(forward: Boolean) {
        if (curlState != CurlState.IDLE) return

        isAnimatingForward = forward
        curlState = CurlState.ANIMATING
        animationStart = System.currentTimeMillis()
        curlProgress = 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = width.toFloat()
        val height = height.toFloat()

        // Draw next page at the bottom
        nextPageBitmap?.let { bitmap ->
            canvas.drawBitmap(bitmap, 0f, 0f, null)
        } ?: run {
            // With no nextPageBitmap, the page after the current one is painted as a placeholder.
            drawPlaceholder(canvas, width, height, currentPage + 1)
        }

        // Create or get current page bitmap
        if (currentPageBitmap == null) {
            // The bitmap is built lazily at the view's current size, so it is recreated only after
            // something sets it to null.
            currentPageBitmap = createPageBitmap(currentPage, width, height)
        }



        when (curlState) {
            CurlState.IDLE -> {
                currentPageBitmap?.let { bitmap ->
                    canvas.drawBitmap(bitmap, 0f, 0f, null)
                } ?: run {
                    drawPlaceholder(canvas, width, height, currentPage)
                }
            }

            CurlState.DRAGGING, CurlState.ANIMATING -> {
                // Update animation progress
                if (curlState == CurlState.ANIMATING) {
                    // Asks for the next frame; the one after the last step draws the new page.
                    invalidate()
                    val currentTime = System.currentTimeMillis()
                    // With the 800 ms duration, 400 ms elapsed gives 0.5; anything past 800 ms is
                    // clamped to 1.
                    curlProgress = ((currentTime - animationStart).toFloat() / animationDuration).coerceIn(0f, 1f)

                    if (curlProgress >= 1f) {
                        // Animation finished
                        curlState = CurlState.IDLE
                        // Going forward from page 4 stays at 4, and going back from page 0 stays
                        // at 0.
                        currentPage = if (isAnimatingForward) {
                            min(currentPage + 1, totalPages - 1)
                        } else {
                            max(currentPage - 1, 0)
                        }
                        currentPageBitmap = null // Force recreation with new page
                        return
                    }
                }

                // Update curl parameters based on progress
                val progress = if (isAnimatingForward) curlProgress else 1 - curlProgress
                // Example for a 1000 x 2000 view at progress 0.5: invertedProgress 0.5, curlPoint
                // (850, 1700), curlRadius 1000*0.15*0.75 = 112.5, curlAngle 45.
                val invertedProgress = 1 - progress

                curlPoint.set(
                    width - (width * 0.3f * invertedProgress),
                    height - (height * 0.3f * invertedProgress)
                )
                // The radius shrinks linearly from 15% of the shorter side at progress 0 to 7.5%
                // at progress 1.
                curlRadius = min(width, height) * 0.15f * (1 - progress * 0.5f)
                curlAngle = 90f * invertedProgress

                // Update mesh vertices
                updateMeshVertices(width, height)

                // Draw the curled page
                currentPageBitmap?.let { bitmap ->
                    // Draw using mesh for better curl effect
                    canvas.drawBitmapMesh(
                        bitmap,
                        gridSize, gridSize,
                        vertices, 0,
                        null, 0,
                        null
                    )
                } ?: run {
                    drawPlaceholderMesh(canvas, width, height, currentPage)
                }

                // Draw shadows
                drawShadows(canvas)
            }
        }
    }

    /**
     * Each vertex is reset to its regular grid position. Only vertices within 1.5 curl radii of
     * curlPoint are rotated by an angle that falls off with distance and then pulled toward the
     * curl point.
     */
    private fun updateMeshVertices(width: Float, height: Float) {
        val cellWidth = width / gridSize
        val cellHeight = height / gridSize
        val cx = curlPoint.x
        val cy = curlPoint.y

        for (y in 0 until meshHeight) {
            for (x in 0 until meshWidth) {
                val index = 2 * (y * meshWidth + x)
                val origX = x * cellWidth
                val origY = y * cellHeight

                // Calculate distance from curl point
                val dist = hypot(origX - cx, origY - cy)

                // factor is 1 at the curl point and 0 at the cutoff distance, so the warp fades
                // out smoothly at its edge.
                if (dist < curlRadius * 1.5f) {
                    // Apply curl effect based on distance
                    val factor = (1 - (dist / (curlRadius * 1.5f))).coerceIn(0f, 1f)
                    val angle = curlAngle * factor

                    // Calculate new position (simplified curl effect)
                    val dx = origX - cx
                    val dy = origY - cy
                    val distNow = hypot(dx, dy)

                    if (distNow > 0) {
                        // Apply cylinder effect
                        val theta = Math.toRadians(angle.toDouble())
                        // Example with radius 100, dist 75 and curlAngle 90: factor 0.5, angle
                        // 45°, rr about 70.7, zz about 29.3, scale about 0.61, blend about 0.65.
                        // The vertex ends at about 40% of its original offset from curlPoint.
                        val rr = curlRadius * sin(theta).toFloat()
                        val zz = (curlRadius - curlRadius * cos(theta)).toFloat()

                        // Project onto 2D
                        val scale = 1 - zz / distNow

                        val newX = cx + dx * scale
                        val newY = cy + dy * scale

                        // Pull the vertex towards the curl point
                        val blend = 1 - (rr / (curlRadius * 2))
                        vertices[index] = cx + (newX - cx) * blend
                        vertices[index + 1] = cy + (newY - cy) * blend
                    } else {
                        // A vertex exactly on the curl point stays put, which avoids dividing by a
                        // zero distance.
                        vertices[index] = origX
                        vertices[index + 1] = origY
                    }
                } else {
                    // No change for vertices far from curl
                    vertices[index] = origX
                    vertices[index + 1] = origY
                }
            }
        }
    }

    /**
     * The clip outline is built from the top four vertices of the mesh's left column, that is rows
     * 0 to 3 of column 0, after they have been warped.
     */
    private fun drawShadows(canvas: Canvas) {
        // Create shadow paths
        foldShadow.reset()

        // Draw shadow at the fold line
        val foldPoints = FloatArray(8)
        for (i in 0..3) {
            val idx = 2 * (i * meshWidth + 0) // Left edge of mesh
            foldPoints[2*i] = vertices[idx]
            foldPoints[2*i + 1] = vertices[idx + 1]
        }

        foldShadow.moveTo(foldPoints[0], foldPoints[1])
        for (i in 1..3) {
            foldShadow.lineTo(foldPoints[2*i], foldPoints[2*i + 1])
        }

        // save and restore confine the clip to this shadow circle, so later drawing is not
        // clipped.
        canvas.save()
        canvas.clipPath(foldShadow)
        canvas.drawCircle(curlPoint.x, curlPoint.y, curlRadius * 2, pageShadow)
        canvas.restore()
    }

    /**
     * Bitmap.createBitmap needs positive dimensions, so this depends on the view already having a
     * nonzero size when onDraw runs.
     */
    private fun createPageBitmap(page: Int, width: Float, height: Float): Bitmap {
        val bitmap = Bitmap.createBitmap(width.toInt(), height.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawPlaceholder(canvas, width, height, page)
        return bitmap
    }

    private fun drawPlaceholder(canvas: Canvas, width: Float, height: Float, page: Int) {
        val paint = Paint().apply {
            // The fill colour cycles every five pages by page index.
            color = when (page % 5) {
                0 -> 0xFFF5E6CC.toInt()
                1 -> 0xFFD5E6F5.toInt()
                2 -> 0xFFE6F5D5.toInt()
                3 -> 0xFFF5D5E6.toInt()
                else -> 0xFFD5D5F5.toInt()
            }
            style = Paint.Style.FILL
        }

        canvas.drawRect(0f, 0f, width, height, paint)

        // Draw page number
        val textPaint = Paint().apply {
            color = 0xFF333333.toInt()
            textSize = 80f
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }

        // The label shows the 1-based page number centred on the page.
        canvas.drawText("第 ${page + 1} 页", width / 2, height / 2, textPaint)
    }

    /**
     * Used when there is no current-page bitmap. It fills each warped mesh cell as a quad in a
     * two-tone checkerboard, then draws a smaller page label.
     */
    private fun drawPlaceholderMesh(canvas: Canvas, width: Float, height: Float, page: Int) {
        val path = Path()
        for (y in 0 until meshHeight - 1) {
            for (x in 0 until meshWidth - 1) {
                val i = 2 * (y * meshWidth + x)
                path.reset()
                path.moveTo(vertices[i], vertices[i + 1])
                path.lineTo(vertices[i + 2], vertices[i + 3])
                // The corners are the vertex, its right neighbour, the vertex below-right and the
                // vertex below; one mesh row is meshWidth*2 floats further on.
                path.lineTo(vertices[i + 2 + meshWidth * 2], vertices[i + 3 + meshWidth * 2])
                path.lineTo(vertices[i + meshWidth * 2], vertices[i + 1 + meshWidth * 2])
                path.close()

                val paint = Paint().apply {
                    color = if ((x + y) % 2 == 0) 0xFFF0E0C0.toInt() else 0xFFE0D0B0.toInt()
                    style = Paint.Style.FILL
                }
                canvas.drawPath(path, paint)
            }
        }

        // Draw page number
        val textPaint = Paint().apply {
            color = 0xFF333333.toInt()
            textSize = 40f
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }

        canvas.drawText("第 ${page + 1} 页", width / 2, height / 2, textPaint)
    }

    /**
     * Stops any running curl at once, returns to the first page and forces the bitmap to be
     * rebuilt.
     */
    fun reset() {
        curlState = CurlState.IDLE
        currentPage = 0
        currentPageBitmap = null
        invalidate()
    }
}
