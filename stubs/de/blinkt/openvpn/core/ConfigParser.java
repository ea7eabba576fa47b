// Stand-in for the OpenVPN engine's config parser: reads the options and builds a VpnProfile.
package de.blinkt.openvpn.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.blinkt.openvpn.VpnProfile;

/**
 * Keeps every option line as words, by option name; an inline block such as {@code <ca>...</ca>}
 * is kept as the option "ca" with the block's text as its one argument.
 */
public class ConfigParser {
    public static class ConfigParseError extends Exception {
        public ConfigParseError(String message) {
            super(message);
        }
    }

    private final Map<String, List<List<String>>> options = new HashMap<>();

    public void parseConfig(Reader reader) throws IOException, ConfigParseError {
        BufferedReader in = reader instanceof BufferedReader ? (BufferedReader) reader : new BufferedReader(reader);
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) {
                continue;
            }
            if (line.startsWith("<") && line.endsWith(">") && !line.startsWith("</")) {
                String name = line.substring(1, line.length() - 1);
                StringBuilder body = new StringBuilder();
                while (true) {
                    String blockLine = in.readLine();
                    if (blockLine == null) {
                        throw new ConfigParseError("No closing tag for <" + name + ">");
                    }
                    if (blockLine.trim().equals("</" + name + ">")) {
                        break;
                    }
                    body.append(blockLine).append('\n');
                }
                put(Arrays.asList(name, body.toString()));
            } else {
                // Splits on whitespace only; the real parser also honours quoted arguments and
                // backslash escapes.
                put(Arrays.asList(line.split("\\s+")));
            }
        }
    }

    private void put(List<String> words) {
        options.computeIfAbsent(words.get(0), k -> new ArrayList<>()).add(words);
    }

    /**
     * Uses the first "remote host [port] [proto]" and the "proto" option (udp unless tcp).
     */
    public VpnProfile convertProfile() throws ConfigParseError {
        List<List<String>> remotes = options.get("remote");
        if (remotes == null || remotes.get(0).size() < 2) {
            throw new ConfigParseError("No remote in the config");
        }
        // Only the first remote is used; the real parser keeps every remote as a connection.
        List<String> remote = remotes.get(0);
        VpnProfile profile = new VpnProfile("converted Profile");
        profile.mServerName = remote.get(1);
        if (remote.size() > 2) {
            profile.mServerPort = remote.get(2);
        }
        String proto = null;
        if (options.containsKey("proto") && options.get("proto").get(0).size() > 1) {
            proto = options.get("proto").get(0).get(1);
        }
        if (remote.size() > 3) {
            proto = remote.get(3);
        }
        profile.mUseUdp = proto == null || !proto.startsWith("tcp");
        return profile;
    }
}
