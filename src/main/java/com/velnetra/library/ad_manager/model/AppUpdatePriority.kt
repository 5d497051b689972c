/*
 * Holds update-priority numbers parsed from JSON by Gson, and any key missing from the JSON reads
 * as 0.
 */
package com.velnetra.library.ad_manager.model

import com.google.gson.annotations.SerializedName

data class AppUpdatePriority(
    @SerializedName("newVersionCode")
    var newVersionCode: Int = 0,

    @SerializedName("updatePriority")
    var updatePriority: Int = 0,

    @SerializedName("forceUpdateOldVersionCode")
    var forceUpdateOldVersionCode: Int = 0,
)
