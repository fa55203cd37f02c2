/*
 * Adds three report DAOs on top of the Ato COTEPE 002 factory: one for CIAP records, one for the
 * ICMS IF assessment and one for 2011/4004 outgoing fiscal documents. The constructor hands the
 * embedded-database facade to the parent class. Each getter then asks the inherited facade for a
 * DAO built from its implementation class and casts it to the type it returns.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe004;

import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.FabricaDAORelatoriosAtoCotepe002;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisSaida;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe004.impls.DAOCiap;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe004.impls.DAODocumentosFiscaisSaida_2011_4004;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe004.impls.DaoApuracaoICMSIF;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe004.interfaces.IDaoApuracaoICMSIF;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe004.interfaces.IDaoCiap;

public class FabricaDAORelatoriosAtoCotepe004 extends
        FabricaDAORelatoriosAtoCotepe002 {

    public FabricaDAORelatoriosAtoCotepe004(BDEmbutidoFachada fachadaBanco) {
        super(fachadaBanco);
    }

    public IDaoCiap getDaoCiap() {
        return (IDaoCiap) getFachadaBDEmbutido().getDaoGenericoQueHerdaDeDaoAbstrato(
                DAOCiap.class);
    }

    public IDaoApuracaoICMSIF getDaoApuracaoICMSIF() {
        return (IDaoApuracaoICMSIF) getFachadaBDEmbutido().getDaoGenericoQueHerdaDeDaoAbstrato(
                DaoApuracaoICMSIF.class);
    }
    
    /**
     * The method returns the 002 outgoing-documents interface, so code written against that
     * interface can receive this 2011/4004 implementation. The cast targets the concrete class,
     * which implements that interface.
     */
    public IDaoDocumentosFiscaisSaida getDaoRegistrosFiscaisSaida_2011_4004() {
        return (DAODocumentosFiscaisSaida_2011_4004) getFachadaBDEmbutido().getDaoGenericoQueHerdaDeDaoAbstrato(
                DAODocumentosFiscaisSaida_2011_4004.class);
    }
    
}
