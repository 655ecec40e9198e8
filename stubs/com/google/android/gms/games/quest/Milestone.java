// Stand-in for Google Play games services: a step of a quest and its reward.
package com.google.android.gms.games.quest;

public class Milestone {
    private final String milestoneId;
    private final byte[] completionRewardData;

    public Milestone(String milestoneId, byte[] completionRewardData) {
        this.milestoneId = milestoneId;
        this.completionRewardData = completionRewardData.clone();
    }

    public String getMilestoneId() { return milestoneId; }

    public byte[] getCompletionRewardData() { return completionRewardData.clone(); }
}
