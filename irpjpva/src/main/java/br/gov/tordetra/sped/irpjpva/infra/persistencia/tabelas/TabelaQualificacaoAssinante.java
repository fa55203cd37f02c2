/*
 * Wraps the external table TABELA_QUALIFICACAO_ASSINANTE as one lazily created instance over a DAO
 * supplied by PersistenciaPVA. It adds no filtering of its own, so storage and listing come from
 * TabelaExterna. The package code, table code and enum all come from that one constant, and
 * getNomeRecursoDataSource passes the codes to SistemaTabelas to locate the file.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaQualificacaoAssinante extends TabelaExterna {

    private static TabelaQualificacaoAssinante singleton;

    /**
     * Synchronized so that concurrent first calls share one instance. A constructor failure leaves
     * the field null, so a later call retries.
     */
    public static synchronized TabelaQualificacaoAssinante getSingleton() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {

        if (singleton == null) {
            singleton = new TabelaQualificacaoAssinante();
        }

        return singleton;
    }

    private TabelaQualificacaoAssinante() 
        throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        // Takes the DAO built for this table from the PersistenciaPVA singleton.
        super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoQualificacaoAssinante());
    }

    /**
     * Resolves the table's file path from the package and table codes of the same enum constant.
     */
    public String getNomeRecursoDataSource() {
        Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
        return SistemaTabelas.getCaminho(tabela);
    }
    
    public String getCodigoMensagem() {
        return "MSG_TABELA_QUALIFICACAO_ASSINANTE";
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_QUALIFICACAO_ASSINANTE;
    }

	public String getCodigoPacote() {
        return EnumTabelasExternas.TABELA_QUALIFICACAO_ASSINANTE.getPacote().getCod();
    }

	public String getCodigoTabela() {
        return EnumTabelasExternas.TABELA_QUALIFICACAO_ASSINANTE.getCod();
   	}
}
