package com.altetix.cedge.cedge.model.nps;

import java.io.Serializable;

/**
 * One Tier I scheme share of the NPS registration request.
 */
public class SchemeT1List implements Serializable {

    private String pfmId;

    private String pfmName;

    private String schemeId;

    /**
     * The percentage is text. Nothing here checks its range or that the shares of all rows add up.
     */
    private String schemePercentage;

    public void setPfmId(String pfmId) {
        this.pfmId = pfmId;
    }

    public void setPfmName(String pfmName) {
        this.pfmName = pfmName;
    }

    public String getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(String schemeId) {
        this.schemeId = schemeId;
    }

    public String getSchemePercentage() {
        return schemePercentage;
    }

    public void setSchemePercentage(String schemePercentage) {
        this.schemePercentage = schemePercentage;
    }
}
