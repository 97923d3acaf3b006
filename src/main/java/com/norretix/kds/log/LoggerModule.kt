/*
 * Dagger module that exposes LoggerImpl as the single Logger instance.
 */
package com.norretix.kds.log

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

@Module
abstract class LoggerModule {
    @Binds
    @Singleton
    abstract fun bindLogger(impl: LoggerImpl): Logger
}
