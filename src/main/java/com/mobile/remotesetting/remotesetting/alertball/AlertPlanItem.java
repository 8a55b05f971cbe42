package com.mobile.remotesetting.remotesetting.alertball;

import java.util.List;

/**
 * One alert plan of a channel: its type and detail text, whether it is the chosen plan (1) or not
 * (0), and the guard modes that can be chosen under it (empty when it has none).
 */
public class AlertPlanItem {
    private String planType;
    private String planDetail;
    private int planEnable;
    private List<GuardModel> guardModels;

    public String getPlanType() {
        return planType;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public String getPlanDetail() {
        return planDetail;
    }

    public void setPlanDetail(String planDetail) {
        this.planDetail = planDetail;
    }

    public int getPlanEnable() {
        return planEnable;
    }

    public void setPlanEnable(int planEnable) {
        this.planEnable = planEnable;
    }

    public List<GuardModel> getGuardModels() {
        return guardModels;
    }

    public void setGuardModels(List<GuardModel> guardModels) {
        this.guardModels = guardModels;
    }
}
