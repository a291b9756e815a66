#!/usr/bin/env python3
"""Stand-in for the UI server (the real one is another program that commands the client).

Usage: python3 stubs/server/server.py <port> <script.json>

Listens on 127.0.0.1:<port>. Every POSTed message ({"head": {..}, "operations": [..]}) is printed and
answered with {"head": {"requestCounter": n}, "operations": [..]}: the script's "startup" operations for
the first request (head "rwt_initialize"), then, for each "notify" operation the client sends, the
operations the script lists under "<target>.<event>" in "events". A string "${id.property}" in those
operations is replaced by the last value the client sent for that property (inside a longer string,
by its text). A server-push poll (query servicehandler=...serverpush) is held for a while and answered
empty; any other POST (a file upload) is acknowledged. A GET of a file beside the script serves that
file (images); any other GET (the launcher's check of the URL) answers 200.
"""
import json
import mimetypes
import os
import re
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse

PUSH_HOLD_SECONDS = 20

script = {}
script_dir = "."
state = {"counter": 0, "values": {}}
lock = threading.Lock()


def lookup(match):
    return state["values"].get(match.group(1), {}).get(match.group(2))


def substitute(value):
    if isinstance(value, str):
        pattern = r"\$\{([^.}]+)\.([^}]+)\}"
        match = re.fullmatch(pattern, value)
        if match:
            return lookup(match)
        return re.sub(pattern, lambda m: str(lookup(m)), value)
    if isinstance(value, list):
        return [substitute(item) for item in value]
    if isinstance(value, dict):
        return {key: substitute(item) for key, item in value.items()}
    return value


def answer(message):
    head = message.get("head", {})
    operations = []
    if head.get("rwt_initialize"):
        state["values"].clear()
        operations += script.get("startup", [])
    for operation in message.get("operations", []):
        if operation[0] == "set" and len(operation) > 2:
            state["values"].setdefault(operation[1], {}).update(operation[2])
        elif operation[0] == "notify" and len(operation) > 2:
            operations += script.get("events", {}).get(operation[1] + "." + operation[2], [])
    state["counter"] += 1
    return {"head": {"requestCounter": state["counter"]}, "operations": substitute(operations)}


class Handler(BaseHTTPRequestHandler):

    def send_body(self, status, body, content_type):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        name = os.path.basename(urlparse(self.path).path)
        path = os.path.join(script_dir, name)
        if name and os.path.isfile(path):
            with open(path, "rb") as f:
                body = f.read()
            self.send_body(200, body, mimetypes.guess_type(path)[0] or "application/octet-stream")
        else:
            self.send_body(200, b"ok", "text/plain")

    def do_POST(self):
        length = int(self.headers.get("Content-Length", 0))
        body = self.rfile.read(length)
        if not self.headers.get("Content-Type", "").startswith("application/json"):
            print("<- " + self.path + " upload of " + str(length) + " bytes", flush=True)
            self.send_body(200, b"ok", "text/plain")
            return
        text = body.decode("utf-8")
        print("<- " + self.path + " " + text, flush=True)
        if "serverpush" in urlparse(self.path).query:
            time.sleep(PUSH_HOLD_SECONDS)
            reply = {"head": {}, "operations": []}
        else:
            with lock:
                reply = answer(json.loads(text))
        body = json.dumps(reply).encode("utf-8")
        print("-> " + body.decode("utf-8"), flush=True)
        self.send_body(200, body, "application/json; charset=UTF-8")

    def log_message(self, format, *args):
        pass


def main():
    global script, script_dir
    if len(sys.argv) != 3:
        sys.exit("usage: server.py <port> <script.json>")
    with open(sys.argv[2], encoding="utf-8") as f:
        script = json.load(f)
    script_dir = os.path.dirname(os.path.abspath(sys.argv[2]))
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print("serving " + sys.argv[2] + " on http://127.0.0.1:" + sys.argv[1] + "/app", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
