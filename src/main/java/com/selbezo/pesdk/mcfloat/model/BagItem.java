/*
 * Plain holder of one slot's id, count and aux, filled from the engine's triples.
 */
package com.selbezo.pesdk.mcfloat.model;

/**
 * An inventory item.
 */
public class BagItem {
    public int id;
    public int count;
    public int aux;

    public BagItem(int id, int count, int aux) {
        this.id = id;
        this.count = count;
        this.aux = aux;
    }
}
