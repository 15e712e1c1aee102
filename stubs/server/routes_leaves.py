# Stand-in for the app's API server (the real one can't be had here): leaves and breaks.
# Leave types and approvers (leaveTypes, getEmployeesOfLeaveApplyTo), applying for a leave (applyLeave), the
# approver's queue and decision (getLeavesSubmitted, postStatusForLeavesSubmitted), the employee's own leaves
# (getMyLeaves); breaks (isemployeetimeoff, timeoff, timeoffsummary).
#
# State written here (for the report areas to count from):
#   leaves:   {id, employee_id, from_date, to_date ('YYYY-MM-DD'), leave_type (leave_types id, 99 = week off),
#              is_full (1 full day / 0 half day), is_morning (1 FN / 0 AN / None), reason,
#              assigned_to (role id as sent), assigned_employee_id (approver's employee id, 0 for a week off),
#              is_weekoff (99 / 0), status ('0' pending, '1' approved, '2' rejected), reject_reason,
#              is_cancelled ('0'), created_at, updated_at ('YYYY-MM-DD HH:MM:SS')}
#              A week off names no approver, so it is recorded as approved.
#   timeoffs: one row a break {id, employee_id, date ('YYYY-MM-DD'), time_off_start, time_off_stop ('HH:MM:SS',
#              stop None while running), break_time ('HH:MM:SS' once stopped, else None), reason,
#              status ('1' running, '0' ended)}
# Read: employees, roles, leave_types, designations (seed.json); today's time in / time out as routes_attendance.py
#   records them (its attendance_flag).
import datetime

from core import fail, find, name_of, next_id, ok, route, rows
from routes_attendance import attendance_flag
from routes_consolidated import parse_day as day, text

WEEK_OFF = 99


def now():
    return datetime.datetime.now().replace(microsecond=0)


def full_name(e):
    return ('%s %s' % (text(e.get('first_name')), text(e.get('last_name')))).strip()


def colleagues(me, role=None):
    """Active employees of my organization other than me, of one role if given."""
    return [e for e in rows('employees') if str(e.get('organization_id')) == str(me['organization_id'])
            and e['id'] != me['id'] and str(e.get('status', 1)) == '1'
            and (role is None or text(e.get('role')) == text(role))]


def id_name(e):
    return {'id': text(e['id']), 'name': full_name(e)}


# ---- leaves ----------------------------------------------------------------------------------------------------
@route('GET', '/api/leaveTypes')
def leave_types(req):
    me = req.employee
    heads = [id_name(e) for e in colleagues(me, '2')]
    return ok(
        leaveTypes=[{'id': text(t['id']), 'leave_name': t['leave_name'], 'status': text(t['status'])}
                    for t in rows('leave_types') if str(t.get('organization_id')) == str(me['organization_id'])
                    and str(t.get('status', 1)) == '1'],
        roles=[{'role_name': r['role_name'], 'given_role_id': text(r['id'])} for r in rows('roles')
               if colleagues(me, r['id'])],
        deptheads=heads, headmasters=heads,
        mandalheads=[id_name(e) for e in colleagues(me, '5')],
    )


@route('GET', '/api/getEmployeesOfLeaveApplyTo')
def employees_of_role(req):
    role = req.query.get('given_role_id', '')
    if not role:
        return fail(422, 'The given role id is required.')
    return ok(employees=[id_name(e) for e in colleagues(req.employee, role)])


@route('POST', '/api/applyLeave')
def apply_leave(req):
    me, d = req.employee, req.data()
    start, end = day(d.get('from_date')), day(d.get('to_date'))
    if start is None or end is None:
        return fail(422, 'The from date and to date are required.')
    if end < start:
        return fail(422, 'The to date must be on or after the from date.')
    try:
        leave_type = int(d.get('leave_type'))
    except (TypeError, ValueError):
        return fail(422, 'The leave type is required.')
    week_off = text(d.get('is_weekoff')) == str(WEEK_OFF)
    if not week_off and not find('leave_types', leave_type):
        return fail(422, 'Unknown leave type.')
    reason = text(d.get('reason')).strip()
    if not reason:
        return fail(422, 'The reason is required.')
    approver = None
    if not week_off:
        approver = find('employees', d.get('assigned_employee_id'))
        if approver is None or approver['id'] == me['id']:
            return fail(422, 'Choose the employee the leave is sent to.')
    is_full = 0 if text(d.get('is_full')) == '0' else 1
    stamp = str(now())
    leave = {
        'id': next_id('leaves'), 'employee_id': me['id'],
        'from_date': start.isoformat(), 'to_date': end.isoformat(),
        'leave_type': WEEK_OFF if week_off else leave_type, 'is_full': is_full,
        'is_morning': (1 if text(d.get('is_morning')) == '1' else 0) if is_full == 0 and 'is_morning' in d else None,
        'reason': reason, 'assigned_to': text(d.get('assigned_to')),
        'assigned_employee_id': approver['id'] if approver else 0,
        'is_weekoff': WEEK_OFF if week_off else 0,
        'status': '1' if week_off else '0', 'reject_reason': None, 'is_cancelled': '0',
        'created_at': stamp, 'updated_at': stamp,
    }
    rows('leaves').append(leave)
    return ok(msg='Leave applied', leave_id=leave['id'])


