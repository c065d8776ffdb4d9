/*
 * Converts between JSON objects and WorkResponse with Moshi, reading seven scalar fields and
 * twenty-one job-list fields under snake_case names. fromJson matches each name against a fixed
 * options table, decodes its value with one of four shared delegate adapters, and clears one bit
 * of a presence mask for each name it matches. Once the object ends, the mask decides between a
 * direct constructor call and a reflective call to Kotlin's defaults constructor, which is looked
 * up once and kept in constructorRef. toJson writes the same names in the same order, so the
 * table, the when branches, the bit masks and the write order must all stay aligned with
 * WorkResponse's parameter list.
 */
package com.example.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [WorkResponse].
 *
 * Unknown names are skipped; fields missing from the JSON fall back to the
 * constructor defaults of [WorkResponse].
 */
class WorkResponseJsonAdapter(moshi: Moshi) : JsonAdapter<WorkResponse>() {

    /**
     * Caches the reflective defaults constructor after its first lookup. Volatile makes a stored
     * value visible to other threads; two threads racing on the first read only repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<WorkResponse>? = null
    
    /**
     * Position in this table is the index that selectName returns, and fromJson treats index i as
     * both its when branch and bit i of the mask. Reordering, inserting or removing a name shifts
     * every later branch and bit, so all three must change together.
     */
    private val options = JsonReader.Options.of(
        "success", "ok", "online", "status", "message", "empty_reason", "data",
        "my_active_jobs", "available_jobs", "finished_today", "assigned_jobs", "jobs", "bookings", "items", "results", "records", "work_items", "job_cards",
        "quality_check", "quality_check_jobs", "reclean", "recleans", "reclean_jobs", "overdue", "overdue_jobs", "completed", "completed_jobs", "all_jobs"
    )

