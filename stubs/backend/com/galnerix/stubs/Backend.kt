// Stand-in for the app's backend, which can't be had here: an HTTP server on 127.0.0.1 answering every Endpoint from seed.json.
package com.galnerix.stubs

import com.galnerix.common.Endpoint
import com.galnerix.common.Endpoint.*
import com.galnerix.network.WebService
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.security.SecureRandom
import java.time.LocalDate
import java.time.Period
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.CRC32
import java.util.zip.Deflater

/**
 * Serves each Endpoint at WebService.baseUrl + value (KYC and bank uploads at uploadBaseUrl + value,
 * cities at Cities/<stateId>), and the PDFs that card links and document URLs name under files/.
 * What it would send by SMS or e-mail, and what it is sent, stays readable in the lists below.
 */
class Backend private constructor() {
    data class Sms(val mobile: String, val text: String)
    class Mail(val to: String, val type: String, val link: String, val policy: String, val empCode: String, val attachment: ByteArray)
    /** kind is "kyc" or "bank"; fields is the request without "uploadfile", whose decoded bytes are content. */
    class Upload(val kind: String, val fields: JsonObject, val content: ByteArray)

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val baseUrl = "http://127.0.0.1:${server.address.port}/"
    val uploadBaseUrl = baseUrl + "upload/"

    /** The seed data, changed by registrations; a test may edit it (e.g. appVersions) and reset() reloads it. */
    lateinit var db: JsonObject
        private set
    val sms = CopyOnWriteArrayList<Sms>()
    val outbox = CopyOnWriteArrayList<Mail>()
    val grievances = CopyOnWriteArrayList<JsonObject>()
    val feedback = CopyOnWriteArrayList<JsonObject>()
    val intimations = CopyOnWriteArrayList<JsonObject>()
    val uploads = CopyOnWriteArrayList<Upload>()
    private val otps = HashMap<String, Int>()
    private val pendingRegistrations = HashMap<String, JsonObject>()
    private val random = SecureRandom()
    private var nextReference = 0

    private class Route(val get: Boolean, val upload: Boolean, val list: String?, val fn: (JsonObject, String) -> JsonElement)
    private class Refused(msg: String) : Exception(msg)

    private fun get(list: String? = null, fn: (String) -> JsonElement) = Route(true, false, list) { _, arg -> fn(arg) }
    private fun post(list: String? = null, upload: Boolean = false, fn: (JsonObject) -> JsonElement) =
        Route(false, upload, list) { body, _ -> fn(body) }

    /** Exhaustive over Endpoint, so a new endpoint does not build until it is served here. */
    private fun route(e: Endpoint): Route = when (e) {
        APPVERSION -> get { ok("Appverionmdl" to db["appVersions"]) }
        BANK_DETAILS -> post(upload = true) { bank(it) }
        BRANCHADDRESSES -> get("Addresses") { ok("Addresses" to db["branches"]) }
        CLAIMDETAILS -> post("ClaimDetails") { claimDetails(it) }
        CLAIMINTIMATION -> post { intimate(it) }
        COMPANYLIST -> get { array(arr("companies")) { kv(it.s("code"), it.s("name")) } }
        CONTACTUS -> get { db["contact"] }
        DOANDDONT -> get { ok("Dolist" to numbered(list("dos")) { t, _ -> obj("Answer" to t.asString, "Question" to "") }, "Dontlist" to numbered(list("donts")) { t, _ -> obj("Answer" to t.asString, "Question" to "") }) }
        EMAILCARD -> post { email(it) }
        FAQ -> get { ok("faqlist" to numbered(list("faq")) { qa, _ -> obj("Question" to qa.asJsonArray[0].asString, "Answer" to qa.asJsonArray[1].asString) }) }
        FEEDBACK -> post { feedback(it) }
        FEEDBACK_QUESTIONS -> get { array(list("feedbackQuestions").toList()) { kv(it.asJsonArray[0].asString, it.asJsonArray[1].asString) } }
        GETCITY -> get { array(cities(it)) { (k, v) -> kv(k, v) } }
        GETCLAIMDOCUMENTS -> post("Document") { claimDocuments(it) }
        GETDOCUMENTS -> get { ok("Document" to numbered(list("documents")) { d, n -> doc(d.asString, "doc/$n.pdf") }) }
        GET_EMPLOYEE_NAME -> post("EmployeeList") { searchEmployee(it) }
        HEALTHTIPS -> get { ok("healthtiplist" to numbered(list("tips")) { t, _ -> obj("Description" to t.asString) }) }
        HR_AGENT_AUTH -> post { memberAuth(it) }
        LOGIN -> post { login(it) }
        LOGIN_EMPLOYEE -> post { loginEmployee(it) }
        LOGIN_HR_AG_BR -> post { loginHrAgBr(it) }
        MEMBERCARDDETAILS -> post("MemberCardDetailList") { memberCards(it) }
        OTPResend -> post { resendOtp(it) }
        POLICYDETAILS -> post("PolicyDetails") { policyDetails(it) }
        REGISTRATION -> post { register(it) }
        SEARCHHOSPITAL -> post("HospitalList") { searchHospitals(it) }
        STATES -> get { array(arr("states")) { kv(it.s("id"), it.s("name")) } }
        SUBMITGRIEVANCE -> post { grievance(it) }
        UPLOAD_KYC -> post(upload = true) { kyc(it) }
        VERIFYOTP -> post { verifyOtp(it, "login") }
        VERIFYOTP_REG -> post { verifyOtp(it, "reg") }
    }

