/*
 * Serves ReceitaReferenteObrigacao codes per UF from RegistroE200. inicializar loads only the UF
 * files, and the generic file is merged later on demand. When a lookup meets a new UF whose table
 * has items, setItensConformeUf merges the generic rows into the inherited hashMapTabelaExterna
 * for codes not yet in it, and existe repeats that merge on every call. isDigitacaoLivre starts
 * true and is recomputed on each UF change. When getItens() is null, getItem returns the code as
 * its own item.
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RecRefObrigacaoE250_V2_A10E4V5 extends TabelaExterna {

	@Inject
	protected SessaoVep sessao;
	
	/**
	 * inicializar fills it with UF rows only; generic rows are added afterwards through
	 * adicionaTabelaAoHash into hashMapTabelaExterna.
	 */
	public static Map<String, Map<String, List<IItemDataSourceComValidade>>> mapReceitaReferenteObrigacao = new HashMap<String, Map<String, List<IItemDataSourceComValidade>>>();
	/**
	 * Starts true; the first UF change recomputes it from the item count.
	 */
	public static boolean isDigitacaoLivre = true;
	private static RecRefObrigacaoE250_V2_A10E4V5 singleton;
	private String uf;

	public static synchronized RecRefObrigacaoE250_V2_A10E4V5 getsingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new RecRefObrigacaoE250_V2_A10E4V5();
		}

		return singleton;
	}

	private RecRefObrigacaoE250_V2_A10E4V5() throws ExcecaoLeituraTabelaExterna {
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna {
		Tabela tabelaGenerica = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.Generico.getCod(), getEnumTabela().getCod());
		SistemaTabelas.getCaminho(tabelaGenerica);

		List<Tabela> tabelas = SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
		
		setItensConformeUf();
		
		for (Tabela tabela : tabelas) {
			HashMap<String, List<IItemDataSourceComValidade>> map = new HashMap<String, List<IItemDataSourceComValidade>>();
		
			String uf = SistemaTabelas.getPacoteDaTabela(tabela).getCod().substring("SPEDFISCAL_".length());
			
			// Only the UF file is read here; unlike RecRefObrigacaoE250, generic rows are not
			// appended at load time.
			inicializaHashMapTabelaExterna(map, SistemaTabelas.getCaminho(tabela));
			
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
			Registro regE200 = (Registro) this.sessao.getObjetoNaSessao("RegistroE200");
	
			if (regE200 != null) {
				uf = regE200.getCampo("UF").getValor();
			}
		}
		// getUf returns the raw field, which is null before the first selection, and
		// "".equals(null) is false, so the first call always selects, even for the empty UF.
		if (!uf.equals(this.getUf())) {
			// setUf before getQtdeItens, which re-enters this method and must find no change.
			this.setUf(uf);
			this.setElementosTabelaExterna(mapReceitaReferenteObrigacao.get(uf));
			
			isDigitacaoLivre = this.getQtdeItens() == 0;

			// Only a UF with items gets the generic merge. A read failure is just printed, and the
			// lookup goes on with whatever rows were merged.
			if (!isDigitacaoLivre) {
				Tabela tabelaGenerica = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.Generico.getCod(), getEnumTabela().getCod());
				String caminhoGenerica = SistemaTabelas.getCaminho(tabelaGenerica);
				// hashMapTabelaExterna is the inherited map; the cast needs it to be a HashMap at
				// run time.
				HashMap<String, List<IItemDataSourceComValidade>> map = (HashMap<String, List<IItemDataSourceComValidade>>) hashMapTabelaExterna;
				
				try {
					adicionaTabelaAoHash(map, caminhoGenerica);
				} catch (ExcecaoLeituraTabelaExterna e) {
					e.printStackTrace();
				}
	
				this.setElementosTabelaExterna(mapReceitaReferenteObrigacao.get(uf));
			}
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
		// valueOf throws NullPointerException while uf is still null and IllegalArgumentException
		// for a name that is not a constant.
		return EnumPacotesTabelasExternas.valueOf(this.getUf()).getCod();
	}

	@Override
	protected String getUf() {
		return this.uf;
	}

	protected void setUf(final String uf) {
		this.uf = uf;
	}
	
	/**
	 * Same loader as in RecRefObrigacaoE250: the header line is skipped, rows are grouped by code
	 * in file order, and an empty path loads nothing.
	 */
	protected void inicializaHashMapTabelaExterna(HashMap<String, List<IItemDataSourceComValidade>> map, String nomeArquivo) throws ExcecaoLeituraTabelaExterna {
		try {
			if (!nomeArquivo.equals("")) {
				BufferedReader br1 = new BufferedReader(new FileReader(nomeArquivo));
				br1.readLine();

				String linhaArquivo = br1.readLine();
				while (linhaArquivo != null) {
					IItemDataSourceComValidade itemTabelaExterna = extraiItemArquivo(linhaArquivo);
					
					List<IItemDataSourceComValidade> l = map.get(itemTabelaExterna.getCodigo());
					if (l == null) {
						map.put(itemTabelaExterna.getCodigo(), l = new ArrayList<IItemDataSourceComValidade>());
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
	
	// Lines are merged only for codes not yet in the map, so UF rows are kept and the merge can be repeated
	protected void adicionaTabelaAoHash(HashMap<String, List<IItemDataSourceComValidade>> map, String nomeArquivo) throws ExcecaoLeituraTabelaExterna {
		// Holds the codes this call added, so later rows of the same code in the generic file keep
		// appending to the new list.
		Set<String> codigosNovos = new HashSet<String>();
		try {
			if (!nomeArquivo.equals("")) {
				BufferedReader br1 = new BufferedReader(new FileReader(nomeArquivo));
				br1.readLine();

				String linhaArquivo = br1.readLine();
				while (linhaArquivo != null) {
					IItemDataSourceComValidade itemTabelaExterna = extraiItemArquivo(linhaArquivo);
					
					List<IItemDataSourceComValidade> l = map.get(itemTabelaExterna.getCodigo());
					// For example, if the map has 100 and the generic rows are 100, 200, 200, then
					// 100 stays as it was and 200 gets two items. A second call adds nothing,
					// since 200 is no longer new.
					if (l == null) {
						codigosNovos.add(itemTabelaExterna.getCodigo());
						map.put(itemTabelaExterna.getCodigo(), l = new ArrayList<IItemDataSourceComValidade>());
						if (itemTabelaExterna.getCodigo()!=null && itemTabelaExterna.getCodigo().length() > tamanhoMaiorCodigo) {
							tamanhoMaiorCodigo = itemTabelaExterna.getCodigo().length();
						}
					} else if (!codigosNovos.contains(itemTabelaExterna.getCodigo())) {
						// Code already in the map before this merge: the row is not merged.
						l = new ArrayList<IItemDataSourceComValidade>();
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
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean existe(String codigo) {
		// Reselects the table and merges the generic file again on every call. Each pass
		// adds only codes still missing.
		setItensConformeUf();
		
		// Only a UF with items gets the merge here; a UF with no table or an empty one skips it,
		// and the flag check below accepts the code.
		if (!isDigitacaoLivre && getQtdeItens() != 0) {
			Tabela tabelaGenerica = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.Generico.getCod(), getEnumTabela().getCod());
			String caminhoGenerica = SistemaTabelas.getCaminho(tabelaGenerica);
			HashMap<String, List<IItemDataSourceComValidade>> map = (HashMap<String, List<IItemDataSourceComValidade>>) hashMapTabelaExterna;
			
			try {
				adicionaTabelaAoHash(map, caminhoGenerica);
			} catch (ExcecaoLeituraTabelaExterna e) {
				e.printStackTrace();
			}

			this.setElementosTabelaExterna(mapReceitaReferenteObrigacao.get(uf));
		}
		
		if (isDigitacaoLivre) {
			return true;
		}

		return super.existe(codigo);
	}
}
