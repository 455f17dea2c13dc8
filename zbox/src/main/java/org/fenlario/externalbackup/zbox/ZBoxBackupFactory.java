/*
 * Plugs the zbox backup type into the external backup framework. createExternalBackup stores a
 * ZBoxBackupVO whose install path lies under the ZBox mount path, plus a JSON metadata row under
 * the same uuid. createBackupSpec turns the stored row and the request into the spec used by the
 * flows. start must run first: it turns the configured flow class names into chain builders and
 * fills the registry of mediators per primary storage type. Until then, the flow chain getters
 * have no builder and every mediator lookup throws.
 */
package org.fenlario.externalbackup.zbox;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowire;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.fenlario.core.componentloader.PluginRegistry;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.core.workflow.FlowChainBuilder;
import org.fenlario.externalbackup.CreateExternalBackupMsg;
import org.fenlario.externalbackup.ExternalBackup;
import org.fenlario.externalbackup.ExternalBackupFactory;
import org.fenlario.externalbackup.ExternalBackupInventory;
import org.fenlario.externalbackup.ExternalBackupMetadataVO;
import org.fenlario.externalbackup.ExternalBackupSpec;
import org.fenlario.externalbackup.ExternalBackupVO;
import org.fenlario.header.Component;
import org.fenlario.header.core.workflow.FlowChain;
import org.fenlario.header.exception.CloudRuntimeException;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.utils.gson.JSONObjectUtil;
import org.fenlario.zbox.ZBoxVO;

/**
 * Spring injects the autowired fields by type even when the object is made with new, and
 * preConstruction makes that happen before the constructor body runs.
 */
@Configurable(preConstruction = true, autowire = Autowire.BY_TYPE)
public class ZBoxBackupFactory implements ExternalBackupFactory, Component {
    @Autowired
    private PluginRegistry pluginRgty;
    @Autowired
    private DatabaseFacade dbf;

    /**
     * Flow class names come in through the setter and are turned into backupFlowChainBuilder in
     * start; the recover pair works the same way.
     */
    private List<String> backupWorkFlowElements;
    private FlowChainBuilder backupFlowChainBuilder;

    private List<String> recoverWorkFlowElements;
    private FlowChainBuilder recoverFlowChainBuilder;

    /**
     * Keyed by getSupportedPrimaryStorageType; filled only in start, which rejects a second
     * mediator for the same type.
     */
    private Map<String, PrimaryStorageToZBoxMediator> primaryStorageToZBoxMediatorMap = new HashMap<>();

    @Override
    public String getBackupType() {
        return ZBoxBackupConstants.ZBOX_BACKUP_TYPE;
    }

    @Override
    public ExternalBackupVO createExternalBackup(ExternalBackupVO vo, CreateExternalBackupMsg msg) {
        if (!(msg instanceof CreateZBoxBackupMsg)) {
            throw new CloudRuntimeException("external backup type is not zbox");
        }

        CreateZBoxBackupMsg zmsg = (CreateZBoxBackupMsg) msg;
        // Loads the target ZBox by uuid because the install path needs its mount path.
        ZBoxVO zbox = Q.New(ZBoxVO.class).eq(ResourceVO_.uuid, zmsg.getzBox().getUuid()).find();

        ZBoxBackupVO zvo = new ZBoxBackupVO(vo);
        // The install path is set before persisting so the stored row already holds it.
        zvo.setInstallPath(ZBoxBackupPathHelper.buildBackupInstallPath(zbox.getMountPath(), zvo));
        zvo.setZBoxUuid(zmsg.getzBox().getUuid());

        // Later code reads the uuid from the entity returned here, not from the unsaved object.
        zvo = dbf.persistAndRefresh(zvo);

        ZBoxBackupMetadata metadata = new ZBoxBackupMetadata();
        metadata.setHostUuids(zmsg.getHostUuids());
        metadata.setBackupStorageUuids(zmsg.getBackupStorageUuids());
        metadata.setVersion(dbf.getDbVersion());

        // The metadata row reuses the backup's uuid and stores the host uuids, backup storage
        // uuids and database version as one JSON string.
        ExternalBackupMetadataVO mvo = new ExternalBackupMetadataVO();
        mvo.setUuid(zvo.getUuid());
        mvo.setMetadata(JSONObjectUtil.toJsonString(metadata));
        dbf.persist(mvo);

        return zvo;
    }

    @Override
    public ExternalBackupInventory getInventory(ExternalBackupVO vo) {
        return ZBoxBackupInventory.valueOf((ZBoxBackupVO) vo);
    }

