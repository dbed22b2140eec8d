/*
 * The start command of the stand-in host (in place of Fabric Loader's launcher):
 * starts the game with the mod jar named by the first argument, then reads session lines
 * from standard input, echoing each as "> line" followed by what it printed.
 */
package host.launcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("usage: host.launcher.Launcher <mod jar>   (session lines on standard input)");
            System.exit(2);
        }
        Session session;
        try {
            session = Session.start(Path.of(args[0]));
        } catch (RuntimeException e) {
            Throwable cause = e;
            while (cause.getCause() != null) cause = cause.getCause();
            System.err.println("The host could not start: " + cause.getMessage());
            e.printStackTrace();
            System.exit(1);
            return;
        }
        session.bootLines().forEach(System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            session.type(line).forEach(System.out::println);
        }
        System.exit(0);
    }
}
