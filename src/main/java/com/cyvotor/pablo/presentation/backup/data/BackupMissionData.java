/*
 * Gson-mapped holder for a list of MissionResult in backup data. @Keep protects the class from
 * shrinking, which Gson's reflective access relies on.
 */
package com.cyvotor.pablo.presentation.backup.data;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.cyvotor.pablo.api.mission.MissionResult;

import java.util.List;

@Keep
public class BackupMissionData {
    @Expose
    List<MissionResult> missionList;

    public void setMissionList(List<MissionResult> missionList) {
        this.missionList = missionList;
    }

    public List<MissionResult> getMissionList() {
        return missionList;
    }

}
