package br.gov.tordetra.sped.contabilpva.infra.persistencia.master.dao;

import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.DadoAgregado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EscrituracaoAuxiliar;

/**
 * Classe que eh utilizada para obter os DAOs referentes ao banco de dados Master.
 */
public class FabricaDAOMaster {

    private BDEmbutidoFachada fachadaBDEmbutido;

    /**
     * Construtor.
     *
     * @param fachadaBanco Fachada do banco de dados Master.
     */
    public FabricaDAOMaster(BDEmbutidoFachada fachadaBanco) {
        this.fachadaBDEmbutido = fachadaBanco;
    }

    /**
     * Obtem o DAO genérico para manipulacao da Escrituracao.
     *
     * @return IDaoGenerico do tipo Escrituracao
     */
    public IDAOGenerico<Escrituracao> getDaoEscrituracao() {
        // Escrituracao uses its own DAO subclass so that its auxiliary records are handled along
        // with it.
        return fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(EscrituracaoDAO.class);
    }

    /**
     * Obtem o DAO genérico para manipulacao da EscrituracaoAuxiliar.
     *
     * @return IDaoGenerico do tipo EscrituracaoAuxiliar
     */
    public IDAOGenerico<EscrituracaoAuxiliar> getDaoEscrituracaoAuxiliar() {
        // Plain generic DAOs are used for these entities because they have no child records to
        // manage.
        return fachadaBDEmbutido.getDaoGenerico(EscrituracaoAuxiliar.class);
    }

    /**
     * Obtem o DAO genérico para manipulacao do DadoAgregado.
     *
     * @return IDaoGenerico do tipo DadoAgregado
     */
    public IDAOGenerico<DadoAgregado> getDaoDadoAgregado() {
        return fachadaBDEmbutido.getDaoGenerico(DadoAgregado.class);
    }
}
