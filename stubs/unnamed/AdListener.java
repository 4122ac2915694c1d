/*
 * Stand-in for the ad network's client library, which is not rebuilt here: the callback through
 * which AdView hands over an ad or an error.
 */
package unnamed;

import java.util.Vector;

public interface AdListener {

  void adsReceived(Vector data);

  void adsReceivedError(int error);
}
