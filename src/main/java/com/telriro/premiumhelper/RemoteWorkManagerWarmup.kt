/*
 * Casts the given remote work manager to RemoteWorkManagerClient, executes an IndexedRemoteCall
 * with index 5 and maps the resulting future on the client's executor.
 */
package com.telriro.premiumhelper

import androidx.work.multiprocess.RemoteWorkManagerClient

import dispatch.IndexedRemoteCall

import remotework.RemoteFutures
import remotework.RemoteWorkManagerBase

private object RemoteWorkManagerWarmup : (RemoteWorkManagerBase) -> Unit {
    override fun invoke(client: RemoteWorkManagerBase) {
        // Any other implementation fails here with a ClassCastException.
        val clientImpl = client as RemoteWorkManagerClient
        RemoteFutures.map(clientImpl.execute(IndexedRemoteCall(5)), RemoteFutures.RESULT_MAPPER, clientImpl.executor)
    }
}
