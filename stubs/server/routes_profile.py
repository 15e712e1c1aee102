# Stand-in for the app's API server (the real one can't be had here): the profile form's lists and its save
# (getDesignationsOfDepartment, getWorkingplacesOfDepartmentLocation, editprofile; employeeprofile is in
# routes_auth.py), the organization's texts (aboutus/{organization}), the employee's notifications
# (getMyNotifications) and expenses (addexpense, editexpense, getSubmittedExpense).
#
# State written here:
#   employees:        editprofile changes the signed-in row (names, email, code, department, designation, shift,
#                     headquarter = location_id, working place; the fence follows the department), so later
#                     employeeprofile and login answers show the change.
#   expense_details:  one row an expense line {id, employee_id, expense_id (None until submitted), project_code,
#                     expense_head_id, advance_amount, amount, remarks, no_of_persons, from_date, to_date,
#                     date_of_expense ('YYYY-MM-DD'), attachments [stored file names]}; attachment files are kept
#                     under /public/storage/expense_attachments/.
# Read: organizations, notifications {id, employee_id (None = everyone of the organization), organization_id,
#   title, description, created_at}, projects {project_code, project_name}, expense_heads {id, expense_head_name},
#   expenses {id, employee_id, manager_id, submitted_on} (seed.json).
import datetime
import re

from core import fail, find, name_of, next_id, ok, put_file, route, rows


def text(v):
    return '' if v is None else str(v)


def in_org(table, id_, org):
    r = find(table, id_)
    return r if r and str(r['organization_id']) == str(org) else None


def full_name(e):
    return ('%s %s' % (text(e.get('first_name')), text(e.get('last_name')))).strip()


# ---- profile --------------------------------------------------------------------------------------------------
@route('GET', '/api/getDesignationsOfDepartment')
def designations_of_department(req):
    q = req.query
    return ok(designations=[{'id': r['id'], 'designation': r['designation']} for r in rows('designations')
                            if str(r['organization_id']) == q.get('organization_id')
                            and str(r['department_id']) == q.get('department_id')])


@route('GET', '/api/getWorkingplacesOfDepartmentLocation')
def working_places_of_department_location(req):
    q = req.query
    return ok(workingPlaces=[{'id': text(r['id']), 'place': r['place']} for r in rows('working_places')
                             if str(r['organization_id']) == q.get('organization_id')
                             and str(r['department_id']) == q.get('department_id')
                             and str(r['location_id']) == q.get('location_id')])


@route('POST', '/api/editprofile')
def edit_profile(req):
    e, d = req.employee, req.data()
    org = e['organization_id']
    first, code = text(d.get('first_name')).strip(), text(d.get('employee_code')).strip()
    email = text(d.get('email')).strip()
    dep = in_org('departments', d.get('department'), org)
    des = in_org('designations', d.get('designation'), org)
    shift = in_org('shifts', d.get('shift'), org)
    hq = in_org('locations', d.get('headquarter'), org)
    wp = in_org('working_places', d.get('present_working_place'), org)
    if not first:
        return fail(422, 'The first name is required.')
    if not code:
        return fail(422, 'The employee code is required.')
    if 'email' in d and not re.fullmatch(r'[^@\s]+@[^@\s]+\.[^@\s]+', email):
        return fail(422, 'The email must be a valid email address.')
    if dep is None or shift is None or hq is None:
        return fail(422, 'Please select a department, shift and head quarter.')
    if des is None or des['department_id'] != dep['id']:
        return fail(422, 'Please select a designation of the department.')
    if wp is None or wp['department_id'] != dep['id'] or wp['location_id'] != hq['id']:
        return fail(422, 'Please Select Working Place')
    e.update(first_name=first, last_name=text(d.get('last_name')).strip(), employee_code=code,
             department_id=dep['id'], designation_id=des['id'], shift_id=shift['id'], location_id=hq['id'],
             working_place_id=wp['id'], geo_fencing_area=dep['geo_fencing_area'])
    if 'email' in d:
        e['email'] = email
    return ok(msg='Profile updated', geo_fencing_area=e['geo_fencing_area'],
              Details={'id': e['id'], 'first_name': e['first_name'], 'last_name': e['last_name'],
                       'email': e['email'], 'department_name': dep['department'],
                       'designation_name': des['designation']})


# ---- organization texts and notifications ---------------------------------------------------------------------
@route('GET', '/api/aboutus/{organization}', auth=False)
def about_us(req):
    o = find('organizations', req.params['organization'])
    if o is None:
        return fail(404, 'Organization not found')
    return ok(Details={'id': o['id'], 'about_us': text(o.get('about_us')),
                       'privacy_policy': text(o.get('privacy_policy')), 'faq': text(o.get('faq'))})


