/*
 * Provides the CSLL rate table as a single TabelaExterna whose items are ordered by column index 1
 * once, at construction. Its extra field list carries "aliq", and its package and table codes come
 * from TABELA_ALIQUOTA_CSLL.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

import java.util.ArrayList;
import java.util.List;

public class TabelaAliquotaCsll extends TabelaExterna{

	private static TabelaAliquotaCsll singleton;
	
	private static final int COLUNA_DESCRICAO = 1;

	/**
	 * Unlike most classes here, this one declares only ExcecaoLeituraTabelaExterna, because its
	 * constructor throws nothing else.
	 */
	public static synchronized TabelaAliquotaCsll getSingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new TabelaAliquotaCsll();
		}
		return singleton;
	}

    private TabelaAliquotaCsll() throws ExcecaoLeituraTabelaExterna {
        super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoCsll());
        // Ordering is applied once in the constructor, so every caller of the shared instance sees
        // the same column order.
        super.ordenarItens(COLUNA_DESCRICAO);
	}

	public String getNomeRecursoDataSource() {
        Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
        return SistemaTabelas.getCaminho(tabela);
    }

	public String getCodigoMensagem() {
		// Shares this generic code with TabelaCbcMoeda and TabelaCbcMoedaConversao instead of
		// using a table-specific one.
		return "MSG_VALORES_VALIDOS_INVALIDO";
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_ALIQUOTA_CSLL;
	}


	public String getCodigoPacote() {
		return EnumTabelasExternas.TABELA_ALIQUOTA_CSLL.getPacote().getCod();
	}


	public String getCodigoTabela() {
		return EnumTabelasExternas.TABELA_ALIQUOTA_CSLL.getCod();
	}


	@Override
	public List<String> getNomesOutrosCampos() {
		List<String> campos = new ArrayList<String>();
		campos.add("aliq");
		return campos;
	}
}
