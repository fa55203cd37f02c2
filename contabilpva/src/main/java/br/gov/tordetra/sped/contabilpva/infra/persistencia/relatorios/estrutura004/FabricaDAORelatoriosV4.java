/*
 * Extends the V3 factory so that the RazaoAuxiliar and Dre getters return the V4 DAOs, while the
 * V3 chart-of-accounts and term getters are inherited as they are. Each instance comes from the
 * inherited facade field and is cast to its concrete class before it is returned as the interface.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura004;

import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoDre;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoRazaoAuxiliar;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura003.dao.FabricaDAORelatoriosV3;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura004.impls.DAODreV4;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura004.impls.DAORazaoAuxiliarV4;

public class FabricaDAORelatoriosV4 extends FabricaDAORelatoriosV3{
    public FabricaDAORelatoriosV4(BDEmbutidoFachada fachadaBanco) {
        super(fachadaBanco);
    }

    @Override
    public IDaoRazaoAuxiliar getDaoRazaoAuxiliar() {
        return (DAORazaoAuxiliarV4) fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAORazaoAuxiliarV4.class);
    }

    @Override
    public IDaoDre getDaoDre() {
        return (DAODreV4) fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAODreV4.class);
    }
}
