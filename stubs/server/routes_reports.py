# Stand-in for the app's API server (the real one can't be had here): employee reports.
# Day lists of the employees the signed-in role may see (employeespresent, employeesabsent, latecomers, earlyleavers,
# employeestimeoff, piechart), a department-cluster head's departments (getDepartmentsForDepartmentClusterHead), and
# the user's own days and punched places (getMyAttendance, getPunchedLocations). All computed from the state.
#
# Day forms (query): none or requestedDate='' -> today; requestedDate=Y-M-D (padded or not) -> that day;
#   day=yesterday; day=currentmonth (the 1st to today); day=last7days (the six days before today and today).
# Who is seen, by the signed-in employee's role: "1" the organization; "2" their department; "3" their department
#   in their location (mandal); "4" their working place; "5" their department in the locations of their mandal
#   cluster (clusters.location_ids); "6" the working places of their workplace cluster; "7" the departments of their
#   department cluster; any other role only themselves.
# Read from the state:
#   employees, departments, working_places, shifts, clusters (seed.json);
#   attendance (routes_attendance.py): one row a punch day {id, employee_id, date 'YYYY-MM-DD',
#     time_in 'YYYY-MM-DD HH:MM:SS' (as the phone sends it, UTC) or None, time_out same, time_in_deviation,
#     time_out_deviation (metres, number or None), time_in_location, time_out_location, time_in_image, time_out_image
#     (file names under /public/storage/employee_images/, '' if none)};
#   Shift times are compared with the punch times as they are (the stand-in keeps one clock, the server's, UTC).
#   punched_locations (routes_attendance.py): one row a visit {employee_id, client_name, location, comments,
#     punched_time, image (file name under /public/storage/clients/)};
#   timeoffs (routes_leaves.py): one row a break {employee_id, date 'YYYY-MM-DD', time_off_start, time_off_stop}.
# Present / absent / late / early follow the consolidated reports' rules (routes_consolidated.kinds).
import datetime

from core import fail, find, name_of, ok, route, rows
from routes_consolidated import clock, kinds, parse_day, punch, text


def full_name(e):
    return ('%s %s' % (text(e.get('first_name')), text(e.get('last_name')))).strip()


def report_days(req):
    """The days asked for, oldest first (never after today); None when requestedDate can't be read."""
    today, q = datetime.date.today(), req.query
    day = q.get('day', '')
    if day == 'yesterday':
        return [today - datetime.timedelta(days=1)]
    if day == 'currentmonth':
        return [today.replace(day=d) for d in range(1, today.day + 1)]
    if day == 'last7days':
        return [today - datetime.timedelta(days=n) for n in range(6, -1, -1)]
    if q.get('requestedDate', '') == '':
        return [today]
    d = parse_day(q['requestedDate'])
    return None if d is None else [d]


def visible(me, org):
    """Active employees of org the signed-in employee may see (see the top comment)."""
    role, mine = text(me.get('role')), lambda k: text(me.get(k))

    def sees(e):
        same = lambda *ks: all(text(e.get(k)) == mine(k) for k in ks)
        if role == '1':
            return True
        if role == '2':
            return same('department_id')
        if role == '3':
            return same('department_id', 'location_id')
        if role == '4':
            return same('working_place_id')
        if role == '5':
            cluster = find('clusters', me.get('cluster_id')) or {}
            return same('department_id') and e.get('location_id') in cluster.get('location_ids', [])
        if role == '6':
            place = find('working_places', e.get('working_place_id')) or {}
            return mine('workplace_cluster_id') != '' and text(place.get('workplace_cluster_id')) == mine('workplace_cluster_id')
        if role == '7':
            dept = find('departments', e.get('department_id')) or {}
            return mine('department_cluster_id') != '' and text(dept.get('department_cluster_id')) == mine('department_cluster_id')
        return e['id'] == me['id']
    return [e for e in rows('employees') if str(e.get('organization_id')) == str(org)
            and str(e.get('status', 1)) == '1' and sees(e)]


