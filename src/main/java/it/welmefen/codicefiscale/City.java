/*
 * Immutable city value built through a builder; a null belfiore throws NullPointerException.
 */
package it.welmefen.codicefiscale;

import lombok.Builder;
import lombok.NonNull;
import lombok.Value;

@Value
@Builder
public class City {
  String name;
  String prov;
  @NonNull String belfiore;
}
