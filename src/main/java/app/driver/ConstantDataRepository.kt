/*
 * Caches phone calling codes and nationalities from ConstantDataService in a local Realm, and
 * keeps failed driver text messages in the same Realm for listing, rescheduling and removal. Each
 * read and write helper opens its own Realm through openRealm and closes it before returning, so
 * no Realm instance outlives a call. The two list getters run a database read and a network fetch
 * together and emit the first non-empty list; a successful fetch also rewrites the cache. Each
 * message write runs inside one transaction and finds rows by the "id" field.
 */
package app.driver

import app.contracts.DriverRepository
import app.contracts.UserManager
import app.util.subscribeIoObserveIo
import com.zenlenix.hcs.database.realm_module.ConstantDataModule
import com.zenlenix.hcs.database.realm_obj.FailedMessageRealmObj
import com.zenlenix.hcs.database.realm_obj.NationalityRealmObj
import com.zenlenix.hcs.database.realm_obj.PhoneCodeReamObj
import com.zenlenix.hcs.entity.NationalityEntity
import com.zenlenix.hcs.entity.PhoneCodeEntity
import com.zenlenix.hcs.retrofit.ConstantDataService
import com.zenlenix.hcs.ui.model.chat.DriverTextItem
import io.reactivex.Single
import io.realm.Realm
import io.realm.RealmConfiguration
import java.util.Date
import javax.inject.Inject

class ConstantDataRepository @Inject constructor(private val constantDataService: ConstantDataService) : DriverRepository {
    @Inject
    lateinit var userManager: UserManager

    private fun openRealm(): Realm {
        // deleteRealmIfMigrationNeeded means that a schema change wipes the whole file, including
        // stored failed messages, instead of migrating it.
        val config = RealmConfiguration.Builder().name("constant_data_manager.realm")
            .modules(ConstantDataModule())
            .deleteRealmIfMigrationNeeded()
            .schemaVersion(5).build()
        return Realm.getInstance(config)
    }

    private fun readNationalities(): List<NationalityEntity> {
        val realm = openRealm()
        val realmResults = realm.where(NationalityRealmObj::class.java).findAll()
        // Results are copied into plain entities before close, because managed Realm objects can't
        // be read after their Realm is closed.
        val nationalityEntities = realmResults.map {
            NationalityEntity(
                id = it.id,
                nationality = it.nationality,
                countryCode = it.countryCode
            )
        }
        realm.close()
        return nationalityEntities
    }

    private fun readPhoneCodes(): List<PhoneCodeEntity> {
        val realm = openRealm()
        val realmResults = realm.where(PhoneCodeReamObj::class.java).findAll()
        val nationalityEntities = realmResults.map {
            PhoneCodeEntity(
                id = it.id,
                callingCode = it.callingCode,
                countryCode = it.countryCode
            )
        }
        realm.close()
        return nationalityEntities
    }

    private fun savePhoneCodes(list: List<PhoneCodeEntity>) {
        val realm = openRealm()
        realm.beginTransaction()
        // Deleting before inserting makes the table hold exactly the latest list. A successful but
        // empty network response therefore clears it.
        realm.delete(PhoneCodeReamObj::class.java)
        val nationalities = list.map {
            PhoneCodeReamObj(
                id = it.id,
                callingCode = it.callingCode,
                countryCode = it.countryCode
            )
        }
        realm.insertOrUpdate(nationalities)
        realm.commitTransaction()
        realm.close()
    }

    private fun saveNationalities(list: List<NationalityEntity>) {
        val realm = openRealm()
        realm.beginTransaction()
        realm.delete(NationalityRealmObj::class.java)
        val nationalities = list.map {
            NationalityRealmObj(id = it.id, nationality = it.nationality, countryCode = it.countryCode)
        }
        realm.insertOrUpdate(nationalities)
        realm.commitTransaction()
        realm.close()
    }

