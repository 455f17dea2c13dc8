-- Stand-in for the host: the example node's data (README): one KVM host (this machine), a local primary storage,
-- two running VMs with a root and a data volume each, a detached data volume, a backup storage with one image and a
-- ZBox plugged into the host and reached through this management node. The files it names are made by
-- example-files.sh under /tmp/zbox-example. Run it after Hibernate made the tables (the node start does so),
-- it can run again: each row is deleted first.
-- This management node's uuid is f528764d624d3129b32c21fbca0cb8d6: start the node with -Dnode.uuid=f528764d624d3129b32c21fbca0cb8d6
-- (the same value is the default uuid for node.ip 127.0.0.1).

DELETE FROM ZBoxLocationRefVO WHERE zboxUuid = '0f000000000000000000000000000001';
DELETE FROM ZBoxVO WHERE uuid = '0f000000000000000000000000000001';
DELETE FROM ImageBackupStorageRefVO WHERE imageUuid = '0e000000000000000000000000000001';
DELETE FROM ImageVO WHERE uuid = '0e000000000000000000000000000001';
DELETE FROM BackupStorageVO WHERE uuid = '0d000000000000000000000000000001';
DELETE FROM VolumeVO WHERE uuid IN ('02000000000000000000000000000011', '02000000000000000000000000000012',
    '02000000000000000000000000000021', '02000000000000000000000000000022', '02000000000000000000000000000031');
DELETE FROM VmInstanceVO WHERE uuid IN ('01000000000000000000000000000001', '01000000000000000000000000000002');
DELETE FROM PrimaryStorageClusterRefVO WHERE primaryStorageUuid = '0b000000000000000000000000000001';
DELETE FROM PrimaryStorageVO WHERE uuid = '0b000000000000000000000000000001';
DELETE FROM KVMHostVO WHERE uuid = '0a000000000000000000000000000001';
DELETE FROM HostVO WHERE uuid = '0a000000000000000000000000000001';

-- the host: this machine (its KVM agent answers on 127.0.0.1 at kvm.agent.port), in cluster 0c000000000000000000000000000001
INSERT INTO HostVO (uuid, name, clusterUuid, managementIp, hypervisorType, status)
    VALUES ('0a000000000000000000000000000001', 'host-1', '0c000000000000000000000000000001', '127.0.0.1', 'KVM', 'Connected');
-- port: the host's SSH port
INSERT INTO KVMHostVO (uuid, username, password, port)
    VALUES ('0a000000000000000000000000000001', 'root', 'password', 22);

-- the local primary storage: a folder of this machine, attached to the host's cluster
INSERT INTO PrimaryStorageVO (uuid, name, type, url)
    VALUES ('0b000000000000000000000000000001', 'local-ps', 'LocalStorage', '/tmp/zbox-example/primary');
INSERT INTO PrimaryStorageClusterRefVO (primaryStorageUuid, clusterUuid)
    VALUES ('0b000000000000000000000000000001', '0c000000000000000000000000000001');

-- two running VMs on the host
INSERT INTO VmInstanceVO (uuid, name, hostUuid, state) VALUES
    ('01000000000000000000000000000001', 'vm-1', '0a000000000000000000000000000001', 'Running'),
    ('01000000000000000000000000000002', 'vm-2', '0a000000000000000000000000000001', 'Running');

-- their volumes and a detached data volume; actualSize is the size of the file example-files.sh writes
INSERT INTO VolumeVO (uuid, name, vmInstanceUuid, primaryStorageUuid, installPath, type, deviceId, size, actualSize) VALUES
    ('02000000000000000000000000000011', 'vm-1-root', '01000000000000000000000000000001', '0b000000000000000000000000000001',
     '/tmp/zbox-example/primary/02000000000000000000000000000011.qcow2', 'Root', 0, 1073741824, 3072),
    ('02000000000000000000000000000012', 'vm-1-data', '01000000000000000000000000000001', '0b000000000000000000000000000001',
     '/tmp/zbox-example/primary/02000000000000000000000000000012.qcow2', 'Data', 1, 536870912, 2048),
    ('02000000000000000000000000000021', 'vm-2-root', '01000000000000000000000000000002', '0b000000000000000000000000000001',
     '/tmp/zbox-example/primary/02000000000000000000000000000021.qcow2', 'Root', 0, 1073741824, 3072),
    ('02000000000000000000000000000022', 'vm-2-data', '01000000000000000000000000000002', '0b000000000000000000000000000001',
     '/tmp/zbox-example/primary/02000000000000000000000000000022.qcow2', 'Data', 1, 536870912, 1024),
    ('02000000000000000000000000000031', 'detached-data', NULL, '0b000000000000000000000000000001',
     '/tmp/zbox-example/primary/02000000000000000000000000000031.qcow2', 'Data', NULL, 536870912, 512);

-- the backup storage: a folder of this machine holding one image
INSERT INTO BackupStorageVO (uuid, name, type, url, status)
    VALUES ('0d000000000000000000000000000001', 'image-store', 'ImageStoreBackupStorage', '/tmp/zbox-example/backup-storage', 'Connected');
INSERT INTO ImageVO (uuid, name, actualSize) VALUES ('0e000000000000000000000000000001', 'image-1', 4096);
INSERT INTO ImageBackupStorageRefVO (imageUuid, backupStorageUuid, installPath)
    VALUES ('0e000000000000000000000000000001', '0d000000000000000000000000000001',
            '/tmp/zbox-example/backup-storage/images/0e000000000000000000000000000001.qcow2');

-- the ZBox: mounted at a folder of this machine, for that backup storage, plugged into the host and reached through this node
INSERT INTO ZBoxVO (uuid, name, mountPath, state, backupStorageUuid)
    VALUES ('0f000000000000000000000000000001', 'zbox-1', '/tmp/zbox-example/zbox', 'Enabled', '0d000000000000000000000000000001');
INSERT INTO ZBoxLocationRefVO (zboxUuid, resourceUuid, resourceType) VALUES
    ('0f000000000000000000000000000001', '0a000000000000000000000000000001', 'HostVO'),
    ('0f000000000000000000000000000001', 'f528764d624d3129b32c21fbca0cb8d6', 'ManagementNodeVO');
