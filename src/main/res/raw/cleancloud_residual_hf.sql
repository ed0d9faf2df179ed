-- High-frequency residual library (residual2_hf_cn.db / residual2_hf_en.db).
-- dirquery.dir is the md5 of a folder name below the storage root, pkgs the md5s of its packages.
create table pkgquery (pkgid integer primary key, pkg blob);
create table dirquery (dirid integer primary key, dir blob, cleantype integer, pkgs text);
create table repkgquery (pkgid integer primary key, pkg text);
create table data_versions (name text primary key, version text);
insert into data_versions values ('pkgquery', '3');
insert into data_versions values ('dirquery', '3');
insert into data_versions values ('repkgquery', '3');
-- com.example.oldapp leaves the folder "oldapp"
insert into pkgquery values (3001, x'1ac13da8a8b664695dd81565c14568d7');
insert into dirquery values (3101, x'b62f2fccedde4115ae19bd7d092b206e', 1, '1ac13da8a8b664695dd81565c14568d7');
