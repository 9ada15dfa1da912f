package com.obrivio.pos.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "PeykDataDao". Can be used for QueryBuilder and for referencing DB names.
 */
public final class PeykDataDao_ implements EntityInfo<PeykDataDao> {

    public static final String __DB_NAME = "PeykDataDao";

    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "PeykDataDao";

    public static final Class<PeykDataDao> __ENTITY_CLASS = PeykDataDao.class;

    public static final CursorFactory<PeykDataDao> __CURSOR_FACTORY = new PeykDataDaoCursor.Factory();

    @Internal
    static final PeykDataDaoIdGetter __ID_GETTER = new PeykDataDaoIdGetter();

    public final static PeykDataDao_ __INSTANCE = new PeykDataDao_();

    public static final Property<PeykDataDao> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<PeykDataDao> time = new Property<>(__INSTANCE, 1, 2, String.class, "time");

    public static final Property<PeykDataDao> latitude = new Property<>(__INSTANCE, 2, 3, String.class, "latitude");

    public static final Property<PeykDataDao> longitude = new Property<>(__INSTANCE, 3, 4, String.class, "longitude");

    public static final Property<PeykDataDao> sending = new Property<>(__INSTANCE, 4, 5, boolean.class, "sending");

    public static final Property<PeykDataDao>[] __ALL_PROPERTIES = new Property[]{
            id,
            time,
            latitude,
            longitude,
            sending
    };

    public static final Property<PeykDataDao> __ID_PROPERTY = id;

    @Override
    public Class<PeykDataDao> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Property<PeykDataDao>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<PeykDataDao> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Internal
    @Override
    public IdGetter<PeykDataDao> getIdGetter() {
        return __ID_GETTER;
    }

    @Internal
    @Override
    public CursorFactory<PeykDataDao> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class PeykDataDaoIdGetter implements IdGetter<PeykDataDao> {
        public long getId(PeykDataDao object) {
            return object.id;
        }
    }
}
