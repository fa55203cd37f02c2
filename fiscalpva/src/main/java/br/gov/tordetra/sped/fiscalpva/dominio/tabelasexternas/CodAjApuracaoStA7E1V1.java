/*
 * Serves per-state adjustment codes, with its own static map of state tables plus a generic "UF"
 * table, loaded by inicializar. It resolves the state from the session's E200 register or the code
 * prefix, and returns prefix-rewritten clones. It also excludes every code whose fourth character
 * is '9', both when loading and when looking up. existe is overridden, so a code for a state other
 * than the current one counts as existing.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CodAjApuracaoStA7E1V1 extends TabelaExterna {

	@Inject
	protected SessaoVep sessao;
	
	
	private String uf;
	private boolean usaTebelaGenerica;

	private static CodAjApuracaoStA7E1V1 singleton;

 /**
  * Separate from the map of CodAjApuracaoSt, so this class's inicializar must run before its own
  * lookups.
  */
 public static Map<String, Map<String, List<IItemDataSourceComValidade>>> mapAjusteApuracaoDeducao = new HashMap<String, Map<String,List<IItemDataSourceComValidade>>>();

	public synchronized static CodAjApuracaoStA7E1V1 getsingleton()
			throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new CodAjApuracaoStA7E1V1();
		}
		return singleton;
	}

	
	
	private CodAjApuracaoStA7E1V1() throws ExcecaoLeituraTabelaExterna {
	}
	
	public void inicializar() throws ExcecaoLeituraTabelaExterna {
		List<Tabela> tabelas = SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
		for(Tabela tabela : tabelas){
			String uf = SistemaTabelas.getPacoteDaTabela(tabela).getCod().substring("SPEDFISCAL_".length());
			mapAjusteApuracaoDeducao.put(uf, inicializaHashMapTabelaExterna(SistemaTabelas.getCaminho(tabela)));
		}
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.Generico.getCod(),getEnumTabela().getCod());
		mapAjusteApuracaoDeducao.put("UF", inicializaHashMapTabelaExterna(SistemaTabelas.getCaminho(tabela)));
	
	}

	@Override
	protected Map<String, List<IItemDataSourceComValidade>> inicializaHashMapTabelaExterna(
			String nomeArquivo) throws ExcecaoLeituraTabelaExterna {
		Map<String, List<IItemDataSourceComValidade>> map = new HashMap<String, List<IItemDataSourceComValidade>>();
		try {
			if (!nomeArquivo.equals("")) {
				BufferedReader leitor = new BufferedReader(new FileReader(
						nomeArquivo));
				// primeira linha descartada
				leitor.readLine();
				String linhaArquivo = leitor.readLine();
				while (linhaArquivo != null) {
					IItemDataSourceComValidade itemTabelaExterna = extraiItemArquivo(linhaArquivo);
					// Keeps codes with '1' third and anything but '9' fourth: XX10... is kept and
					// XX19... is dropped.
					if(itemTabelaExterna.getCodigo().charAt(2) == '1'   && itemTabelaExterna.getCodigo().charAt(3) != '9'){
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
		// Runs first, so getUf() already holds the resolved state that the prefix check compares
		// against.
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
		// Mirrors the load filter: a code with '9' fourth returns null before any map is
		// consulted.
		if (codigo.charAt(3) == '9') {
		  return null;
		}
		// For a state without its own table, XX10001 is looked up as UF10001 in the generic map.
		if (usaTebelaGenerica) {
			uf = "UF";
			codigo = uf + codigo.substring(2);
		}
		setElementosTabelaExterna(mapAjusteApuracaoDeducao.get(uf));
		return retornarItemComCodigoUfModificado(super.getItem(codigo));

	}
	
	
	/**
	 * The clone gets the current state as prefix, and the stored row keeps its own code.
	 */
	private IItemDataSourceComValidade retornarItemComCodigoUfModificado(IItemDataSourceComValidade itemOriginal) {
		if(itemOriginal == null) return null;
		IItemDataSourceComValidade itemModificado = ((ItemDataSourceComValidade) itemOriginal).clone();
		itemModificado.setCodigo(getUf() + itemModificado.getCodigo().substring(2));
		return itemModificado;
	}

	/**
	 * Installs a map only when the resolved state changes. An empty state, as with a session
	 * lacking E200, clears the elements.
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
		// The empty code leaves the session as the only source of the state.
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
		// Enum.valueOf throws IllegalArgumentException for a state with no constant of that name.
		return EnumPacotesTabelasExternas.valueOf(getUf()).getCod();
	}

	@Override
	protected String getUf() {
		return uf;
	}

	protected void setUf(String uf) {
		usaTebelaGenerica = false;
		this.uf = uf;
	}
	
	@Override
	public boolean existe(String codigo) {
		setItensConformeUf(codigo);
		
		// Codes whose prefix differs from the resolved state are reported as existing without any
		// lookup. Only codes of the current state are checked against the table.
		if (!codigo.substring(0, 2).equals(getUf())) return true;
		// getItem resolves the state again, which changes nothing when the state is the same.
		return (getItem(codigo) != null);		
	}
}
