package com.amazon.mediatailorsdk

import com.amazon.mediatailorsdk.network.NetworkClient
import com.amazon.mediatailorsdk.threading.ThreadingScope
import com.amazon.mediatailorsdk.threading.ThreadingScopeImp

/**
 * Both singletons are built on first use, so the SDK creates no threads or network client until
 * needed.
 */
internal val threading: ThreadingScope by lazy { ThreadingScopeImp() }
internal val network: NetworkClient by lazy { NetworkClient() }
