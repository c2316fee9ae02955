import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

/**
 * Rewrites, in place, each AAR in the given folder that was built against the old support library
 * so that it uses androidx (what Gradle's Jetifier does), with the served jetifier-processor.
 * usage: java -cp CLASSPATH tools/Jetify.java AAR_FOLDER
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null);
        // listFiles gives null when the folder is missing or unreadable; the loop then runs zero
        // times.
        File[] aars = new File(args[0]).listFiles((dir, name) -> name.endsWith(".aar"));
        for (File aar : aars == null ? new File[0] : aars) {
            File out = new File(aar.getPath() + ".jetified");
            processor.transform2(Collections.singleton(new FileMapping(aar, out)), true, false);
            // Replaces the AAR only after transform2 returns; a throw stops main and leaves that
            // AAR unchanged.
            Files.move(out.toPath(), aar.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
