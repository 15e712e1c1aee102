# Stand-in for the app's API server (the real one can't be had here): consolidated reports by role
# (GET /api/reports/*). Counts by unit (department, location, working place) for one day and the employees behind
# each count, computed from the employees, the recorded punches and leaves; each *Pdf / *pdf call writes the same
# rows as a real (hand-made, text-only) PDF, stores it under /public/storage/reports/ and returns its link.
# The app sends no token on these calls, so they are auth=False and scoped only by the ids in the query.
#
# Read from the state:
#   employees, departments, locations, working_places, workplace_clusters, designations, shifts (seed.json);
#   clusters: mandal clusters {id, name, location_ids, organization_id, status} (seed.json, role "5" heads);
#   attendance (routes_attendance.py): one row a punch day, {employee_id, date 'YYYY-MM-DD' (UTC), time_in
#     'YYYY-MM-DD HH:MM:SS' (UTC, as the phone sends it) or None, time_out same or None, time_in_deviation,
#     time_out_deviation (metres)}; a row is a present day. Late / early compare the UTC clock time with the shift.
#   leaves (routes_leaves.py): {employee_id, from_date, to_date ('Y-M-D', padded or not), status '0' pending,
#     '1' approved, '2' rejected}.
import datetime
import itertools

from core import DB, fail, find, name_of, ok, put_file, route, rows

TYPES = ('present', 'absent', 'latecomers', 'earlyleavers', 'deviators', 'leavesApproved', 'leavesPending')
COUNT_KEYS = ('presentEmployees', 'absentEmployees', 'lateComers', 'earlyLeavers', 'deviators',
              'leavesApproved', 'leavesPending')
_pdf_seq = itertools.count(1)
# The organization's attendance records begin on this day: the consolidated counts of an earlier day hold no units.
RECORDS_FROM = datetime.date(2024, 1, 1)


def text(v):
    return '' if v is None else str(v)


def parse_day(s):
    """'2024-1-5' or '2024-01-05' (a time part is ignored) -> date, else None."""
    try:
        y, m, d = (int(p) for p in text(s).strip().split(' ')[0].split('-'))
        return datetime.date(y, m, d)
    except ValueError:
        return None


def report_day(req, key='requestedDate'):
    """The asked day, or today when none is given; None when it can't be read."""
    s = req.query.get(key, '')
    return datetime.date.today() if s == '' else parse_day(s)


def clock(ts):
    """'HH:MM:SS' of a punch time ('YYYY-MM-DD HH:MM:SS' or 'HH:MM:SS'), or None."""
    return text(ts).strip().split(' ')[-1] or None if ts else None


# ---- one employee's day ----------------------------------------------------------------------------------------
def punch(e, day):
    for p in rows('attendance'):
        if str(p.get('employee_id')) == str(e['id']) and parse_day(p.get('date') or p.get('time_in')) == day:
            return p
    return None


def leave_status(e, day):
    """'1' approved / '0' pending when a leave of e covers day, else None (approved wins)."""
    found = None
    for l in rows('leaves'):
        if str(l.get('employee_id')) != str(e['id']):
            continue
        start, end = parse_day(l.get('from_date')), parse_day(l.get('to_date')) or parse_day(l.get('from_date'))
        if start and start <= day <= end and text(l.get('status')) in ('0', '1'):
            found = '1' if text(l.get('status')) == '1' or found == '1' else '0'
    return found


def over_fence(e, deviation):
    try:
        return float(deviation) > float(e.get('geo_fencing_area') or 0)
    except (TypeError, ValueError):
        return False


def kinds(e, day):
    """The report types e falls under on day."""
    p = punch(e, day)
    out = set()
    if p is None:
        out.add('absent')
    else:
        out.add('present')
        shift = find('shifts', e.get('shift_id')) or {}
        t_in, t_out = clock(p.get('time_in')), clock(p.get('time_out'))
        if shift.get('start_time') and t_in and t_in > shift['start_time']:
            out.add('latecomers')
        if shift.get('end_time') and t_out and t_out < shift['end_time']:
            out.add('earlyleavers')
        if over_fence(e, p.get('time_in_deviation')) or over_fence(e, p.get('time_out_deviation')):
            out.add('deviators')
    leave = leave_status(e, day)
    if leave:
        out.add('leavesApproved' if leave == '1' else 'leavesPending')
    return out


# ---- units and their employees ---------------------------------------------------------------------------------
def staff(org, **match):
    """Active employees of org whose fields equal match (compared as text)."""
    return [e for e in rows('employees') if str(e.get('organization_id')) == str(org) and str(e.get('status', 1)) == '1'
            and all(str(e.get(k)) == str(v) for k, v in match.items())]


def counts(emps, day):
    k = [kinds(e, day) for e in emps]
    n = lambda t: str(sum(t in s for s in k))
    return dict(totalEmployees=str(len(emps)), presentEmployees=n('present'), absentEmployees=n('absent'),
                lateComers=n('latecomers'), earlyLeavers=n('earlyleavers'), deviators=n('deviators'),
                leavesApproved=n('leavesApproved'), leavesPending=n('leavesPending'))