    private val routes = Endpoint.values().associate { it.value to route(it) }

    init {
        reset()
        server.createContext("/") { serve(it) }
        server.start()
    }

    /** Reloads the seed and forgets every message, OTP and stored request. */
    @Synchronized
    fun reset() {
        db = JsonParser().parse(javaClass.getResourceAsStream("seed.json")!!.reader().readText()).asJsonObject
        listOf(sms, outbox, grievances, feedback, intimations, uploads).forEach { it.clear() }
        otps.clear()
        pendingRegistrations.clear()
        nextReference = 700001
    }

    /** The code in the last SMS sent to this mobile number, if any. */
    fun lastOtp(mobile: String): String? =
        sms.lastOrNull { it.mobile == mobile }?.let { Regex("\\b\\d{6}\\b").find(it.text)?.value }

    private fun serve(ex: HttpExchange) {
        val (code, type, bytes) = try {
            answer(ex.requestMethod, ex.requestURI.rawPath.removePrefix("/"), ex.requestBody.readBytes())
        } catch (t: Throwable) {
            t.printStackTrace()
            Triple(500, "text/plain", (t.toString()).toByteArray())
        }
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    @Synchronized
    private fun answer(method: String, path: String, body: ByteArray): Triple<Int, String, ByteArray> {
        val notFound = Triple(404, "text/plain", "Not found: $path".toByteArray())
        if (path.startsWith("files/")) return file(path.removePrefix("files/"))?.let { Triple(200, "application/pdf", it) } ?: notFound
        val upload = path.startsWith("upload/")
        val rest = path.removePrefix("upload/").split("/").map { URLDecoder.decode(it, "UTF-8") }
        val route = routes[rest[0]]?.takeIf { it.upload == upload && rest.size == (if (rest[0] == GETCITY.value) 2 else 1) } ?: return notFound
        if (route.get != (method == "GET")) return Triple(405, "text/plain", "Use ${if (route.get) "GET" else "POST"}".toByteArray())
        val request = if (route.get) JsonObject() else
            runCatching { JsonParser().parse(String(body, Charsets.UTF_8)).asJsonObject }.getOrNull()
                ?: return Triple(400, "text/plain", "A JSON object is expected".toByteArray())
        val reply = try {
            route.fn(request, rest.getOrElse(1) { "" })
        } catch (r: Refused) {
            obj("Msg" to r.message, "Status" to 0).apply { route.list?.let { add(it, JsonArray()) } }
        }
        return Triple(200, "application/json; charset=utf-8", Gson().toJson(reply).toByteArray())
    }

    // ---- JSON helpers

    private fun refuse(msg: String): Nothing = throw Refused(msg)
    private fun JsonElement.s(key: String): String = asJsonObject.get(key)?.takeUnless { it.isJsonNull }?.asString ?: ""
    private fun JsonElement.long(key: String): Long = s(key).toLongOrNull() ?: 0
    private fun arr(key: String, o: JsonObject = db): List<JsonObject> = o.getAsJsonArray(key)?.map { it.asJsonObject } ?: emptyList()
    private fun <T> array(items: List<T>, f: (T) -> JsonElement) = JsonArray().apply { items.forEach { add(f(it)) } }
    private fun obj(vararg p: Pair<String, Any?>) = JsonObject().apply {
        p.forEach { (k, v) -> when (v) { is JsonElement -> add(k, v); is Number -> addProperty(k, v); null -> Unit; else -> addProperty(k, v.toString()) } }
    }
    private fun ok(vararg p: Pair<String, Any?>) = obj(*p, "Status" to 1)
    private fun done(msg: String, vararg p: Pair<String, Any?>) = ok("Msg" to msg, *p)
    private fun kv(key: String, value: String) = obj("Key" to key, "Value" to value)
    private fun list(key: String): JsonArray = db.getAsJsonArray(key)
    /** The objects f makes of the items, each with its "srno" from 1. */
    private fun numbered(items: JsonArray, f: (JsonElement, Int) -> JsonObject) =
        JsonArray().apply { items.forEachIndexed { i, e -> add(f(e, i + 1).apply { addProperty("srno", i + 1) }) } }
    private fun doc(name: String, file: String) = obj("filename" to name, "url" to "${baseUrl}files/$file")
    private fun isEmail(s: String) = s.trim().matches(Regex("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}"))
    private fun mask(mobile: String) = "XXXXXX" + mobile.takeLast(4)

    // ---- seed lookups

    private fun company(code: String) = arr("companies").firstOrNull { it.s("code") == code } ?: JsonObject()
    private fun cities(stateId: String): List<Pair<String, String>> =
        arr("states").firstOrNull { it.s("id") == stateId }?.getAsJsonArray("cities")?.mapIndexed { i, c -> "%s%02d".format(stateId, i + 1) to c.asString } ?: emptyList()
    /** The user with this id whose role ("HR", "Agent", "Broker") the given login type names, ignoring case. */
    private fun user(id: String, type: String? = null) =
        arr("users").firstOrNull { it.s("id").equals(id.trim(), true) && (type == null || type.contains(it.s("role"), true)) }
    private fun policiesOf(u: JsonObject) = arr("policies").filter {
        when (u.s("role").uppercase()) { "HR" -> it.s("no") == u.s("policy"); "AGENT" -> it.s("agent") == u.s("id"); else -> it.s("broker") == u.s("id") }
    }
    private fun isGroup(p: JsonObject) = p.s("type").equals("Group", true)
    private fun policy(no: String, type: String = ""): JsonObject {
        val p = arr("policies").firstOrNull { it.s("no").equals(no.trim(), true) } ?: refuse("Policy '$no' not found")
        if (type.isNotBlank() && !p.s("type").equals(type.trim(), true)) refuse("Policy ${p.s("no")} is not a $type policy")
        return p
    }
    /** A group policy's employee with dependents when an employee code is given; else every member. */
    private fun members(p: JsonObject, emp: String): List<JsonObject> {
        if (!isGroup(p) || emp.isBlank()) return arr("members", p)
        return arr("members", p).filter { it.s("emp").equals(emp.trim(), true) }.ifEmpty { refuse("Employee code $emp not found in policy ${p.s("no")}") }
    }
    /** The member who holds the login: the policy's (Individual) or the employee's (Group) "Self". */
    private fun holder(p: JsonObject, emp: String): JsonObject {
        if (isGroup(p) && emp.isBlank()) refuse("Employee code is required for group policy ${p.s("no")}")
        return members(p, emp).firstOrNull { it.s("rel") == "Self" } ?: refuse("No policy holder in ${p.s("no")}")
    }
    private fun key(p: JsonObject, emp: String) = p.s("no") + "|" + (if (isGroup(p)) emp.trim().uppercase() else "")
    private fun allMembers() = arr("policies").flatMap { p -> arr("members", p).map { p to it } }
    private fun allClaims() = allMembers().flatMap { (p, m) -> arr("claims", m).map { Triple(p, m, it) } }

    // ---- logins, registration and OTP

    private fun sendOtp(purpose: String, key: String, mobile: String) {
        val code = 100000 + random.nextInt(900000)
        otps["$purpose|$key"] = code
        sms += Sms(mobile, "$code is your OTP for policy ${key.substringBefore('|')}. Do not share it with anyone.")
        println("[backend] SMS to $mobile: ${sms.last().text}")
    }

    private fun loginReply(p: JsonObject, h: JsonObject, msg: String, otpOption: String) = done(msg,
        "RegEmail" to h.s("email"), "RegMobileno" to h.s("mobile"), "PolicyID" to p.s("no"), "EmpCode" to h.s("emp"),
        "UnderwriterCode" to p.s("uw"), "PolicyType" to p.s("type"), "otpoption" to otpOption, "complogo" to png(company(p.s("uw")).s("logo")))

    private fun sendLoginOtp(p: JsonObject, h: JsonObject): JsonObject {
        val mobile = h.s("mobile").ifEmpty { refuse("Policy ${p.s("no")} is not registered yet; please register first") }
        sendOtp("login", key(p, h.s("emp")), mobile)
        return loginReply(p, h, "OTP sent to ${mask(mobile)}", "Y")
    }

    private fun login(b: JsonObject): JsonElement {
        val p = policy(b.s("PolicyID"), b.s("PolicyType"))
        return sendLoginOtp(p, holder(p, b.s("EmpCode")))
    }

    /** User id is the employee code; the password is the code followed by the date of birth as ddMMyyyy. */
    private fun loginEmployee(b: JsonObject): JsonElement {
        val id = b.s("UserID").trim()
        val (p, h) = allMembers().firstOrNull { (p, m) -> isGroup(p) && m.s("rel") == "Self" && m.s("emp").equals(id, true) }
            ?: refuse("Employee '$id' not found")
        if (b.s("Password") != h.s("emp") + h.s("dob").replace("/", "")) refuse("Wrong password for $id")
        return if (h.s("otp") == "Y") sendLoginOtp(p, h) else loginReply(p, h, "Welcome ${h.s("name")}", "N")
    }

    private fun resendOtp(b: JsonObject): JsonElement {
        val p = policy(b.s("PolicyID"), b.s("PolicyType"))
        val h = holder(p, b.s("EmpCode"))
        if ("login|" + key(p, h.s("emp")) !in otps) refuse("No OTP was requested for policy ${p.s("no")}; please log in again")
        return sendLoginOtp(p, h)
    }

    private fun register(b: JsonObject): JsonElement {
        val p = policy(b.s("PolicyID"), b.s("PolicyType"))
        if (!p.s("uw").equals(b.s("UnderwriterCode").trim(), true)) refuse("Policy ${p.s("no")} is not with the selected company")
        holder(p, b.s("EmpCode"))
        val mobile = b.s("MobileNo").trim()
        if (!mobile.matches(Regex("[1-9][0-9]{9}"))) refuse("Invalid mobile number")
        if (!isEmail(b.s("EmailID"))) refuse("Invalid email id")
        pendingRegistrations[key(p, b.s("EmpCode"))] = b
        sendOtp("reg", key(p, b.s("EmpCode")), mobile)
        return done("OTP sent to ${mask(mobile)}")
    }

    /** Checks the last OTP issued for this policy (and employee); a registration is applied once its OTP matches. */
    private fun verifyOtp(b: JsonObject, purpose: String): JsonElement {
        val p = policy(b.s("PolicyID"), b.s("PolicyType"))
        val k = key(p, b.s("EmpCode"))
        val code = otps["$purpose|$k"] ?: refuse("No OTP was sent for policy ${p.s("no")}")
        if (b.s("Otp").toIntOrNull() != code) refuse("Invalid OTP")
        otps.remove("$purpose|$k")
        if (purpose == "login") return done("OTP verified")
        val reg = pendingRegistrations.remove(k)!!
        holder(p, reg.s("EmpCode")).apply { addProperty("mobile", reg.s("MobileNo").trim()); addProperty("email", reg.s("EmailID").trim()) }
        return done("Registration successful")
    }

    /** HR sees its policy, an agent or broker every policy it handles; counts and premiums are summed over them. */
    private fun loginHrAgBr(b: JsonObject): JsonElement {
        val u = user(b.s("UserID"), b.s("LoginType")) ?: refuse("${b.s("LoginType")} user '${b.s("UserID")}' not found")
        if (u.s("pwd") != b.s("Password")) refuse("Wrong password")
        val ps = policiesOf(u).ifEmpty { refuse("No policies found for ${u.s("id")}") }
        val first = ps.first()
        val claims = ps.flatMap { arr("members", it) }.flatMap { arr("claims", it) }
        fun n(type: String, status: String? = null) = claims.count { it.s("type") == type && (status == null || it.s("status") == status) }.toString()
        fun sum(k: String) = ps.sumOf { it.getAsJsonObject("premium").long(k) }
        val agent = if (u.s("role").equals("HR", true)) user(first.s("agent")) else u
        val c = "Cashless"
        val r = "Reimbursement"
        return done("Welcome ${u.s("name")}",
            "Addpremium" to sum("add").toString(), "Delpremium" to sum("del").toString(), "netpremium" to sum("net").toString(),
            "Totpremium" to (sum("net") + sum("add") - sum("del")).toString(),
            "Cashless_Request" to n(c, "Requested"), "Cashless_Denial" to n(c, "Denied"), "Cashless_query" to n(c, "Query"),
            "Cashless_Initial" to n(c, "Initial Authorized"), "Cashless_mid" to n(c, "Mid Enhancement"), "Cashless_Final" to n(c, "Final Authorized"),
            "Cashless_paid" to n(c, "Paid"), "Cashless_close" to n(c, "Closed"), "Cashless_process" to n(c, "In Process"), "Cashless_total" to n(c),
            "Reimbursement_Request" to n(r, "Requested"), "Reimbursement_reject" to n(r, "Rejected"), "Reimbursement_inprocess" to n(r, "In Process"),
            "Reimbursement_Paid" to n(r, "Paid"), "Reimbursement_total" to n(r),
            "agentcode" to (agent?.s("id") ?: ""), "agentname" to (agent?.s("name") ?: ""),
            "policyno" to first.s("no"), "pid" to first.s("no"), "policyholdername" to first.s("holder"), "policyfrom" to first.s("from"),
            "policyto" to first.s("to"), "uwname" to company(first.s("uw")).s("name"), "totalpolicy" to ps.size.toString(),
            "activelive" to ps.sumOf { arr("members", it).size }.toString())
    }

    /** An HR, agent or broker user may act for a member of a policy it handles. */
    private fun memberAuth(b: JsonObject): JsonElement {
        val u = user(b.s("logincode"), b.s("logintype")) ?: refuse("${b.s("logintype")} user '${b.s("logincode")}' not found")
        val p = policy(b.s("PolicyID"), b.s("PolicyType"))
        if (policiesOf(u).none { it.s("no") == p.s("no") }) refuse("Policy ${p.s("no")} is not handled by ${u.s("id")}")
        return done("Authenticated for ${holder(p, b.s("EmpCode")).s("name")}")
    }

    private fun searchEmployee(b: JsonObject): JsonElement {
        val q = b.s("empname").trim()
        val found = arr("members", policy(b.s("policyid"))).filter { it.s("rel") == "Self" && it.s("name").contains(q, true) }
        return ok("EmployeeList" to array(found) { obj("Name" to it.s("name"), "Empcode" to it.s("emp")) })
    }

    // ---- policy, cards and claims

    private fun cardLink(m: JsonObject) = "${baseUrl}files/card/${m.s("card")}.pdf"

    private fun policyDetails(b: JsonObject): JsonElement {
        val p = policy(b.s("Id"), b.s("Policytype"))
        val agent = user(p.s("agent"))
        return ok("PolicyDetails" to array(members(p, b.s("Empcode"))) { m ->
            val total = m.long("si") + m.long("bonus")
            val used = arr("claims", m).filter { it.s("status") == "Paid" }.sumOf { it.long("passed") }
            val dob = LocalDate.parse(m.s("dob"), DateTimeFormatter.ofPattern("dd/MM/yyyy"))
            obj("Address" to p.s("address"), "Age" to Period.between(dob, LocalDate.now()).years.toString(), "AgentCode" to p.s("agent"),
                "AgentName" to (agent?.s("name") ?: ""), "CardNumber" to m.s("card"), "CumulativeBonus" to m.s("bonus"), "DateofBirth" to m.s("dob"),
                "Domi_Balance" to m.s("domi"), "EmpCode" to m.s("emp"), "Gender" to m.s("gender"), "ID" to m.s("id"), "InsuredName" to m.s("name"),
                "PolicyCoverage" to p.s("coverage"), "PolicyEndDate" to p.s("to"), "PolicyHolderName" to p.s("holder"), "PolicyNumber" to p.s("no"),
                "PolicyStratDate" to p.s("from"), "PolicyType" to p.s("type"), "ProductType" to p.s("product"), "Relation" to m.s("rel"),
                "SI_Balance" to (total - used).toString(), "Suminsured" to m.s("si"), "TotalSI" to total.toString(),
                "underwritername" to company(p.s("uw")).s("name"), "Photo" to png(m.s("photo")), "Cardlink" to cardLink(m))
        })
    }

    private fun memberCards(b: JsonObject): JsonElement {
        val p = policy(b.s("Id"), b.s("Policytype"))
        return ok("MemberCardDetailList" to array(members(p, b.s("Empcode"))) { obj("CardNumber" to it.s("card"), "ID" to it.long("id"), "InsuredName" to it.s("name")) })
    }

    private fun claimDetails(b: JsonObject): JsonElement {
        val p = policy(b.s("Id"), b.s("Policytype"))
        val claims = members(p, b.s("Empcode")).flatMap { m -> arr("claims", m).map { m to it } }.ifEmpty { refuse("No claims found") }
        return ok("ClaimDetails" to array(claims) { (m, c) ->
            obj("AdmissionDate" to c.s("adm"), "ClaimAmount" to c.s("amount"), "ClaimNo" to c.s("no"), "ClaimStatus" to c.s("status"),
                "ClaimType" to c.s("type"), "DeductionRemarks" to c.s("deduction"), "DischargeDate" to c.s("dis"), "HospitalName" to c.s("hospital"),
                "MemberID" to m.s("card"), "PassAmount" to c.s("passed"), "PatientName" to m.s("name"), "QueryRemarks" to c.s("query"),
                "UtrDate" to c.s("utrDate"), "UtrNo" to c.s("utr"))
        })
    }

    private fun claimDocuments(b: JsonObject): JsonElement {
        val no = b.s("Claimno").trim()
        val c = allClaims().firstOrNull { it.third.s("no").equals(no, true) }?.third ?: refuse("Claim '$no' not found")
        return ok("Document" to numbered(c.getAsJsonArray("docs")) { d, n -> doc(d.asString, "claim/${c.s("no")}/$n.pdf") })
    }

    private fun intimate(b: JsonObject): JsonElement {
        val p = policy(b.s("PolicyNo"))
        val m = arr("members", p).firstOrNull { it.s("card").equals(b.s("CardNO").trim(), true) } ?: refuse("Card '${b.s("CardNO")}' is not in policy ${p.s("no")}")
        if (b.s("HospitalName").isBlank()) refuse("Hospital name is required")
        if (b.s("AdmissionDate").isBlank()) refuse("Admission date is required")
        if ((b.s("RequestedAmount").trim().toDoubleOrNull() ?: 0.0) <= 0) refuse("Invalid requested amount")
        val ref = nextReference++
        intimations += b.deepCopy().apply { addProperty("ClaimReferenceNo", ref) }
        return done("Claim intimated for ${m.s("name")}, reference number $ref", "ClaimReferenceNo" to ref)
    }

    // ---- messages and uploads

    private fun email(b: JsonObject): JsonElement {
        val to = b.s("emaillid").trim()
        if (!isEmail(to)) refuse("Invalid email id")
        if (b.s("emailtype") == "C") policy(b.s("policyno"))
        val link = b.s("emaillink")
        val pdf = link.takeIf { it.startsWith(baseUrl + "files/") }?.let { file(it.removePrefix(baseUrl + "files/")) } ?: refuse("Document not found: $link")
        outbox += Mail(to, b.s("emailtype"), link, b.s("policyno"), b.s("empcode"), pdf)
        println("[backend] mail to $to: $link")
        return done("Mail sent to $to")
    }

    private fun grievance(b: JsonObject): JsonElement {
        if (b.s("Name").isBlank()) refuse("Name is required")
        if (!b.s("MobileNo").trim().matches(Regex("[0-9]{10}"))) refuse("Invalid mobile number")
        if (!isEmail(b.s("EmailID"))) refuse("Invalid email id")
        if (b.s("Query").isBlank()) refuse("Please describe your grievance")
        val p = policy(b.s("PolicyID"))
        val claim = b.s("Claimno").trim()
        if (claim.isNotEmpty() && allClaims().none { it.first.s("no") == p.s("no") && it.third.s("no").equals(claim, true) }) refuse("Claim $claim not found in policy ${p.s("no")}")
        val card = b.s("Cardid").trim()
        if (card.isNotEmpty() && arr("members", p).none { it.s("card").equals(card, true) }) refuse("Card $card not found in policy ${p.s("no")}")
        val ref = "GRV%04d".format(grievances.size + 1)
        grievances += b.deepCopy().apply { addProperty("Reference", ref) }
        return done("Grievance registered, reference $ref")
    }

    private fun feedback(b: JsonObject): JsonElement {
        val keys = list("feedbackQuestions").map { it.asJsonArray[0].asString }
        val answers = (1..5).map { b.s("que$it") to b.s("ans$it") }.filter { it.first.isNotEmpty() }.ifEmpty { refuse("No answers given") }
        answers.forEach { (q, a) ->
            if (q !in keys) refuse("Unknown question $q")
            if (a.toIntOrNull() !in 1..5) refuse("Rate question $q from 1 to 5")
        }
        if (b.s("policyid").isNotBlank()) policy(b.s("policyid"))
        feedback += b.deepCopy()
        return done("Thank you for your feedback")
    }

    private fun content(b: JsonObject): ByteArray {
        val bytes = runCatching { Base64.getMimeDecoder().decode(b.s("uploadfile")) }.getOrNull() ?: refuse("The file is not valid Base64")
        return bytes.takeIf { it.isNotEmpty() } ?: refuse("No file attached")
    }

    private fun fields(b: JsonObject) = b.deepCopy().apply { remove("uploadfile") }

    private fun kyc(b: JsonObject): JsonElement {
        val p = policy(b.s("policyid"), b.s("policytype"))
        val m = members(p, b.s("empcode")).firstOrNull { it.s("card").equals(b.s("cardid").trim(), true) } ?: refuse("Card '${b.s("cardid")}' not found in policy ${p.s("no")}")
        if (b.s("proofid").isBlank()) refuse("Select the type of proof")
        uploads += Upload("kyc", fields(b), content(b))
        return done("KYC document of ${m.s("name")} uploaded")
    }

    private fun bank(b: JsonObject): JsonElement {
        val h = policy(b.s("policyid"), b.s("policytype")).let { holder(it, b.s("empcode")) }
        if (b.s("acholdername").isBlank() || b.s("bankname").isBlank()) refuse("Account holder and bank name are required")
        if (!b.s("acno").trim().matches(Regex("[0-9]{9,18}"))) refuse("Invalid account number")
        if (!b.s("ifsc").trim().uppercase().matches(Regex("[A-Z]{4}0[A-Z0-9]{6}"))) refuse("Invalid IFSC code")
        uploads += Upload("bank", fields(b), content(b))
        return done("Bank details of ${h.s("name")} uploaded")
    }

    private fun searchHospitals(b: JsonObject): JsonElement {
        val uw = b.s("UWcode").trim()
        val state = b.s("StateID").trim()
        val city = b.s("HospCity").trim()
        val found = arr("hospitals").filter { h ->
            (uw.isEmpty() || uw == "0" || h.getAsJsonArray("uw").any { it.asString == uw }) && (state.isEmpty() || h.s("state") == state) &&
                (city.isEmpty() || cities(h.s("state")).any { (k, v) -> v == h.s("city") && (city == k || city.equals(v, true)) }) &&
                h.s("name").contains(b.s("HospitalName").trim(), true)
        }.ifEmpty { refuse("No hospitals found") }
        return ok("HospitalList" to array(found) { h ->
            obj("Address" to h.s("address"), "ID" to h.s("id"), "Name" to h.s("name"), "city" to h.s("city"), "email" to h.s("email"),
                "latitude" to h.s("lat"), "longitude" to h.s("lon"), "mobile" to h.s("mobile"), "phone" to h.s("phone"), "pincode" to h.s("pin"),
                "state" to arr("states").first { it.s("id") == h.s("state") }.s("name"))
        })
    }

    // ---- generated files

    /** The PDFs behind card links (card/<card>.pdf), the document list (doc/<n>.pdf) and claim documents (claim/<no>/<n>.pdf). */
    private fun file(path: String): ByteArray? {
        val part = path.removeSuffix(".pdf").split("/")
        return when (part[0]) {
            "card" -> allMembers().firstOrNull { it.second.s("card") == part.getOrNull(1) }?.let { (p, m) ->
                pdf("Health card - ${company(p.s("uw")).s("name")}", "Card ${m.s("card")}", "${m.s("name")} (${m.s("rel")}), born ${m.s("dob")}",
                    "Policy ${p.s("no")} (${p.s("type")}) of ${p.s("holder")}", "Valid ${p.s("from")} to ${p.s("to")}")
            }
            "doc" -> list("documents").toList().getOrNull((part.getOrNull(1)?.toIntOrNull() ?: 0) - 1)?.let { pdf(it.asString) }
            "claim" -> allClaims().firstOrNull { it.third.s("no") == part.getOrNull(1) }?.third?.getAsJsonArray("docs")?.toList()
                ?.getOrNull((part.getOrNull(2)?.toIntOrNull() ?: 0) - 1)?.let { pdf(it.asString, "Claim ${part[1]}") }
            else -> null
        }
    }

    companion object {
        private var running: Backend? = null

        /** The one backend of this JVM (of this Robolectric sandbox), started on first call; points WebService at it. */
        @JvmStatic
        @Synchronized
        fun start(): Backend = (running ?: Backend().also { running = it }).also {
            WebService.baseUrl = it.baseUrl
            WebService.uploadBaseUrl = it.uploadBaseUrl
        }

        @JvmStatic
        fun main(args: Array<String>) {
            println("Backend at ${start().baseUrl}; SMS and mails it sends are printed here")
        }

        /** A one-page PDF showing the lines, the first as a heading. */
        fun pdf(vararg lines: String): ByteArray {
            val text = lines.mapIndexed { i, l ->
                "BT /F1 ${if (i == 0) 18 else 12} Tf 50 ${750 - 26 * i} Td (${l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")}) Tj ET"
            }.joinToString("\n")
            val objects = listOf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length ${text.length} >>\nstream\n$text\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>")
            val out = StringBuilder("%PDF-1.4\n")
            val offsets = objects.mapIndexed { i, o -> out.length.also { out.append("${i + 1} 0 obj\n$o\nendobj\n") } }
            val xref = out.length
            out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
            offsets.forEach { out.append("%010d 00000 n \n".format(it)) }
            out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
            return out.toString().toByteArray(Charsets.ISO_8859_1)
        }

        /** Hex of an 8x8 PNG of one colour "#RRGGBB", the form the app's photos and logos take; "" stays "". */
        fun png(colour: String): String {
            if (colour.isEmpty()) return ""
            val rgb = colour.removePrefix("#").chunked(2).map { it.toInt(16) }
            val raw = ByteArrayOutputStream().apply { repeat(8) { write(0); repeat(8) { rgb.forEach(::write) } } }.toByteArray()
            val out = ByteArrayOutputStream()
            val data = DataOutputStream(out)
            fun chunk(type: String, body: ByteArray) {
                val typed = type.toByteArray() + body
                data.writeInt(body.size); data.write(typed); data.writeInt(CRC32().apply { update(typed) }.value.toInt())
            }
            data.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
            chunk("IHDR", ByteBuffer.allocate(13).putInt(8).putInt(8).put(8).put(2).put(0).put(0).put(0).array())
            chunk("IDAT", Deflater().run { setInput(raw); finish(); ByteArray(512).let { it.copyOf(deflate(it)) } })
            chunk("IEND", ByteArray(0))
            return out.toByteArray().joinToString("") { "%02x".format(it) }
        }
    }
}
