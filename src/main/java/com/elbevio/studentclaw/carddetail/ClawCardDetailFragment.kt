/*
 * Inner page whose only customization is a fixed page name.
 */
package com.elbevio.studentclaw.carddetail

import com.elbevio.studentclaw.base.BaseClawSimpleInnerPage

class ClawCardDetailFragment : BaseClawSimpleInnerPage() {
    override fun getPageName(): String {
        return "黑板内容模块的详情页"
    }
}
