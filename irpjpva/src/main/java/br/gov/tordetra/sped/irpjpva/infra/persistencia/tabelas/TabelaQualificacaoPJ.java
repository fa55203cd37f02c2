/*
 * Wraps the external table TABELA_QUALIFICACAO_PJ as one lazily created instance over the DAO that
 * PersistenciaPVA supplies. It adds no filtering, so items are stored and listed by TabelaExterna.
 * Its package code, table code and enum all come from that single constant, and
 * getNomeRecursoDataSource passes the codes to SistemaTabelas to find the file path.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaQualificacaoPJ extends TabelaExterna {

    private static TabelaQualificacaoPJ singleton;

    /**
     * Synchronized lazy creation; a throwing constructor leaves the field null, so the next call
     * tries again.
     */
    public static synchronized TabelaQualificacaoPJ getSingleton() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {

        if (singleton == null) {
            singleton = new TabelaQualificacaoPJ();
        }

        return singleton;
    }

    private TabelaQualificacaoPJ() 
        throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        // Hands TabelaExterna the PJ qualification DAO from the PersistenciaPVA singleton.
        super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoQualificacaoPJ());
    }

    /**
     * The file path depends only on the two codes below, which SistemaTabelas maps to a table.
     */
    public String getNomeRecursoDataSource() {
        Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
        return SistemaTabelas.getCaminho(tabela);
    }
    
    public String getCodigoMensagem() {
        return "MSG_TABELA_QUALIFICACAO_PJ";
    }
    
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_QUALIFICACAO_PJ;
    }

	public String getCodigoPacote() {
        return EnumTabelasExternas.TABELA_QUALIFICACAO_PJ.getPacote().getCod();
    }

	public String getCodigoTabela() {
        return EnumTabelasExternas.TABELA_QUALIFICACAO_PJ.getCod();
   	}
}
