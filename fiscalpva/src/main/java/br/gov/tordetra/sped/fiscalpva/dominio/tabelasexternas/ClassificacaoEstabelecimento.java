/*
 * Gives one lazily created instance of the establishment-classification external table, with a
 * fixed message key and no filter. Its data-source path is resolved through SistemaTabelas, and it
 * becomes an empty string when the registry has no matching table.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

public class ClassificacaoEstabelecimento extends TabelaExterna {

    private static ClassificacaoEstabelecimento singleton;

    /**
     * Synchronized, so only one instance is built under concurrent first calls. A constructor
     * exception leaves singleton null.
     */
    public static synchronized ClassificacaoEstabelecimento getsingleton() throws ExcecaoLeituraTabelaExterna {
        if (singleton == null) {
            singleton = new ClassificacaoEstabelecimento();
        }
        return singleton;
    }

    private ClassificacaoEstabelecimento() throws ExcecaoLeituraTabelaExterna {
        super();
    }

    public String getCodigoMensagem() {
        return "MSG_EXISTE_CLAS_ESTAB_IND";
    }

    public String getNomeRecursoDataSource() {
        EnumTabelasExternas enumTabela = getEnumTabela();
        Tabela tabela = SistemaTabelas.getTabela(enumTabela.getPacote().getCod(), enumTabela.getCod());
        // A missing registry entry yields "" instead of passing null to getCaminho.
        if (null == tabela) {
            return "";
        }

        return SistemaTabelas.getCaminho(tabela);
    }

    public boolean implementaFiltro() {
        return false;
    }

    @Override
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.ClasseEstabelecimento;
    }
}