def gap(later, earlier):
    """'HH:MM:SS' from earlier to later (both 'HH:MM:SS')."""
    t = lambda s: datetime.datetime.strptime(s, '%H:%M:%S')
    secs = int((t(later) - t(earlier)).total_seconds())
    return '%02d:%02d:%02d' % (secs // 3600, secs // 60 % 60, secs % 60)


def day_row(e, day, p):
    shift = find('shifts', e.get('shift_id')) or {}
    t_in, t_out = p and clock(p.get('time_in')), p and clock(p.get('time_out'))
    return {'id': p and text(p.get('id')), 'employee_id': text(e['id']), 'date': day.isoformat(),
            'time_in': t_in, 'time_out': t_out, 'name': full_name(e), 'shift': shift.get('shift'),
            'present_working_place': name_of('working_places', e.get('working_place_id'), 'place'),
            'department': name_of('departments', e.get('department_id'), 'department'),
            'mobile_no': e.get('mobile_no'),
            'time_in_image': p and p.get('time_in_image'), 'time_out_image': p and p.get('time_out_image'),
            'late_by': gap(t_in, shift['start_time']) if t_in and shift.get('start_time') and t_in > shift['start_time'] else None,
            'early_by': gap(shift['end_time'], t_out) if t_out and shift.get('end_time') and t_out < shift['end_time'] else None}


def day_list(kind):
    def handler(req):
        days = report_days(req)
        if days is None:
            return fail(422, 'The requested date is not a valid date.')
        return ok(Details=[day_row(e, d, punch(e, d)) for d in days for e in visible(req.employee, req.params['org'])
                           if kind in kinds(e, d)])
    return handler


for _kind, _path in (('present', 'employeespresent'), ('absent', 'employeesabsent'), ('latecomers', 'latecomers'),
                     ('earlyleavers', 'earlyleavers')):
    route('GET', '/api/%s/{org}' % _path)(day_list(_kind))


@route('GET', '/api/piechart/{org}')
def piechart(req):
    """Per-day counts of each list, {"present": [{"date", "count"}], "absent": ..., ...}; last7days unless asked."""
    if 'day' not in req.query and 'requestedDate' not in req.query:
        req.query['day'] = 'last7days'
    days = report_days(req)
    if days is None:
        return fail(422, 'The requested date is not a valid date.')
    emps = visible(req.employee, req.params['org'])
    return ok({k: [{'date': d.isoformat(), 'count': str(sum(k in kinds(e, d) for e in emps))} for d in days]
               for k in ('present', 'absent', 'latecomers', 'earlyleavers')})


@route('GET', '/api/employeestimeoff/{org}')
def employees_time_off(req):
    """The breaks taken on the asked days by the employees the user may see."""
    days = report_days(req)
    if days is None:
        return fail(422, 'The requested date is not a valid date.')
    names = {e['id']: full_name(e) for e in visible(req.employee, req.params['org'])}
    wanted = {d.isoformat() for d in days}
    breaks = sorted((b for b in rows('timeoffs') if b.get('employee_id') in names and b.get('date') in wanted),
                    key=lambda b: (b['date'], text(b.get('time_off_start'))))
    return ok(Details=[{'date': b['date'], 'name': names[b['employee_id']], 'employee_id': text(b['employee_id']),
                        'time_off_start': b.get('time_off_start'), 'time_off_stop': b.get('time_off_stop')}
                       for b in breaks])


@route('GET', '/api/getDepartmentsForDepartmentClusterHead')
def cluster_departments(req):
    cid = req.query.get('department_cluster_id', '')
    return ok(departments=[{'id': text(d['id']), 'department': d['department']} for d in rows('departments')
                           if cid != '' and text(d.get('department_cluster_id')) == cid
                           and str(d.get('organization_id')) == str(req.employee['organization_id'])])


@route('GET', '/api/getMyAttendance')
def my_attendance(req):
    """The signed-in employee's punch days, newest first."""
    me = req.employee
    mine = sorted((p for p in rows('attendance') if str(p.get('employee_id')) == str(me['id'])),
                  key=lambda p: text(p.get('date')), reverse=True)
    return ok(Details=[{'id': text(p.get('id')), 'employee_id': text(me['id']),
                        'date': p.get('date'),
                        'time_in': clock(p.get('time_in')), 'time_in_image': p.get('time_in_image'),
                        'time_in_location': p.get('time_in_location'),
                        'time_in_deviation': p.get('time_in_deviation'),
                        'time_out': clock(p.get('time_out')), 'time_out_image': p.get('time_out_image'),
                        'time_out_location': p.get('time_out_location'),
                        'time_out_deviation': p.get('time_out_deviation')}
                       for p in mine])


@route('GET', '/api/getPunchedLocations')
def my_punched_locations(req):
    """The places the signed-in employee punched (uploaded through punchedlocation), newest first."""
    me = req.employee
    mine = sorted((v for v in rows('punched_locations') if str(v.get('employee_id')) == str(me['id'])),
                  key=lambda v: text(v.get('punched_time')), reverse=True)
    return ok(Details=[{'client_name': v.get('client_name'), 'punched_time': v.get('punched_time'),
                        'location': v.get('location'), 'comments': v.get('comments'), 'image': v.get('image')}
                       for v in mine])
