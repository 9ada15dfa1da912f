package com.obrivio.pos.entity;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.model.EntityFlags;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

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
        entityBuilder0.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder0.property("id", PropertyType.Long).id(1, 2310770043075673581L).flags(PropertyFlags.ID);
        entityBuilder0.property("time", PropertyType.String).id(2, 5567897921675094221L);
        entityBuilder0.property("latitude", PropertyType.String).id(3, 5076723026017170991L);
        entityBuilder0.property("longitude", PropertyType.String).id(4, 7051793896534836745L);
        entityBuilder0.property("sending", PropertyType.Bool).id(5, 5622584386772962330L).flags(PropertyFlags.NOT_NULL);

        entityBuilder0.entityDone();
        return modelBuilder.build();
    }

}
