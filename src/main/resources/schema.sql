create table if not exists tmp_mybatis_domain (
	id bigint not null auto_increment primary key,
	uniid varchar(32) not null unique,
	ctime bigint,
	mtime bigint,
	valid bit(1),
	version bigint,
	code varchar(64),
	name varchar(64),
	type int,
	kind varchar(16),
	date datetime
);
create table if not exists t_sys_user (
	id bigint not null auto_increment primary key,
	ucid varchar(64)
);
create table if not exists sys_user (
	id bigint not null auto_increment primary key,
	username varchar(64)
);
create table if not exists school_user_student (
	id bigint not null auto_increment primary key,
	parentuserid bigint
);
create table if not exists sys_user_apptype (
	id bigint not null auto_increment primary key,
	userid bigint
);
