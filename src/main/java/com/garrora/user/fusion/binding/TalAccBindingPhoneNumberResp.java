/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.garrora.user.fusion.binding;

public class TalAccBindingPhoneNumberResp {
}
