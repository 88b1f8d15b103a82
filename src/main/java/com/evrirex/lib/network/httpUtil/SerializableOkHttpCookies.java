/*
 * Makes an OkHttp Cookie storable through Java serialization: the cookie field is transient, and
 * writeObject writes each attribute in turn. readObject reads them back in the same order and
 * rebuilds a Cookie with Cookie.Builder into clientCookies. getCookies returns the rebuilt cookie
 * when there is one, otherwise the cookie given to the constructor.
 */
package com.evrirex.lib.network.httpUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class SerializableOkHttpCookies implements Serializable {
    /**
     * Deserialization does not run the constructor, so on a deserialized instance this field is
     * null and only clientCookies is set.
     */
    private transient final Cookie cookies;
    private transient Cookie clientCookies;

    public SerializableOkHttpCookies(Cookie cookies) {
        this.cookies = cookies;
    }

    /**
     * On a freshly constructed instance clientCookies is null, so the original cookie is returned.
     */
    public Cookie getCookies() {
        Cookie bestCookies = cookies;
        if (clientCookies != null) {
            bestCookies = clientCookies;
        }
        return bestCookies;
    }

    /**
     * The write order here must match the read order in readObject exactly; both use the sequence
     * name, value, expiresAt, domain, path, secure, httpOnly, hostOnly, persistent.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        //此处必须一一 如果只是直接写传入的cookie是可以成功但是，会丢属性丢失
        out.writeObject(cookies.name());
        out.writeObject(cookies.value());
        out.writeLong(cookies.expiresAt());
        out.writeObject(cookies.domain());
        out.writeObject(cookies.path());
        out.writeBoolean(cookies.secure());
        out.writeBoolean(cookies.httpOnly());
        out.writeBoolean(cookies.hostOnly());
        // Written and read back; the builder below sets the expiry only when it is true.
        out.writeBoolean(cookies.persistent());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        boolean persistent=in.readBoolean();

        //可以直接用builder 初始化cookie

        Cookie.Builder builder = new Cookie.Builder()
                .name(name)
                .value(value);
        // Non-persistent cookies get no expiresAt, so the builder's default expiry applies and the
        // stored value is dropped.
        builder = persistent ? builder.expiresAt(expiresAt) : builder;
        // hostOnlyDomain restores the host-only flag, which a plain domain call would not.
        builder= hostOnly?builder.hostOnlyDomain(domain):builder.domain(domain);
        builder=builder.path(path);
        builder= secure?builder.secure():builder;
        builder=httpOnly?builder.httpOnly():builder;
        clientCookies=builder.build();
    }
}
