import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Build step after aapt. aapt 1 insists that attrs are resource type 1 (0x7f01xxxx), while the
 * checked-in R classes the code is compiled with number them as type 2 (0x7f02xxxx), and
 * public.xml pins every attr at the same entry in type 1. This rewrites the attr ids that compiled
 * XML files carry in their resource maps, and those in the R classes aapt generated, to type 2, so
 * that the ids in layouts and selectors equal those the code uses.
 * Usage: java FixAttrIds.java resources.ap_ generated-sources-dir
 */
public class FixAttrIds {
    private static final int XML_RESOURCE_MAP = 0x0180;

    public static void main(String[] args) throws IOException {
        Path apk = Path.of(args[0]);
        List<ZipEntry> entries = new ArrayList<>();
        List<byte[]> contents = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(apk))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".xml")) {
                    fixResourceMap(data);
                }
                entries.add(e);
                contents.add(data);
            }
        }
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(apk))) {
            for (int i = 0; i < entries.size(); i++) {
                byte[] data = contents.get(i);
                ZipEntry e = new ZipEntry(entries.get(i).getName());
                e.setMethod(entries.get(i).getMethod());
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    e.setCrc(crc.getValue());
                    e.setSize(data.length);
                }
                out.putNextEntry(e);
                out.write(data);
                out.closeEntry();
            }
        }
        try (Stream<Path> files = Files.walk(Path.of(args[1]))) {
            for (Path r : (Iterable<Path>) files.filter(p -> p.endsWith("R.java"))::iterator) {
                Files.writeString(r, Files.readString(r).replaceAll("0x7f01([0-9a-f]{4})", "0x7f02$1"));
            }
        }
    }

    /** Walks the top-level chunks of a compiled XML file and moves type-1 ids to type 2. */
    private static void fixResourceMap(byte[] data) {
        ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        if (data.length < 8 || buf.getShort(0) != 0x0003) return;
        int offset = buf.getShort(2);
        while (offset + 8 <= data.length) {
            int type = buf.getShort(offset) & 0xffff;
            int headerSize = buf.getShort(offset + 2) & 0xffff;
            int size = buf.getInt(offset + 4);
            if (type == XML_RESOURCE_MAP) {
                for (int p = offset + headerSize; p + 4 <= offset + size; p += 4) {
                    int id = buf.getInt(p);
                    if ((id >>> 16) == 0x7f01) {
                        buf.putInt(p, 0x7f020000 | (id & 0xffff));
                    }
                }
            }
            if (size <= 0) return;
            offset += size;
        }
    }
}
