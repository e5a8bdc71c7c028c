package com.cyvotor.pablo.pixel3d.data;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * sequenceKey is built by Pixel3dRepository.buildSequenceKey, so each (itemId, sequence) pair has
 * one row. The indexes support lookups by itemId and by sequence.
 */
@Keep
@Entity(tableName = "pixel3dDrawingSequence",
    primaryKeys = {"sequenceKey"}, indices = {@Index("sequence"), @Index("itemId")})
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Pixel3dDrawingSequence {

    /**
     * 시퀀스별로 고유한 키값을 가진다.
     */
    @NonNull
    private String sequenceKey;

    /**
     * 각 시퀀스 번호를 가진다.
     */
    private int sequence;

    /**
     * 게임의 고유키값.
     */
    private String itemId;

    /**
     * 시퀀스에 해당하는 컬러 인덱스.
     */
    private int colorIndex;

    /**
     * 게임에서 기록된 컬러값.
     */
    private int color;

    /**
     * 정답 여부.
     */
    private boolean isAnswer;

    /**
     * 시퀀스 정렬을 위한 값.
     */
    private int order;

    /**
     * 다른 시퀀스의 정답 여부와 컬러를 가져온다.
     */
    public Pixel3dDrawingSequence merge(Pixel3dDrawingSequence newer) {
        // Only the answer state and colour are taken from newer. sequenceKey, sequence, itemId and
        // order stay as they are. The call changes this object and returns it.
        this.isAnswer = newer.isAnswer;
        this.color = newer.color;
        this.colorIndex = newer.colorIndex;
        return this;
    }
}
