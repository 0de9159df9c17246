/*
 * Holds one nominee of the NPS registration request as plain strings that the caller fills through
 * the setters. There are no getters, so the values are read back only by whatever serializes the
 * object.
 */
package com.altetix.cedge.cedge.model.nps;

import java.io.Serializable;

/**
 * One nominee of the NPS registration request.
 */
public class NomTier1 implements Serializable {

    private String firstName;

    private String majorMinorFlag;

    /**
     * Age, date of birth and percentage share are plain text with no parsing, format or range
     * check, so the caller must supply them in the form the request expects.
     */
    private String nomineeAge;

    private String dateOfBirth;

    private String relationship;

    private String percentageShare;

    private String guardianFirstName;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setMajorMinorFlag(String majorMinorFlag) {
        this.majorMinorFlag = majorMinorFlag;
    }

    public void setNomineeAge(String nomineeAge) {
        this.nomineeAge = nomineeAge;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public void setPercentageShare(String percentageShare) {
        this.percentageShare = percentageShare;
    }

    public void setGuardianFirstName(String guardianFirstName) {
        this.guardianFirstName = guardianFirstName;
    }
}
