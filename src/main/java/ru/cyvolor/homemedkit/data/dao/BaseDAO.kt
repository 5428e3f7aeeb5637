/*
 * Room write operations that every DAO inherits for its own entity type; all of them suspend, so
 * callers need a coroutine.
 */
package ru.cyvolor.homemedkit.data.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Update
import androidx.room.Upsert

/**
 * Общие операции записи для всех DAO.
 */
interface BaseDAO<T> {

    /**
     * Returns the generated row id.
     */
    @Insert
    suspend fun insert(item: T): Long

    @Insert
    suspend fun insert(items: Iterable<T>)

    @Delete
    suspend fun delete(item: T)

    @Delete
    suspend fun delete(items: Iterable<T>)

    @Update
    suspend fun update(item: T)

    @Upsert
    suspend fun upsert(item: T)
}
