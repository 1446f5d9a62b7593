insert ignore into t_sys_user (id, ucid) values (9001, 'U9001'), (9002, 'U9001'), (9003, 'U9003');
insert ignore into sys_user (id, username) values (9001, 'dup9001'), (9002, 'dup9001'), (9003, 'dup9001'), (9004, 'one9004');
insert ignore into school_user_student (id, parentuserid) values (9001, 9002);
insert ignore into sys_user_apptype (id, userid) values (9001, 9001), (9002, 9003);
