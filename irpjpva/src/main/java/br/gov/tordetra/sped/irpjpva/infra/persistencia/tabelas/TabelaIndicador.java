/*
 * Lazily created single instance of an external table bound to the DAO from getDaoIndicador. Its
 * enum, package, table and message codes all refer to TABELA_INDICADOR_INICIO_PERIODO, and the
 * data file is found through SistemaTabelas from the package and table codes.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaIndicador extends TabelaExterna {

    private static TabelaIndicador singleton;

    /**
     * Synchronized, so concurrent first calls share one instance. When construction throws,
     * nothing is stored and the next call retries.
     */
    public static synchronized TabelaIndicador getSingleton() throws ExcecaoLeituraTabelaExterna,
                                                                     ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaIndicador();
        }
        return singleton;
    }

    private TabelaIndicador() throws ExcecaoLeituraTabelaExterna,
                                        ExcecaoAcessoPersistencia {

        super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoIndicador());

    }

    public String getNomeRecursoDataSource() {
        Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
        return SistemaTabelas.getCaminho(tabela);
    }

    public String getCodigoMensagem() {
        return "MSG_TABELA_INDICADOR_INICIO_PERIODO";
    }

    /**
     * The enum constant named here must stay in step with the one used by getCodigoPacote and
     * getCodigoTabela, since all three read it separately.
     */
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_INDICADOR_INICIO_PERIODO;
    }

    public String getCodigoPacote() {
        return EnumTabelasExternas.TABELA_INDICADOR_INICIO_PERIODO.getPacote().getCod();
    }

    public String getCodigoTabela() {
        return EnumTabelasExternas.TABELA_INDICADOR_INICIO_PERIODO.getCod();
    }
}