@route('GET', '/api/getMyNotifications')
def my_notifications(req):
    e = req.employee
    mine = [n for n in rows('notifications') if str(n['organization_id']) == str(e['organization_id'])
            and n.get('employee_id') in (None, e['id'])]
    mine.sort(key=lambda n: (text(n.get('created_at')), n['id']), reverse=True)
    return ok(notifications=[{'id': text(n['id']), 'title': text(n['title']), 'description': text(n['description']),
                              'created_at': text(n.get('created_at'))} for n in mine])


# ---- expenses -------------------------------------------------------------------------------------------------
def number(v):
    try:
        return float(text(v)) >= 0
    except ValueError:
        return False


def day(v):
    """'2024-3-5' or '2024-03-05' -> '2024-03-05', else None."""
    try:
        y, m, dd = (int(p) for p in text(v).strip().split('-'))
        return datetime.date(y, m, dd).isoformat()
    except ValueError:
        return None


def expense_fields(d, line):
    """(error, fields) from an addexpense / editexpense form; fields it lacks keep the line's values."""
    f = {k: text(d[k]).strip() for k in ('project_code', 'expense_head_id', 'advance_amount', 'amount', 'remarks',
                                        'no_of_persons', 'from_date', 'to_date') if k in d}
    f = dict({k: text(line.get(k)) for k in ('project_code', 'expense_head_id', 'advance_amount', 'amount', 'remarks',
                                       'no_of_persons', 'from_date', 'to_date')}, **f)
    if find('projects', f['project_code'], key='project_code') is None:
        return fail(422, 'Unknown project code.'), f
    if find('expense_heads', f['expense_head_id']) is None:
        return fail(422, 'Unknown expense head.'), f
    if not number(f['amount']) or not number(f['advance_amount'] or '0'):
        return fail(422, 'The amount and advance amount must be numbers.'), f
    if not re.fullmatch(r'\d*', text(f['no_of_persons'])):
        return fail(422, 'The number of persons must be a whole number.'), f
    for k in ('from_date', 'to_date'):
        if text(f[k]) and day(f[k]) is None:
            return fail(422, 'The dates must be dates (YYYY-MM-DD).'), f
        f[k] = day(f[k]) if text(f[k]) else ''
    f['expense_head_id'] = int(f['expense_head_id'])
    return None, f


def keep_attachment(req, line):
    a = req.files.get('attachments')
    if a is not None:
        name = '%s_%s' % (line['id'], a.filename)
        put_file('expense_attachments', name, a.data, a.content_type)
        if name not in line['attachments']:
            line['attachments'].append(name)


@route('POST', '/api/addexpense')
def add_expense(req):
    line = {'id': next_id('expense_details'), 'employee_id': req.employee['id'], 'expense_id': None,
            'date_of_expense': datetime.date.today().isoformat(), 'attachments': []}
    error, f = expense_fields(req.data(), {})
    if error:
        return error
    line.update(f)
    rows('expense_details').append(line)
    keep_attachment(req, line)
    return ok(status='success', msg='Expense saved', expense_detail_id=text(line['id']))


@route('POST', '/api/editexpense')
def edit_expense(req):
    d = req.data()
    line = find('expense_details', d.get('expense_detail_id'))
    if line is None or line['employee_id'] != req.employee['id']:
        return fail(404, 'Expense not found')
    error, f = expense_fields(d, line)
    if error:
        return error
    line.update(f)
    keep_attachment(req, line)
    return ok(status='success', msg='Expense updated', expense_detail_id=text(line['id']))


@route('GET', '/api/getSubmittedExpense')
def submitted_expense(req):
    x = find('expenses', req.query.get('expense_id'))
    if x is None or req.employee['id'] not in (x['employee_id'], x.get('manager_id')):
        return fail(404, 'Expense not found')
    manager = find('employees', x.get('manager_id')) or {}
    return ok(Details=[{
        'expense_detail_id': text(l['id']), 'expense_id': text(x['id']), 'employee_id': text(l['employee_id']),
        'manager_name': full_name(manager), 'date_of_expense': text(l['date_of_expense']),
        'project_name': name_of_project(l['project_code']),
        'expense_head': name_of('expense_heads', l['expense_head_id'], 'expense_head_name'),
        'advance_amount': text(l['advance_amount']), 'amount': text(l['amount']), 'remarks': text(l['remarks']),
        'no_of_persons': text(l['no_of_persons']), 'from_date': text(l['from_date']), 'to_date': text(l['to_date']),
    } for l in rows('expense_details') if str(l.get('expense_id')) == str(x['id'])])


def name_of_project(code):
    p = find('projects', code, key='project_code')
    return p['project_name'] if p else text(code)
