/*
 * Serves the CBC currency-conversion table as a shared TabelaExterna, ordered by column index 1 at
 * construction. It lists five extra field names in a fixed order: tipo, real_compr, real_venda,
 * dolar_comp and dolar_vend. Its package and table codes come from TABELA_CBC_MOEDA_CONVERSAO.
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

public class TabelaCbcMoedaConversao extends TabelaExterna {

    private static TabelaCbcMoedaConversao singleton;

    private static final int COLUNA_DESCRICAO = 1;

    /**
     * The instance is built once under the class lock. A failed construction is not cached.
     */
    public static synchronized TabelaCbcMoedaConversao getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaCbcMoedaConversao();
        }
        return singleton;
    }

    private TabelaCbcMoedaConversao() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoCbcMoedaConversao());
        // The ordering is set once, for the single shared instance.
        super.ordenarItens(COLUNA_DESCRICAO);
	}

	public String getNomeRecursoDataSource() {
        Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
        return SistemaTabelas.getCaminho(tabela);
    }

	public String getCodigoMensagem() {
		return "MSG_VALORES_VALIDOS_INVALIDO";
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_CBC_MOEDA_CONVERSAO;
	}

	public String getCodigoPacote() {
		// Uses the enum constant directly, so it must be kept in step with getEnumTabela.
		return EnumTabelasExternas.TABELA_CBC_MOEDA_CONVERSAO.getPacote().getCod();
	}

	public String getCodigoTabela() {
		return EnumTabelasExternas.TABELA_CBC_MOEDA_CONVERSAO.getCod();
	}
	
	@Override
	public List<String> getNomesOutrosCampos() {
		List<String> campos = new ArrayList<String>();
		campos.add("tipo");
		campos.add("real_compr");
		campos.add("real_venda");
		campos.add("dolar_comp");
		campos.add("dolar_vend");
		return campos;
	}	
}