def location_rows(org, dept, locations, day):
    out = []
    for loc in locations:
        emps = staff(org, department_id=dept, location_id=loc['id'])
        if emps:
            out.append(dict(location_id=text(loc['id']), location_name=loc['location_name'],
                            status=text(loc.get('status')), **counts(emps, day)))
    return out


def place_rows(org, places, day):
    return [dict(id=text(w['id']), location_id=text(w['location_id']), place=w['place'],
                 department_id=text(w['department_id']), status=text(w.get('status')),
                 **counts(staff(org, working_place_id=w['id']), day))
            for w in places if str(w.get('organization_id')) == str(org)]


def detail_rows(emps, day, kind):
    out = []
    for e in emps:
        if kind not in kinds(e, day):
            continue
        r = dict(first_name=e['first_name'], last_name=e['last_name'], mobile_no=e['mobile_no'],
                 designation=name_of('designations', e.get('designation_id'), 'designation'),
                 present_working_place=name_of('working_places', e.get('working_place_id'), 'place'),
                 location_name=name_of('locations', e.get('location_id'), 'location_name'))
        p = punch(e, day)
        if p is not None:
            r.update(time_in=clock(p.get('time_in')), time_out=clock(p.get('time_out')))
        out.append(r)
    return out


# ---- PDF -------------------------------------------------------------------------------------------------------
def pdf_bytes(lines):
    """A real PDF (A4 portrait, Courier 8 pt so columns line up) of the given text lines, 70 lines a page."""
    esc = lambda s: s.encode('latin-1', 'replace').decode('latin-1').replace('\\', '\\\\') \
        .replace('(', '\\(').replace(')', '\\)')
    pages = [lines[i:i + 70] for i in range(0, len(lines), 70)] or [[]]
    objs = ['<< /Type /Catalog /Pages 2 0 R >>', None, '<< /Type /Font /Subtype /Type1 /BaseFont /Courier >>']
    kids = []
    for page in pages:
        body = 'BT /F1 8 Tf 11 TL 36 800 Td\n' + ''.join('(%s) Tj T*\n' % esc(l) for l in page) + 'ET'
        objs.append('<< /Length %d >>\nstream\n%s\nendstream' % (len(body.encode('latin-1')), body))
        objs.append('<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> '
                    '/Contents %d 0 R >>' % len(objs))
        kids.append('%d 0 R' % len(objs))
    objs[1] = '<< /Type /Pages /Kids [%s] /Count %d >>' % (' '.join(kids), len(kids))
    out, offsets = bytearray(b'%PDF-1.4\n'), []
    for i, o in enumerate(objs, 1):
        offsets.append(len(out))
        out += ('%d 0 obj\n%s\nendobj\n' % (i, o)).encode('latin-1')
    xref = len(out)
    out += ('xref\n0 %d\n0000000000 65535 f \n' % (len(objs) + 1)).encode()
    out += b''.join(b'%010d 00000 n \n' % off for off in offsets)
    out += ('trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n' % (len(objs) + 1, xref)).encode()
    return bytes(out)


def pdf_answer(req, name, title, header, lines):
    fname = '%s_%d.pdf' % (name, next(_pdf_seq))
    put_file('reports', fname, pdf_bytes([title, '', header, '-' * len(header)] + lines), 'application/pdf')
    return ok(msg='Report generated successfully', path=req.url('/public/storage/reports/' + fname))


def count_lines(units, label):
    return ['%-32s %5s %5s %5s %5s %5s %5s %5s %5s' % ((u[label][:32], u['totalEmployees'])
                                                         + tuple(u[k] for k in COUNT_KEYS)) for u in units]


COUNT_HEADER = '%-32s %5s %5s %5s %5s %5s %5s %5s %5s' % ('Unit', 'TTL', 'PT', 'ABT', 'LC', 'EL', 'DT', 'LA', 'LNA')
DETAIL_HEADER = '%-24s %-12s %-20s %-24s %-9s %-9s' % ('Name', 'Mobile', 'Designation', 'Place', 'Time In', 'Time Out')


def detail_lines(rs, place_key):
    return ['%-24s %-12s %-20s %-24s %-9s %-9s' % (('%s %s' % (r['first_name'], r['last_name']))[:24], r['mobile_no'],
                                                   r['designation'][:20], r[place_key][:24],
                                                   text(r.get('time_in')) or '-', text(r.get('time_out')) or '-')
            for r in rs]


# ---- consolidated counts ---------------------------------------------------------------------------------------
def bad_day():
    return fail(422, 'The requested date is not a valid date.')


def location_units(req):
    q, day = req.query, report_day(req)
    locs = [l for l in rows('locations') if str(l.get('organization_id')) == q.get('organization_id')]
    return day, location_rows(q.get('organization_id'), q.get('department_id'), locs, day)


