/*
 * Stand-in for Realm Java's RealmConfiguration (see Realm.java for why): a name, the schema that the
 * given @RealmModule classes list, a schema version and the delete-on-migration flag.
 */
package io.realm;

import io.realm.annotations.RealmModule;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class RealmConfiguration {

    final String name;
    final Set<Class<?>> schema;
    final long schemaVersion;
    final boolean deleteRealmIfMigrationNeeded;

    private RealmConfiguration(Builder builder) {
        name = builder.name;
        schema = builder.schema;
        schemaVersion = builder.schemaVersion;
        deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
    }

    public static class Builder {
        private String name = "default.realm";
        private Set<Class<?>> schema;
        private long schemaVersion;
        private boolean deleteRealmIfMigrationNeeded;

        public Builder() {
            if (Realm.applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
        }

        /**
         * A null or empty name is kept here, unlike Realm, which throws IllegalArgumentException.
         */
        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /** Modules whose annotation sets allClasses add no limit: any RealmModel class is in the schema. */
        public Builder modules(Object... modules) {
            // Zero modules give an empty schema, while Realm's modules needs a first module.
            Set<Class<?>> classes = new HashSet<>();
            for (Object module : modules) {
                RealmModule annotation = module.getClass().getAnnotation(RealmModule.class);
                if (annotation == null) {
                    throw new IllegalArgumentException(module.getClass().getName() + " is not a RealmModule");
                }
                if (annotation.allClasses()) {
                    schema = null;
                    return this;
                }
                classes.addAll(Arrays.asList(annotation.classes()));
            }
            schema = classes;
            return this;
        }

        /**
         * A negative version is kept, unlike Realm, which throws IllegalArgumentException.
         */
        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
