package com.evrirex.parentsmeeting.modules.launch;

/**
 * Data-binding mapper of this module, as the data-binding compiler writes it: like the metahome
 * module, it has no data-binding layouts and only names BR._all (0 in every module).
 */
public class DataBinderMapperImpl extends com.elbevio.ubiqask.modules.metahome.DataBinderMapperImpl {
}
