package com.obrivio.pos.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for "PeykDataDao".
 */
public final class PeykDataDaoCursor extends Cursor<PeykDataDao> {
    @Override
    public final long getId(PeykDataDao entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * ID getter of PeykDataDao.
     */
    private static final PeykDataDao_.PeykDataDaoIdGetter ID_GETTER = PeykDataDao_.__ID_GETTER;

    private final static int __ID_time = PeykDataDao_.time.id;
    private final static int __ID_latitude = PeykDataDao_.latitude.id;
    private final static int __ID_longitude = PeykDataDao_.longitude.id;
    private final static int __ID_sending = PeykDataDao_.sending.id;

    public PeykDataDaoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PeykDataDao_.__INSTANCE, boxStore);
    }

    @Internal
    static final class Factory implements CursorFactory<PeykDataDao> {
        @Override
        public Cursor<PeykDataDao> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PeykDataDaoCursor(tx, cursor, boxStore);
        }
    }

    @Override
    public final long put(PeykDataDao entity) {
        String time = entity.time;
        int __id1 = time != null ? __ID_time : 0;
        String latitude = entity.latitude;
        int __id2 = latitude != null ? __ID_latitude : 0;
        String longitude = entity.longitude;
        int __id3 = longitude != null ? __ID_longitude : 0;
        boolean sending = entity.sending;

        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id1, time, __id2, latitude, __id3, longitude, 0,
                null, __ID_sending, sending ? 1L : 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.id = __assignedId;

        return __assignedId;
    }
}
