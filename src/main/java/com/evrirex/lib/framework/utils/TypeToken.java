/*
 * Describes a generic type such as List<String> at runtime by pairing a raw class with its type
 * arguments, which are checked at construction.
 */
package com.evrirex.lib.framework.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public class TypeToken implements ParameterizedType {

    private Class raw;

    private Type[] args;
    private Type owner;

    public TypeToken(Class raw, Type[] args) throws Exception {
        init(raw, args, null);
    }

    public TypeToken(Class raw, Type[] args, Type owner) throws Exception {
        init(raw, args, owner);
    }

    private void init(Class raw, Type[] args, Type owner) throws Exception {
        this.raw = raw;
        this.args = args != null ? args : new Type[0];
        this.owner = owner;
        checkArgs();
    }



    /**
     * A null raw class throws. An empty argument list passes even for a generic class; otherwise
     * the count must match, so Map with one argument fails with "java.util.Map expect 2 arg(s),
     * got 1".
     */
    private void checkArgs() throws Exception {
        if (raw == null){
            throw new Exception("raw class can\'t be null");
        }
        TypeVariable[] tv = raw.getTypeParameters();
        if (this.args.length != 0 && tv.length != this.args.length) {
            throw new Exception(raw.getName() + " expect " + tv.length + " arg(s), got " + args.length);
        }
    }

    @Override
    public Type[] getActualTypeArguments() {
        // Returns the stored array itself, so a caller's changes show in this token.
        return args;
    }

    @Override
    public Type getRawType() {
        return raw;
    }

    @Override
    public Type getOwnerType() {
        return owner;
    }
}
