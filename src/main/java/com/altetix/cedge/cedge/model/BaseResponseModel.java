/*
 * Holds the user's status string and configuration object; each is null when its key is missing
 * from the reply.
 */
package com.altetix.cedge.cedge.model;

/**
 * Reply of the registration enquiry.
 */
public class BaseResponseModel {

    private UserConfigurationDTO userConfigurationDTO;

    private String userStatus;

    public UserConfigurationDTO getUserConfigurationDTO() {
        return userConfigurationDTO;
    }

    public String getUserStatus() {
        return userStatus;
    }
}
