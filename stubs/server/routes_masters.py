# Stand-in for the app's API server (the real one can't be had here): the organization's master data as the
# Settings screens manage it (shifts, departments, designations, headquarters = locations, working places,
# the employee list) and the signed-in employee's password change. Edits change the stored rows, so later
# lists, profile and sign-in answers follow them.
import re

from core import DB, fail, find, name_of, next_id, ok, route, rows


def text(v):
    return '' if v is None else str(v)


def of_org(table, org):
    return [r for r in rows(table) if str(r['organization_id']) == str(org)]


def org_of(req, d):
    """The organization the body names, else the signed-in employee's."""
    return int(text(d.get('organization_id')) or req.employee['organization_id'])


def status_of(d, current):
    """Edits send status as 1 / 0; a missing one keeps the row's status."""
    s = text(d.get('status'))
    return current if s == '' else (1 if s == '1' else 0)


def clock(v):
    """'9:5', '09:05' or '09:05:00' as '09:05:00'; None if it is no time of day."""
    m = re.fullmatch(r'(\d{1,2}):(\d{1,2})(?::(\d{1,2}))?', text(v).strip())
    if not m or int(m.group(1)) > 23 or int(m.group(2)) > 59 or int(m.group(3) or 0) > 59:
        return None
    return '%02d:%02d:%02d' % (int(m.group(1)), int(m.group(2)), int(m.group(3) or 0))


def row_in_org(table, id_, org):
    r = find(table, id_)
    return r if r and str(r['organization_id']) == str(org) else None


def add_row(req, table, fields_of, what, **extra):
    """Adds an active row of the organization from the fields fields_of reads off the body."""
    d = req.data()
    error, f = fields_of(d)
    if error:
        return error
    r = dict(f, id=next_id(table), **extra)
    r.update(organization_id=org_of(req, d), status=1)
    rows(table).append(r)
    return ok(status='success', msg=what + ' added', id=r['id'])


def edit_row(req, table, id_key, fields_of, what):
    """Edits the organization's row named by id_key with the fields fields_of reads off the body."""
    d = req.data()
    r = row_in_org(table, d.get(id_key), org_of(req, d))
    if r is None:
        return fail(404, what + ' not found')
    error, f = fields_of(d)
    if error:
        return error
    r.update(f, status=status_of(d, r['status']))
    return ok(status='success', msg=what + ' updated')


# ---- shifts ---------------------------------------------------------------------------------------------------
@route('GET', '/api/shifts/{org}')
def shifts(req):
    return ok(Details=[{k: r[k] for k in ('id', 'shift', 'start_time', 'end_time', 'organization_id', 'status')}
                       for r in of_org('shifts', req.params['org'])])


def shift_fields(d):
    """(error, fields): the shift's name and times from an add / edit body."""
    f = dict(shift=text(d.get('shiftName')).strip(), start_time=clock(d.get('timeIn')), end_time=clock(d.get('timeOut')))
    if not f['shift']:
        return fail(422, 'The shift name is required.'), f
    if f['start_time'] is None or f['end_time'] is None:
        return fail(422, 'Time in and time out must be times of day.'), f
    return None, f


@route('POST', '/api/addshift')
def add_shift(req):
    return add_row(req, 'shifts', shift_fields, 'Shift')


@route('POST', '/api/editshift')
def edit_shift(req):
    return edit_row(req, 'shifts', 'shift_id', shift_fields, 'Shift')


# ---- departments (the answer also carries the organization's locations for the working-place dialog) ----------
@route('GET', '/api/departments/{org}')
def departments(req):
    org = req.params['org']
    return ok(Details=[{k: r[k] for k in ('id', 'department', 'geo_fencing_area', 'organization_id', 'status')}
                       for r in of_org('departments', org)],
              locations=[{'location_id': r['id'], 'location_name': r['location_name'], 'status': r['status']}
                         for r in of_org('locations', org)])


def department_fields(d):
    """(error, fields): the department's name and fenced area in meters from an add / edit body."""
    name, area = text(d.get('department_name')).strip(), text(d.get('geo_fencing_area')).strip()
    if not name:
        return fail(422, 'The department name is required.'), None
    if not re.fullmatch(r'\d+(\.\d+)?', area):
        return fail(422, 'The geo-fenced area must be a number of meters.'), None
    return None, dict(department=name, geo_fencing_area=float(area) if '.' in area else int(area))


