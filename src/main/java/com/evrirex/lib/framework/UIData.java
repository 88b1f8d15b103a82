package com.evrirex.lib.framework;

import java.io.Serializable;

/**
 * UI相关实体数据
 */
public interface UIData extends Serializable {

	
}
