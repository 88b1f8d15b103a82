package com.elbevio.ubiqask.modules.main.home.error.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter

class QuestionStepAdapter : BaseProviderMultiAdapter<QuestionStepBean>() {

    init {
        // 使用 addItemProvider() 方法，传入对应的 ItemProvider
        addItemProvider(QuestionStepTextProvider())
    }

    /**
     * The returned value must equal the getItemViewType of a registered provider. The only
     * provider returns 1, so every bean needs type 1.
     */
    override fun getItemType(data: List<QuestionStepBean>, position: Int): Int {
        // 根据 data 返回正确的 itemType，在 ItemProvider#itemViewType 返回
       return data[position].type;
    }

}
