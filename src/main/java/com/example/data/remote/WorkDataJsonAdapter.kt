/*
 * Converts between a JSON object and WorkData, whose 21 properties are each a nullable list of
 * JobResponse. fromJson matches each key to an index in options, decodes its value with one shared
 * list adapter, and clears that property's bit in a mask; unknown keys are skipped. If every key
 * appeared it calls the constructor directly. Otherwise it calls the defaults constructor, looked
 * up once by reflection and cached in constructorRef, so absent properties take their declared
 * defaults. toJson writes all 21 names in the same order.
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
 * Adapter for [WorkData]. Every property is a nullable list of [JobResponse]
 * read from and written to its own JSON name.
 */
class WorkDataJsonAdapter(moshi: Moshi) : JsonAdapter<WorkData>() {
    /**
     * The position of each name is the index selectName returns, and fromJson ties index n to
     * property n and mask bit 1 shl n, so any reordering, insertion or removal here must be
     * mirrored in the when branches, the full-match constant and the constructor argument order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "my_active_jobs", "available_jobs", "finished_today", "assigned_jobs",
            "jobs", "bookings", "items", "results", "records", "work_items",
            "job_cards", "quality_check", "quality_check_jobs",
            "reclean", "recleans", "reclean_jobs",
            "overdue", "overdue_jobs",
            "completed", "completed_jobs",
            "all_jobs",
        )

    /**
     * All 21 properties share the type List<JobResponse>?, so this single adapter decodes and
     * encodes every one of them, reading a JSON null as null.
     */
    private val nullableListOfJobResponseAdapter: JsonAdapter<List<JobResponse>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, JobResponse::class.java),
            emptySet(),
            "myActiveJobs",
        )

    @Volatile
    private var constructorRef: Constructor<WorkData>? = null

    /**
     * Returns a fixed label naming the target type.
     */
    override fun toString(): String {
        return buildString(30) {
            append("GeneratedJsonAdapter(").append("WorkData").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): WorkData {
        // Starts with all 32 bits set and reading key n clears bit n, so afterwards any set bit
        // among the low 21 marks a key that never appeared. Example: an object holding only "jobs"
        // (bit 4) and "items" (bit 6) ends at 0xFFFFFFAF.
        var localMask = -1

        // Each local stays null when its key is absent, but the mask then routes that property to
        // its default instead.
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

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the matched index in options or -1 for an unlisted name; a repeated
            // key is decoded again and the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    // Consumes the unknown name and its entire value, nested objects or arrays
                    // included, so the loop stays positioned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null still clears the bit, so an explicit null yields null in the
                    // object rather than the property's default; the same holds in every branch
                    // below.
                    myActiveJobs = nullableListOfJobResponseAdapter.fromJson(reader)
                    // 0x1.inv() keeps all bits but bit 0; each later branch clears the next power
                    // of two, up to 0x100000 for bit 20.
                    localMask = localMask and 0x1.inv()
                }
                1 -> {
                    availableJobs = nullableListOfJobResponseAdapter.fromJson(reader)
                    localMask = localMask and 0x2.inv()
                }
                2 -> {
                    finishedToday = nullableListOfJobResponseAdapter.fromJson(reader)
                    localMask = localMask and 0x4.inv()
                }
                3 -> {
                    assignedJobs = nullableListOfJobResponseAdapter.fromJson(reader)
                    localMask = localMask and 0x8.inv()
                }
                4 -> {
                    jobs = nullableListOfJobResponseAdapter.fromJson(reader)
                    localMask = localMask and 0x10.inv()
                }
                5 -> {
                    bookings = nullableListOfJobResponseAdapter.fromJson(reader)
                    localMask = localMask and 0x20.inv()
                }
                6 -> {
                    items = nullableListOfJobResponseAdapter.fromJson(reader)
                    localMask = localMask and 0x40.inv()
                }
                7 -> {
                    results = nullableListOfJobResponseAdapter.fromJson(reader)
                    localMask = localMask and 0x80.inv()
                }
                8 -> {
                    records = nullableListOfJobResponseAdapter.fromJson(reader)
                    localMask = localMask and 0x100.inv()
                }
                9 -> {
                    workItems = nullableListOfJobResponseAdapter.fromJson(reader)
                    localMask = localMask and 0x200.inv()
                }
                10 -> {
                    jobCards = nullableListOfJobResponseAdapter.fromJson(reader)
                    localMask = localMask and 0x400.inv()
                }
                11 -> {
                    qualityCheck = nullableListOfJobResponseAdapter.fromJson(reader)
                    localMask = localMask and 0x800.inv()
                }
                12 -> {
                    qualityCheckJobs = nullableListOfJobResponseAdapter.fromJson(reader)
                    localMask = localMask and 0x1000.inv()
                }
                13 -> {
                    reclean = nullableListOfJobResponseAdapter.fromJson(reader)
                    localMask = localMask and 0x2000.inv()
                }
                14 -> {
                    recleans = nullableListOfJobResponseAdapter.fromJson(reader)
                    localMask = localMask and 0x4000.inv()
                }
                15 -> {
                    recleanJobs = nullableListOfJobResponseAdapter.fromJson(reader)
                    localMask = localMask and 0x8000.inv()
                }
                16 -> {
                    overdue = nullableListOfJobResponseAdapter.fromJson(reader)
                    localMask = localMask and 0x10000.inv()
                }
                17 -> {
                    overdueJobs = nullableListOfJobResponseAdapter.fromJson(reader)
                    localMask = localMask and 0x20000.inv()
                }
                18 -> {
                    completed = nullableListOfJobResponseAdapter.fromJson(reader)
                    localMask = localMask and 0x40000.inv()
                }
                19 -> {
                    completedJobs = nullableListOfJobResponseAdapter.fromJson(reader)
                    localMask = localMask and 0x80000.inv()
                }
                20 -> {
                    allJobs = nullableListOfJobResponseAdapter.fromJson(reader)
                    // Bit 20 is the highest used; bits 21 to 31 are never cleared, which is why
                    // the full-match constant keeps them set.
                    localMask = localMask and 0x100000.inv()
                }
            }
        }
        // Consumes the closing brace before construction so the reader is left just past this
        // object for the caller.
        reader.endObject()

        // Every field was present: call the primary constructor directly.
        if (localMask == 0xffe00000.toInt()) {
            // Reached only when bits 0 to 20 are all clear: 0xffe00000 equals -1 with its low 21
            // bits removed, and this path needs no reflection.
            return WorkData(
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
                allJobs = allJobs,
            )
        }

        // Some fields were missing: use the synthetic defaults constructor with the mask.
        val defaultFlags = localMask
        // Reads the volatile field once into a local so the null check and the call below use the
        // same reference.
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // The signature is the 21 List parameters in property order, then an Int for the mask,
            // then the marker type; Kotlin emits such a constructor only when some parameter has a
            // default, and the lookup throws NoSuchMethodException if none matches.
            localConstructor = WorkData::class.java.getDeclaredConstructor(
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
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            )
            // Cached so later objects with missing keys skip the reflective lookup.
            constructorRef = localConstructor
        }

        // Each argument whose bit is set in defaultFlags is replaced by its default, the others
        // are used as given, and the trailing null fills the marker parameter; an exception thrown
        // inside the constructor arrives wrapped in InvocationTargetException.
        return localConstructor!!.newInstance(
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
            defaultFlags,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: WorkData?) {
        // Only a null WorkData is rejected; null properties inside it are passed to the list
        // adapter, which writes them as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Whether a null property's name and value reach the output follows the writer's
        // serializeNulls setting; with it off, reading the result back sends those missing keys
        // through the defaults constructor.
        writer.name("my_active_jobs"); nullableListOfJobResponseAdapter.toJson(writer, value_.myActiveJobs)
        writer.name("available_jobs"); nullableListOfJobResponseAdapter.toJson(writer, value_.availableJobs)
        writer.name("finished_today"); nullableListOfJobResponseAdapter.toJson(writer, value_.finishedToday)
        writer.name("assigned_jobs"); nullableListOfJobResponseAdapter.toJson(writer, value_.assignedJobs)
        writer.name("jobs"); nullableListOfJobResponseAdapter.toJson(writer, value_.jobs)
        writer.name("bookings"); nullableListOfJobResponseAdapter.toJson(writer, value_.bookings)
        writer.name("items"); nullableListOfJobResponseAdapter.toJson(writer, value_.items)
        writer.name("results"); nullableListOfJobResponseAdapter.toJson(writer, value_.results)
        writer.name("records"); nullableListOfJobResponseAdapter.toJson(writer, value_.records)
        writer.name("work_items"); nullableListOfJobResponseAdapter.toJson(writer, value_.workItems)
        writer.name("job_cards"); nullableListOfJobResponseAdapter.toJson(writer, value_.jobCards)
        writer.name("quality_check"); nullableListOfJobResponseAdapter.toJson(writer, value_.qualityCheck)
        writer.name("quality_check_jobs"); nullableListOfJobResponseAdapter.toJson(writer, value_.qualityCheckJobs)
        writer.name("reclean"); nullableListOfJobResponseAdapter.toJson(writer, value_.reclean)
        writer.name("recleans"); nullableListOfJobResponseAdapter.toJson(writer, value_.recleans)
        writer.name("reclean_jobs"); nullableListOfJobResponseAdapter.toJson(writer, value_.recleanJobs)
        writer.name("overdue"); nullableListOfJobResponseAdapter.toJson(writer, value_.overdue)
        writer.name("overdue_jobs"); nullableListOfJobResponseAdapter.toJson(writer, value_.overdueJobs)
        writer.name("completed"); nullableListOfJobResponseAdapter.toJson(writer, value_.completed)
        writer.name("completed_jobs"); nullableListOfJobResponseAdapter.toJson(writer, value_.completedJobs)
        writer.name("all_jobs"); nullableListOfJobResponseAdapter.toJson(writer, value_.allJobs)
        writer.endObject()
    }
}
