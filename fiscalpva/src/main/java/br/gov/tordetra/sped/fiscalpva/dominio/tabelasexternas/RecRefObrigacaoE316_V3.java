/*
 * Serves the revenue-code table for register E316 per UF. inicializar loads one code map per UF
 * package into the static mapReceitaReferenteObrigacao. Every lookup first calls
 * setItensConformeUf, which reads the UF of RegistroE300 and Registro0000 from the session and
 * installs that UF's map whenever the UF changes. When the E300 UF differs from the 0000 UF, rows
 * of the generic table are merged into the active map for codes it does not yet hold. If the
 * active UF has no rows, isDigitacaoLivre turns on and existe accepts any code.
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

public class RecRefObrigacaoE316_V3 extends TabelaExterna {

	@Inject
	protected SessaoVep sessao;
	
	/**
	 * Maps each UF (the package code without the SPEDFISCAL_ prefix) to a map from code to every
	 * row with that code; inicializar fills it and each UF switch reads it.
	 */
	public static Map<String, Map<String,List<IItemDataSourceComValidade>>> mapReceitaReferenteObrigacao = new HashMap<String, Map<String,List<IItemDataSourceComValidade>>>();
	/**
	 * True while the active UF has no rows, and existe then accepts any code; public and static,
	 * so it holds the result of the most recent UF switch.
	 */
	public static boolean isDigitacaoLivre = true;
	/**
	 * True when the E300 UF equals the 0000 UF, including when both registers are absent and both
	 * sides stay empty strings; only a false value triggers the generic-table merge.
	 */
	private static boolean ufsRegistroE0000Iguais = true;
	
	static private RecRefObrigacaoE316_V3 singleton = null;
	
	/**
	 * Lazily creates the single instance under the class lock; the constructor loads nothing, so
	 * inicializar must run before lookups can find rows.
	 */
	public synchronized static RecRefObrigacaoE316_V3 getsingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new RecRefObrigacaoE316_V3();
		}
		return singleton;
	}
	
	private RecRefObrigacaoE316_V3(  ) throws ExcecaoLeituraTabelaExterna  {
	}
	
	public void inicializar() throws ExcecaoLeituraTabelaExterna {
		Tabela tabelaGenerica = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.Generico.getCod(), this.getEnumTabela().getCod());
		SistemaTabelas.getCaminho(tabelaGenerica);
		
		List<Tabela> tabelas = SistemaTabelas.getTabelasPorTipo(this.getEnumTabela().getCod());
		setItensConformeUf();
		for (Tabela tabela: tabelas){
			HashMap<String, List<IItemDataSourceComValidade>> map = new HashMap<String, List<IItemDataSourceComValidade>>();
			// Drops the SPEDFISCAL_ prefix to get the UF, e.g. SPEDFISCAL_SP gives SP; a package
			// code shorter than the prefix makes substring throw StringIndexOutOfBoundsException.
			String uf = SistemaTabelas.getPacoteDaTabela(tabela).getCod().substring("SPEDFISCAL_".length());
			inicializaHashMapTabelaExterna(map, SistemaTabelas.getCaminho(tabela));
			mapReceitaReferenteObrigacao.put(uf, map);
		}
	}

	/**
	 * Returns the row for the code in the active UF; with no active map it builds a placeholder
	 * whose code and description both equal the requested code.
	 */
	@Override
	public IItemDataSourceComValidade getItem(String codigo) {
		setItensConformeUf();
		if (getItens() != null){
			return super.getItem(codigo);
		} else {
			IItemDataSourceComValidade item = new ItemDataSourceComValidade();
			item.setCodigo(codigo);
			item.setDescricao(codigo);
			return item;
		}
	}

	/**
	 * Keeps the active map in step with the session; with no session, uf stays empty and the
	 * equality flag keeps its previous value.
	 */
	private void setItensConformeUf() {
		//Obtem UF do registro E300
		String uf = "";
		String uf0000 = "";
		if(sessao != null) {
			Registro regE300 = (Registro) sessao.getObjetoNaSessao("RegistroE300");
			Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
			
			if(regE300 != null) {
				uf = regE300.getCampo("UF").getValor();
			}
			if(reg0000 != null) {
				uf0000 = reg0000.getCampo("UF").getValor();
			}
			
			ufsRegistroE0000Iguais = uf.equals(uf0000); 
		}
		// getUf() starts as null, so the first call always switches and later calls switch only on
		// a new UF. setUf runs before getQtdeItens because getQtdeItens calls back into this
		// method, and the now-matching UF stops that nested call from switching again.
		if (!uf.equals(getUf()) ) {
			setUf(uf);
			setElementosTabelaExterna(mapReceitaReferenteObrigacao.get(uf));
			isDigitacaoLivre = getQtdeItens() == 0L;
			
			if(!isDigitacaoLivre) {
				//Atualiza tabela
				Tabela tabelaGenerica = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.Generico.getCod(), this.getEnumTabela().getCod());
				String caminhoGenerica = SistemaTabelas.getCaminho(tabelaGenerica);
				// The merge writes into the inherited hashMapTabelaExterna cast to HashMap; any
				// other map type there would throw ClassCastException.
				HashMap<String, List<IItemDataSourceComValidade>> map = (HashMap<String, List<IItemDataSourceComValidade>>) hashMapTabelaExterna;

				try {
                    if(!ufsRegistroE0000Iguais) {
                        this.adicionaTabelaAoHash(map, caminhoGenerica);
                    }
				} catch (ExcecaoLeituraTabelaExterna e) {
					// A failure reading the generic table is printed and ignored, leaving the UF
					// rows unchanged.
					e.printStackTrace();
				}

				setElementosTabelaExterna(mapReceitaReferenteObrigacao.get(uf));
			}
		}
	}

	/**
	 * Generic rows are merged only for codes not yet in the map, so UF rows sharing a code with the
	 * generic table are kept and the merge can be repeated. The first line is skipped as a
	 * header. An empty file name reads nothing.
	 */
	protected void adicionaTabelaAoHash(HashMap<String, List<IItemDataSourceComValidade>> map, String nomeArquivo) throws ExcecaoLeituraTabelaExterna{
		// Holds only codes created by this call, so later generic rows with the same code join the
		// new list while codes present beforehand stay untouched; e.g. UF code 100 keeps only its
		// own rows, and a generic code 200 seen twice gets both rows.
		Set<String> codigosNovos = new HashSet<String>();
		if(!ufsRegistroE0000Iguais) {
	        try {
	            if (!nomeArquivo.equals("")) {
	                BufferedReader leitor = new BufferedReader(new FileReader(nomeArquivo));
	                leitor.readLine(); //header do arquivo
	                String linhaArquivo = leitor.readLine();

	                while (linhaArquivo != null) {
	                    IItemDataSourceComValidade itemTabelaExterna = extraiItemArquivo(linhaArquivo);
	                    List<IItemDataSourceComValidade> lista = map.get(itemTabelaExterna.getCodigo());

	                    if (lista == null) {
	                        codigosNovos.add(itemTabelaExterna.getCodigo());
	                        map.put(itemTabelaExterna.getCodigo(), lista = new ArrayList<IItemDataSourceComValidade>());
	                    } else if (!codigosNovos.contains(itemTabelaExterna.getCodigo())) {
	                        // Code already in the map before this merge: the row is not merged.
	                        lista = new ArrayList<IItemDataSourceComValidade>();
	                    }
	                    // The longest-code length is updated for every generic row read, including
	                    // rows left out of the map.
	                    if (itemTabelaExterna.getCodigo() != null && itemTabelaExterna.getCodigo().length() > tamanhoMaiorCodigo) {
	                        tamanhoMaiorCodigo = itemTabelaExterna.getCodigo().length();
	                    }
	                    //adiciona item da tabela inicializada
	                    lista.add(itemTabelaExterna);
	                    //le proxima linha
	                    linhaArquivo = leitor.readLine();
	                }

	                leitor.close();
	            }
	        } catch (IOException e) {
	            throw new ExcecaoLeituraTabelaExterna("Erro ao ler tabela externa", e);
	        }
		}

	}

	/**
	 * Index lookup in the active UF; with no active map it returns an empty item.
	 */
	@Override
	public IItemDataSourceComValidade getItem(long indice) {
		setItensConformeUf();
		if (getItens() != null){
			return super.getItem(indice);
		} else {
			return new ItemDataSourceComValidade();
		}
	}

	/**
	 * Returns zero with no active map, and that zero is what turns free entry on during a UF
	 * switch.
	 */
	@Override
	public long getQtdeItens() {
		setItensConformeUf();
		if (getItens() != null){
			return super.getQtdeItens();
		} else {
			return 0l;
		}
	}

	public String getCodigoMensagem() {
		return "MSG_EXISTE_COD_REC_E316";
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
	
	/**
	 * The package code comes from the active UF, so getUf() must hold a constant name of
	 * EnumPacotesTabelasExternas; an empty or unknown UF makes valueOf throw
	 * IllegalArgumentException, and null throws NullPointerException.
	 */
	@Override
	protected String getCodigoPacote() {
		return  EnumPacotesTabelasExternas.valueOf(this.getUf()).getCod();
	}
	
	
	// Atributo de estado da instancia como uf do contribuinte
	private String uf;

	@Override
	protected String getUf() {
		return this.uf;
	}

	protected void setUf(String uf) {
		this.uf = uf;
	}
	
	/**
	 * Groups file rows by code after skipping the first line as a header; e.g. two rows with code
	 * 10 end up in one list of two, in file order. An empty file name reads nothing, and an
	 * IOException is rethrown as ExcecaoLeituraTabelaExterna.
	 */
	protected void inicializaHashMapTabelaExterna(HashMap<String, List<IItemDataSourceComValidade>> map, String nomeArquivo) throws ExcecaoLeituraTabelaExterna{
        try {
            if (!nomeArquivo.equals("")) {
                BufferedReader leitor = new BufferedReader(new FileReader(nomeArquivo));
                leitor.readLine(); //header do arquivo
                String linhaArquivo = leitor.readLine();

                while (linhaArquivo != null) {
                    IItemDataSourceComValidade itemTabelaExterna = extraiItemArquivo(linhaArquivo);
                    List<IItemDataSourceComValidade> lista = map.get(itemTabelaExterna.getCodigo());

                    if (lista == null) {
                        map.put(itemTabelaExterna.getCodigo(), lista = new ArrayList<IItemDataSourceComValidade>());
                        // The longest-code length is checked only when a code first appears.
                        if (itemTabelaExterna.getCodigo() != null && itemTabelaExterna.getCodigo().length() > tamanhoMaiorCodigo) {
                            tamanhoMaiorCodigo = itemTabelaExterna.getCodigo().length();
                        }
                    }
                    //adiciona item da tabela inicializada
                    lista.add(itemTabelaExterna);
                    //le proxima linha
                    linhaArquivo = leitor.readLine();
                }

                leitor.close();
            }
        } catch (IOException e) {
            throw new ExcecaoLeituraTabelaExterna("Erro ao ler tabela externa", e);
        }
	}
	
	/**
	 * When the table has rows and the UFs differ, the generic merge is repeated on every check;
	 * since the merge skips codes already present in that map, repeats add nothing new. The map
	 * for the field uf is then installed again.
	 */
	@Override
	public boolean existe(String codigo) {
		setItensConformeUf();
		if(!isDigitacaoLivre && getQtdeItens() != 0L){
			//Atualiza tabela
			Tabela tabelaGenerica = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.Generico.getCod(), this.getEnumTabela().getCod());
			String caminhoGenerica = SistemaTabelas.getCaminho(tabelaGenerica);
			HashMap<String, List<IItemDataSourceComValidade>> map = (HashMap<String, List<IItemDataSourceComValidade>>) hashMapTabelaExterna;
			
			try {
                if(!ufsRegistroE0000Iguais) {
                    this.adicionaTabelaAoHash(map, caminhoGenerica);
                }
			} catch (ExcecaoLeituraTabelaExterna e) {
				e.printStackTrace();
			}
			
			
			setElementosTabelaExterna(mapReceitaReferenteObrigacao.get(uf));
		}
		// In free-entry mode every code exists; otherwise the inherited lookup decides.
		if(isDigitacaoLivre){
			return true;
		}
		
		return super.existe(codigo);
	}
}
