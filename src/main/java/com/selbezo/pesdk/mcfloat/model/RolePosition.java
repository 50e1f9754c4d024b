/*
 * Destination coordinates plus a pending flag, all plain public fields.
 */
package com.selbezo.pesdk.mcfloat.model;

/**
 * A move of the player that is asked for: updateFlag is raised until the move is made.
 */
public class RolePosition {
    public float dest_x;
    public float dest_y;
    public float dest_z;
    public boolean updateFlag;
}
