package com.elbevio.ubiqask.modules.main.home.homework.widget

import com.elbevio.ubiqask.modules.widget.decoration.GridSpacingDecoration

/**
 * Even gaps of spacing px between the cells of a grid with spanCount columns; includeEdge also
 * puts the gap around the outside.
 */
class GridSpacingTwoCountItemDecoration(spanCount: Int, spacing: Int, includeEdge: Boolean) :
    GridSpacingDecoration(spanCount, spacing, includeEdge)