    override fun getPhoneCodes(): Single<List<PhoneCodeEntity>> {
        // doOnSuccess comes before onErrorReturnItem, so a failed request saves nothing and
        // becomes an empty list instead of an error.
        val networkResult = constantDataService.getPhoneCountryCodes().subscribeIoObserveIo()
            .doOnSuccess { list ->
                savePhoneCodes(list)
            }.onErrorReturnItem(emptyList())

        val dbResult = Single.fromCallable { readPhoneCodes() }.subscribeIoObserveIo()
            .onErrorReturnItem(emptyList())

        // Empty lists are filtered out, and firstOrError takes the first one left. With 200 cached
        // codes and a failed network call, the cached 200 are returned. With an empty cache and
        // 200 from the network, those 200 are returned and saved. If both are empty, the Single
        // fails with NoSuchElementException. Once one list wins, the other source is disposed.
        return Single.merge(dbResult, networkResult)
            .filter(List<PhoneCodeEntity>::isNotEmpty)
            .firstOrError()
    }

    override fun getTextItems(): List<DriverTextItem> {
        val realm = openRealm()
        val realmResults = realm.where(FailedMessageRealmObj::class.java)
            .findAll()

        // Every row is reported as failed and not retried. A null createdAt or isFileNotFound
        // throws NullPointerException through !! and fails the whole read.
        val list = realmResults.map { obj: FailedMessageRealmObj ->
            DriverTextItem(
                id = obj.id,
                message = obj.message,
                attachmentUrl = obj.attachmentUrl,
                isFailed = true,
                isRetried = false,
                createdAt = obj.createdAt!!,
                isFileNotFound = obj.isFileNotFound!!
            )
        }.sortedWith(CreatedAtComparator())

        // Sorting by CreatedAtComparator puts the oldest message first.
        realm.close()
        return list
    }

    override fun clearCache() {
        val realm = openRealm()
        realm.beginTransaction()
        realm.delete(FailedMessageRealmObj::class.java)
        realm.commitTransaction()
        realm.close()
    }

    override fun cancelJob(jobId: Long) {
        val realm = openRealm()
        realm.beginTransaction()
        // An unknown jobId finds nothing, and the empty transaction is still committed.
        realm.where(FailedMessageRealmObj::class.java).equalTo("id", jobId).findFirst()
            ?.deleteFromRealm()
        realm.commitTransaction()
        realm.close()
    }

    override fun acceptJob(jobId: Long) {
        val realm = openRealm()
        realm.beginTransaction()
        // Sets isFileNotFound on the matching message row; the missing-id case behaves as in
        // cancelJob.
        realm.where(FailedMessageRealmObj::class.java).equalTo("id", jobId).findFirst()?.apply {
            isFileNotFound = true
            realm.insertOrUpdate(this)
        }
        realm.commitTransaction()
        realm.close()
    }

    /**
     * Same race as getPhoneCodes. The network source is listed first here, but merge subscribes to
     * both, so whichever non-empty list arrives first wins.
     */
    override fun getNationalities(): Single<List<NationalityEntity>> {
        val networkResult = constantDataService.getNationalities().subscribeIoObserveIo()
            .doOnSuccess { list ->
                saveNationalities(list)
            }.onErrorReturnItem(emptyList())

        val dbResult = Single.fromCallable { readNationalities() }.subscribeIoObserveIo()
            .onErrorReturnItem(emptyList())

        return Single.merge(networkResult, dbResult)
            .filter(List<NationalityEntity>::isNotEmpty)
            .firstOrError()
    }

    override fun scheduleJob(jobId: Long, updatedTime: Date) {
        val realm = openRealm()
        realm.beginTransaction()
        realm.where(FailedMessageRealmObj::class.java).equalTo("id", jobId).findFirst()?.apply {
            // Changing createdAt moves the message to a new position in the order returned by
            // getTextItems.
            createdAt = updatedTime
            realm.insertOrUpdate(this)
        }
        realm.commitTransaction()
        realm.close()
    }

    override fun sendText(driverTextItem: DriverTextItem) {
        val realm = openRealm()
        realm.beginTransaction()
        // Stores the item as a failed-message row; getTextItems later reads it back with isFailed
        // set to true.
        FailedMessageRealmObj(
            driverTextItem.id,
            driverTextItem.message,
            driverTextItem.attachmentUrl,
            driverTextItem.createdAt,
            driverTextItem.isFileNotFound
        ).also(realm::insertOrUpdate)
        realm.commitTransaction()
        realm.close()
    }

    class CreatedAtComparator : Comparator<DriverTextItem> {

        override fun compare(o1: DriverTextItem, o2: DriverTextItem): Int {
            // compareValues sorts ascending and places null values before non-null ones.
            return compareValues(o1.createdAt, o2.createdAt)
        }
    }
}
