#!/usr/bin/env python3
# Stand-in for the app's API server (the real one can't be had here): HTTP on IP:80 and HTTPS on IP:443,
# routes from core.py and every routes_*.py next to this file, state seeded from seed.json.
#   python3 server.py --ip 127.0.0.1 --certs DIR          serve (prints "ready" once both ports listen)
#   python3 server.py --make-certs DIR --ip 127.0.0.1     self-signed cert, Java trust store, jdk.net.hosts.file
import argparse
import glob
import importlib
import os
import ssl
import subprocess
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
sys.path.insert(0, HERE)
import core  # noqa: E402


def host_names():
    with open(os.path.join(HERE, 'hosts.txt')) as f:
        return [l.strip() for l in f if l.strip() and not l.startswith('#')]


def run(cmd):
    p = subprocess.run(cmd, capture_output=True, text=True)
    if p.returncode:
        sys.exit('%s failed:\n%s%s' % (cmd[0], p.stdout, p.stderr))


def make_certs(d, ip):
    os.makedirs(d, exist_ok=True)
    names = host_names() + ['localhost']
    cert, key, store = (os.path.join(d, n) for n in ('cert.pem', 'key.pem', 'truststore.jks'))
    if not os.path.exists(cert):
        if os.path.exists(store):
            os.remove(store)
        run(['openssl', 'req', '-x509', '-newkey', 'rsa:2048', '-nodes', '-days', '3650',
                        '-subj', '/CN=stub', '-keyout', key, '-out', cert,
                        '-addext', 'subjectAltName=' + ','.join('DNS:' + n for n in names)])
    if not os.path.exists(store):
        run(['keytool', '-importcert', '-noprompt', '-alias', 'stub', '-file', cert,
                        '-keystore', store, '-storetype', 'JKS', '-storepass', 'changeit'])
    with open(os.path.join(d, 'hosts'), 'w') as f:
        f.writelines('%s %s\n' % (ip, n) for n in names)


class Handler(BaseHTTPRequestHandler):
    scheme = 'http'

    def handle_any(self):
        n = int(self.headers.get('Content-Length') or 0)
        body = self.rfile.read(n) if n else b''
        status, data, ctype = core.dispatch(self.command, self.path, self.headers, body, self.scheme)
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    do_GET = do_POST = do_PUT = do_DELETE = handle_any

    def log_request(self, code='-', size='-'):
        sys.stderr.write('%s %s://%s%s %s\n' % (self.command, self.scheme, self.headers.get('Host', ''),
                                                self.path, code))


class TlsHandler(Handler):
    scheme = 'https'


class Server(ThreadingHTTPServer):
    allow_reuse_address = True
    daemon_threads = True

    def handle_error(self, request, client_address):
        sys.stderr.write('connection error from %s: %s\n' % (client_address[0], sys.exc_info()[1]))


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument('--ip', default='127.0.0.1')
    ap.add_argument('--certs')
    ap.add_argument('--make-certs', metavar='DIR')
    ap.add_argument('--seed', default=os.path.join(HERE, 'seed.json'))
    a = ap.parse_args()
    if a.make_certs:
        make_certs(a.make_certs, a.ip)
        return
    if not a.certs:
        ap.error('--certs DIR is required to serve')
    core.load(a.seed)
    for path in sorted(glob.glob(os.path.join(HERE, 'routes_*.py'))):
        importlib.import_module(os.path.basename(path)[:-3])
    http = Server((a.ip, 80), Handler)
    https = Server((a.ip, 443), TlsHandler)
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(os.path.join(a.certs, 'cert.pem'), os.path.join(a.certs, 'key.pem'))
    https.socket = ctx.wrap_socket(https.socket, server_side=True, do_handshake_on_connect=False)
    for s in (http, https):
        threading.Thread(target=s.serve_forever, daemon=True).start()
    print('ready', flush=True)
    try:
        threading.Event().wait()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
