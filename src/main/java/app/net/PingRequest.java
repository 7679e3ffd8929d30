package app.net;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * One ping of a host within a timeout, through the system's ping command: the fallback when
 * InetAddress.isReachable says no, as that needs rights that an app may lack.
 */
public final class PingRequest {
    private final String host;
    private int timeoutMillis = 1000;

    private PingRequest(String host) {
        this.host = host;
    }

    public static PingRequest forHost(String host) {
        return new PingRequest(host);
    }

    public PingRequest timeoutMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        return this;
    }

    /**
     * Reachable when the host answers the one ping before the timeout.
     */
    public Result execute() throws IOException, InterruptedException {
        String seconds = String.valueOf(Math.max(1, (timeoutMillis + 999) / 1000));
        Process process = new ProcessBuilder("ping", "-c", "1", "-W", seconds, host)
                .redirectErrorStream(true).start();
        boolean exited = process.waitFor(timeoutMillis, TimeUnit.MILLISECONDS);
        if (!exited) {
            process.destroyForcibly();
        }
        return new Result(exited && process.exitValue() == 0);
    }

    public static final class Result {
        private final boolean reachable;

        Result(boolean reachable) {
            this.reachable = reachable;
        }

        public boolean isReachable() {
            return reachable;
        }
    }
}
