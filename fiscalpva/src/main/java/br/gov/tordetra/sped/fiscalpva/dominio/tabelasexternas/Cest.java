/*
 * Gives one lazily created instance of the CEST external table, which has a fixed message key and
 * no filter. Its data-source path is found through SistemaTabelas, and it is an empty string when
 * the registry has no such table.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

public class Cest extends TabelaExterna {

    private static Cest singleton;

    /**
     * Synchronized, so concurrent first calls create only one instance. A failed construction
     * leaves singleton null, so a later call retries.
     */
    public static synchronized Cest getsingleton() throws ExcecaoLeituraTabelaExterna {
        if (singleton == null) {
            singleton = new Cest();
        }
        return singleton;
    }

    private Cest() throws ExcecaoLeituraTabelaExterna {
        super();
    }

    public String getCodigoMensagem() {
        return "MSG_EXISTE_CEST";
    }

    public String getNomeRecursoDataSource() {
        EnumTabelasExternas enumTabela = getEnumTabela();
        Tabela tabela = SistemaTabelas.getTabela(enumTabela.getPacote().getCod(), enumTabela.getCod());
        // A missing table gives "" rather than passing null to getCaminho.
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
        return EnumTabelasExternas.CodigoEspecificadorSubstituicaoTributaria;
    }
}