def leave_name(l):
    return 'Week off' if l['leave_type'] == WEEK_OFF else name_of('leave_types', l['leave_type'], 'leave_name')


def newest_first(ls):
    return sorted(ls, key=lambda l: l['id'], reverse=True)


@route('GET', '/api/getLeavesSubmitted')
def leaves_submitted(req):
    """Every leave sent to the signed-in approver, whatever its status (the tabs filter)."""
    out = []
    for l in newest_first(r for r in rows('leaves') if r['assigned_employee_id'] == req.employee['id']):
        applicant = find('employees', l['employee_id']) or {}
        out.append({'id': text(l['id']), 'from_date': l['from_date'], 'to_date': l['to_date'],
                    'leave_name': leave_name(l), 'is_full': text(l['is_full']), 'reason': l['reason'],
                    'name': full_name(applicant), 'status': l['status'],
                    'designation': name_of('designations', applicant.get('designation_id'), 'designation')})
    return ok(leaves=out)


@route('POST', '/api/postStatusForLeavesSubmitted')
def leave_decision(req):
    d = req.data()
    leave = find('leaves', d.get('leave_id'))
    if leave is None or leave['assigned_employee_id'] != req.employee['id']:
        return fail(404, 'No such leave was sent to you.')
    status = text(d.get('status'))
    if status not in ('1', '2'):
        return fail(422, 'The status must be 1 (approve) or 2 (reject).')
    leave['status'] = status
    leave['reject_reason'] = text(d.get('reject_reason')) or None
    leave['updated_at'] = str(now())
    return ok(msg='Leave status saved')


@route('GET', '/api/getMyLeaves')
def my_leaves(req):
    out = []
    for l in newest_first(r for r in rows('leaves') if r['employee_id'] == req.employee['id']):
        approver = find('employees', l['assigned_employee_id'])
        out.append({'id': text(l['id']), 'employee_id': text(l['employee_id']), 'from_date': l['from_date'],
                    'to_date': l['to_date'], 'leave_type': text(l['leave_type']), 'is_full': text(l['is_full']),
                    'reject_reason': l['reject_reason'],
                    'assigned_employee_name': full_name(approver) if approver else None,
                    'status': l['status'], 'is_cancelled': l['is_cancelled'], 'leave_name': leave_name(l),
                    'created_at': l['created_at'], 'updated_at': l['updated_at']})
    return ok(leaves=out)


# ---- breaks ----------------------------------------------------------------------------------------------------
def todays_breaks(e):
    today = datetime.date.today().isoformat()
    return [t for t in rows('timeoffs') if t['employee_id'] == e['id'] and t['date'] == today]


def running_break(e):
    return next((t for t in todays_breaks(e) if t['status'] == '1'), None)


def break_flag(e):
    """'2' no time in today, '3' timed out (day closed), '1' on a break, '0' a break may start."""
    punched = attendance_flag(e['id'])
    if punched == '0':
        return '2'
    if punched == '2':
        return '3'
    return '1' if running_break(e) else '0'


@route('GET', '/api/isemployeetimeoff')
def is_time_off(req):
    return ok(flag=break_flag(req.employee))


@route('POST', '/api/timeoff')
def time_off(req):
    me, d = req.employee, req.data()
    flag, t = break_flag(me), now()
    if text(d.get('time_off_start')) == '1':
        if flag != '0':
            return fail(422, {'2': 'Please mark attendance for today first.', '3': 'Your attendance is closed today.',
                              '1': 'A break is already running.'}[flag])
        reason = text(d.get('reason')).strip()
        if not reason:
            return fail(422, 'The reason is required.')
        rows('timeoffs').append({'id': next_id('timeoffs'), 'employee_id': me['id'], 'date': t.date().isoformat(),
                                 'time_off_start': t.strftime('%H:%M:%S'), 'time_off_stop': None,
                                 'break_time': None, 'reason': reason, 'status': '1'})
        return ok(msg='Break started')
    if text(d.get('time_off_stop')) == '1':
        b = running_break(me)
        if b is None:
            return fail(422, 'No break is running.')
        started = datetime.datetime.combine(t.date(), datetime.time.fromisoformat(b['time_off_start']))
        secs = max(0, int((t - started).total_seconds()))
        b.update(time_off_stop=t.strftime('%H:%M:%S'), status='0',
                 break_time='%02d:%02d:%02d' % (secs // 3600, secs // 60 % 60, secs % 60))
        return ok(msg='Break ended')
    return fail(422, 'Send time_off_start or time_off_stop.')


@route('GET', '/api/timeoffsummary')
def time_off_summary(req):
    return ok(Details=[{'id': text(b['id']), 'employee_id': text(b['employee_id']), 'date': b['date'],
                        'time_off_start': b['time_off_start'], 'time_off_stop': b['time_off_stop'],
                        'status': b['status'], 'break_time': b['break_time'], 'reason': b['reason']}
                       for b in todays_breaks(req.employee)])
