/*
 * Adds no members, so it has exactly the fields of TalAccThirdBindLoginResp.
 */
package com.garrora.user.fusion.entity;

public class TalAccWechatLoginResp extends TalAccThirdBindLoginResp {
}
