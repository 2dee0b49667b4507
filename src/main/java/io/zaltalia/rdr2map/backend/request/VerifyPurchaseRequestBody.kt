package io.zaltalia.rdr2map.backend.request

import com.squareup.moshi.Json

/**
 * A Google Play purchase to verify: {"product_id":"..","purchase_token":".."}.
 */
data class VerifyPurchaseRequestBody(
    @Json(name = "product_id") val productId: String,
    @Json(name = "purchase_token") val purchaseToken: String,
)
