# Stand-in for the app's API server (the real one can't be had here): attendance -- the picked office location,
# today's state, time in / time out (own, V2, and a supervisor's for staff, V3), the profile photo, visited places
# (punchedlocation), home locations and the supervisor's staff list.
#
# Recorded state, for the report modules:
#   DB['attendance']: one row per employee and day --
#     {id, employee_id, date 'YYYY-MM-DD',
#      time_in 'YYYY-MM-DD HH:MM:SS' | None, time_in_latitude, time_in_longitude (float), time_in_location (text),
#      time_in_deviation (float metres from the office / home location, None if not sent), time_in_image (file name in
#      /public/storage/employee_images/, '' if none), time_in_home_location_id (text | None), time_in_marked_by
#      (supervisor's employee id | None), time_in_version, time_in_previous_mobile_number,
#      and the same time_out_* keys}
#     Times are as the app sends them: the phone's SQLite CURRENT_TIMESTAMP, i.e. UTC; date is the UTC day of the
#     punch (that of time_in, or of time_out when the time-out arrived first). A repeated time in keeps the earliest,
#     a repeated time out the latest, so the app's duplicate uploads change nothing.
#   DB['punched_locations']: {id, employee_id, client_name, location, comments, punched_time (phone's local
#     'YYYY-MM-DD HH:MM:SS'), image (file name in /public/storage/clients/, '' if none)}
#   employees[*].latitude / longitude / geolocation: the picked office location (None = not picked);
#   employees[*].profile_image: file name in /public/storage/profile_images/.
# Staff of a supervisor are the employees whose supervisor_id is the supervisor's id.
import os
import re
from datetime import datetime, timezone

from core import DB, fail, find, name_of, next_id, ok, put_file, route, rows

TIME_FORMAT = '%Y-%m-%d %H:%M:%S'


def text(v):
    return '' if v is None else str(v)


def number(v):
    """float of a JSON number or numeric text; None if absent or not a number."""
    try:
        f = float(v)
    except (TypeError, ValueError):
        return None
    return f if f == f else None


def utc_today():
    return datetime.now(timezone.utc).strftime('%Y-%m-%d')


def safe_name(name):
    return re.sub(r'[^A-Za-z0-9._-]', '_', os.path.basename(name or '')) or 'image.jpg'


def day_record(employee_id, date):
    return next((r for r in rows('attendance')
                 if str(r['employee_id']) == str(employee_id) and r['date'] == date), None)


def attendance_flag(employee_id):
    """'0' nothing today, '1' timed in, '2' timed in and out."""
    r = day_record(employee_id, utc_today())
    if r and r['time_in'] and r['time_out']:
        return '2'
    if r and r['time_in']:
        return '1'
    return '0'


def set_office_location(e, d):
    lat, lng = number(d.get('latitude')), number(d.get('longitude'))
    if lat is None or lng is None:
        return fail(422, 'The latitude and longitude are required.')
    e['latitude'], e['longitude'] = lat, lng
    e['geolocation'] = text(d.get('geolocation'))
    return ok(msg='Location saved successfully')


def record_punch(req, employee, kind, marked_by):
    """Records a time in or time out (kind 'in' / 'out') sent as the app's multipart form."""
    f, p = req.form, 'time_%s' % kind
    try:
        stamp = datetime.strptime(text(f.get(p)).strip(), TIME_FORMAT)
    except ValueError:
        return fail(422, 'The %s field must be a time YYYY-MM-DD HH:MM:SS.' % p)
    lat, lng = number(f.get(p + '_latitude')), number(f.get(p + '_longitude'))
    if lat is None or lng is None:
        return fail(422, 'The %s_latitude and %s_longitude fields are required.' % (p, p))
    when = stamp.strftime(TIME_FORMAT)
    r = day_record(employee['id'], when[:10])
    if r is None:
        r = {'id': next_id('attendance'), 'employee_id': employee['id'], 'date': when[:10]}
        for k in ('in', 'out'):
            r['time_' + k] = None
        rows('attendance').append(r)
    if r[p] is not None and (when >= r[p] if kind == 'in' else when <= r[p]):
        return ok(msg='Time %s already recorded' % kind)
    image = ''
    upload = req.files.get(p + '_image')
    if upload is not None and upload.data:
        image = '%s_%s_%s' % (employee['id'], kind, safe_name(upload.filename))
        put_file('employee_images', image, upload.data, upload.content_type or 'image/jpeg')
    r.update({
        p: when, p + '_latitude': lat, p + '_longitude': lng, p + '_location': text(f.get(p + '_location')),
        p + '_deviation': number(f.get(p + '_deviation')), p + '_image': image,
        p + '_home_location_id': f.get(p + '_home_location_id'), p + '_marked_by': marked_by,
        p + '_version': text(f.get('version')), p + '_previous_mobile_number': text(f.get('previous_mobile_number')),
    })
    return ok(msg='Time %s recorded successfully' % kind)


