/*
 * Keeps one map of adjustment codes per state, plus a generic map under the key "UF", in a static
 * map shared by every caller and filled by inicializar. Before each lookup the current state is
 * resolved, from the session's E200 register when a session is injected, or else from the code's
 * first two characters. The map for that state is then installed as the inherited element set, or
 * the generic map when the state has no table. Found items come back as clones whose first two
 * characters are the current state. inicializar must run before any lookup.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.datasource.ItemDataSourceComValidade;

import com.google.inject.Inject;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CodAjApuracaoSt extends TabelaExterna{

	@Inject
	protected SessaoVep sessao;
	
	
	private String uf;
	private boolean usaTebelaGenerica;

	private static CodAjApuracaoSt singleton;

 /**
  * Outer key is the state, or "UF" for the generic table. Inner maps go from item code to every
  * row read with that code.
  */
 public static Map<String, Map<String, List<IItemDataSourceComValidade>>> mapAjusteApuracaoDeducao = new HashMap<String, Map<String,List<IItemDataSourceComValidade>>>();

	public synchronized static CodAjApuracaoSt getsingleton()
			throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new CodAjApuracaoSt();
		}
		return singleton;
	}

	
	
	private CodAjApuracaoSt() throws ExcecaoLeituraTabelaExterna {
	}
	
	public void inicializar() throws ExcecaoLeituraTabelaExterna {
		List<Tabela> tabelas = SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
		for(Tabela tabela : tabelas){
			// The key is the package code with its first eleven characters, the length of
			// "SPEDFISCAL_", cut off, so SPEDFISCAL_SP gives SP.
			String uf = SistemaTabelas.getPacoteDaTabela(tabela).getCod().substring("SPEDFISCAL_".length());
			mapAjusteApuracaoDeducao.put(uf, inicializaHashMapTabelaExterna(SistemaTabelas.getCaminho(tabela)));
		}
		// The generic table is loaded last, so it would replace any state table whose key also
		// came out as "UF".
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.Generico.getCod(),getEnumTabela().getCod());
		mapAjusteApuracaoDeducao.put("UF", inicializaHashMapTabelaExterna(SistemaTabelas.getCaminho(tabela)));
	
	}

	@Override
	protected Map<String, List<IItemDataSourceComValidade>> inicializaHashMapTabelaExterna(
			String nomeArquivo) throws ExcecaoLeituraTabelaExterna {
		Map<String, List<IItemDataSourceComValidade>> map = new HashMap<String, List<IItemDataSourceComValidade>>();
		try {
			// An empty path yields an empty map, so every lookup for that state finds nothing.
			if (!nomeArquivo.equals("")) {
				BufferedReader leitor = new BufferedReader(new FileReader(
						nomeArquivo));
				// primeira linha descartada
				leitor.readLine();
				String linhaArquivo = leitor.readLine();
				while (linhaArquivo != null) {
					IItemDataSourceComValidade itemTabelaExterna = extraiItemArquivo(linhaArquivo);
					// Only codes whose third character is '1' are kept, and getItem rejects the
					// rest the same way. Rows with a repeated code are appended to the same list
					// and do not replace earlier rows.
					if(itemTabelaExterna.getCodigo().charAt(2) == '1'){
						List<IItemDataSourceComValidade> itens = map.get(itemTabelaExterna.getCodigo());
						if(itens == null){
							map.put(itemTabelaExterna.getCodigo(), itens = new ArrayList<IItemDataSourceComValidade>());
						}
						itens.add(itemTabelaExterna);
					}
					linhaArquivo = leitor.readLine();
				}
				leitor.close();
			}
			return map;
		} catch (IOException e) {
			throw new ExcecaoLeituraTabelaExterna(
					"Erro ao ler tabela externa", e);
		}
	}
	@Override
	public IItemDataSourceComValidade getItem(String codigo) {
		// This must run before the checks below, because getUf() is only set here. With no
		// session, a null code leaves the UF empty, and the null check returns null.
		setItensConformeUf(codigo);
		if (codigo == null || codigo.length() < 3) {
			return null;
		}
		String uf = codigo.substring(0, 2);
		// With a session, the state comes from E200, so a code for another state returns null even
		// if that state's table holds it.
		if (!uf.equals(getUf())) {
			return null;
		} else {
			if (codigo.charAt(2) != '1') {
				return null;
			}
		}
		// When the state has no table, the prefix is swapped for "UF". For a state XX, XX10001 is
		// looked up as UF10001 in the generic map and comes back as XX10001 through the clone
		// step.
		if (usaTebelaGenerica) {
			uf = "UF";
			codigo = uf + codigo.substring(2);
		}
		// Installed on every call, because setItensConformeUf only installs a map when the state
		// changes.
		setElementosTabelaExterna(mapAjusteApuracaoDeducao.get(uf));
		return retornarItemComCodigoUfModificado(super.getItem(codigo));

	}
	
	/**
	 * Applies the same checks and generic rewrite as getItem. It then assigns an empty parameter
	 * map and dataFin, in that order, before loading the elements through the date-aware setter.
	 */
	public IItemDataSourceComValidade getItemParaRelatorio(String codigo,Date dataFin) {
		setItensConformeUf(codigo);
		if (codigo == null || codigo.length() < 3) {
			return null;
		}
		String uf = codigo.substring(0, 2);
		if (!uf.equals(getUf())) {
			return null;
		} else {
			if (codigo.charAt(2) != '1') {
				return null;
			}
		}
		if (usaTebelaGenerica) {
			uf = "UF";
			codigo = uf + codigo.substring(2);			
		}
		parametrizar(new HashMap<>());
		dataValidaDosCodigos = dataFin;
		setElementosTabelaExternaComDataPorParametro(mapAjusteApuracaoDeducao.get(uf));
		return retornarItemComCodigoUfModificado(super.getItem(codigo));
	}

	private IItemDataSourceComValidade retornarItemComCodigoUfModificado(IItemDataSourceComValidade itemOriginal) {
		if(itemOriginal == null) return null;
		// The cast requires stored rows to be ItemDataSourceComValidade. The prefix is rewritten
		// on the clone, so the row in the map keeps its own code, such as UF... for generic rows.
		IItemDataSourceComValidade itemModificado = ((ItemDataSourceComValidade) itemOriginal).clone();
		itemModificado.setCodigo(getUf() + itemModificado.getCodigo().substring(2));
		return itemModificado;
	}

	/**
	 * The session value wins over the code. With a session but no E200 in it, the state is empty,
	 * the elements are cleared and uf keeps its old value.
	 */
	private void setItensConformeUf(String codigo) {
		String uf = "";
		if (sessao != null) {
			Registro regE200 = (Registro) sessao.getObjetoNaSessao("RegistroE200");
			if (regE200 != null){
				uf = regE200.getCampo("UF").getValor();
			}
		} else if (codigo != null && codigo.length() >= 2) {
			uf = codigo.substring(0, 2);
		}
		if (uf.equals("")) {
			setElementosTabelaExterna(null);
			return;
		}
		// Works only on a change of state. A state missing from the map falls back to "UF" and
		// raises the generic flag after setUf has cleared it.
		if (!uf.equals(getUf())) {
			setUf(uf);

			if (!mapAjusteApuracaoDeducao.containsKey(uf)) {
				uf = "UF";
				usaTebelaGenerica = true;
			}
			setElementosTabelaExterna(mapAjusteApuracaoDeducao.get(uf));
		}
	}

	@Override
	public IItemDataSourceComValidade getItem(long indice) {
		// An empty code means the state can come only from the session. With no session, the
		// elements are cleared before the superclass lookup.
		setItensConformeUf("");
		return retornarItemComCodigoUfModificado(super.getItem(indice));
	}

	@Override
	
	public long getQtdeItens() {
		setItensConformeUf("");
		return super.getQtdeItens();
	}

	public String getCodigoMensagem() {
		return "MSG_EXISTE_COD_AJ_APURACAO_ST";
	}

	public String getNomeRecursoDataSource() {
		return null;
	}

	public boolean implementaFiltro() {
		return false;
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.AjusteApuracaoDeducao;
	}

	@Override
	protected String getCodigoPacote() {
		if (usaTebelaGenerica) {
			return EnumPacotesTabelasExternas.Generico.getCod();
		}
		// Enum.valueOf throws IllegalArgumentException when the state is not a constant name of
		// EnumPacotesTabelasExternas. The generic flag is tested before it.
		return EnumPacotesTabelasExternas.valueOf(getUf()).getCod();
	}

	@Override
	protected String getUf() {
		return uf;
	}

	/**
	 * Every state change clears the generic flag, so any caller that needs the flag must set it
	 * after this call.
	 */
	protected void setUf(String uf) {
		usaTebelaGenerica = false;
		this.uf = uf;
	}
}
