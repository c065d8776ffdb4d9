#!/usr/bin/env python3
"""Stand-in for the app's PHP API server (the real one cannot be had here).

Serves only the paths the app calls, on 127.0.0.1:PORT, keeping users, jobs, messages,
notifications, checks, damage markers, timers and timesheets in memory, loaded from seed.json.
Every answer is computed from that state and the request.

    python3 stubs/api_server.py PORT [SEED_FILE]
"""
import json
import os
import sys
import threading
import time
import uuid
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

ALLOWED_ACTIONS = {"clock_in", "break_start", "break_end", "clock_out"}
FINISHED = {"completed", "complete", "finished", "done"}
lock = threading.Lock()


def today():
    return datetime.now().strftime("%Y-%m-%d")


def now_ms():
    return int(time.time() * 1000)


class State:
    def __init__(self, seed):
        self.dealerships = {d["id"]: d for d in seed["dealerships"]}
        self.users = seed["users"]
        self.tokens = {}
        self.jobs = {j["id"]: dict(j, booking_date=today()) for j in seed["jobs"]}
        self.messages = [dict(m, id=str(i + 1), timestamp=now_ms() - 60000 * (10 - i), is_flagged_issue=False, flag_type=None)
                         for i, m in enumerate(seed["messages"])]
        self.notifications = [dict(n, id=i + 1, timestamp=now_ms(), isRead=False) for i, n in enumerate(seed["notifications"])]
        self.checks, self.markers, self.timers, self.timesheets = {}, {}, {}, {}

    def work_for(self, user):
        mine = lambda j: j["valeter_id"] == user["valeter_id"]
        visible = [j for j in self.jobs.values() if j["dealership_id"] == user["dealership_id"]]
        return {
            "my_active_jobs": [j for j in visible if mine(j) and j["status"].lower() not in FINISHED],
            "available_jobs": [j for j in visible if not j["valeter_id"]],
            "finished_today": [j for j in visible if mine(j) and j["status"].lower() in FINISHED],
        }

    def timesheet(self, user):
        days = self.timesheets.setdefault(user["valeter_id"], {})
        entry = days.get(today(), {"status": "Clocked Out", "break_minutes": 0, "worked_minutes": 0})
        history = [{"date": d, "clock_in": e.get("clock_in"), "clock_out": e.get("clock_out"),
                    "break_duration": "%d min" % e["break_minutes"], "total_hours": round(e["worked_minutes"] / 60, 2),
                    "notes": e.get("notes", "")} for d, e in sorted(days.items(), reverse=True)]
        return {"success": True, "status": entry["status"], "clock_in_time": entry.get("clock_in"),
                "clock_out_time": entry.get("clock_out"), "break_start_time": entry.get("break_start"),
                "break_end_time": entry.get("break_end"), "total_worked_hours": round(entry["worked_minutes"] / 60, 2),
                "weekly_hours": round(sum(e["worked_minutes"] for e in days.values()) / 60, 2), "history": history}

    def timesheet_action(self, user, action, notes, at):
        days = self.timesheets.setdefault(user["valeter_id"], {})
        entry = days.setdefault(today(), {"status": "Clocked Out", "break_minutes": 0, "worked_minutes": 0})
        status = entry["status"]
        expected = {"clock_in": "Clocked Out", "break_start": "Clocked In", "break_end": "On Break", "clock_out": "Clocked In"}
        if action not in ALLOWED_ACTIONS:
            return "Unknown timesheet action."
        if status != expected[action]:
            return "Cannot %s while %s." % (action.replace("_", " "), status.lower())
        minutes = lambda a, b: max(0, (datetime.strptime(b, "%H:%M") - datetime.strptime(a, "%H:%M")).seconds // 60)
        if action == "clock_in":
            entry.update(status="Clocked In", clock_in=at, clock_out=None)
        elif action == "break_start":
            entry.update(status="On Break", break_start=at)
        elif action == "break_end":
            entry.update(status="Clocked In", break_end=at, break_minutes=entry["break_minutes"] + minutes(entry["break_start"], at))
        else:
            entry.update(status="Clocked Out", clock_out=at, notes=notes or "",
                         worked_minutes=minutes(entry["clock_in"], at) - entry["break_minutes"])
        return None


class Handler(BaseHTTPRequestHandler):
    state = None

    def log_message(self, fmt, *args):
        sys.stderr.write("stub-api: %s\n" % (fmt % args))

    def reply(self, code, body, content_type="application/json"):
        data = (json.dumps(body) if content_type == "application/json" else body).encode()
        self.send_response(code)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def fail(self, code, message):
        self.reply(code, {"success": False, "message": message})

    def body(self):
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode()
        if "application/x-www-form-urlencoded" in (self.headers.get("Content-Type") or ""):
            return {k: v[0] for k, v in parse_qs(raw).items()}
        return json.loads(raw) if raw.strip() else {}

    def user(self):
        auth = self.headers.get("Authorization") or ""
        return self.state.tokens.get(auth[7:]) if auth.startswith("Bearer ") else None

    def do_GET(self):
        self.route("GET")

    def do_POST(self):
        self.route("POST")

    def route(self, method):
        url = urlparse(self.path)
        path, query = url.path.strip("/"), {k: v[0] for k, v in parse_qs(url.query).items()}
        with lock:
            try:
                self.handle_path(method, path, query)
            except (ValueError, KeyError) as e:
                self.fail(400, "Bad request: %s" % e)

    def handle_path(self, method, path, query):
        s = self.state
        if path == "register.php":
            return self.reply(200, "<!doctype html><html><body><h1>Create a valeter account</h1>"
                                   "<form method='post'><input name='email'><input name='password' type='password'>"
                                   "<button>Register</button></form></body></html>", "text/html")
        if path == "api/health.php":
            return self.reply(200, {"success": True, "status": "ok", "message": "Stand-in API online"})
        if path == "api/login.php" and method == "POST":
            form = self.body()
            login = (form.get("email") or form.get("username") or form.get("login") or "").strip().lower()
            user = next((u for u in s.users if u["email"] == login), None)
            if user is None or user["password"] != form.get("password"):
                return self.fail(422, "Incorrect email or password.")
            token = uuid.uuid4().hex
            s.tokens[token] = user
            return self.reply(200, {"success": True, "token": token, "user": self.profile(user)})
        user = self.user()
        if user is None:
            return self.fail(401, "Unauthorised: sign in again.")
        job_id = query.get("job_id") or query.get("id")
        if path == "api/me.php":
            return self.reply(200, dict(self.profile(user), success=True))
        if path == "api/logout.php":
            s.tokens = {t: u for t, u in s.tokens.items() if u is not user}
            return self.reply(200, {"success": True, "message": "Signed out"})
        if path == "api/sync.php":
            return self.reply(200, {"success": True, "data": s.work_for(user)})
        if path == "api/job_detail.php":
            job = s.jobs.get(job_id)
            return self.reply(200, {"success": True, "job": job}) if job else self.fail(404, "Job not found.")
        if path == "api/notifications.php":
            return self.reply(200, {"success": True, "data": [
                {k: n[k] for k in ("id", "title", "body", "timestamp", "isRead")} | {"jobId": n.get("job_id")}
                for n in s.notifications if n["valeter_id"] == user["valeter_id"]]})
        if path == "api/mark_notification_read.php":
            nid = self.body()["notification_id"]
            for n in s.notifications:
                if n["id"] == nid and n["valeter_id"] == user["valeter_id"]:
                    n["isRead"] = True
            return self.reply(200, {"success": True})
        if path == "api/timesheet.php":
            if method == "POST":
                req = self.body()
                error = s.timesheet_action(user, req.get("action"), req.get("notes"), req.get("time") or datetime.now().strftime("%H:%M"))
                if error:
                    return self.fail(422, error)
            return self.reply(200, s.timesheet(user))
        if path in ("api/timer_start.php", "api/timer_stop.php"):
            job = self.own_job(self.body().get("job_id"), user)
            if job is None:
                return self.fail(404, "Job not found.")
            running = path == "api/timer_start.php"
            s.timers[job["id"]] = {"running": running, "at": now_ms()}
            return self.reply(200, {"success": True, "status": "running" if running else "stopped"})
        if path == "api/update_job_status.php":
            req = self.body()
            job = self.own_job(req.get("job_id"), user)
            if job is None or not req.get("status"):
                return self.fail(404, "Job not found.")
            job["status"] = req["status"]
            if req.get("action") == "start" and not job["valeter_id"]:
                job["valeter_id"] = user["valeter_id"]
            return self.reply(200, {"success": True, "status": job["status"]})
        if path == "api/pre_valet_check.php":
            req = self.body()
            if self.own_job(req.get("job_id"), user) is None:
                return self.fail(404, "Job not found.")
            s.checks[req["job_id"]] = dict(req, valeter_id=user["valeter_id"])
            return self.reply(200, {"success": True, "message": "Condition check saved."})
        if path in ("api/messages.php", "api/send_message.php"):
            if not s.dealerships[user["dealership_id"]]["messaging"]:
                return self.fail(403, "Messaging is disabled for this dealership.")
            return self.messages(method, user, job_id)
        if path in ("api/damage_map.php", "api/save_damage_map.php", "api/save_damage_report.php"):
            return self.damage(path, user, job_id)
        self.fail(404, "No such endpoint: %s %s" % (method, path))

    def profile(self, user):
        dealership = self.state.dealerships[user["dealership_id"]]
        return {"valeter_id": user["valeter_id"], "name": user["name"], "email": user["email"], "role": user["role"],
                "dealership_id": dealership["id"], "dealership_name": dealership["name"]}

    def own_job(self, job_id, user):
        job = self.state.jobs.get(job_id)
        return job if job and job["dealership_id"] == user["dealership_id"] else None

    def messages(self, method, user, job_id):
        s = self.state
        if method == "POST":
            req = self.body()
            text = (req.get("message") or req.get("message_text") or "").strip()
            job = self.own_job(req.get("job_id"), user)
            if job is None or not text:
                return self.fail(422, "A job and a message are needed.")
            s.messages.append({"id": str(len(s.messages) + 1), "job_id": job["id"], "sender_name": user["name"],
                               "sender_role": req.get("sender_role") or "Valeter", "message": text, "timestamp": now_ms(),
                               "is_flagged_issue": bool(req.get("is_flagged_issue")), "flag_type": req.get("flag_type")})
            return self.reply(200, {"success": True, "message": "Message sent."})
        jobs = {j["id"]: j for j in s.jobs.values() if j["dealership_id"] == user["dealership_id"]}
        found = [dict(m, message_text=m["message"], registration=jobs[m["job_id"]]["registration"])
                 for m in s.messages if m["job_id"] in jobs and (job_id is None or m["job_id"] == job_id)]
        return self.reply(200, {"success": True, "messages": found})

    def damage(self, path, user, job_id):
        s = self.state
        if path == "api/damage_map.php":
            if self.own_job(job_id, user) is None:
                return self.fail(404, "Job not found.")
            return self.reply(200, {"success": True, "markers": s.markers.get(job_id, [])})
        req = self.body()
        job = self.own_job(req.get("job_id"), user)
        if job is None:
            return self.fail(404, "Job not found.")
        markers = s.markers.setdefault(job["id"], [])

        def marker(item, marker_id):
            return {"id": marker_id, "job_id": job["id"], "damage_type": item.get("damage_type") or item.get("type") or "other",
                    "x_ratio": item.get("x_ratio"), "y_ratio": item.get("y_ratio"), "color": item.get("color"),
                    "notes": item.get("notes") or item.get("note") or "", "created_by_name": user["name"],
                    "created_at": datetime.now().strftime("%Y-%m-%d %H:%M")}

        if path == "api/save_damage_report.php":
            markers[:] = [marker(item, uuid.uuid4().hex) for item in req.get("damage_items", [])]
        else:
            marker_id = req.get("id") or req.get("marker_id") or uuid.uuid4().hex
            markers[:] = [m for m in markers if m["id"] != marker_id]
            if req.get("action") != "delete":
                markers.append(marker(req, marker_id))
        return self.reply(200, {"success": True, "markers": markers})


def main():
    port = int(sys.argv[1])
    seed = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(os.path.abspath(__file__)), "seed.json")
    with open(seed) as f:
        Handler.state = State(json.load(f))
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("stub-api: listening on http://127.0.0.1:%d/" % port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
