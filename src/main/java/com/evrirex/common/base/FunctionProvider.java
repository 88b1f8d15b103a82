/*
 * Empty marker interface whose only effect is making implementers Serializable.
 */
package com.evrirex.common.base;

import java.io.Serializable;

public interface FunctionProvider extends Serializable {
}
