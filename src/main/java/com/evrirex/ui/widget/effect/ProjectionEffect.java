/*
 * Renders up to three visible pages with a perspective look. Each page's view is drawn into its
 * own offscreen bitmap, and that bitmap is then stretched onto the pager canvas through a 9 by 9
 * vertex mesh shaped as a trapezoid. The DrawInfo slots are created on the first frame and rebuilt
 * whenever the child size changes, with the old bitmaps recycled on a separate thread. A page's
 * distance from the pager's centre position sets its mesh width, position and tilt.
 */
package com.evrirex.ui.widget.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.view.ViewGroup;

import com.evrirex.ui.widget.EasyPagerView;

import java.util.List;

public class ProjectionEffect extends AbsPageEffect {
    /**
     * Child size that the current bitmaps were built for, compared against the pager on every
     * frame.
     */
    private int drawHeight;
    private int drawWidth;
    private DrawInfo[] drawArray;
    private int shadowSize;
    private int skewAngle;
    private Paint imagePaint;
    private Paint clearPaint;

    static final int PAGE_NUMBRES = 3;
    static final int MESH_WIDTH = 9;
    static final int MESH_HEIGHT = 9;

    /**
     * @param shadowSize
     *            阴影的宽度
     * @param skewAngle
     *            投影的角度
     */
    public ProjectionEffect(int shadowSize,int skewAngle){
        this.shadowSize = shadowSize;
        this.skewAngle = skewAngle;
        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);


        clearPaint = new Paint();
        // CLEAR transfer mode, so drawPaint with this paint wipes a reused bitmap to fully
        // transparent.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void drawWidthEffect(EasyPagerView pager, Canvas canvas) {
        int space_x = pager.getChildSpaceX();
        int space_y = pager.getChildSpaceY();
        if(drawArray==null){
            drawWidth = space_x;
            drawHeight = space_y;
            setupBitmaps();
        }else if(drawWidth != space_x || drawHeight != space_y){
            // Old slots go to a background thread for recycling before the array is replaced with
            // bitmaps of the new size.
            new RecycleThread(drawArray).start();
            drawWidth = space_x;
            drawHeight = space_y;
            setupBitmaps();
        }

        List<EasyPagerView.ViewInfo> list = pager.getDisplaylist();
        int pagerscrollto = pager.getScrollX();
        int dividerWidth = pager.getDividerWidth();

        int childoffset = pager.getChildOffset();
        int paddingtop = pager.getPaddingTop();
        int paddingleft = pager.getPaddingLeft();
        int viewoffset_right = pager.getRetainSpaceL();
        int viewoffset_top = pager.getRetainSpaceT();
        int viewoffset_left = pager.getRetainSpaceR();

        // Caps the work at the number of prebuilt slots, so drawArray[i] is always in range.
        int count = Math.min(PAGE_NUMBRES, list.size());

        int startXPostion = pager.getFirstSpaceX();
        int centerXPostion = pager.getSecondSpaceX();
        int endXPostion = pager.getThreeSpaceX();

