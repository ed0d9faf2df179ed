-- High-frequency package-cache library (pkgcache2_hf_cn.db / pkgcache2_hf_en.db).
-- Keys are md5 of the lowercased names; a path is "dirid[+dirid][+md5 tail]" over pathquerydirmd5.
create table pkgquery (pkgid integer primary key, pkg blob);
create table pkgquerydirs (pkg integer, dirs text);
create table pkgqueryredirs (pkg integer, redirs text);
create table pathquery (pathid integer primary key, pathtype integer, path integer, cleantype integer, cleantime integer, cleanop integer, contenttype integer, privacytype integer, isneedcheck integer, cmtype integer);
create table pathquerydir (_id integer primary key, dir text);
create table pathquerydirmd5 (_id integer primary key, dirmd5 blob);
create table data_versions (name text primary key, version text);
insert into data_versions values ('pkgquery', '3');
-- com.example.hfapp: hfapp/cache and hfapp/cache/thumbs
insert into pkgquery values (1001, x'74d4765dfcbf0bfb0fbda62b88af2480');
insert into pkgquerydirs values (1001, '5001,5002');
-- com.example.falseapp: falseapp/temp
insert into pkgquery values (1002, x'60d925ecd946c445eef906843dfb51ba');
insert into pkgquerydirs values (1002, '5003');
insert into pathquerydirmd5 values (1, x'749f1976e70211e8f8a1fa72aa39cec1');
insert into pathquerydirmd5 values (2, x'0fea6a13c52b4d4725368f24b045ca84');
insert into pathquerydirmd5 values (3, x'e4c2d459c26ab4f2013f23c23ce99e89');
insert into pathquerydirmd5 values (4, x'3d801aa532c1cec3ee82d87a99fdf63f');
insert into pathquerydir values (1, '1+2');
insert into pathquerydir values (2, '1+2+750fab1750f911625f8eacfc80ac833f');
insert into pathquerydir values (3, '3+4');
insert into pathquery values (5001, 1, 1, 1, 0, 1, 1, 0, 0, 0);
insert into pathquery values (5002, 1, 2, 1, 0, 1, 2, 0, 0, 0);
insert into pathquery values (5003, 1, 3, 1, 0, 1, 1, 0, 0, 0);
