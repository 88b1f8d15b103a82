/*
 * Splits the token, decodes header and payload from URL-safe Base64 and parses them with Gson,
 * keeping only the payload; every failure surfaces as DecodeException from the constructor.
 */
package com.midatec.omni.jwt;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Decodes a JSON Web Token (header.payload.signature, Base64url). The signature is not checked here.
 */
public class JWT {
    private JWTPayload payload;

    public JWT(String token) {
        decode(token);
    }

    private void decode(String token) {
        if (token == null) {
            throw new DecodeException("The token was null.");
        }
        // Limit -1 keeps trailing empty parts, so "h.p." has three parts and passes, while "h.p"
        // or "a.b.c.d" throws.
        String[] parts = token.split("\\.", -1);
        if (parts.length != 3) {
            throw new DecodeException(String.format("The token was expected to have 3 parts, but got %s.", parts.length));
        }
        Gson gson = new GsonBuilder().registerTypeAdapter(JWTPayload.class, new JWTDeserializer()).create();
        try {
            // The header is parsed only to reject invalid JSON; its map is discarded.
            gson.fromJson(base64Decode(parts[0]), Map.class);
            payload = gson.fromJson(base64Decode(parts[1]), JWTPayload.class);
        } catch (JsonParseException | IllegalStateException e) {
            throw new DecodeException("The token's payload had an invalid JSON format.", e);
        }
        // Gson returns null for an empty payload rather than throwing, hence this check.
        if (payload == null) {
            throw new DecodeException("The token's payload had an invalid JSON format.");
        }
    }

    private static String base64Decode(String string) {
        try {
            return new String(Base64.decode(string, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new DecodeException("Received bytes didn't correspond to a valid Base64 encoded string.", e);
        }
    }

    public Map<String, Claim> getClaims() {
        // The map is unmodifiable, as JWTPayload wraps it.
        return payload.tree;
    }
}