        int scrollX = pagerscrollto-childoffset;
        canvas.translate(scrollX, 0);
        for (int i = 0; i < count; i++) {
            Canvas pageCanvas = drawArray[i].canvas;
            Bitmap pageBitmap = drawArray[i].bitmap;
            float[] verts = drawArray[i].verts;

            EasyPagerView.ViewInfo info = list.get(i);
            View view = info.holdView;
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // The bitmap is reused across frames, so it is cleared first; the view is drawn offset
            // by its margins, and the translation is undone so the next frame starts at the
            // origin.
            pageCanvas.drawPaint(clearPaint);
            pageCanvas.translate(layoutParams.leftMargin , layoutParams.topMargin);
            view.draw(pageCanvas);
            pageCanvas.translate(-layoutParams.leftMargin ,- layoutParams.topMargin);

            int from_center_x = pager.getChildSpaceX(info) - scrollX;
            // Pages at or left of the centre position tilt less and widen as they approach it; the
            // else branch handles the rest.
            if(from_center_x<=centerXPostion){//activeposition到center
                int w = from_center_x  - startXPostion ;
                // The angle falls linearly from skewAngle at the start position to 0 at the
                // centre; with skewAngle 30, start 0, centre 100 and from_center_x 50, w = 50 and
                // angle = 30 - 30*50/100 = 15. These divisions need centerXPostion to differ from
                // startXPostion.
                int angle = skewAngle - skewAngle * (0+w) / (centerXPostion -startXPostion);

                int left = w * viewoffset_right / (centerXPostion - startXPostion) + centerXPostion - viewoffset_right;
                int more = w * (space_x - viewoffset_right + dividerWidth) / (centerXPostion - startXPostion);
                // As w runs from 0 to centre minus start, width grows from viewoffset_right -
                // dividerWidth to space_x, while left moves from centerXPostion - viewoffset_right
                // to centerXPostion.
                int width =  more + viewoffset_right  - dividerWidth ;
                // Vertical inset of the narrow edge: a 200-pixel-wide page at 15 degrees gives
                // (int)(200 * 0.268) = 53.
                int skew = (int) (width*Math.tan(Math.toRadians(angle)));
                int top = paddingtop + viewoffset_top;

                drawArray[i].updateVerts1(left, top, width, space_y, skew);

                canvas.drawBitmapMesh(pageBitmap, MESH_WIDTH, MESH_HEIGHT, verts, 0, null, 0, imagePaint);
            }else{
                int w =  from_center_x  - centerXPostion ;
                // Right of centre the tilt rises from 0 at the centre to skewAngle at the end
                // position, while width shrinks from space_x to viewoffset_left - dividerWidth.
                int angle =  skewAngle * w / (endXPostion - centerXPostion);
                int width = (viewoffset_left - dividerWidth - space_x ) * w
                                    / (endXPostion - centerXPostion) + space_x;
                int skew = (int) (width*Math.tan(Math.toRadians(angle)));
                int top = paddingtop + viewoffset_top;

                drawArray[i].updateVerts2(from_center_x, top, width,space_y, skew);
                canvas.drawBitmapMesh(pageBitmap, MESH_WIDTH, MESH_HEIGHT, verts, 0, null, 0, imagePaint);
            }

        }

    }

    /**
     * Allocates PAGE_NUMBRES fresh slots at drawWidth by drawHeight; the caller recycles any
     * previous array itself.
     */
    private void setupBitmaps() {
        drawArray = new DrawInfo[PAGE_NUMBRES];
        for (int i = 0; i < PAGE_NUMBRES; i++) {
            drawArray[i] = new DrawInfo(drawWidth, drawHeight);
        }
    }

    static class RecycleThread extends Thread{
        DrawInfo[] array;

        public RecycleThread(DrawInfo... array) {
            super();
            this.array = array;
        }

        @Override
        public void run() {
            for (DrawInfo info : array) {
                info.bitmap.recycle();
            }
        }
    }

    /**
     * Per-page offscreen target: a bitmap of child size, a canvas drawing into it, and the mesh
     * vertices for drawBitmapMesh.
     */
    static class DrawInfo{
        final Bitmap bitmap;
        final Canvas canvas;
        final float[] verts ;

        public DrawInfo(int width,int height) {
            super();
            this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            this.canvas = new Canvas(bitmap);
            // A 9 by 9 mesh has (9+1)*(9+1) = 100 vertices, stored as x,y pairs, so the array
            // holds 200 floats.
            this.verts = new float[(MESH_WIDTH + 1) * (MESH_HEIGHT+1)* 2];
        }

        // 左低右高的梯形网格:上下边各向内收 offset
        public void updateVerts1(int left, int top, int width, int height, int skew){
            for (int i = 0; i < (MESH_WIDTH + 1) * (MESH_HEIGHT+1); i++) {
                int w = i % (MESH_WIDTH + 1);
                int h = i / (MESH_WIDTH + 1);
                // The inset grows with the column: column 0 keeps full height, while column 9
                // starts skew lower and ends skew higher, so the right edge is shorter.
                int offset = w * skew / MESH_WIDTH;
                int verts_top = top + offset;
                verts[i*2 + 0] = left + w * width / MESH_WIDTH;
                verts[i*2 + 1] = verts_top + h * ( top + height - offset - verts_top) / MESH_HEIGHT;
            }
        }

        // 左高右低的梯形网格:上下边各向内收 offset
        public void updateVerts2(int left, int top, int width, int height, int skew){
            for (int i = 0; i < (MESH_WIDTH + 1) * (MESH_HEIGHT+1); i++) {
                int w = i % (MESH_WIDTH + 1);
                int h = i / (MESH_WIDTH + 1);
                // Mirrors updateVerts1: the inset is largest at column 0 and zero at column 9, so
                // the left edge is shorter.
                int offset = (MESH_WIDTH-w) * skew / MESH_WIDTH;
                int verts_top = top + offset;
                verts[i*2 + 0] = left + w * width / MESH_WIDTH;
                verts[i*2 + 1] = verts_top + h * ( top + height - offset - verts_top) / MESH_HEIGHT;
            }
        }
    }

}
