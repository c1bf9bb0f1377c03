package com.ea.utility;

/**
 * Download listener type held by ImageLoadTask.
 */
interface LoadListener {
}