@route('POST', '/api/addDepartment')
def add_department(req):
    return add_row(req, 'departments', department_fields, 'Department', department_cluster_id=None)


@route('POST', '/api/editDepartment')
def edit_department(req):
    return edit_row(req, 'departments', 'department_id', department_fields, 'Department')


# ---- designations ---------------------------------------------------------------------------------------------
@route('GET', '/api/designations/{org}')
def designations(req):
    return ok(Details=[{'id': r['id'], 'designation': r['designation'], 'department_id': r['department_id'],
                        'department': name_of('departments', r['department_id'], 'department'), 'status': r['status']}
                       for r in of_org('designations', req.params['org'])])


@route('POST', '/api/editDesignation')
def edit_designation(req):
    d = req.data()
    org = org_of(req, d)
    r = row_in_org('designations', d.get('designation_id'), org)
    if r is None:
        return fail(404, 'Designation not found')
    name = text(d.get('designation_name')).strip()
    if not name:
        return fail(422, 'The designation name is required.')
    if row_in_org('departments', d.get('department_id'), org) is None:
        return fail(422, 'Choose a department of the organization.')
    r.update(designation=name, department_id=int(d['department_id']), status=status_of(d, r['status']))
    return ok(status='success', msg='Designation updated')


# ---- headquarters (the locations table) -----------------------------------------------------------------------
@route('GET', '/api/headquarters/{org}')
def headquarters(req):
    return ok(Details=[{'location_id': r['id'], 'location_name': r['location_name'],
                        'organization_id': r['organization_id'], 'status': r['status']}
                       for r in of_org('locations', req.params['org'])])


@route('POST', '/api/editHeadquarter')
def edit_headquarter(req):
    d = req.data()
    r = row_in_org('locations', d.get('headquarter_id'), org_of(req, d))
    if r is None:
        return fail(404, 'Head quarter not found')
    name = text(d.get('headquarter_name')).strip()
    if not name:
        return fail(422, 'The head quarter name is required.')
    r.update(location_name=name, status=status_of(d, r['status']))
    return ok(status='success', msg='Head quarter updated')


# ---- working places -------------------------------------------------------------------------------------------
@route('GET', '/api/workingplaces/{org}')
def working_places(req):
    return ok(Details=[{'id': r['id'], 'place': r['place'], 'department_id': r['department_id'],
                        'department': name_of('departments', r['department_id'], 'department'),
                        'location_id': r['location_id'],
                        'location_name': name_of('locations', r['location_id'], 'location_name'),
                        'status': r['status']}
                       for r in of_org('working_places', req.params['org'])])


@route('POST', '/api/editWorkingPlace')
def edit_working_place(req):
    d = req.data()
    org = org_of(req, d)
    r = row_in_org('working_places', d.get('working_place_id'), org)
    if r is None:
        return fail(404, 'Working place not found')
    place = text(d.get('working_place')).strip()
    if not place:
        return fail(422, 'The working place name is required.')
    if row_in_org('departments', d.get('department_id'), org) is None:
        return fail(422, 'Choose a department of the organization.')
    if row_in_org('locations', d.get('location_id'), org) is None:
        return fail(422, 'Choose a head quarter of the organization.')
    r.update(place=place, department_id=int(d['department_id']), location_id=int(d['location_id']),
             status=status_of(d, r['status']))
    return ok(status='success', msg='Working place updated')


# ---- employees ------------------------------------------------------------------------------------------------
@route('GET', '/api/employees/{org}')
def employees(req):
    return ok(Details=[{'id': e['id'], 'name': ('%s %s' % (text(e['first_name']), text(e['last_name']))).strip(),
                        'mobile_no': text(e['mobile_no']),
                        'department': name_of('departments', e['department_id'], 'department'),
                        'designation': name_of('designations', e['designation_id'], 'designation'),
                        'status': 'Active' if e.get('status') == 1 else 'Inactive'}
                       for e in of_org('employees', req.params['org'])])


# ---- password -------------------------------------------------------------------------------------------------
@route('POST', '/api/changepassword')
def change_password(req):
    d, e = req.data(), req.employee
    current, new, confirm = text(d.get('current_password')), text(d.get('new_password')), text(d.get('confirm_password'))
    if current != e['password']:
        return fail(422, 'The current password is not correct.')
    if not new:
        return fail(422, 'The new password is required.')
    if new != confirm:
        return fail(422, 'The new password and its confirmation do not match.')
    e['password'] = new
    return ok(status='success', msg='Password changed')
