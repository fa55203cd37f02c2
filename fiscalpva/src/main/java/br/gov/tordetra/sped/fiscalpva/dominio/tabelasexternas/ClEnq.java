/*
 * Gives one lazily created instance of the IPI framing-class external table, with a fixed message
 * key and no filter. Its data-source path is resolved through SistemaTabelas from the package and
 * table codes of the enum entry.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

public class ClEnq extends TabelaExterna {

    private static ClEnq singleton;

    public static synchronized ClEnq getsingleton() throws ExcecaoLeituraTabelaExterna {
        if (singleton == null) {
            singleton = new ClEnq();
        }
        return singleton;
    }

    private ClEnq() throws ExcecaoLeituraTabelaExterna {
        super();
    }

    public String getCodigoMensagem() {
        return "MSG_EXISTE_CL_ENQ";
    }

    public String getNomeRecursoDataSource() {
        EnumTabelasExternas enumTabela = getEnumTabela();
        // The table is looked up by the package code and table code of ClasseEnquadramentoIpi, and
        // the result goes to getCaminho unchecked.
        Tabela tabela = SistemaTabelas.getTabela(enumTabela.getPacote().getCod(), enumTabela.getCod());
        return SistemaTabelas.getCaminho(tabela);
    }

    public boolean implementaFiltro() {
        return false;
    }

    @Override
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.ClasseEnquadramentoIpi;
    }
}
