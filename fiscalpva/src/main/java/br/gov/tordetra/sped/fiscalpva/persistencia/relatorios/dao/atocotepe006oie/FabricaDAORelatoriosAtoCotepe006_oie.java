/*
 * Hands out the three _oie DAOs from one BDEmbutidoFachada given at construction. Each getter asks
 * that facade for an instance of a concrete DAO class through getDaoGenericoQueHerdaDeDaoAbstrato,
 * casts the result to that class and returns it typed as its interface, so callers depend only on
 * the interfaces. The factory keeps no DAO references of its own. Every call goes back to the
 * facade, which decides whether an instance is reused. A null facade makes each getter throw
 * NullPointerException.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe006oie;

import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisEntrada;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisSaida;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe006oie.impls.DAOApuracoes_ato006_oie;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe006oie.impls.DAODocumentosFiscaisEntrada_ato006_oie;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe006oie.impls.DAODocumentosFiscaisSaida_ato006_oie;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe006oie.interfaces.IDaoApuracoes_ato006_oie;

public class FabricaDAORelatoriosAtoCotepe006_oie {

    /**
     * Sole state, set once by the constructor and shared by all three getters.
     */
    private BDEmbutidoFachada fachadaBDEmbutido;

    public FabricaDAORelatoriosAtoCotepe006_oie(BDEmbutidoFachada fachadaBanco) {
        super();
        fachadaBDEmbutido = fachadaBanco;
    }

    public BDEmbutidoFachada getFachadaBDEmbutido() {
        return fachadaBDEmbutido;
    }

    public IDaoApuracoes_ato006_oie getDaoApuracoes_ato006_oie() {
        // The cast to the concrete class throws ClassCastException if the facade returns any other
        // type. The caller then sees the DAO only as IDaoApuracoes_ato006_oie.
        return (DAOApuracoes_ato006_oie) fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAOApuracoes_ato006_oie.class);
    }

    public IDaoDocumentosFiscaisEntrada getDAODocumentosFiscaisEntrada_ato006_oie() {
        return (DAODocumentosFiscaisEntrada_ato006_oie) fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAODocumentosFiscaisEntrada_ato006_oie.class);
    }
  
    public IDaoDocumentosFiscaisSaida getDAODocumentosFiscaisSaida_ato006_oie() {
        return (DAODocumentosFiscaisSaida_ato006_oie) fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAODocumentosFiscaisSaida_ato006_oie.class);
    }  
}
