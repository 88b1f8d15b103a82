/*
 * Scales pages during scrolling, after sorting them so the current page is painted on top. The
 * current page grows from minScale at rest to full size when the turn completes. The neighbour on
 * the side the scroll moves toward shrinks from full size to minScale. Every other page is drawn
 * unscaled at its own position.
 */
package com.evrirex.ui.widget.effect;

import android.graphics.Canvas;
import android.view.View;

import com.evrirex.ui.widget.EasyPagerView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScaleMainEffect extends AbsPageEffect {
    private float minScale;
    private DrawOrder mOrder;

    public ScaleMainEffect(float minScale) {
        this.minScale = minScale;
        mOrder = new DrawOrder();
    }

    @Override
    public void drawWidthEffect(EasyPagerView pager, Canvas canvas) {
        int turnspace = pager.getTurnLength();
        if(turnspace<=0)
            return;

        List<EasyPagerView.ViewInfo> list = pager.getDisplaylist();
        // Sorts the returned list in place with DrawOrder, so the page with itemOrder 0 ends up
        // last and is painted over its neighbours.
        Collections.sort(list, mOrder );//绘制当前页面最后绘制
        int currentoffset_item = pager.getChildOffset();
        int currentoffset_scroll = pager.getScrollX();
        int absoffset = Math.abs(currentoffset_scroll - currentoffset_item);
        float ratio = absoffset / (float)turnspace;

        for (EasyPagerView.ViewInfo info : list) {
            View view = info.holdView;
            int left = view.getLeft();
            int top = view.getTop();

            int space_x = pager.getChildSpaceX();
            int space_y = pager.getChildSpaceY();
            int save = canvas.save();
            if(info.itemOrder==0){
                // With minScale 0.8 and ratio 0.5, the scale is 0.2*0.5 + 0.8 = 0.9.
                float scale = (1-minScale)*ratio + minScale;

                canvas.translate(left+(int)(space_x/2-space_x*scale/2), top + (int)(space_y/2-space_y*scale/2));
                canvas.scale(scale, scale);
            }else if(info.itemOrder<0&&currentoffset_scroll<currentoffset_item){
                //当前item左边的,从1到最小缩小
                float scale = (minScale-1)*ratio + 1;

                canvas.translate(left+(int)(space_x/2-space_x*scale/2), top + (int)(space_y/2-space_y*scale/2));
                canvas.scale(scale, scale);
            }else if(info.itemOrder>0&&currentoffset_scroll>currentoffset_item){
                float scale = (minScale-1)*ratio + 1;
                //当前item右边的,从1到最小缩小
                canvas.translate(left+(int)(space_x/2-space_x*scale/2), top + (int)(space_y/2-space_y*scale/2));
                canvas.scale(scale, scale);
            }else{
                //其他的不缩小,正常绘制
                canvas.translate(left, top);
            }
            view.draw(canvas);
            canvas.restoreToCount(save);
        }

    }

    /**
     * Sorts by itemOrder ascending, except that 0 always comes last, so orders -1, 0, 1 become -1,
     * 1, 0. Equal orders compare as 0, so Collections.sort keeps their relative order.
     */
    static class DrawOrder implements Comparator<EasyPagerView.ViewInfo>{
        public DrawOrder() {
            super();
        }

        @Override
        public boolean equals(Object o) {
            return false;
        }

        @Override
        public int compare(EasyPagerView.ViewInfo lhs, EasyPagerView.ViewInfo rhs) {
            if(lhs.itemOrder==rhs.itemOrder){
                return 0;
            }else if(lhs.itemOrder==0){
                return 1;
            }else if(rhs.itemOrder==0){
                return -1;
            }
            return lhs.itemOrder - rhs.itemOrder ;
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

    }
}
