/*
 * Immutable holder filled by the deserializer registered in JWT; only tree is read by
 * JWT.getClaims.
 */
package com.midatec.omni.jwt;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The registered claims of a token, plus every claim by name.
 */
class JWTPayload {
    final String iss;
    final String sub;
    final Date exp;
    final Date nbf;
    final Date iat;
    final String jti;
    final List<String> aud;
    final Map<String, Claim> tree;

    JWTPayload(String iss, String sub, Date exp, Date nbf, Date iat, String jti, List<String> aud, Map<String, Claim> tree) {
        this.iss = iss;
        this.sub = sub;
        this.exp = exp;
        this.nbf = nbf;
        this.iat = iat;
        this.jti = jti;
        this.aud = aud;
        // Wrapped read-only so callers of getClaims cannot change claims; a null map throws here.
        this.tree = Collections.unmodifiableMap(tree);
    }
}
