package com.veltetra.brainhq.models.MeterModels;

import java.util.ArrayList;
import java.util.List;

public class ChallengeData {
    WeeklyChallenge.WeeklyType type;
    int amount;

    public ChallengeData(WeeklyChallenge.WeeklyType type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    /**
     * Sums amounts per type. lhs may be null; rhs must not be. lhs entries are copied before
     * summing. An unmatched rhs entry is added as a copy, so the input lists are not changed.
     * Example: lhs [A:2], rhs [A:3, B:1] gives [A:5, B:1].
     */
    public static List<ChallengeData> combineChallengeData(List<ChallengeData> lhs, List<ChallengeData> rhs) {
        List<ChallengeData> mergedList = new ArrayList<>();
        if(lhs != null) {
            for(ChallengeData c : lhs) {
                mergedList.add(new ChallengeData(c.getType(), c.getAmount()));
            }
        }
        for(ChallengeData d : rhs) {
            boolean matchFound = false;
            for(ChallengeData c : mergedList) {
                if(c.type.equals(d.type)) {
                    matchFound = true;
                    c.amount += d.amount;
                }
            }
            if(!matchFound) {
                mergedList.add(new ChallengeData(d.getType(), d.getAmount()));
            }
        }
        return mergedList;
    }

    public int getAmount() {
        return amount;
    }

    public WeeklyChallenge.WeeklyType getType() {
        return type;
    }
}
