// Part of the stand-in servers (see StubServer): the member accounts read from accounts.txt, and
// the products granted to each while the server runs (none at start).

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.function.Predicate;

final class Accounts {

    static final class Account {
        final String user;
        final String password;
        final String aapId;
        final String customerKey;
        final Set<String> products = new ConcurrentSkipListSet<>();

        Account(String user, String password, String aapId, String customerKey) {
            this.user = user;
            this.password = password;
            this.aapId = aapId;
            this.customerKey = customerKey;
        }
    }

    private final List<Account> accounts = new ArrayList<>();

    /** Reads lines of user name, password, AAP id and customer key; '#' starts a comment line. */
    static Accounts read(Path file) throws IOException {
        Accounts result = new Accounts();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] fields = line.split("\\s+");
            if (fields.length != 4) throw new IOException(file + ": expected 4 fields in: " + line);
            result.accounts.add(new Account(fields[0], fields[1], fields[2], fields[3]));
        }
        return result;
    }

    Account byUser(String user) {
        return find(a -> a.user.equals(user));
    }

    Account byAapId(String aapId) {
        return find(a -> a.aapId.equals(aapId));
    }

    Account byCustomerKey(String customerKey) {
        return find(a -> a.customerKey.equals(customerKey));
    }

    private Account find(Predicate<Account> test) {
        for (Account account : accounts) {
            if (test.test(account)) return account;
        }
        return null;
    }
}
