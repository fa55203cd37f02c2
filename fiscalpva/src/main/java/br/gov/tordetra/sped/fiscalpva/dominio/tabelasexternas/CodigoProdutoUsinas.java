package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CodigoProdutoUsinas extends TabelaExterna {

	protected static Map<String, Map<String, List<IItemDataSourceComValidade>>> mapCodigoProdutoUsinas = new HashMap<String, Map<String, List<IItemDataSourceComValidade>>>();

	private static CodigoProdutoUsinas singleton;

	private String ufPacote;

	private boolean usaTabelaGenerica;

	public static synchronized CodigoProdutoUsinas getsingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new CodigoProdutoUsinas();
		}
		return singleton;
	}

	private CodigoProdutoUsinas() throws ExcecaoLeituraTabelaExterna {
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna {
		List<Tabela> tabelas = SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
		// The list holds the generic table too, so it is empty only when no table of this type
		// exists at all; then nothing is loaded and lookups find no item.
		if (tabelas.isEmpty()) {
			return;
		}
		// Inicializar o mapa das tabelas por uf quando houverem
		for (Tabela tabela : tabelas) {
			String uf = SistemaTabelas.getPacoteDaTabela(tabela).getCod().substring("SPEDFISCAL_".length());
			mapCodigoProdutoUsinas.put(uf, inicializaHashMapTabelaExterna(SistemaTabelas.getCaminho(tabela)));
		}
		// É preenchido aqui a lista de produtos genéricos para todas as UFs, que será usada no caso de não ter nenhuma tabela documentada para a UF
		// do domínio.
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.Generico.getCod(), getEnumTabela().getCod());
		// The generic table is stored under the key UF, which no real state sigla uses, and must
		// be loaded even when per-UF tables exist.
		mapCodigoProdutoUsinas.put("UF", inicializaHashMapTabelaExterna(SistemaTabelas.getCaminho(tabela)));
	}

	@Override
	public IItemDataSourceComValidade getItem(String codigo) {
		setItensConformeUf(codigo);
		String uf = getUf();
		if (codigo != null && codigo.length() >= 2) {
			// When the generic table is in use the key always ends as UF, so the code's own prefix
			// has no effect on the lookup.
			if (usaTabelaGenerica) {
				uf = codigo.substring(0, 2);
			}
			if (usaTabelaGenerica) {
				uf = "UF";
			}
			setElementosTabelaExterna(mapCodigoProdutoUsinas.get(uf));
			return super.getItem(codigo);
		} else {
			return null;
		}

	}

	private void setItensConformeUf(String codigo) {

		String uf = "";
		if (sessao != null) {
			Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
			if (reg0000 != null) {
				uf = reg0000.getCampo("UF").getValor();
			}
		} else if (codigo != null && codigo.length() >= 2) {
			uf = codigo.substring(0, 2);
		}

		// A UF with its own table clears the generic flag; any other UF, including an empty one,
		// falls back to the generic table without changing the stored UF.
		if (mapCodigoProdutoUsinas.containsKey(uf)) {
			usaTabelaGenerica = false;
			setUf(uf);
			setElementosTabelaExterna(mapCodigoProdutoUsinas.get(uf));
		} else {
			// Se não existe tabela documentada para o UF do domínio, então será usado a tabela Generica.
			usaTabelaGenerica = true;
			setElementosTabelaExterna(mapCodigoProdutoUsinas.get("UF"));
		}

	}

	@Override
	public IItemDataSourceComValidade getItem(long indice) {
		setItensConformeUf("");
		return super.getItem(indice);
	};

	@Override
	public long getQtdeItens() {
		setItensConformeUf("");
		return super.getQtdeItens();
	}

	public String getCodigoMensagem() {
		return "MSG_EXISTE_COD_PROD";
	}

	public String getNomeRecursoDataSource() {
		return null;
	}

	public boolean implementaFiltro() {
		return false;
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.CodigoProdutoUsinas;
	}

	@Override
	protected String getCodigoPacote() {
		// Must be checked first, since in generic mode the stored UF may be null or a sigla with
		// no own table.
		if (usaTabelaGenerica) {
			return EnumPacotesTabelasExternas.Generico.getCod();
		}
		return EnumPacotesTabelasExternas.valueOf(getUf()).getCod();
	}

	@Override
	protected String getUf() {
		return ufPacote;
	}

	protected void setUf(String uf) {
		this.ufPacote = uf;
		this.usaTabelaGenerica = false;
	}

}
