package com.evrirex.ui.widget.effect;

import android.graphics.Canvas;

import com.evrirex.ui.widget.EasyPagerView;

/**
 * Base class for page-drawing effects; the pager hands each frame's canvas to drawWidthEffect, and
 * onRecycleEffect does nothing unless a subclass overrides it.
 */
public abstract class AbsPageEffect {

    /**
     * 画特效<br>
     * 注意:<br>
     * 1.手指拖动时每次滑动将都调用,随时获取当前的滚动位置,设计动画实现类   <br>
     * 	没有必要为了实现Scroll动画,而时刻调用postInvalidate() <br>
     * 2.onDraw每次绘制都会调用本方法,在onDraw中尽量不要做耗时操作  <br>
     * onDraw绘制后,取消一切引用,因为画完后,手势拖动,onDraw将被再次调用
     */
    public abstract void drawWidthEffect(EasyPagerView pager, Canvas canvas);

    /**
     * 释放效果时调用<br>
     * 1.实现类中的一些引用、占用的资源,在本方法中被递减(recycle)<br>
     * 2.实现类绘图过程中申请或创建了一些对象(如Bitmap),在本方法中被递减(recycle)<br>
     */
    public void onRecycleEffect() {}

}
