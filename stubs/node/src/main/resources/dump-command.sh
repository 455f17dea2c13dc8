#!/bin/bash
# Stand-in for the host: the node's control command, as far as the plug-in runs it (the dump_mysql subcommand only).
# usage: <command> dump_mysql --file-path FILE [--append-sql-file SQL]
# Dumps the database (env DB_NAME, DB_USER, DB_PASSWORD; defaults fenlario; server on 127.0.0.1) with MariaDB's dump
# tool, appends the SQL file's content and writes all of it gzipped to FILE.
set -o pipefail

subcommand=$1
shift
if [ "$subcommand" != "dump_mysql" ]; then
    echo "unknown subcommand: $subcommand" >&2
    exit 2
fi

file_path=
append_sql_file=
while [ $# -gt 0 ]; do
    case "$1" in
        --file-path) file_path=$2; shift 2 ;;
        --append-sql-file) append_sql_file=$2; shift 2 ;;
        *) echo "unknown option: $1" >&2; exit 2 ;;
    esac
done
if [ -z "$file_path" ]; then
    echo "--file-path is required" >&2
    exit 2
fi
if [ -n "$append_sql_file" ] && [ ! -r "$append_sql_file" ]; then
    echo "cannot read the SQL file $append_sql_file" >&2
    exit 1
fi

dump_tool=$(command -v mariadb-dump || command -v mysqldump)
if [ -z "$dump_tool" ]; then
    echo "neither mariadb-dump nor mysqldump is installed" >&2
    exit 1
fi

DB_NAME=${DB_NAME:-fenlario}
DB_USER=${DB_USER:-fenlario}
DB_PASSWORD=${DB_PASSWORD:-fenlario}

mkdir -p "$(dirname "$file_path")" || exit 1
tmp_file="$file_path.part"
{
    MYSQL_PWD="$DB_PASSWORD" "$dump_tool" --host=127.0.0.1 --user="$DB_USER" --single-transaction "$DB_NAME" \
        && if [ -n "$append_sql_file" ]; then cat "$append_sql_file"; fi
} | gzip > "$tmp_file"
status=$?
if [ $status -ne 0 ]; then
    rm -f "$tmp_file"
    exit $status
fi
mv "$tmp_file" "$file_path"
