package com.cyvotor.pablo.pixel3d.data;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Progress row for one game, keyed by itemId. The field defaults only apply through the no-arg
 * constructor; the all-args constructor sets every field.
 */
@Keep
@Entity(tableName = "pixel3dDrawingItem", primaryKeys = {"itemId"}, indices = {@Index("itemId")})
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Pixel3dDrawingItem {

    /**
     * 아이템 고유 아이디.
     */
    @NonNull
    private String itemId;

    /**
     * milliseconds 단위의 경과시간.
     */
    private long elapseTime = 0;

    /**
     * 컬러 틀린 횟수.
     */
    private int missCount = 0;

    /**
     * 색을 모두 칠해야 하는 픽셀의 총 개수.
     */
    private int numOfPixels = 0;

    /**
     * 게임이 끝났을때 1명의 정답자가 색을 모두 채움 유저의경우 개수 = {@link #numOfPixels} <br/>
     * 못 풀고 나가버린 유저의 경우 개수 < {@link #numOfPixels}
     */
    private int numOfCurrentPixels = 0;

    /**
     * 복구(실패) 받은 게임을 시작해야 하는 변수.
     */
    private boolean needBackup = false;
    private int lastIndex = 0;
}
