/*
 * Wraps the section DAO with RxJava entry points: saveInBackground inserts a list of sections on
 * the io scheduler once subscribed, loadSections streams all rows from the DAO on the same
 * scheduler, and setSelectedSection forwards its value to a delete by view type.
 */
package com.cyvotor.pablo.di.database;

import com.cyvotor.pablo.model.SectionAsDBEntity;
import com.cyvotor.pablo.model.SectionDao;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

public class SectionStore {

    private static final String TAG = "SectionStore";
    private SectionDao sectionDao;

    public SectionStore(SectionDao sectionDao) {
        this.sectionDao = sectionDao;
    }

    private void saveSections(List sections) {
        sectionDao.insertSections(sections);
    }

    /**
     * The returned Single emits the same list after the insert, and nothing is written unless it
     * is subscribed to; an insert error reaches the subscriber as an error.
     */
    public Single<?> saveInBackground(List<SectionAsDBEntity> list) {
        return Single.just(list)
                .doOnSuccess(sections -> {
                    saveSections(sections);
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    public Flowable<List<SectionAsDBEntity>> loadSections() {
        return sectionDao.getAllSections().subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    public void setSelectedSection(int selectedSection) {
        sectionDao.deleteByViewType(selectedSection);
    }
}
