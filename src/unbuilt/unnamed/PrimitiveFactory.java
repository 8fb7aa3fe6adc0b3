package unnamed;

import java.security.GeneralSecurityException;

/**
 * Builds a MultiTypeHolder from key material and may fail with GeneralSecurityException.
 */
public interface PrimitiveFactory {
  MultiTypeHolder createPrimitive(KeyMaterial keyData) throws GeneralSecurityException;
}
