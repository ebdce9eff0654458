/*
 * Contract for driver data: nationality and phone-code lookups come back as RxJava Singles, while
 * sending text, scheduling, cancelling and accepting jobs and clearing the cache are plain calls
 * with no returned result.
 */
package app.contracts

import com.zenlenix.hcs.entity.NationalityEntity
import com.zenlenix.hcs.entity.PhoneCodeEntity
import com.zenlenix.hcs.ui.model.chat.DriverTextItem
import io.reactivex.Single
import java.util.Date

interface DriverRepository {

  fun getNationalities(): Single<List<NationalityEntity>>

  fun getPhoneCodes(): Single<List<PhoneCodeEntity>>

  fun sendText(item: DriverTextItem)

  fun scheduleJob(jobHeaderId: Long, timestamp: Date)

  fun cancelJob(jobId: Long)

  fun clearCache()

  fun acceptJob(jobId: Long)

  fun getTextItems(): List<DriverTextItem>
}