    /**
     * Uses the boxed Boolean type rather than the primitive, so a JSON null decodes to null
     * instead of failing. The boolean, string and list adapters are each shared by several fields,
     * so only four delegates exist for twenty-eight properties.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "status")
    private val nullableWorkDataAdapter: JsonAdapter<WorkData?> =
        moshi.adapter(WorkData::class.java, emptySet(), "data")
    /**
     * A single List<JobResponse> adapter decodes and encodes all twenty-one job-list fields,
     * indexes 7 through 27.
     */
    private val nullableListOfJobResponseAdapter: JsonAdapter<List<JobResponse>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, JobResponse::class.java), emptySet(), "myActiveJobs"
    )

    /**
     * Every local starts as null; only a name actually present in the JSON assigns a value and
     * clears its bit. An explicit JSON null still clears the bit, so that field ends up null
     * rather than taking its constructor default.
     */
    override fun fromJson(reader: JsonReader): WorkResponse {
        var success: Boolean? = null
        var ok: Boolean? = null
        var online: Boolean? = null
        var status: String? = null
        var message: String? = null
        var emptyReason: String? = null
        var data: WorkData? = null

        var myActiveJobs: List<JobResponse>? = null
        var availableJobs: List<JobResponse>? = null
        var finishedToday: List<JobResponse>? = null
        var assignedJobs: List<JobResponse>? = null
        var jobs: List<JobResponse>? = null
        var bookings: List<JobResponse>? = null
        var items: List<JobResponse>? = null
        var results: List<JobResponse>? = null
        var records: List<JobResponse>? = null
        var workItems: List<JobResponse>? = null
        var jobCards: List<JobResponse>? = null
        var qualityCheck: List<JobResponse>? = null
        var qualityCheckJobs: List<JobResponse>? = null
        var reclean: List<JobResponse>? = null
        var recleans: List<JobResponse>? = null
        var recleanJobs: List<JobResponse>? = null
        var overdue: List<JobResponse>? = null
        var overdueJobs: List<JobResponse>? = null
        var completed: List<JobResponse>? = null
        var completedJobs: List<JobResponse>? = null
        var allJobs: List<JobResponse>? = null

        // Each bit still set marks a field absent from the JSON, to be defaulted by the constructor.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // Each branch clears the bit matching its index: 0xfffffffe clears bit 0 for success,
            // and 0xf7ffffff clears bit 27 for all_jobs. A name repeated in the JSON overwrites
            // the earlier value; clearing an already cleared bit changes nothing.
            when (reader.selectName(options)) {
                0 -> { success = nullableBooleanAdapter.fromJson(reader); mask0 = mask0 and 0xfffffffe.toInt() }
                1 -> { ok = nullableBooleanAdapter.fromJson(reader); mask0 = mask0 and 0xfffffffd.toInt() }
                2 -> { online = nullableBooleanAdapter.fromJson(reader); mask0 = mask0 and 0xfffffffb.toInt() }
                3 -> { status = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0xfffffff7.toInt() }
                4 -> { message = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0xffffffef.toInt() }
                5 -> { emptyReason = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0xffffffdf.toInt() }
                6 -> { data = nullableWorkDataAdapter.fromJson(reader); mask0 = mask0 and 0xffffffbf.toInt() }
                7 -> { myActiveJobs = nullableListOfJobResponseAdapter.fromJson(reader); mask0 = mask0 and 0xffffff7f.toInt() }
                8 -> { availableJobs = nullableListOfJobResponseAdapter.fromJson(reader); mask0 = mask0 and 0xfffffeff.toInt() }
                9 -> { finishedToday = nullableListOfJobResponseAdapter.fromJson(reader); mask0 = mask0 and 0xfffffdff.toInt() }
                10 -> { assignedJobs = nullableListOfJobResponseAdapter.fromJson(reader); mask0 = mask0 and 0xfffffbff.toInt() }
                11 -> { jobs = nullableListOfJobResponseAdapter.fromJson(reader); mask0 = mask0 and 0xfffff7ff.toInt() }
                12 -> { bookings = nullableListOfJobResponseAdapter.fromJson(reader); mask0 = mask0 and 0xffffefff.toInt() }
                13 -> { items = nullableListOfJobResponseAdapter.fromJson(reader); mask0 = mask0 and 0xffffdfff.toInt() }
                14 -> { results = nullableListOfJobResponseAdapter.fromJson(reader); mask0 = mask0 and 0xffffbfff.toInt() }
                15 -> { records = nullableListOfJobResponseAdapter.fromJson(reader); mask0 = mask0 and 0xffff7fff.toInt() }
                16 -> { workItems = nullableListOfJobResponseAdapter.fromJson(reader); mask0 = mask0 and 0xfffeffff.toInt() }
                17 -> { jobCards = nullableListOfJobResponseAdapter.fromJson(reader); mask0 = mask0 and 0xfffdffff.toInt() }
                18 -> { qualityCheck = nullableListOfJobResponseAdapter.fromJson(reader); mask0 = mask0 and 0xfffbffff.toInt() }
                19 -> { qualityCheckJobs = nullableListOfJobResponseAdapter.fromJson(reader); mask0 = mask0 and 0xfff7ffff.toInt() }
                20 -> { reclean = nullableListOfJobResponseAdapter.fromJson(reader); mask0 = mask0 and 0xffefffff.toInt() }
                21 -> { recleans = nullableListOfJobResponseAdapter.fromJson(reader); mask0 = mask0 and 0xffdfffff.toInt() }
                22 -> { recleanJobs = nullableListOfJobResponseAdapter.fromJson(reader); mask0 = mask0 and 0xffbfffff.toInt() }
                23 -> { overdue = nullableListOfJobResponseAdapter.fromJson(reader); mask0 = mask0 and 0xff7fffff.toInt() }
                24 -> { overdueJobs = nullableListOfJobResponseAdapter.fromJson(reader); mask0 = mask0 and 0xfeffffff.toInt() }
                25 -> { completed = nullableListOfJobResponseAdapter.fromJson(reader); mask0 = mask0 and 0xfdffffff.toInt() }
                26 -> { completedJobs = nullableListOfJobResponseAdapter.fromJson(reader); mask0 = mask0 and 0xfbffffff.toInt() }
                // Index -1 means selectName found no match, so both the name and its whole value
                // are consumed to leave the reader at the next name.
                27 -> { allJobs = nullableListOfJobResponseAdapter.fromJson(reader); mask0 = mask0 and 0xf7ffffff.toInt() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        // Must follow the loop, because endObject expects every name and value of the object to
        // have been consumed.
        reader.endObject()

        // Only bits 0 through 27 belong to fields, so the top four bits stay set. The mask equals
        // 0xf0000000 exactly when all twenty-eight names were seen, and no default is needed.
        // Example: JSON holding only success and data clears bits 0 and 6, giving 0xffffffbe, so
        // parsing falls through to the reflective path.
        if (mask0 == 0xf0000000.toInt()) {
            return WorkResponse(
                success = success,
                ok = ok,
                online = online,
                status = status,
                message = message,
                emptyReason = emptyReason,
                data = data,
                myActiveJobs = myActiveJobs,
                availableJobs = availableJobs,
                finishedToday = finishedToday,
                assignedJobs = assignedJobs,
                jobs = jobs,
                bookings = bookings,
                items = items,
                results = results,
                records = records,
                workItems = workItems,
                jobCards = jobCards,
                qualityCheck = qualityCheck,
                qualityCheckJobs = qualityCheckJobs,
                reclean = reclean,
                recleans = recleans,
                recleanJobs = recleanJobs,
                overdue = overdue,
                overdueJobs = overdueJobs,
                completed = completed,
                completedJobs = completedJobs,
                allJobs = allJobs
            )
        }

        // Some fields were absent: use the synthetic defaults constructor with the mask.
        val localConstructor: Constructor<WorkResponse> = this.constructorRef
            ?: WorkResponse::class.java.getDeclaredConstructor(
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                WorkData::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

        // The trailing Int tells the defaults constructor which arguments to replace with their
        // defaults (set bits) and which to keep as passed (cleared bits). The final null fills the
        // marker parameter. The argument order must match the parameter types given to
        // getDeclaredConstructor above.
        return localConstructor.newInstance(
            success,
            ok,
            online,
            status,
            message,
            emptyReason,
            data,
            myActiveJobs,
            availableJobs,
            finishedToday,
            assignedJobs,
            jobs,
            bookings,
            items,
            results,
            records,
            workItems,
            jobCards,
            qualityCheck,
            qualityCheckJobs,
            reclean,
            recleans,
            recleanJobs,
            overdue,
            overdueJobs,
            completed,
            completedJobs,
            allJobs,
            mask0,
            null
        )
    }

    /**
     * Writes all twenty-eight properties under the same names fromJson reads, so output can be
     * read back by this adapter. A null property goes through the writer's null handling; the
     * writer's serializeNulls setting decides whether the name is written with JSON null or
     * dropped.
     */
    override fun toJson(writer: JsonWriter, value_: WorkResponse?) {
        // This adapter does not accept a null value itself; callers that need to write nulls must
        // use the nullSafe wrapper, as the message says.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("success")
        nullableBooleanAdapter.toJson(writer, value_.success)
        writer.name("ok")
        nullableBooleanAdapter.toJson(writer, value_.ok)
        writer.name("online")
        nullableBooleanAdapter.toJson(writer, value_.online)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("empty_reason")
        nullableStringAdapter.toJson(writer, value_.emptyReason)
        writer.name("data")
        nullableWorkDataAdapter.toJson(writer, value_.data)
        writer.name("my_active_jobs")
        nullableListOfJobResponseAdapter.toJson(writer, value_.myActiveJobs)
        writer.name("available_jobs")
        nullableListOfJobResponseAdapter.toJson(writer, value_.availableJobs)
        writer.name("finished_today")
        nullableListOfJobResponseAdapter.toJson(writer, value_.finishedToday)
        writer.name("assigned_jobs")
        nullableListOfJobResponseAdapter.toJson(writer, value_.assignedJobs)
        writer.name("jobs")
        nullableListOfJobResponseAdapter.toJson(writer, value_.jobs)
        writer.name("bookings")
        nullableListOfJobResponseAdapter.toJson(writer, value_.bookings)
        writer.name("items")
        nullableListOfJobResponseAdapter.toJson(writer, value_.items)
        writer.name("results")
        nullableListOfJobResponseAdapter.toJson(writer, value_.results)
        writer.name("records")
        nullableListOfJobResponseAdapter.toJson(writer, value_.records)
        writer.name("work_items")
        nullableListOfJobResponseAdapter.toJson(writer, value_.workItems)
        writer.name("job_cards")
        nullableListOfJobResponseAdapter.toJson(writer, value_.jobCards)
        writer.name("quality_check")
        nullableListOfJobResponseAdapter.toJson(writer, value_.qualityCheck)
        writer.name("quality_check_jobs")
        nullableListOfJobResponseAdapter.toJson(writer, value_.qualityCheckJobs)
        writer.name("reclean")
        nullableListOfJobResponseAdapter.toJson(writer, value_.reclean)
        writer.name("recleans")
        nullableListOfJobResponseAdapter.toJson(writer, value_.recleans)
        writer.name("reclean_jobs")
        nullableListOfJobResponseAdapter.toJson(writer, value_.recleanJobs)
        writer.name("overdue")
        nullableListOfJobResponseAdapter.toJson(writer, value_.overdue)
        writer.name("overdue_jobs")
        nullableListOfJobResponseAdapter.toJson(writer, value_.overdueJobs)
        writer.name("completed")
        nullableListOfJobResponseAdapter.toJson(writer, value_.completed)
        writer.name("completed_jobs")
        nullableListOfJobResponseAdapter.toJson(writer, value_.completedJobs)
        writer.name("all_jobs")
        nullableListOfJobResponseAdapter.toJson(writer, value_.allJobs)
        writer.endObject()
    }
    
    /**
     * The capacity 34 is the exact length of the result: 21 characters for the prefix with its
     * opening parenthesis, 12 for WorkResponse and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("WorkResponse").append(')')
    }
}
