package com.obrivio.pos.entity;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(PeykDataDao_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.lastEntityId(1, 7837109491109324744L);
        modelBuilder.lastIndexId(0, 0);
        modelBuilder.lastRelationId(0, 0);

        ModelBuilder.EntityBuilder entityBuilder0 = modelBuilder.entity("PeykDataDao");
        entityBuilder0.id(1, 7837109491109324744L).lastPropertyId(5, 5622584386772962330L);
        entityBuilder0.flags(1);

        entityBuilder0.property("id", 6).id(1, 2310770043075673581L).flags(1);
        entityBuilder0.property("time", 9).id(2, 5567897921675094221L);
        entityBuilder0.property("latitude", 9).id(3, 5076723026017170991L);
        entityBuilder0.property("longitude", 9).id(4, 7051793896534836745L);
        entityBuilder0.property("sending", 1).id(5, 5622584386772962330L).flags(4);

        entityBuilder0.entityDone();
        return modelBuilder.build();
    }

}
