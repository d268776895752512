package com.zenrelix.db;

/**
 * Relation status of a Contact. Server values start at MIN; RelationApi stores MIN - 1 for a
 * profile fetched without any relation.
 */
public final class RelationStatus {
    public static final int MIN = 0;
}
