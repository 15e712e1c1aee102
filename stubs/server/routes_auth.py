# Stand-in for the app's API server (the real one can't be had here): login, app update check, push token,
# employee profile.
import secrets

from core import DB, fail, find, name_of, ok, route, rows


def text(v):
    return '' if v is None else str(v)


def login_details(e):
    loc = find('locations', e['location_id'])
    picked = e.get('latitude') is not None
    return {
        'userid': text(e['id']), 'role': text(e['role']),
        'has_supervisor_attendance': text(e['has_supervisor_attendance']),
        'mobile_no': e['mobile_no'], 'first_name': e['first_name'], 'last_name': e['last_name'], 'email': e['email'],
        'department_name': name_of('departments', e['department_id'], 'department'),
        'designation_name': name_of('designations', e['designation_id'], 'designation'),
        'shift_name': name_of('shifts', e['shift_id'], 'shift'),
        'geo_fencing_area': e['geo_fencing_area'],
        'office_latitude': text(e['latitude']) if picked else '',
        'office_longitude': text(e['longitude']) if picked else '',
        'office_geolocation': text(e['geolocation']) if picked else '',
        'latitude': text(loc and loc['latitude']), 'longitude': text(loc and loc['longitude']),
        'profile_image': text(e.get('profile_image')),
        'department_id': text(e['department_id']), 'location_id': text(e['location_id']),
        'working_place_id': text(e['working_place_id']),
        'workplace_cluster_id': text(e.get('workplace_cluster_id')),
        'department_cluster_id': text(e.get('department_cluster_id')), 'cluster_id': text(e.get('cluster_id')),
        'organization_id': text(e['organization_id']),
    }


@route('POST', '/api/login', auth=False)
def login(req):
    d = req.data()
    mobile, password = text(d.get('mobile_no')).strip(), text(d.get('password'))
    if not mobile or not password:
        return fail(422, 'The mobile number and password are required.')
    e = find('employees', mobile, key='mobile_no')
    if e is None or e['password'] != password or str(e.get('status', 1)) != '1':
        return fail(401, 'Invalid mobile number or password')
    token = secrets.token_hex(20)
    DB['tokens'][token] = e['id']
    return ok(status='success', token=token, details=login_details(e))


@route('GET', '/api/getUpdatePopupFlag', auth=False)
def update_popup_flag(req):
    return ok(enable_update_popup=DB['app']['enable_update_popup'])


@route('GET', '/api/version/1', auth=False)
def version(req):
    a = DB['app']
    return ok(Version={'version': a['version'], 'update_message': a['update_message'],
                       'playstore_url': a['playstore_url']})


@route('POST', '/api/pushnotificationtoken')
def push_token(req):
    t = text(req.data().get('push_notification_token')).strip()
    if not t:
        return fail(422, 'The push notification token is required.')
    req.employee['push_notification_token'] = t
    return ok(msg='Push notification token saved')


def org_rows(table, org, **match):
    return [r for r in rows(table) if str(r['organization_id']) == str(org)
            and all(str(r.get(k)) == str(v) for k, v in match.items())]


def profile_details(e):
    """The 'Details' object of employeeprofile (names for department/designation/shift, ids as Profile reads)."""
    return {
        'id': e['id'], 'first_name': e['first_name'], 'last_name': e['last_name'], 'email': e['email'],
        'mobile_no': e['mobile_no'], 'employee_code': e['employee_code'],
        'designation': name_of('designations', e['designation_id'], 'designation'),
        'department': name_of('departments', e['department_id'], 'department'),
        'shift': name_of('shifts', e['shift_id'], 'shift'),
        'status': e['status'], 'role': int(e['role'] or 0), 'organization_id': e['organization_id'],
        'location_id': text(e['location_id']), 'location_name': name_of('locations', e['location_id'], 'location_name'),
        'present_working_place': text(e['working_place_id']),
        'place': name_of('working_places', e['working_place_id'], 'place'),
        'name_of_the_office': text(e.get('name_of_the_office')),
        'latitude': text(e['latitude']), 'longitude': text(e['longitude']), 'geolocation': text(e['geolocation']),
    }


@route('GET', '/api/employeeprofile')
def employee_profile(req):
    e, org = req.employee, req.employee['organization_id']
    pick = lambda r, *keys: {k: r[k] for k in keys}
    return ok(
        Details=profile_details(e),
        departments=[pick(r, 'id', 'department', 'organization_id', 'status') for r in org_rows('departments', org)],
        designations=[pick(r, 'id', 'designation', 'organization_id', 'status')
                      for r in org_rows('designations', org, department_id=e['department_id'])],
        shifts=[pick(r, 'id', 'shift', 'organization_id', 'status') for r in org_rows('shifts', org)],
        headquarters=[{'location_id': r['id'], 'location_name': r['location_name'],
                       'organization_id': r['organization_id'], 'status': r['status']}
                      for r in org_rows('locations', org)],
        workingPlaces=[{k: text(r[k]) for k in ('id', 'location_id', 'department_id', 'status', 'place',
                                                'organization_id')}
                       for r in org_rows('working_places', org, department_id=e['department_id'],
                                         location_id=e['location_id'])],
    )
