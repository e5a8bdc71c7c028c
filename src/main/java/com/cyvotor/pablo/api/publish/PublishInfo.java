/*
 * Room row, with Lombok getters and setters, recording one published item: the server id is the
 * primary key, the local id is indexed for lookup, and the other fields hold like state,
 * timestamps and server paths copied from an upload or a gallery sync.
 */
package com.cyvotor.pablo.api.publish;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;

import lombok.Data;
import lombok.NoArgsConstructor;

@Entity(
        primaryKeys = "serverItemId",
        indices = @Index(value = "localItemId")
)
@Data
@NoArgsConstructor
@Keep
public class PublishInfo {
    @Expose
    @NonNull
    private String serverItemId;
    private String localItemId;
    private boolean isLiked;
    private int likeCount;
    private long modifiedAt;
    private String coverPath = "";
    private String filePath = "";
    private String thumbnailPath = "";
    private String tag = "";
    private long createdAt;
    /**
     * Lombok names the setters for isLiked and isGif setLiked and setGif, which is how
     * PublishRepository calls them.
     */
    private boolean isGif;

    /**
     * Builds a new instance rather than calling Object.clone, copying all eleven fields one by
     * one, so later setter calls on the copy leave the original unchanged.
     */
    @Override
    public PublishInfo clone() {
        PublishInfo clone = new PublishInfo();
        clone.localItemId = localItemId;
        clone.serverItemId = serverItemId;
        clone.isLiked = isLiked;
        clone.likeCount = likeCount;
        clone.modifiedAt = modifiedAt;
        clone.coverPath = coverPath;
        clone.filePath = filePath;
        clone.thumbnailPath = thumbnailPath;
        clone.tag = tag;
        clone.createdAt = createdAt;
        clone.isGif = isGif;
        return clone;
    }
}
