package com.altetix.cedge.cedge.model.nps;

/**
 * One scheme of the NPS scheme list: the fund manager and its scheme ids per tier.
 */
public class SchemeDetailValue {

    private String pfms;

    private String name;

    private Tiers tiersI;

    private Tiers tiersII;

    public String getPfms() {
        return pfms;
    }

    public String getName() {
        return name;
    }

    public Tiers getTiersI() {
        return tiersI;
    }

    public Tiers getTiersII() {
        return tiersII;
    }

    /**
     * Holds four String values, one for each asset class. A tier missing from the reply leaves
     * tiersI or tiersII null, so check it before reading.
     */
    public static class Tiers {

        private String equity;

        private String corporateBonds;

        private String governmentBonds;

        private String alternativeInvestmentFunds;

        public String getEquity() {
            return equity;
        }

        public String getCorporateBonds() {
            return corporateBonds;
        }

        public String getGovernmentBonds() {
            return governmentBonds;
        }

        public String getAlternativeInvestmentFunds() {
            return alternativeInvestmentFunds;
        }
    }
}
