/*
 * Gives get and set access to a nullable String callback that the implementing object stores.
 */
package com.veltetra.brainhq.services

interface PermissionReceiver {
    fun getOnGotPermission(): Callback<String>?
    fun setOnGotPermission(onGotPermission: Callback<String>?)
}