    @Override
    public ExternalBackupVO getEntity(String uuid) {
        return dbf.findByUuid(uuid, ZBoxBackupVO.class);
    }

    @Override
    public ExternalBackup getExternalBackup(ExternalBackupVO vo) {
        ZBoxBackupVO zvo = dbf.findByUuid(vo.getUuid(), ZBoxBackupVO.class);
        // Reloads the row by uuid as a ZBoxBackupVO instead of casting the given vo, so a plain
        // ExternalBackupVO also works as long as its uuid exists.
        return new ZBoxBackupBase(zvo);
    }

    @Override
    public FlowChain getCreateBackupFlowChain() {
        // Each call builds a new chain from the builder created in start.
        return backupFlowChainBuilder.build("create-zbox-backup");
    }

    @Override
    public FlowChain getRecoverBackupFlowChain() {
        return recoverFlowChainBuilder.build("recover-zbox-backup");
    }

    @Override
    public ExternalBackupSpec createBackupSpec(ExternalBackupVO vo, CreateExternalBackupMsg msg) {
        // Both the message and the row must be of the zbox type, or a CloudRuntimeException is
        // thrown before any field is read.
        if (!(msg instanceof CreateZBoxBackupMsg) || !(vo instanceof ZBoxBackupVO)) {
            throw new CloudRuntimeException("external backup type is not zbox");
        }

        ZBoxBackupVO zvo = (ZBoxBackupVO) vo;
        CreateZBoxBackupMsg zmsg = (CreateZBoxBackupMsg) msg;

        ExternalBackupSpec spec = new ExternalBackupSpec();
        spec.setBackupName(vo.getName());
        spec.setBackupUuid(vo.getUuid());
        spec.setBackupDescription(vo.getDescription());
        spec.setExternalDeviceUuid(zvo.getZBoxUuid());
        spec.setBackupInstallPath(zvo.getInstallPath());
        spec.setAllHostUuids(zmsg.getHostUuids());
        spec.setAllBackupStorageUuids(zmsg.getBackupStorageUuids());
        // A separate HashSet copy, so edits to it leave the message's list unchanged; duplicate
        // uuids collapse, for example [a, b, a] becomes {a, b}.
        spec.setRestBackupStorageUuids(new HashSet<>(zmsg.getBackupStorageUuids()));
        spec.setDryRun(msg.isDryRun());
        spec.setAllowResume(msg.allowResume());

        return spec;
    }

    /**
     * Throws rather than returning null when no mediator is registered for the type.
     */
    public PrimaryStorageToZBoxMediator getPrimaryStorageMediator(String psType) {
        PrimaryStorageToZBoxMediator mediator = primaryStorageToZBoxMediatorMap.get(psType);
        if (mediator == null) {
            throw new CloudRuntimeException(String.format("cannot find PrimaryStorageToZBoxMediator for type[%s]", psType));
        }
        return mediator;
    }

    public void setBackupWorkFlowElements(List<String> backupWorkFlowElements) {
        this.backupWorkFlowElements = backupWorkFlowElements;
    }

    public void setRecoverWorkFlowElements(List<String> recoverWorkFlowElements) {
        this.recoverWorkFlowElements = recoverWorkFlowElements;
    }

    public List<String> getBackupWorkFlowElements() {
        return backupWorkFlowElements;
    }

    public List<String> getRecoverWorkFlowElements() {
        return recoverWorkFlowElements;
    }

    @Override
    public boolean start() {
        backupFlowChainBuilder = FlowChainBuilder.newBuilder().setFlowClassNames(backupWorkFlowElements).construct();
        recoverFlowChainBuilder = FlowChainBuilder.newBuilder().setFlowClassNames(recoverWorkFlowElements).construct();

        for (PrimaryStorageToZBoxMediator m : pluginRgty.getExtensionList(PrimaryStorageToZBoxMediator.class)) {
            // Two plugins claiming the same primary storage type make start throw, which stops the
            // registry from filling.
            PrimaryStorageToZBoxMediator old = primaryStorageToZBoxMediatorMap.get(m.getSupportedPrimaryStorageType());
            if (old != null) {
                throw new CloudRuntimeException(String.format("duplicate PrimaryStorageToZBoxMediator[%s] for primary storage type[%s]",
                        old.getSupportedPrimaryStorageType(), m.getSupportedPrimaryStorageType()));
            }
            primaryStorageToZBoxMediatorMap.put(m.getSupportedPrimaryStorageType(), m);
        }

        return true;
    }

    @Override
    public boolean stop() {
        return false;
    }
}
