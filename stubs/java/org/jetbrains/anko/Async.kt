// Stand-in for Anko's doAsync (org.jetbrains.anko is not served): runs the task on a background
// thread.
package org.jetbrains.anko

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

private val executor: ExecutorService = Executors.newCachedThreadPool()

fun <T> T.doAsync(task: () -> Unit): Future<*> = executor.submit(task)
