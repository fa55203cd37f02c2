/*
 * Shared, lazily built reader for the plan type table keyed by
 * EnumTabelasExternas.TabelaTipoPlanoEcf, with its file path taken from SistemaTabelas. It
 * supplies its own comparator, which orders codes as integers instead of as text.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import java.util.Comparator;

public class TabelaTipoPlanoEcf extends TabelaExterna {

    private static TabelaTipoPlanoEcf singleton = null;

    public static synchronized TabelaTipoPlanoEcf obterUnicaInstancia() throws ExcecaoLeituraTabelaExterna {
        if (singleton == null) {
            singleton = new TabelaTipoPlanoEcf();
        }
        return singleton;
    }

    public TabelaTipoPlanoEcf() throws ExcecaoLeituraTabelaExterna {
        super();
    }

    public String getNomeRecursoDataSource() {
        Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
        String caminho = SistemaTabelas.getCaminho(tabela);
        return caminho;
    }

    public String getCodigoMensagem() {
        return "MSG_TABELA_TIPO_PLANO_ECF";
    }

    @Override
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TabelaTipoPlanoEcf;
    }

    public boolean implementaFiltro() {
        return false;
    }

    /**
     * Compares parsed codes: "2" against "10" gives 2 - 10 = -8, so "2" comes first, where string
     * order would put "10" first. A code that is not an integer makes Integer.parseInt throw
     * NumberFormatException.
     */
    public Comparator<IItemDataSourceComValidade> getComparadorCodigo() {
        return (o1, o2) -> Integer.parseInt(o1.getCodigo()) - Integer.parseInt(o2.getCodigo());
    }

}
