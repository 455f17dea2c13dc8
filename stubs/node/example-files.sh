#!/bin/bash
# Stand-in for the host: makes the folders and files that seed.sql names (volume files, the image, the ZBox mount folder)
# under /tmp/zbox-example; each file gets the size its row gives as actualSize. Files already there are written again.
set -e
BASE=/tmp/zbox-example

mkdir -p "$BASE/primary" "$BASE/backup-storage/images" "$BASE/zbox"

# write FILE SIZE TEXT: FILE gets SIZE bytes of TEXT repeated
write() {
    yes "$3" | head -c "$2" > "$1"
}

write "$BASE/primary/02000000000000000000000000000011.qcow2" 3072 "vm-1 root volume"
write "$BASE/primary/02000000000000000000000000000012.qcow2" 2048 "vm-1 data volume"
write "$BASE/primary/02000000000000000000000000000021.qcow2" 3072 "vm-2 root volume"
write "$BASE/primary/02000000000000000000000000000022.qcow2" 1024 "vm-2 data volume"
write "$BASE/primary/02000000000000000000000000000031.qcow2" 512 "detached data volume"
write "$BASE/backup-storage/images/0e000000000000000000000000000001.qcow2" 4096 "image-1"

echo "example files ready under $BASE"
