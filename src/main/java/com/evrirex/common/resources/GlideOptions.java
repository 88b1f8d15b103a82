package com.evrirex.common.resources;

import com.bumptech.glide.request.RequestOptions;

/**
 * 请求选项类型，GlideRequests 中保存的默认选项都是它（Glide 注解处理器按 XesGlideModule 生成的同名类的对应部分）
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
