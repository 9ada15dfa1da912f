package com.obrivio.pos.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class PeykDataDao {
    @Id
    public long id;

    public String time;
    public String latitude;
    public String longitude;
    public boolean sending;
}
