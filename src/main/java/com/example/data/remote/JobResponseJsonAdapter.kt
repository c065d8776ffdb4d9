/*
 * Converts between JSON objects and JobResponse through Moshi, mapping 81 snake_case keys
 * one-to-one onto JobResponse constructor parameters. fromJson reads one object, matches each key
 * by position in a fixed options table, and decodes its value with one of two shared delegate
 * adapters. It also clears a bit in one of three Int masks to record that the key appeared. If
 * every key appeared, it calls the primary constructor directly. Otherwise it finds JobResponse's
 * defaults constructor by reflection, caches it in a volatile field, and passes the masks so
 * absent parameters take their declared defaults, while toJson writes all 81 names back in table
 * order.
 */
package com.example.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Silences lint warnings that this adapter's repetitive, positional style triggers, such as
 * unchecked casts, unused parameters and explicit type arguments.
 */
@Suppress("DEPRECATION", "unused", "UNUSED_PARAMETER", "LocalVariableName",
    "RedundantExplicitType", "RedundantRequireNotNullCall", "RedundantUnitReturnType",
    "RemoveExplicitTypeArguments", "UNCHECKED_CAST", "USELESS_CAST")
/**
 * Moshi is used only while the adapter is being built, to obtain the two delegate adapters. After
 * that, the only mutable state is the cached constructor, so one instance can serve any number of
 * reads and writes.
 */
