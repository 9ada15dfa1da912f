package com.obrivio.pos.api;

public class PeykDataRepo {
    public boolean ok;
}
