/*
 * Serves ReceitaReferenteObrigacao codes with the UF taken from the RegistroE200 record of the
 * session. For each UF package, inicializar builds one map that holds the UF file's rows followed
 * by the generic file's rows, so every UF also carries the generic codes. Each lookup reselects
 * the items when the UF changes and resets the static isDigitacaoLivre flag from the item count.
 * When getItens() is null, getItem returns the code as its own item, and existe accepts every code
 * while the flag is on.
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

public class RecRefObrigacaoE250 extends TabelaExterna {

	@Inject
	protected SessaoVep sessao;
	
	/**
	 * Keyed by UF; each value maps an item code to its rows, with UF rows ahead of generic rows.
	 */
	public static Map<String, Map<String, List<IItemDataSourceComValidade>>> mapReceitaReferenteObrigacao = new HashMap<String, Map<String, List<IItemDataSourceComValidade>>>();
	public static boolean isDigitacaoLivre = false;
	private static RecRefObrigacaoE250 singleton;
	private String uf;

	public static synchronized RecRefObrigacaoE250 getsingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new RecRefObrigacaoE250();
		}

		return singleton;
	}

	private RecRefObrigacaoE250() throws ExcecaoLeituraTabelaExterna {
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna {
		// The generic path is resolved once and merged into every UF map built in the loop.
		Tabela tabelaGenerica = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.Generico.getCod(), getEnumTabela().getCod());
		String caminhoGenerica = SistemaTabelas.getCaminho(tabelaGenerica);

		List<Tabela> tabelas = SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
		for (Tabela tabela : tabelas) {
			HashMap<String, List<IItemDataSourceComValidade>> map = new HashMap<String, List<IItemDataSourceComValidade>>();
		
			String uf = SistemaTabelas.getPacoteDaTabela(tabela).getCod().substring("SPEDFISCAL_".length());
			
			// UF rows are read first, so for a code in both files the list holds the UF rows ahead
			// of the generic ones. For example, a UF file with 100 and a generic file with 100 and
			// 200 give code 100 two items and code 200 one.
			inicializaHashMapTabelaExterna(map, SistemaTabelas.getCaminho(tabela));
			inicializaHashMapTabelaExterna(map, caminhoGenerica);
			
			this.mapReceitaReferenteObrigacao.put(uf, map);
		}
	}

	@Override
	public IItemDataSourceComValidade getItem(String codigo) {
		setItensConformeUf();
		if (getItens() != null) {
			return super.getItem(codigo);
		} else {
			IItemDataSourceComValidade item = new ItemDataSourceComValidade();
			item.setCodigo(codigo);
			item.setDescricao(codigo);
			return item;
		}

	}

	@SuppressWarnings("unchecked")
	private void setItensConformeUf() {
		String uf = "";
		if (this.sessao != null) {
			// The UF comes from RegistroE200, not Registro0000; without a session or record the
			// empty UF is used.
			Registro regE200 = (Registro) this.sessao.getObjetoNaSessao("RegistroE200");
	
			if (regE200 != null) {
				uf = regE200.getCampo("UF").getValor();
			}
		}
		// Compares with the field itself, since getUf() would read the same UF from the session.
		if (!uf.equals(this.uf)) {
			// setUf comes first so that getQtdeItens, which re-enters this method, sees no change
			// and returns at once.
			this.setUf(uf);
			this.setElementosTabelaExterna(mapReceitaReferenteObrigacao.get(uf));
			// A UF with no items switches on free typing; a UF with items switches it off.
			isDigitacaoLivre = this.getQtdeItens() == 0;
		}
	}

	@Override
	public IItemDataSourceComValidade getItem(long indice) {
		this.setItensConformeUf();
		if (this.getItens() != null) {
			return super.getItem(indice);
		}
		else {
			return new ItemDataSourceComValidade();
		}
	}

	@Override
	public long getQtdeItens() {
		this.setItensConformeUf();
		if (this.getItens() != null) {
			return super.getQtdeItens();
		}
		else {
			return 0;
		}
		
	}

	public String getCodigoMensagem() {
		return "MSG_EXISTE_COD_REC_E250";
	}

	public String getNomeRecursoDataSource() {
		return null;
	}

	public boolean implementaFiltro() {
		return false;
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.ReceitaReferenteObrigacao;
	}

	@Override
	protected String getCodigoPacote() {
		// valueOf throws unless the UF is an exact enum constant name, so the empty UF fails here.
		return EnumPacotesTabelasExternas.valueOf(this.getUf()).getCod();
	}

	@Override
	protected String getUf() {

		// Reads RegistroE200 on first use; an absent session or record leaves the UF empty.
		if (uf == null && this.sessao != null) {
			Registro regE200 = (Registro) this.sessao.getObjetoNaSessao("RegistroE200");
			if (regE200 != null) {
				uf = regE200.getCampo("UF").getValor();
			}
		}

		if (uf == null) {
			this.uf = "";
		}

		return this.uf;
	}

	protected void setUf(final String uf) {
		this.uf = uf;
	}
	
	protected void inicializaHashMapTabelaExterna(HashMap<String, List<IItemDataSourceComValidade>> map, String nomeArquivo) throws ExcecaoLeituraTabelaExterna {
		try {
			// An empty path loads nothing. The first line is skipped as a header, and each further
			// line becomes one item, appended in file order to the list for its code.
			if (!nomeArquivo.equals("")) {
				BufferedReader br1 = new BufferedReader(new FileReader(nomeArquivo));
				br1.readLine();

				String linhaArquivo = br1.readLine();
				while (linhaArquivo != null) {
					IItemDataSourceComValidade itemTabelaExterna = extraiItemArquivo(linhaArquivo);
					
					List<IItemDataSourceComValidade> l = map.get(itemTabelaExterna.getCodigo());
					if (l == null) {
						map.put(itemTabelaExterna.getCodigo(), l = new ArrayList<IItemDataSourceComValidade>());
						// tamanhoMaiorCodigo keeps the longest code length seen in every file
						// loaded, checked only when a code first enters this map.
						if (itemTabelaExterna.getCodigo()!=null && itemTabelaExterna.getCodigo().length() > tamanhoMaiorCodigo) {
							tamanhoMaiorCodigo = itemTabelaExterna.getCodigo().length();
						}
					}
					l.add(itemTabelaExterna);

					linhaArquivo = br1.readLine();
				}

				br1.close();
			}
		} catch (IOException e) {
			throw new ExcecaoLeituraTabelaExterna("Erro ao ler tabela externa", e);
		}
	}
	
	@Override
	public boolean existe(String codigo) {
		// Reselects first, so the flag matches the current RegistroE200 UF before it is checked.
		this.setItensConformeUf();
		if (isDigitacaoLivre) {
			return true;
		}
		// Selects the UF items as getItem does, then calls the inherited getItem
		// directly.
		return (super.getItem(codigo) != null);
	}
}
