/*
 * Rejects null or blank host names and any containing whitespace, '/', '@', '?' or '#', by
 * throwing IllegalArgumentException.
 */
package app.db;

/**
 * Checks a host name before it is resolved.
 */
final class HostValidator {
    private HostValidator() {
    }

    static void validate(String host) {
        if (host == null || host.trim().isEmpty()) {
            throw new IllegalArgumentException("host is empty");
        }
        for (int i = 0; i < host.length(); i++) {
            char c = host.charAt(i);
            // For example, "user@example" fails at its '@'.
            if (Character.isWhitespace(c) || c == '/' || c == '@' || c == '?' || c == '#') {
                throw new IllegalArgumentException("invalid host: " + host);
            }
        }
    }
}
