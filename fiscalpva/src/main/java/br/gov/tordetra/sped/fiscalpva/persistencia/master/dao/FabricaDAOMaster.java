/*
 * Gives typed access to four master-database entities. Each getter asks the facade passed to the
 * constructor for a generic DAO keyed by the entity class, so all four DAOs come from that one
 * facade. Nothing is cached here, so whether repeated calls share an instance depends on the
 * facade.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.master.dao;

import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.Contribuinte;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.OIE;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.webservice.Tabela_UF;

public class FabricaDAOMaster {

    private BDEmbutidoFachada fachadaBDEmbutido;

    /**
     * The facade is stored as given with no null check, so a null only fails at the first getter
     * call.
     */
    public FabricaDAOMaster(BDEmbutidoFachada fachadaBanco) {
        this.fachadaBDEmbutido = fachadaBanco;
    }

    public IDAOGenerico<EscrituracaoFiscal> getDaoEscrituracaoFiscal() {
        return fachadaBDEmbutido.getDaoGenerico(EscrituracaoFiscal.class);
    }

    public IDAOGenerico<OIE> getDaoOIE() {
        return fachadaBDEmbutido.getDaoGenerico(OIE.class);
    }

    public IDAOGenerico<Contribuinte> getDaoContribuinte() {
        return fachadaBDEmbutido.getDaoGenerico(Contribuinte.class);
    }

    public IDAOGenerico<Tabela_UF> getDaoTabelaUf() {
        return fachadaBDEmbutido.getDaoGenerico(Tabela_UF.class);
    }

}
