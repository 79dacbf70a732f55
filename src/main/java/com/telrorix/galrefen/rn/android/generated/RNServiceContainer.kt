/*
 * A global registry that maps a Class to a factory. Singletons are built when they are registered
 * and wrapped so that resolve returns that same instance. Transient factories run again on every
 * resolve.
 */
package com.telrorix.galrefen.rn.android.generated

object RNServiceContainer {

    private val factories = mutableMapOf<Class<*>, () -> Any?>()
    private val singletons = mutableMapOf<Class<*>, Any?>()

    /**
     * Register a singleton service.
     */
    fun <T : Any> registerSingleton(clazz: Class<T>, factory: () -> T) {
        // The factory runs immediately, so anything it resolves must already be registered.
        val instance = factory()
        singletons[clazz] = instance
        factories[clazz] = { instance }
    }

    /**
     * Register a transient service.
     */
    fun <T : Any> registerFactory(clazz: Class<T>, factory: () -> T) {
        factories[clazz] = factory
    }

    /**
     * Resolve a service.
     */
    fun <T> resolve(clazz: Class<T>): T? {
        // An unregistered class yields null. A later registration for the same class replaces the
        // earlier one.
        return factories[clazz]?.invoke() as? T
    }

    inline fun <reified T : Any> registerSingleton(noinline factory: () -> T) {
        registerSingleton(T::class.java, factory)
    }

    inline fun <reified T : Any> registerFactory(noinline factory: () -> T) {
        registerFactory(T::class.java, factory)
    }

    inline fun <reified T : Any> resolve(): T? {
        return resolve(T::class.java)
    }

}
