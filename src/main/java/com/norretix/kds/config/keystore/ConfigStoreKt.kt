/*
 * Exposes the config preferences DataStore as a Context extension.
 */
@file:JvmName("ConfigStoreKt")

package com.norretix.kds.config.keystore

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

private const val CONFIG = "config"
/**
 * The delegate keeps one DataStore instance per process.
 */
internal val Context.configDataStore by preferencesDataStore(name = CONFIG)
