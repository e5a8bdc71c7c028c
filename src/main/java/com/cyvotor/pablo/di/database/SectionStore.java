package com.cyvotor.pablo.di.database;

import com.cyvotor.pablo.model.SectionAsDBEntity;
import com.cyvotor.pablo.model.SectionDao;

import io.reactivex.h_2;
import io.reactivex.x;

import java.util.List;

/**
 * Wraps SectionDao. Each method forwards to the DAO passed in at construction.
 */
public class SectionStore {

    private static final String TAG = "aj";
    private SectionDao sectionDao;

    public SectionStore(SectionDao sectionDao) {
        this.sectionDao = sectionDao;
    }

    private void saveSections(List sections) {
        sectionDao.insertSections(sections);
    }

    public x<?> saveInBackground(List<SectionAsDBEntity> list) {
        return x.a(list)
                .b(sections -> {
                    saveSections(sections);
                })
                .b(io.reactivex.i.a_2.b());
    }

    public h_2<List<SectionAsDBEntity>> loadSections() {
        return sectionDao.getAllSections().b(io.reactivex.i.a_2.b());
    }

    /**
     * Deletes the sections whose view type equals the argument. Nothing is saved or selected here.
     */
    public void setSelectedSection(int selectedSection) {
        sectionDao.deleteByViewType(selectedSection);
    }
}
