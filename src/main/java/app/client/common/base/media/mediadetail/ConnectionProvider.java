/*
 * Lets a page supply its own download request parameters instead of building them in the fragment.
 */
package app.client.common.base.media.mediadetail;

import app.net.request.RequestParams;

/** Makes the request parameters (headers and operation) of a page's download. */
public interface ConnectionProvider {
    RequestParams createParams();
}
