#!/bin/bash
# Stand-in for the host's database setup: installs, starts and prepares MariaDB for the node (run as root).
set -e

DB_NAME=${DB_NAME:-fenlario}
DB_USER=${DB_USER:-fenlario}
DB_PASSWORD=${DB_PASSWORD:-fenlario}

if ! command -v mysqld_safe >/dev/null 2>&1; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server mariadb-client
fi

if ! mysqladmin ping --silent >/dev/null 2>&1; then
    # the init script; without one, the server in the background
    if ! service mariadb start >/dev/null 2>&1; then
        mkdir -p /run/mysqld
        chown mysql:mysql /run/mysqld
        nohup mysqld_safe >/dev/null 2>&1 &
    fi
    for i in $(seq 1 60); do
        mysqladmin ping --silent >/dev/null 2>&1 && break
        sleep 1
    done
    mysqladmin ping --silent >/dev/null
fi

mysql -u root <<SQL
CREATE DATABASE IF NOT EXISTS \`${DB_NAME}\`;
CREATE USER IF NOT EXISTS '${DB_USER}'@'localhost' IDENTIFIED BY '${DB_PASSWORD}';
CREATE USER IF NOT EXISTS '${DB_USER}'@'127.0.0.1' IDENTIFIED BY '${DB_PASSWORD}';
GRANT ALL PRIVILEGES ON \`${DB_NAME}\`.* TO '${DB_USER}'@'localhost';
GRANT ALL PRIVILEGES ON \`${DB_NAME}\`.* TO '${DB_USER}'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL
echo "MariaDB ready: database ${DB_NAME}, user ${DB_USER}"