def staff_member(req, employee_id):
    e = find('employees', employee_id)
    if e is None or str(e.get('supervisor_id')) != str(req.employee['id']):
        return None
    return e


# ---- the employee's own attendance -----------------------------------------------------------------------------
@route('POST', '/api/storePickedLocation')
def store_picked_location(req):
    return set_office_location(req.employee, req.data())


@route('GET', '/api/isemployeetimein')
def is_employee_time_in(req):
    e = req.employee
    return ok(flag=attendance_flag(e['id']), locationPicked='1' if e.get('latitude') is not None else '0')


@route('POST', '/api/timeinV2')
def time_in_v2(req):
    return record_punch(req, req.employee, 'in', None)


@route('POST', '/api/timeoutV2')
def time_out_v2(req):
    return record_punch(req, req.employee, 'out', None)


@route('POST', '/api/storeProfilePic')
def store_profile_pic(req):
    upload = req.files.get('profile_image')
    if upload is None or not upload.data:
        return fail(422, 'The profile image is required.')
    name = '%s%s' % (req.employee['id'], safe_name(upload.filename))
    put_file('profile_images', name, upload.data, upload.content_type or 'image/jpeg')
    req.employee['profile_image'] = name
    return ok(msg='Profile picture saved', profile_image=name)


@route('POST', '/api/punchedlocation')
def punched_location(req):
    f = req.form
    client, when = text(f.get('client_name')).strip(), text(f.get('punched_time')).strip()
    if not client or not when:
        return fail(422, 'The client name and punched time are required.')
    e = req.employee
    for r in rows('punched_locations'):
        if str(r['employee_id']) == str(e['id']) and r['punched_time'] == when and r['client_name'] == client:
            return ok(msg='Location already punched')
    image = ''
    upload = req.files.get('image')
    if upload is not None and upload.data:
        image = '%s_%s' % (e['id'], safe_name(upload.filename))
        put_file('clients', image, upload.data, upload.content_type or 'image/jpeg')
    rows('punched_locations').append({
        'id': next_id('punched_locations'), 'employee_id': e['id'], 'client_name': client,
        'location': text(f.get('location')), 'comments': text(f.get('comments')), 'punched_time': when,
        'image': image})
    return ok(msg='Location punched successfully')


@route('GET', '/api/getHomeLocations')
def get_home_locations(req):
    e = req.employee
    return ok(homeLocations=[
        {'id': text(h['id']), 'employee_id': text(h['employee_id']), 'latitude': text(h['latitude']),
         'longitude': text(h['longitude']), 'geolocation': text(h.get('geolocation'))}
        for h in rows('home_locations') if str(h['employee_id']) == str(e['id'])])


# ---- a supervisor's staff --------------------------------------------------------------------------------------
def staff_entry(s):
    picked = s.get('latitude') is not None
    return {
        'id': text(s['id']), 'first_name': s['first_name'], 'last_name': s['last_name'],
        'name': ('%s %s' % (s['first_name'], s['last_name'])).strip(), 'email': text(s.get('email')),
        'mobile_no': text(s.get('mobile_no')),
        'designation': name_of('designations', s['designation_id'], 'designation'),
        'department': name_of('departments', s['department_id'], 'department'),
        'shift': name_of('shifts', s['shift_id'], 'shift'),
        # not picked: "0", so that every entry parses (SaveSupervisorStaff stops at a non-number)
        'latitude': text(s['latitude']) if picked else '0', 'longitude': text(s['longitude']) if picked else '0',
        'geolocation': text(s.get('geolocation')), 'profile_image': text(s.get('profile_image')),
        'status': text(s.get('status')), 'geo_fencing_area': text(s.get('geo_fencing_area')),
        'employee_code': text(s.get('employee_code')), 'name_of_the_office': text(s.get('name_of_the_office')),
        'present_working_place': text(s.get('working_place_id')), 'location_id': text(s.get('location_id')),
        'user_att_details_flag': attendance_flag(s['id']), 'picked_location': '1' if picked else '0',
    }


@route('GET', '/api/employeesOfWorkingPlace')
def employees_of_working_place(req):
    me = str(req.employee['id'])
    return ok(employees=[staff_entry(s) for s in rows('employees')
                         if str(s.get('supervisor_id')) == me and s.get('status') == 1])


def staff_target(req, d):
    s = staff_member(req, text(d.get('dropdown_employee_id')).strip())
    if s is None:
        return None, fail(403, 'This employee is not in your staff.')
    return s, None


@route('POST', '/api/storePickedLocationV1')
def store_picked_location_v1(req):
    d = req.data()
    s, err = staff_target(req, d)
    return err or set_office_location(s, d)


@route('POST', '/api/timeinV3')
def time_in_v3(req):
    s, err = staff_target(req, req.form)
    return err or record_punch(req, s, 'in', req.employee['id'])


@route('POST', '/api/timeoutV3')
def time_out_v3(req):
    s, err = staff_target(req, req.form)
    return err or record_punch(req, s, 'out', req.employee['id'])
