# Stand-in for the app's API server (the real one can't be had here): routing framework and in-memory state.
#
# Convention for area modules: put routes in stubs/server/routes_<area>.py (routes_attendance.py, routes_leaves.py,
# routes_reports.py, ...). server.py imports every routes_*.py in this folder at start-up (an import error stops
# the server; a path registered twice is an error). A module looks like:
#
#   from core import route, ok, fail, DB, find, rows
#
#   @route('GET', '/api/shifts/{org}')              # auth=True (default): needs a valid ?token=
#   def shifts(req):
#       return ok(Details=[s for s in rows('shifts') if str(s['organization_id']) == req.params['org']])
#
#   @route('GET', '/api/getUpdatePopupFlag', auth=False)
#   def flag(req):
#       return ok(enable_update_popup=DB['app']['enable_update_popup'])
#
# A handler gets a Request: method, path, params (path parameters, str), query (dict of str, first value),
# headers, body (bytes), json (parsed JSON body or None), form (multipart/urlencoded text fields, dict of str),
# files (dict field -> Upload(filename, content_type, data)), employee (the seed/state row of the token's owner,
# or None), token, scheme, host, and url(path) (absolute URL on the host the client used).
# It returns (status, dict) -- see ok() / fail() -- or Raw(status, bytes, content_type) for binary answers.
# A ?token= that is unknown always gives 401 {"msg": ...}; auth=True routes also give 401 without one.
# Every handler runs under one global lock, so it may read and change DB freely.
# State: DB is the seed.json dict (tables are lists of dicts with an "id"); areas may add their own tables
# with DB.setdefault('name', []). Tokens live in DB['tokens'] (token -> employee id). Stored binary files
# (uploads, PDFs) go through put_file(folder, name, data, ctype) and are served at /public/storage/<folder>/<name>.
import json
import re
import threading
import traceback
from collections import namedtuple
from email.parser import HeaderParser
from urllib.parse import parse_qs, urlsplit

DB = {}
LOCK = threading.RLock()
ROUTES = []  # (method, regex, pattern, handler, auth)
Upload = namedtuple('Upload', 'filename content_type data')
Raw = namedtuple('Raw', 'status data content_type')


def load(path):
    with open(path, encoding='utf-8') as f:
        DB.clear()
        DB.update(json.load(f))
    DB.setdefault('tokens', {})
    DB.setdefault('files', {})  # folder -> name -> (bytes, content type)


def route(method, pattern, auth=True):
    regex = re.compile('^' + re.sub(r'\{(\w+)\}', r'(?P<\1>[^/]+)', pattern) + '$')

    def deco(fn):
        for m, _, p, _, _ in ROUTES:
            if m == method and p == pattern:
                raise ValueError('route registered twice: %s %s' % (method, pattern))
        ROUTES.append((method, regex, pattern, fn, auth))
        return fn
    return deco


def ok(obj=None, **kw):
    d = dict(obj or {})
    d.update(kw)
    return 200, d


def fail(status, msg, **kw):
    return status, dict(msg=msg, **kw)


# ---- state helpers -------------------------------------------------------------------------------------------
def rows(table):
    return DB.setdefault(table, [])


def find(table, id_, key='id'):
    """Row of table whose key equals id_ (compared as text), or None."""
    if id_ is None or id_ == '':
        return None
    return next((r for r in rows(table) if str(r.get(key)) == str(id_)), None)


def next_id(table):
    return max([int(r['id']) for r in rows(table)] + [0]) + 1


def name_of(table, id_, field):
    r = find(table, id_)
    return r[field] if r else ''


def put_file(folder, name, data, ctype='application/octet-stream'):
    DB['files'].setdefault(folder, {})[name] = (data, ctype)


def get_file(folder, name):
    return DB['files'].get(folder, {}).get(name)


# ---- request handling ----------------------------------------------------------------------------------------
class Request:
    def __init__(self, method, target, headers, body, scheme):
        u = urlsplit(target)
        self.method, self.path, self.headers, self.body, self.scheme = method, u.path, headers, body, scheme
        self.host = headers.get('Host', '')
        self.query = {k: v[0] for k, v in parse_qs(u.query, keep_blank_values=True).items()}
        self.params, self.json, self.form, self.files = {}, None, {}, {}
        self.token = self.query.get('token')
        self.employee = None
        ctype = headers.get('Content-Type', '')
        if body and 'json' in ctype:
            self.json = json.loads(body.decode('utf-8'))
        elif body and ctype.startswith('multipart/form-data'):
            self.form, self.files = parse_multipart(body, ctype)
        elif body and ctype.startswith('application/x-www-form-urlencoded'):
            self.form = {k: v[0] for k, v in parse_qs(body.decode('utf-8'), keep_blank_values=True).items()}

    def url(self, path):
        return '%s://%s%s' % (self.scheme, self.host, path)

    def data(self):
        """JSON body, else form fields (dict, possibly empty)."""
        return self.json if isinstance(self.json, dict) else self.form


def parse_multipart(body, ctype):
    m = re.search(r'boundary="?([^";]+)"?', ctype)
    form, files = {}, {}
    if not m:
        return form, files
    delim = b'\r\n--' + m.group(1).encode()
    for part in (b'\r\n' + body).split(delim)[1:]:
        if part.startswith(b'--'):
            break
        head, _, data = part.partition(b'\r\n\r\n')
        h = HeaderParser().parsestr(head.decode('utf-8', 'replace').strip())
        name = h.get_param('name', header='content-disposition')
        if name is None:
            continue
        filename = h.get_filename()
        if filename is None:
            form[name] = data.decode('utf-8', 'replace')
        else:
            files[name] = Upload(filename, h.get_content_type(), data)
    return form, files


def dispatch(method, target, headers, body, scheme):
    """Returns (status, bytes, content type)."""
    try:
        req = Request(method, target, headers, body, scheme)
    except ValueError:
        return as_bytes((400, {'msg': 'Malformed request body'}))
    for m, regex, _, fn, auth in ROUTES:
        match = regex.match(req.path)
        if m != method or not match:
            continue
        req.params = match.groupdict()
        with LOCK:
            if req.token is not None:
                req.employee = find('employees', DB['tokens'].get(req.token))
                if req.employee is None:
                    return as_bytes((401, {'msg': 'Unauthenticated.'}))
            elif auth:
                return as_bytes((401, {'msg': 'Unauthenticated.'}))
            try:
                return as_bytes(fn(req))
            except Exception as e:
                traceback.print_exc()
                return as_bytes((500, {'msg': 'Server error: %s' % e}))
    return as_bytes((404, {'msg': 'Not found: %s %s' % (method, req.path)}))


def as_bytes(result):
    if isinstance(result, Raw):
        return result.status, result.data, result.content_type
    status, obj = result
    return status, json.dumps(obj).encode('utf-8'), 'application/json'


# ---- stored files ---------------------------------------------------------------------------------------------
@route('GET', '/public/storage/{folder}/{name}', auth=False)
def storage(req):
    f = get_file(req.params['folder'], req.params['name'])
    if f is None:
        return fail(404, 'File not found')
    return Raw(200, f[0], f[1])
