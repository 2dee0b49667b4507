/*
 * Holds an Api reference and has no behaviour of its own.
 */
package io.zaltalia.rdr2map.domain

import io.zaltalia.rdr2map.backend.api.Api

class FoundLocationsUseCase(
    val api: Api
) {
}
