/*
 * Wraps PolygonLoadTask in an RxJava Single, so polygons load on subscription.
 */
package io.zaltalia.rdr2map.domain

import io.zaltalia.rdr2map.model.Polygon
import io.reactivex.Single

class LoadPolygonsUseCase {

    fun loadPolygons(): Single<List<Polygon>> = Single.fromCallable(PolygonLoadTask)

}
