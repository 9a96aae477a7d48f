/*
 * Immutable person value built through a builder; a null name, birth date or city throws
 * NullPointerException.
 */
package it.welmefen.codicefiscale;

import java.time.LocalDate;

import lombok.Builder;
import lombok.NonNull;
import lombok.Value;

@Value
@Builder
public class Person {
  @NonNull String firstname;
  @NonNull String lastname;
  @NonNull LocalDate birthDate;
  @NonNull City city;
  boolean isFemale;
}
