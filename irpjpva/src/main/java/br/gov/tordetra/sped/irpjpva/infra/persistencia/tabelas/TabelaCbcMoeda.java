/*
 * Serves the CBC currency table as a single TabelaExterna, ordered by column index 1 when the
 * instance is built. It reports "pais" as its one extra field, and its package and table codes
 * come from TABELA_CBC_MOEDA.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

public class TabelaCbcMoeda extends TabelaExterna {

    private static TabelaCbcMoeda singleton;

    private static final int COLUNA_DESCRICAO = 1;

    /**
     * Lazy, synchronized creation. The constructor's exceptions propagate and leave the field null
     * for a retry.
     */
    public static synchronized TabelaCbcMoeda getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaCbcMoeda();
        }
        return singleton;
    }

	private TabelaCbcMoeda() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoCbcMoeda());
        // Runs after the superclass constructor has received the DAO, so the ordering applies to
        // data that is already wired.
        super.ordenarItens(COLUNA_DESCRICAO);
	}

	public String getNomeRecursoDataSource() {
        Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
        return SistemaTabelas.getCaminho(tabela);
    }

	public String getCodigoMensagem() {
		// The same generic message code as the CSLL and currency-conversion tables.
		return "MSG_VALORES_VALIDOS_INVALIDO";
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_CBC_MOEDA;
	}

	public String getCodigoPacote() {
		return EnumTabelasExternas.TABELA_CBC_MOEDA.getPacote().getCod();
	}

	public String getCodigoTabela() {
		return EnumTabelasExternas.TABELA_CBC_MOEDA.getCod();
	}
	
	@Override
	public List<String> getNomesOutrosCampos() {
		List<String> campos = new ArrayList<String>();
		campos.add("pais");
		return campos;
	}
}