def cluster_units(req):
    q, day = req.query, report_day(req)
    c = find('clusters', q.get('cluster_id')) or {}
    locs = [l for l in rows('locations') if l['id'] in c.get('location_ids', [])
            and str(l.get('organization_id')) == q.get('organization_id')]
    return day, location_rows(q.get('organization_id'), q.get('department_id'), locs, day)


def place_units(req):
    q, day = req.query, report_day(req)
    places = [w for w in rows('working_places') if str(w['department_id']) == q.get('department_id')
              and str(w['location_id']) == q.get('location_id')
              and q.get('working_place_id', '') in ('', str(w['id']))]
    return day, place_rows(q.get('organization_id'), places, day)


def workplace_cluster_units(req):
    q, day = req.query, report_day(req)
    places = [w for w in rows('working_places') if str(w.get('workplace_cluster_id')) == q.get('workplace_cluster_id')]
    return day, place_rows(q.get('organization_id'), places, day)


def department_units(req):
    q, day = req.query, report_day(req)
    org = q.get('organization_id')
    return day, [dict(id=text(d['id']), department=d['department'], status=text(d.get('status')),
                      **counts(staff(org, department_id=d['id']), day))
                 for d in rows('departments') if str(d.get('organization_id')) == str(org)]


def consolidated(path, units, label, title):
    def lister(req):
        day, us = units(req)
        return bad_day() if day is None else ok(reports=us if day >= RECORDS_FROM else [], date=day.isoformat())

    def pdf(req):
        day, us = units(req)
        if day is None:
            return bad_day()
        return pdf_answer(req, path.split('/')[-1], '%s - %s' % (title, day.isoformat()), COUNT_HEADER,
                          count_lines(us if day >= RECORDS_FROM else [], label))
    return lister, pdf


for _path, _pdf_path, _units, _label, _title in (
        ('/api/reports/locationwiseconsolidated', '/api/reports/locationwiseconsolidatedPdf', location_units,
         'location_name', 'Mandal wise attendance'),
        ('/api/reports/locationwiseconsolidatedForCluster', '/api/reports/locationwiseconsolidatedPdfForCluster',
         cluster_units, 'location_name', 'Mandal cluster attendance'),
        ('/api/reports/workingplacewiseconsolidated', '/api/reports/workingplacewiseconsolidatedPdf', place_units,
         'place', 'Working place wise attendance'),
        ('/api/reports/workingplacewiseconsolidatedForWorkplaceCluster',
         '/api/reports/workingplacewiseconsolidatedPdfForWorkplaceCluster', workplace_cluster_units, 'place',
         'Workplace cluster attendance'),
        ('/api/reports/departmentwiseconsolidated', '/api/reports/departmentwiseconsolidatedPdf', department_units,
         'department', 'Department wise attendance')):
    _list, _pdf = consolidated(_pdf_path, _units, _label, _title)
    route('GET', _path, auth=False)(_list)
    route('GET', _pdf_path, auth=False)(_pdf)


# ---- drill-down lists ------------------------------------------------------------------------------------------
def detailed(path, members, place_key, unit):
    """members(query) -> employees; unit(query) -> (response key, object) naming the unit."""
    def rows_of(req):
        q = req.query
        day, kind = parse_day(q.get('date')), q.get('type')
        if day is None:
            return None, bad_day()
        if kind not in TYPES:
            return None, fail(422, 'Unknown report type: %s' % kind)
        return day, detail_rows(members(q), day, kind)

    def lister(req):
        day, rs = rows_of(req)
        if day is None:
            return rs
        key, obj = unit(req.query)
        return ok({key: obj} if obj else {}, reports=rs)

    def pdf(req):
        day, rs = rows_of(req)
        if day is None:
            return rs
        key, obj = unit(req.query)
        title = '%s %s - %s - %s' % (key, ' '.join(text(v) for v in (obj or {}).values()), req.query['type'],
                                     day.isoformat())
        return pdf_answer(req, path.split('/')[-1], title, DETAIL_HEADER, detail_lines(rs, place_key))
    return lister, pdf


def _unit(key, table, id_param, field):
    def f(q):
        r = find(table, q.get(id_param))
        return key, r and {field: r[field]}
    return f


for _path, _members, _place_key, _unitf in (
        ('/api/reports/locationwisedetailed',
         lambda q: staff(q.get('organization_id'), department_id=q.get('department_id'), location_id=q.get('location_id')),
         'present_working_place', _unit('location', 'locations', 'location_id', 'location_name')),
        ('/api/reports/workingplacewisedetailed',
         lambda q: staff(q.get('organization_id'), department_id=q.get('department_id'), location_id=q.get('location_id'),
                         working_place_id=q.get('working_place_id')),
         'present_working_place', _unit('workingPlace', 'working_places', 'working_place_id', 'place')),
        ('/api/reports/departmentwisedetailed',
         lambda q: staff(q.get('organization_id'), department_id=q.get('department_id')),
         'location_name', _unit('department', 'departments', 'department_id', 'department'))):
    _list, _pdf = detailed(_path + 'pdf', _members, _place_key, _unitf)
    route('GET', _path, auth=False)(_list)
    route('GET', _path + 'pdf', auth=False)(_pdf)
