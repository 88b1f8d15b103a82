/*
 * Scales every displayed page around its centre while the pager scrolls. The current page
 * (itemOrder 0) shrinks from full size toward minScale, and every other page grows from minScale
 * toward full size. Both follow the fraction of a page turn that has already been scrolled.
 */
package com.evrirex.ui.widget.effect;

import android.graphics.Canvas;
import android.view.View;

import com.evrirex.ui.widget.EasyPagerView;

import java.util.List;

public class ScaleBothEffect extends AbsPageEffect {
    private float minScale;

    public ScaleBothEffect(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void drawWidthEffect(EasyPagerView pager, Canvas canvas) {
        int turnspace = pager.getTurnLength();
        // With a non-positive turn length the ratio below has no meaning, so nothing at all is
        // drawn.
        if(turnspace<=0)
            return;

        List<EasyPagerView.ViewInfo> list = pager.getDisplaylist();

        int currentoffset_item = pager.getChildOffset();
        int currentoffset_scroll = pager.getScrollX();
        int absoffset = Math.abs(currentoffset_scroll - currentoffset_item);
        // Fraction of the turn covered; for example, scrolling 150 of a 300-pixel turn gives 0.5.
        float ratio = absoffset / (float)turnspace;

        int space_x = pager.getChildSpaceX();
        int space_y = pager.getChildSpaceY();

        for (EasyPagerView.ViewInfo info : list) {
            View view = info.holdView;
            int left = view.getLeft();
            int top = view.getTop();

            int save = canvas.save();
            if(info.itemOrder==0){
                float scale = (minScale-1)*ratio + 1;

                // Centres the scaled view inside the child space: with space_x 200 and scale 0.8,
                // the view is shifted 100 - 80 = 20 pixels right.
                canvas.translate(left+(int)(space_x/2-space_x*scale/2), top + (int)(space_y/2-space_y*scale/2));
                canvas.scale(scale, scale);
            }else if(info.itemOrder<0){
                float scale = minScale + (1-minScale)*ratio;

                canvas.translate(left+(int)(space_x/2-space_x*scale/2), top + (int)(space_y/2-space_y*scale/2));
                canvas.scale(scale, scale);
            }else{
                float scale = minScale + (1-minScale)*ratio;

                canvas.translate(left+(int)(space_x/2-space_x*scale/2), top + (int)(space_y/2-space_y*scale/2));
                canvas.scale(scale, scale);
            }
            view.draw(canvas);
            canvas.restoreToCount(save);
        }

    }

}
