package com.altetix.cedge.cedge.model;

/**
 * One bank parameter of the user-details reply.
 */
public class SysparamList {

    private String parmName;

    private String parmValue;

    public String getParmName() {
        return parmName;
    }

    public String getParmValue() {
        return parmValue;
    }
}
