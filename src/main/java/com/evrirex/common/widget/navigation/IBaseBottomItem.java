package com.evrirex.common.widget.navigation;

import com.evrirex.common.entity.BottomItemEntity;

/**
 * 可用于设置进BottomNavigation中的Item
 */
public interface IBaseBottomItem {

    /**
     * 更新各个控件的状态或位置等信息
     */
    void updateViews();

    /**
     * 返回该item是否处于选中状态
     *
     * @return 选中状态
     */
    boolean isChecked();

    /**
     * 设置这个tab是否选中，状态变化时更新UI
     *
     * @param checked 是否选中
     */
    void setChecked(boolean checked);

    /**
     * 处理点击事件
     */
    void onClickedOnly();

    /**
     * 设置当前tab的子节点改变选中状态的监听器
     *
     * @param onChildCheckedListener 项目自身的监听器
     */
    void setOnChildCheckedListener(OnChildCheckedListener onChildCheckedListener);

    /**
     * 设置该item的信息实体
     *
     * @param entity item的信息实体
     */
    void setEntity(BottomItemEntity entity);

    /**
     * 返回该item的信息实体
     *
     * @return item的信息实体
     */
    BottomItemEntity getEntity();
}
