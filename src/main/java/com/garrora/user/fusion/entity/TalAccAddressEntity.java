package com.garrora.user.fusion.entity;

/**
 * One delivery address of the account, with the same fields as an edit request.
 */
public class TalAccAddressEntity {
    public String addr_id;
    public String name;
    public String phone;
    public String phone_code;
    public String province;
    public String city;
    public String county;
    public String detail;
    public String zipcode;
    public int is_default;
}