public class JobResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<JobResponse>() {
  /**
   * The order of this list is the contract for the whole class. selectName returns an index into
   * it, and that index picks the when branch in fromJson and the mask bit to clear, and it matches
   * the argument position in both constructor calls. Inserting a name in the middle shifts every
   * later index and bit. Options.of encodes the names once up front, so matching a known key does
   * not need a new String per read.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "job_id", "booking_id",
      "registration", "reg", "vrm", "vehicle_registration", "vehicle_reg", "vehicle_vrm",
      "number_plate", "make_model", "make", "model", "vehicle", "vehicle_name",
      "vehicle_description", "vehicle_colour", "vehicle_color", "colour", "color", "reference",
      "stock_number", "stock_ref", "service_required", "service", "service_name", "package_name",
      "job_title", "title", "priority", "priority_label", "is_customer_waiting", "customer_waiting",
      "waiting", "due_time", "due", "deadline", "booking_date", "booking_time", "date", "time",
      "parking_location", "parking", "status", "job_status", "dashboard_status", "workflow_status",
      "progress_status", "status_label", "display_status", "stage", "job_stage", "current_stage",
      "qa_status", "quality_status", "special_instructions", "notes", "internal_notes",
      "damage_notes", "dealer_name", "dealership_name", "dealership_id", "valeter_id",
      "assigned_to", "valeter_name", "staff_name", "has_damage_check", "damage_check",
      "requested_by_name", "booked_by_name", "staff_member_name", "customer_name", "customer",
      "customer_phone", "phone", "customer_email", "email", "address", "location",
      "collection_address", "delivery_address")

  /**
   * A single Any? adapter is shared by the eight loosely typed keys: id, job_id, booking_id, the
   * three waiting flags and the two damage-check keys. Any JSON value is accepted, so an id of 42
   * and one of "42" both decode without error. The trailing name only labels this adapter request.
   */
  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "id")

  /**
   * The other 73 keys all decode through this String? adapter. A JSON null becomes null instead of
   * an error, but an object or array in one of these slots makes the whole read throw.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "registration")

  @Volatile
  private var constructorRef: Constructor<JobResponse>? = null

  /**
   * Returns the fixed label "GeneratedJsonAdapter(JobResponse)". Its length is 21 + 11 + 1 = 33
   * characters, which is the capacity passed, so the builder never has to grow.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("JobResponse").append(')') }

  /**
   * Consumes exactly one JSON object from the reader, and its keys may come in any order. The
   * result comes from one of two paths, depending on whether all 81 keys were present.
   */
  override fun fromJson(reader: JsonReader): JobResponse {
    // Each local starts as null and ends up holding the last value decoded for its key. A null
    // here can mean either that the key was absent or that it was sent as JSON null, so presence
    // is tracked separately by the masks below.
    var id: Any? = null
    var jobId: Any? = null
    var bookingId: Any? = null
    var registration: String? = null
    var reg: String? = null
    var vrm: String? = null
    var vehicleRegistration: String? = null
    var vehicleReg: String? = null
    var vehicleVrm: String? = null
    var numberPlate: String? = null
    var makeModel: String? = null
    var make: String? = null
    var model: String? = null
    var vehicle: String? = null
    var vehicleName: String? = null
    var vehicleDescription: String? = null
    var vehicleColour: String? = null
    var vehicleColor: String? = null
    var colour: String? = null
    var color: String? = null
    var reference: String? = null
    var stockNumber: String? = null
    var stockRef: String? = null
    var serviceRequired: String? = null
    var service: String? = null
    var serviceName: String? = null
    var packageName: String? = null
    var jobTitle: String? = null
    var title: String? = null
    var priority: String? = null
    var priorityLabel: String? = null
    // The three waiting flags are typed Any?, so true, 1 or "yes" all decode without error, and
    // JobResponse receives whatever the JSON contained.
    var isCustomerWaiting: Any? = null
    var customerWaiting: Any? = null
    var waiting: Any? = null
    var dueTime: String? = null
    var due: String? = null
    var deadline: String? = null
    var bookingDate: String? = null
    var bookingTime: String? = null
    var date: String? = null
    var time: String? = null
    var parkingLocation: String? = null
    var parking: String? = null
    var status: String? = null
    var jobStatus: String? = null
    var dashboardStatus: String? = null
    var workflowStatus: String? = null
    var progressStatus: String? = null
    var statusLabel: String? = null
    var displayStatus: String? = null
    var stage: String? = null
    var jobStage: String? = null
    var currentStage: String? = null
    var qaStatus: String? = null
    var qualityStatus: String? = null
    var specialInstructions: String? = null
    var notes: String? = null
    var internalNotes: String? = null
    var damageNotes: String? = null
    var dealerName: String? = null
    var dealershipName: String? = null
    var dealershipId: String? = null
    var valeterId: String? = null
    var assignedTo: String? = null
    var valeterName: String? = null
    var staffName: String? = null
    // As with the waiting flags, the damage-check keys accept any JSON type rather than failing on
    // a non-boolean.
    var hasDamageCheck: Any? = null
    var damageCheck: Any? = null
    var requestedByName: String? = null
    var bookedByName: String? = null
    var staffMemberName: String? = null
    var customerName: String? = null
    var customer: String? = null
    var customerPhone: String? = null
    var phone: String? = null
    var customerEmail: String? = null
    var email: String? = null
    var address: String? = null
    var location: String? = null
    var collectionAddress: String? = null
    var deliveryAddress: String? = null
    // All three masks start at -1, meaning all 32 bits are set. Bit i of mask0 stands for option
    // index i, bit i of mask1 for index 32 + i, and bit i of mask2 for index 64 + i. A bit that is
    // still set at the end means that key never appeared and its parameter should take its
    // default. Only the low 17 bits of mask2 are ever cleared, for indexes 64 to 80.
    var mask0 = -1
    var mask1 = -1
    var mask2 = -1
    // Throws if the next token is not an object, such as a top-level array or scalar, so a list of
    // jobs must be read through a list adapter that calls this once per element.
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matched position in options, or -1 for a key not in the table,
      // which is handled by the last branch.
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value and clears the same bit again, so the last
        // occurrence wins. A key sent as JSON null still counts as present: null is passed
        // explicitly and the parameter's default is not used.
        0 -> {
          // id
          id = nullableAnyAdapter.fromJson(reader)
          // Clearing bit 0 turns -1 into -1 and -2 = -2, which is binary ...11110, recording that
          // "id" was seen.
          mask0 = mask0 and (1).inv()
        }
        1 -> {
          // job_id
          jobId = nullableAnyAdapter.fromJson(reader)
          mask0 = mask0 and (2).inv()
        }
        2 -> {
          // booking_id
          bookingId = nullableAnyAdapter.fromJson(reader)
          mask0 = mask0 and (4).inv()
        }
        3 -> {
          // registration
          registration = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (8).inv()
        }
        4 -> {
          // reg
          reg = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (16).inv()
        }
        5 -> {
          // vrm
          vrm = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (32).inv()
        }
        6 -> {
          // vehicle_registration
          vehicleRegistration = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (64).inv()
        }
        7 -> {
          // vehicle_reg
          vehicleReg = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (128).inv()
        }
        8 -> {
          // vehicle_vrm
          vehicleVrm = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (256).inv()
        }
        9 -> {
          // number_plate
          numberPlate = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (512).inv()
        }
        10 -> {
          // make_model
          makeModel = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1024).inv()
        }
        11 -> {
          // make
          make = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (2048).inv()
        }
        12 -> {
          // model
          model = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (4096).inv()
        }
        13 -> {
          // vehicle
          vehicle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (8192).inv()
        }
        14 -> {
          // vehicle_name
          vehicleName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (16384).inv()
        }
        15 -> {
          // vehicle_description
          vehicleDescription = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (32768).inv()
        }
        16 -> {
          // vehicle_colour
          vehicleColour = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (65536).inv()
        }
        17 -> {
          // vehicle_color
          vehicleColor = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (131072).inv()
        }
        18 -> {
          // colour
          colour = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (262144).inv()
        }
        19 -> {
          // color
          color = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (524288).inv()
        }
        20 -> {
          // reference
          reference = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1048576).inv()
        }
        21 -> {
          // stock_number
          stockNumber = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (2097152).inv()
        }
        22 -> {
          // stock_ref
          stockRef = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (4194304).inv()
        }
        23 -> {
          // service_required
          serviceRequired = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (8388608).inv()
        }
        24 -> {
          // service
          service = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (16777216).inv()
        }
        25 -> {
          // service_name
          serviceName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (33554432).inv()
        }
        26 -> {
          // package_name
          packageName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (67108864).inv()
        }
        27 -> {
          // job_title
          jobTitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (134217728).inv()
        }
        28 -> {
          // title
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (268435456).inv()
        }
        29 -> {
          // priority
          priority = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (536870912).inv()
        }
        30 -> {
          // priority_label
          priorityLabel = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1073741824).inv()
        }
        31 -> {
          // is_customer_waiting
          isCustomerWaiting = nullableAnyAdapter.fromJson(reader)
          // Index 31 is the sign bit. ANDing with 2147483647 (0x7FFFFFFF) clears just that bit,
          // which is the same as and (1 shl 31).inv().
          mask0 = mask0 and (2147483647)
        }
        // From index 32 onward, bits are taken from mask1, so index k uses bit k - 32. For
        // example, customer_waiting at index 32 clears bit 0.
        32 -> {
          // customer_waiting
          customerWaiting = nullableAnyAdapter.fromJson(reader)
          mask1 = mask1 and (1).inv()
        }
        33 -> {
          // waiting
          waiting = nullableAnyAdapter.fromJson(reader)
          mask1 = mask1 and (2).inv()
        }
        34 -> {
          // due_time
          dueTime = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (4).inv()
        }
        35 -> {
          // due
          due = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (8).inv()
        }
        36 -> {
          // deadline
          deadline = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (16).inv()
        }
        37 -> {
          // booking_date
          bookingDate = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (32).inv()
        }
        38 -> {
          // booking_time
          bookingTime = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (64).inv()
        }
        39 -> {
          // date
          date = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (128).inv()
        }
        40 -> {
          // time
          time = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (256).inv()
        }
        41 -> {
          // parking_location
          parkingLocation = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (512).inv()
        }
        42 -> {
          // parking
          parking = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (1024).inv()
        }
        43 -> {
          // status
          status = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (2048).inv()
        }
        44 -> {
          // job_status
          jobStatus = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (4096).inv()
        }
        45 -> {
          // dashboard_status
          dashboardStatus = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (8192).inv()
        }
        46 -> {
          // workflow_status
          workflowStatus = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (16384).inv()
        }
        47 -> {
          // progress_status
          progressStatus = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (32768).inv()
        }
        48 -> {
          // status_label
          statusLabel = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (65536).inv()
        }
        49 -> {
          // display_status
          displayStatus = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (131072).inv()
        }
        50 -> {
          // stage
          stage = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (262144).inv()
        }
        51 -> {
          // job_stage
          jobStage = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (524288).inv()
        }
        52 -> {
          // current_stage
          currentStage = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (1048576).inv()
        }
        53 -> {
          // qa_status
          qaStatus = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (2097152).inv()
        }
        54 -> {
          // quality_status
          qualityStatus = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (4194304).inv()
        }
        55 -> {
          // special_instructions
          specialInstructions = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (8388608).inv()
        }
        56 -> {
          // notes
          notes = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (16777216).inv()
        }
        57 -> {
          // internal_notes
          internalNotes = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (33554432).inv()
        }
        58 -> {
          // damage_notes
          damageNotes = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (67108864).inv()
        }
        59 -> {
          // dealer_name
          dealerName = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (134217728).inv()
        }
        60 -> {
          // dealership_name
          dealershipName = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (268435456).inv()
        }
        61 -> {
          // dealership_id
          dealershipId = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (536870912).inv()
        }
        62 -> {
          // valeter_id
          valeterId = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (1073741824).inv()
        }
        63 -> {
          // assigned_to
          assignedTo = nullableStringAdapter.fromJson(reader)
          // Index 63 is bit 31 of mask1, the sign bit again, so it is cleared with 0x7FFFFFFF just
          // as for index 31.
          mask1 = mask1 and (2147483647)
        }
        // Index 64 onward uses mask2 with bit k - 64. valeter_name at index 64 clears bit 0.
        64 -> {
          // valeter_name
          valeterName = nullableStringAdapter.fromJson(reader)
          mask2 = mask2 and (1).inv()
        }
        65 -> {
          // staff_name
          staffName = nullableStringAdapter.fromJson(reader)
          mask2 = mask2 and (2).inv()
        }
        66 -> {
          // has_damage_check
          hasDamageCheck = nullableAnyAdapter.fromJson(reader)
          mask2 = mask2 and (4).inv()
        }
        67 -> {
          // damage_check
          damageCheck = nullableAnyAdapter.fromJson(reader)
          mask2 = mask2 and (8).inv()
        }
        68 -> {
          // requested_by_name
          requestedByName = nullableStringAdapter.fromJson(reader)
          mask2 = mask2 and (16).inv()
        }
        69 -> {
          // booked_by_name
          bookedByName = nullableStringAdapter.fromJson(reader)
          mask2 = mask2 and (32).inv()
        }
        70 -> {
          // staff_member_name
          staffMemberName = nullableStringAdapter.fromJson(reader)
          mask2 = mask2 and (64).inv()
        }
        71 -> {
          // customer_name
          customerName = nullableStringAdapter.fromJson(reader)
          mask2 = mask2 and (128).inv()
        }
        72 -> {
          // customer
          customer = nullableStringAdapter.fromJson(reader)
          mask2 = mask2 and (256).inv()
        }
        73 -> {
          // customer_phone
          customerPhone = nullableStringAdapter.fromJson(reader)
          mask2 = mask2 and (512).inv()
        }
        74 -> {
          // phone
          phone = nullableStringAdapter.fromJson(reader)
          mask2 = mask2 and (1024).inv()
        }
        75 -> {
          // customer_email
          customerEmail = nullableStringAdapter.fromJson(reader)
          mask2 = mask2 and (2048).inv()
        }
        76 -> {
          // email
          email = nullableStringAdapter.fromJson(reader)
          mask2 = mask2 and (4096).inv()
        }
        77 -> {
          // address
          address = nullableStringAdapter.fromJson(reader)
          mask2 = mask2 and (8192).inv()
        }
        78 -> {
          // location
          location = nullableStringAdapter.fromJson(reader)
          mask2 = mask2 and (16384).inv()
        }
        79 -> {
          // collection_address
          collectionAddress = nullableStringAdapter.fromJson(reader)
          mask2 = mask2 and (32768).inv()
        }
        80 -> {
          // delivery_address
          deliveryAddress = nullableStringAdapter.fromJson(reader)
          // delivery_address is index 80, the last option, so it clears bit 16 (65536) of mask2.
          // Bits 17 to 31 of mask2 are never touched.
          mask2 = mask2 and (65536).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // For a key not in options, the name is skipped and then skipValue discards the whole
          // value, including any nested objects or arrays. Extra fields from the server are
          // therefore ignored and do not abort the read.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace. This must happen before returning, so that a caller reading an
    // array of jobs finds the reader positioned just after this object.
    reader.endObject()
    // This test is true only when all 81 keys appeared. mask0 and mask1 are then 0, and mask2 has
    // only its unused bits 17 to 31 set, which is 0xFFFE0000. If even one key is missing, say
    // "phone" at index 74, bit 10 of mask2 stays set and the code falls through to the defaults
    // constructor.
    if (mask0 == 0 && mask1 == 0 && mask2 == 0xfffe0000.toInt()) {
      // Fast path: every parameter has an explicit value, so no defaults apply and no reflection
      // is needed.
      return JobResponse(
        id = id,
        jobId = jobId,
        bookingId = bookingId,
        registration = registration,
        reg = reg,
        vrm = vrm,
        vehicleRegistration = vehicleRegistration,
        vehicleReg = vehicleReg,
        vehicleVrm = vehicleVrm,
        numberPlate = numberPlate,
        makeModel = makeModel,
        make = make,
        model = model,
        vehicle = vehicle,
        vehicleName = vehicleName,
        vehicleDescription = vehicleDescription,
        vehicleColour = vehicleColour,
        vehicleColor = vehicleColor,
        colour = colour,
        color = color,
        reference = reference,
        stockNumber = stockNumber,
        stockRef = stockRef,
        serviceRequired = serviceRequired,
        service = service,
        serviceName = serviceName,
        packageName = packageName,
        jobTitle = jobTitle,
        title = title,
        priority = priority,
        priorityLabel = priorityLabel,
        isCustomerWaiting = isCustomerWaiting,
        customerWaiting = customerWaiting,
        waiting = waiting,
        dueTime = dueTime,
        due = due,
        deadline = deadline,
        bookingDate = bookingDate,
        bookingTime = bookingTime,
        date = date,
        time = time,
        parkingLocation = parkingLocation,
        parking = parking,
        status = status,
        jobStatus = jobStatus,
        dashboardStatus = dashboardStatus,
        workflowStatus = workflowStatus,
        progressStatus = progressStatus,
        statusLabel = statusLabel,
        displayStatus = displayStatus,
        stage = stage,
        jobStage = jobStage,
        currentStage = currentStage,
        qaStatus = qaStatus,
        qualityStatus = qualityStatus,
        specialInstructions = specialInstructions,
        notes = notes,
        internalNotes = internalNotes,
        damageNotes = damageNotes,
        dealerName = dealerName,
        dealershipName = dealershipName,
        dealershipId = dealershipId,
        valeterId = valeterId,
        assignedTo = assignedTo,
        valeterName = valeterName,
        staffName = staffName,
        hasDamageCheck = hasDamageCheck,
        damageCheck = damageCheck,
        requestedByName = requestedByName,
        bookedByName = bookedByName,
        staffMemberName = staffMemberName,
        customerName = customerName,
        customer = customer,
        customerPhone = customerPhone,
        phone = phone,
        customerEmail = customerEmail,
        email = email,
        address = address,
        location = location,
        collectionAddress = collectionAddress,
        deliveryAddress = deliveryAddress,
      )
    }
    // Some properties were absent, so use the synthetic defaults constructor with the masks.
    val localConstructor: Constructor<JobResponse> = this.constructorRef ?:
        JobResponse::class.java.getDeclaredConstructor(Any::class.java, Any::class.java,
        Any::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, Any::class.java, Any::class.java, Any::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        Any::class.java, Any::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // The first time some key is missing, this looks up the constructor that takes the 81
        // property values in declaration order, then three Int masks (81 parameters need ceil(81 /
        // 32) = 3), then the marker type. The result is stored in constructorRef, so later reads
        // skip the lookup. The listed types must match JobResponse's parameters exactly; if a
        // property is added, removed or retyped, getDeclaredConstructor throws
        // NoSuchMethodException.
        this.constructorRef = it
    }
    // The masks are passed unchanged, and for each set bit the constructor uses that parameter's
    // declared default instead of the null passed here. For example, if only "id" and "status"
    // were sent, mask0 = -2, mask1 = -1 and (2048).inv() = -2049 (status is index 43, bit 11), and
    // mask2 = -1. The final null fills the marker slot. Any exception thrown inside the
    // constructor reaches the caller wrapped in InvocationTargetException.
    return localConstructor.newInstance(
      id,
      jobId,
      bookingId,
      registration,
      reg,
      vrm,
      vehicleRegistration,
      vehicleReg,
      vehicleVrm,
      numberPlate,
      makeModel,
      make,
      model,
      vehicle,
      vehicleName,
      vehicleDescription,
      vehicleColour,
      vehicleColor,
      colour,
      color,
      reference,
      stockNumber,
      stockRef,
      serviceRequired,
      service,
      serviceName,
      packageName,
      jobTitle,
      title,
      priority,
      priorityLabel,
      isCustomerWaiting,
      customerWaiting,
      waiting,
      dueTime,
      due,
      deadline,
      bookingDate,
      bookingTime,
      date,
      time,
      parkingLocation,
      parking,
      status,
      jobStatus,
      dashboardStatus,
      workflowStatus,
      progressStatus,
      statusLabel,
      displayStatus,
      stage,
      jobStage,
      currentStage,
      qaStatus,
      qualityStatus,
      specialInstructions,
      notes,
      internalNotes,
      damageNotes,
      dealerName,
      dealershipName,
      dealershipId,
      valeterId,
      assignedTo,
      valeterName,
      staffName,
      hasDamageCheck,
      damageCheck,
      requestedByName,
      bookedByName,
      staffMemberName,
      customerName,
      customer,
      customerPhone,
      phone,
      customerEmail,
      email,
      address,
      location,
      collectionAddress,
      deliveryAddress,
      mask0,
      mask1,
      mask2,
      null,
    )
  }

  /**
   * Writes a JobResponse as one JSON object whose keys use only the snake_case names from options,
   * each property written under the one key that reads it back.
   */
  override fun toJson(writer: JsonWriter, value_: JobResponse?) {
    // A null top-level value is refused here, so a caller that needs to write null must wrap this
    // adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Opens the object. Every name from options is written in table order, whatever the property's
    // value.
    writer.beginObject()
    // Names are written even when the value is null. By default a Moshi JsonWriter drops a name
    // whose value is null, so null properties show up in the output only if serializeNulls is
    // enabled on the writer.
    writer.name("id")
    // The id goes out through the Any? adapter in whatever runtime type it holds. Because Moshi's
    // Any adapter reads JSON numbers as Double, an id read as 42 is written back as 42.0.
    nullableAnyAdapter.toJson(writer, value_.id)
    writer.name("job_id")
    nullableAnyAdapter.toJson(writer, value_.jobId)
    writer.name("booking_id")
    nullableAnyAdapter.toJson(writer, value_.bookingId)
    writer.name("registration")
    nullableStringAdapter.toJson(writer, value_.registration)
    writer.name("reg")
    nullableStringAdapter.toJson(writer, value_.reg)
    writer.name("vrm")
    nullableStringAdapter.toJson(writer, value_.vrm)
    writer.name("vehicle_registration")
    nullableStringAdapter.toJson(writer, value_.vehicleRegistration)
    writer.name("vehicle_reg")
    nullableStringAdapter.toJson(writer, value_.vehicleReg)
    writer.name("vehicle_vrm")
    nullableStringAdapter.toJson(writer, value_.vehicleVrm)
    writer.name("number_plate")
    nullableStringAdapter.toJson(writer, value_.numberPlate)
    writer.name("make_model")
    nullableStringAdapter.toJson(writer, value_.makeModel)
    writer.name("make")
    nullableStringAdapter.toJson(writer, value_.make)
    writer.name("model")
    nullableStringAdapter.toJson(writer, value_.model)
    writer.name("vehicle")
    nullableStringAdapter.toJson(writer, value_.vehicle)
    writer.name("vehicle_name")
    nullableStringAdapter.toJson(writer, value_.vehicleName)
    writer.name("vehicle_description")
    nullableStringAdapter.toJson(writer, value_.vehicleDescription)
    writer.name("vehicle_colour")
    nullableStringAdapter.toJson(writer, value_.vehicleColour)
    writer.name("vehicle_color")
    nullableStringAdapter.toJson(writer, value_.vehicleColor)
    writer.name("colour")
    nullableStringAdapter.toJson(writer, value_.colour)
    writer.name("color")
    nullableStringAdapter.toJson(writer, value_.color)
    writer.name("reference")
    nullableStringAdapter.toJson(writer, value_.reference)
    writer.name("stock_number")
    nullableStringAdapter.toJson(writer, value_.stockNumber)
    writer.name("stock_ref")
    nullableStringAdapter.toJson(writer, value_.stockRef)
    writer.name("service_required")
    nullableStringAdapter.toJson(writer, value_.serviceRequired)
    writer.name("service")
    nullableStringAdapter.toJson(writer, value_.service)
    writer.name("service_name")
    nullableStringAdapter.toJson(writer, value_.serviceName)
    writer.name("package_name")
    nullableStringAdapter.toJson(writer, value_.packageName)
    writer.name("job_title")
    nullableStringAdapter.toJson(writer, value_.jobTitle)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("priority")
    nullableStringAdapter.toJson(writer, value_.priority)
    writer.name("priority_label")
    nullableStringAdapter.toJson(writer, value_.priorityLabel)
    writer.name("is_customer_waiting")
    // The waiting flags are written in the type they were read as, so a value received as the
    // string "yes" goes back out as a string, not a boolean.
    nullableAnyAdapter.toJson(writer, value_.isCustomerWaiting)
    writer.name("customer_waiting")
    nullableAnyAdapter.toJson(writer, value_.customerWaiting)
    writer.name("waiting")
    nullableAnyAdapter.toJson(writer, value_.waiting)
    writer.name("due_time")
    nullableStringAdapter.toJson(writer, value_.dueTime)
    writer.name("due")
    nullableStringAdapter.toJson(writer, value_.due)
    writer.name("deadline")
    nullableStringAdapter.toJson(writer, value_.deadline)
    writer.name("booking_date")
    nullableStringAdapter.toJson(writer, value_.bookingDate)
    writer.name("booking_time")
    nullableStringAdapter.toJson(writer, value_.bookingTime)
    writer.name("date")
    nullableStringAdapter.toJson(writer, value_.date)
    writer.name("time")
    nullableStringAdapter.toJson(writer, value_.time)
    writer.name("parking_location")
    nullableStringAdapter.toJson(writer, value_.parkingLocation)
    writer.name("parking")
    nullableStringAdapter.toJson(writer, value_.parking)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.name("job_status")
    nullableStringAdapter.toJson(writer, value_.jobStatus)
    writer.name("dashboard_status")
    nullableStringAdapter.toJson(writer, value_.dashboardStatus)
    writer.name("workflow_status")
    nullableStringAdapter.toJson(writer, value_.workflowStatus)
    writer.name("progress_status")
    nullableStringAdapter.toJson(writer, value_.progressStatus)
    writer.name("status_label")
    nullableStringAdapter.toJson(writer, value_.statusLabel)
    writer.name("display_status")
    nullableStringAdapter.toJson(writer, value_.displayStatus)
    writer.name("stage")
    nullableStringAdapter.toJson(writer, value_.stage)
    writer.name("job_stage")
    nullableStringAdapter.toJson(writer, value_.jobStage)
    writer.name("current_stage")
    nullableStringAdapter.toJson(writer, value_.currentStage)
    writer.name("qa_status")
    nullableStringAdapter.toJson(writer, value_.qaStatus)
    writer.name("quality_status")
    nullableStringAdapter.toJson(writer, value_.qualityStatus)
    writer.name("special_instructions")
    nullableStringAdapter.toJson(writer, value_.specialInstructions)
    writer.name("notes")
    nullableStringAdapter.toJson(writer, value_.notes)
    writer.name("internal_notes")
    nullableStringAdapter.toJson(writer, value_.internalNotes)
    writer.name("damage_notes")
    nullableStringAdapter.toJson(writer, value_.damageNotes)
    writer.name("dealer_name")
    nullableStringAdapter.toJson(writer, value_.dealerName)
    writer.name("dealership_name")
    nullableStringAdapter.toJson(writer, value_.dealershipName)
    writer.name("dealership_id")
    nullableStringAdapter.toJson(writer, value_.dealershipId)
    writer.name("valeter_id")
    nullableStringAdapter.toJson(writer, value_.valeterId)
    writer.name("assigned_to")
    nullableStringAdapter.toJson(writer, value_.assignedTo)
    writer.name("valeter_name")
    nullableStringAdapter.toJson(writer, value_.valeterName)
    writer.name("staff_name")
    nullableStringAdapter.toJson(writer, value_.staffName)
    writer.name("has_damage_check")
    // The damage-check values also go out through the Any? adapter, keeping whatever JSON type
    // they arrived with.
    nullableAnyAdapter.toJson(writer, value_.hasDamageCheck)
    writer.name("damage_check")
    nullableAnyAdapter.toJson(writer, value_.damageCheck)
    writer.name("requested_by_name")
    nullableStringAdapter.toJson(writer, value_.requestedByName)
    writer.name("booked_by_name")
    nullableStringAdapter.toJson(writer, value_.bookedByName)
    writer.name("staff_member_name")
    nullableStringAdapter.toJson(writer, value_.staffMemberName)
    writer.name("customer_name")
    nullableStringAdapter.toJson(writer, value_.customerName)
    writer.name("customer")
    nullableStringAdapter.toJson(writer, value_.customer)
    writer.name("customer_phone")
    nullableStringAdapter.toJson(writer, value_.customerPhone)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("customer_email")
    nullableStringAdapter.toJson(writer, value_.customerEmail)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("address")
    nullableStringAdapter.toJson(writer, value_.address)
    writer.name("location")
    nullableStringAdapter.toJson(writer, value_.location)
    writer.name("collection_address")
    nullableStringAdapter.toJson(writer, value_.collectionAddress)
    writer.name("delivery_address")
    nullableStringAdapter.toJson(writer, value_.deliveryAddress)
    // Closes the object. If any delegate throws before this point, the writer is left with an open
    // object.
    writer.endObject()
  }
}
