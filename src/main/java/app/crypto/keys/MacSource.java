/*
 * Builds a javax.crypto Mac through HmacSigner.getMac, either straight from the given key string
 * (KEY) or from a value read out of a properties resource named by path (FILE). Callers pick a
 * constant and pass one string to its createMac.
 */
package app.crypto.keys;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Properties;

import javax.crypto.Mac;

import app.server.HmacSigner;
import app.server.time.ServerClock;

public enum MacSource {
    KEY {
        public Mac createMac(String key) throws Exception {
            return HmacSigner.getMac(key);
        }
    },
    FILE {
        public Mac createMac(String filename) throws Exception {
            Properties props = new Properties();
            InputStream is = null;

            try {
                is = ServerClock.class.getResourceAsStream(filename);
                if(is == null) {
                    throw new FileNotFoundException(filename);
                }
                props.load(is);
            } finally {
                if(is != null) {
                    is.close();
                }
            }
            // Only the first value the Properties enumeration yields is used, and Hashtable order
            // is not defined when the resource holds several entries; an empty resource makes
            // nextElement throw NoSuchElementException.
            return HmacSigner.getMac((String) props.elements().nextElement());
        }
    };

    public abstract Mac createMac(String key) throws Exception;
}
