/*
 * Gson deserializer that turns a JWT payload's JSON object into a JWTPayload. It reads the
 * registered claims iss, sub, exp, nbf, iat and jti as strings or dates, and aud as a list of
 * strings. It also wraps every top-level member, the registered ones included, as a ClaimImpl in a
 * name-keyed map. Input that is not a JSON object raises DecodeException. The helpers return null,
 * or an empty list for aud, when a claim is absent. A value of the wrong shape makes Gson's getAs
 * methods throw.
 */
package com.midatec.omni.jwt;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class JWTDeserializer implements JsonDeserializer<JWTPayload> {

    @Override
    public JWTPayload deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // isJsonObject is already false for JsonNull, so both null and non-object input reach the
        // DecodeException branch.
        if (!json.isJsonNull() && json.isJsonObject()) {
            JsonObject jsonObject = json.getAsJsonObject();
            String issuer = this.getString(jsonObject, "iss");
            String subject = this.getString(jsonObject, "sub");
            Date expiresAt = this.getDate(jsonObject, "exp");
            Date notBefore = this.getDate(jsonObject, "nbf");
            Date issuedAt = this.getDate(jsonObject, "iat");
            String jwtId = this.getString(jsonObject, "jti");
            List<String> audience = this.getStringOrArray(jsonObject, "aud");
            Map<String, Claim> claims = new HashMap<>();
            Iterator<Map.Entry<String, JsonElement>> iterator = jsonObject.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry<String, JsonElement> entry = iterator.next();
                // Registered claims are included as well, so they can also be read generically
                // from the map; keys are unique because they come from one JSON object.
                claims.put(entry.getKey(), new ClaimImpl(entry.getValue()));
            }

            return new JWTPayload(issuer, subject, expiresAt, notBefore, issuedAt, jwtId, audience, claims);
        } else {
            throw new DecodeException("The token's payload had an invalid JSON format.");
        }
    }

    private List<String> getStringOrArray(JsonObject tree, String claimName) {
        // An absent claim gives an immutable empty list, and a single string gives a one-element
        // immutable list; e.g. "x" gives [x], and ["x","y"] gives a new list [x, y].
        List<String> list = Collections.emptyList();
        if (tree.has(claimName)) {
            JsonElement ele = tree.get(claimName);
            if (ele.isJsonArray()) {
                JsonArray ary = ele.getAsJsonArray();
                list = new ArrayList<>(ary.size());

                for(int i = 0; i < ary.size(); ++i) {
                    JsonElement e = ary.get(i);
                    list.add(e.getAsString());
                }
            } else {
                list = Collections.singletonList(ele.getAsString());
            }
        }

        return list;
    }

    private Date getDate(JsonObject tree, String claimName) {
        if (!tree.has(claimName)) {
            return null;
        } else {
            // The claim holds seconds, and Date takes milliseconds; e.g. 90 becomes 90000.
            long seconds = tree.get(claimName).getAsLong();
            long ms = 1000L * seconds;
            return new Date(ms);
        }
    }

    private String getString(JsonObject tree, String claimName) {
        return !tree.has(claimName) ? null : tree.get(claimName).getAsString();
    }
}
