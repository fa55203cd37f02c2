/*
 * Serves revenue-code lookups for E316 records from per-UF tables, taking the UF from the
 * RegistroE300 in the injected session. inicializar loads each table of this type, without generic
 * rows, into the static mapReceitaReferenteObrigacao under the package-code suffix after
 * "SPEDFISCAL_". setItensConformeUf, called first by each public lookup, switches the inherited
 * items when the E300 UF changes and, if that UF has items, merges into the inherited map the
 * generic codes it lacks. existe repeats that merge on each check. With no items for the UF,
 * isDigitacaoLivre is true and any code is accepted.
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

/**
 * The constructor is private; the shared instance comes from getsingleton.
 */
public class RecRefObrigacaoE316_V2_A10E4V5 extends TabelaExterna {
	
    @Inject
    protected SessaoVep sessao;
 	
	/**
	 * UF, then code, then the rows read with that code in file order.
	 */
	public static Map<String, Map<String, List<IItemDataSourceComValidade>>> mapReceitaReferenteObrigacao = new HashMap<String, Map<String, List<IItemDataSourceComValidade>>>();
	/**
	 * Public and static, so it reflects the last loaded UF; recomputed on each UF change.
	 */
	public static boolean isDigitacaoLivre = true;
	private static RecRefObrigacaoE316_V2_A10E4V5 singleton;
	/**
	 * Null until the first setItensConformeUf call, which therefore always loads.
	 */
	private String uf;
	
	/**
	 * Synchronized so concurrent first calls cannot create two instances.
	 */
	public static synchronized RecRefObrigacaoE316_V2_A10E4V5 getsingleton()
			throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new RecRefObrigacaoE316_V2_A10E4V5();
		}
		return singleton;
	}
	
	private RecRefObrigacaoE316_V2_A10E4V5() throws ExcecaoLeituraTabelaExterna {
		super();
	}
	
	@SuppressWarnings("unused")
	public void inicializar() throws ExcecaoLeituraTabelaExterna {
		Tabela tabelaGenerica = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.Generico.getCod(), getEnumTabela().getCod());
		String caminhoGenerica = SistemaTabelas.getCaminho(tabelaGenerica);
		List<Tabela> tabelas = SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
		setItensConformeUf();
		for (Tabela tabela : tabelas) {
			HashMap<String, List<IItemDataSourceComValidade>> map = new HashMap<String, List<IItemDataSourceComValidade>>();
			String codigoPacote = SistemaTabelas.getPacoteDaTabela(tabela).getCod();
			// The UF is the package code without its "SPEDFISCAL_" prefix; a shorter code makes
			// substring throw.
			String uf = codigoPacote.substring("SPEDFISCAL_".length());
			inicializaHashMapTabelaExterna(map, SistemaTabelas.getCaminho(tabela));
			// A later table with the same UF suffix replaces the earlier map.
			mapReceitaReferenteObrigacao.put(uf, map);
		}
	}
	
	
	/* (non-Javadoc)
	 * @see br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.TabelaExterna#getItem(java.lang.String)
	 */
	@Override
	public IItemDataSourceComValidade getItem(String codigo) {
		setItensConformeUf();
		// With no items set, the code is returned as both code and description.
		if(getItens() != null){
			return super.getItem(codigo);
		}else {
			IItemDataSourceComValidade item = new ItemDataSourceComValidade();
			item.setCodigo(codigo);
			item.setDescricao(codigo);
			return item;
		}
		
	}
	
	private void setItensConformeUf(){
		// Without a session or an E300 record, uf stays empty.
		String uf = "";
        if (sessao != null) {
        	Registro regE300 = (Registro) sessao.getObjetoNaSessao("RegistroE300");
        	if (regE300 != null) {
        		uf = regE300.getCampo("UF").getValor();
        	}
        }
        // getUf() is null before the first load, so the first call enters; later calls reload only
        // on a UF change.
        if (!uf.equals(getUf())) {
        	setUf(uf);
        	setElementosTabelaExterna(mapReceitaReferenteObrigacao.get(uf));
    		// setUf ran first, so the nested setItensConformeUf inside getQtdeItens sees the same
    		// UF and returns instead of recursing.
    		isDigitacaoLivre = getQtdeItens() == 0 ? true : false;
    		if(!isDigitacaoLivre){
    			Tabela tabelaGenerica = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.Generico.getCod(), getEnumTabela().getCod());
    			String caminhoGenerica = SistemaTabelas.getCaminho(tabelaGenerica);
    			// The cast requires the inherited hashMapTabelaExterna to be a HashMap, otherwise
    			// ClassCastException.
    			HashMap<String, List<IItemDataSourceComValidade>> map = (HashMap<String, List<IItemDataSourceComValidade>>) hashMapTabelaExterna;
    			try {
    				// Here the merge runs whenever the UF has items, with no check against another
    				// record's UF.
    				adicionaTabelaAoHash(map, caminhoGenerica);
    			} catch (ExcecaoLeituraTabelaExterna e) {
    				// A read failure of the generic table is only printed; the UF items stay
    				// loaded.
    				e.printStackTrace();
    			}
    			setElementosTabelaExterna(mapReceitaReferenteObrigacao.get(uf));
    		}
        }		
	}
	
	/* (non-Javadoc)
	 * @see br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.TabelaExterna#getItem(long)
	 */
	@Override
	public IItemDataSourceComValidade getItem(long indice) {
		setItensConformeUf();
		if(getItens() != null){
			return super.getItem(indice);
		}
		// With no items set, an empty item is returned rather than null.
		return new ItemDataSourceComValidade();
	}
	
	/* (non-Javadoc)
	 * @see br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.TabelaExterna#getQtdeItens()
	 */
	@Override
	public long getQtdeItens() {
		setItensConformeUf();
		if(getItens() != null){
			return super.getQtdeItens();
		}
		// Returning 0 when no items are set is what turns isDigitacaoLivre on.
		return 0;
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

	@Override
	protected String getCodigoPacote() {
		// valueOf needs getUf() to equal a constant name exactly; otherwise
		// IllegalArgumentException, or NullPointerException before any UF is set.
		return EnumPacotesTabelasExternas.valueOf(getUf()).getCod();
	}

	@Override
	protected String getUf() {
		return uf;
	}
	protected void setUf(String uf){
		this.uf = uf;
	}
	
	protected void inicializaHashMapTabelaExterna(
			HashMap<String, List<IItemDataSourceComValidade>> map, String nomeArquivo)
			throws ExcecaoLeituraTabelaExterna {
		try {
			// An empty path reads nothing and leaves map unchanged.
			if(nomeArquivo.equals("")){
			} else {
				BufferedReader br1 = new BufferedReader(new FileReader(nomeArquivo));
				// The first line is a header and is skipped.
				br1.readLine();
				String linhaArquivo = br1.readLine();
				
					while (linhaArquivo != null) {
						IItemDataSourceComValidade itemTabelaExterna = extraiItemArquivo(linhaArquivo);					
						// Rows sharing a code are appended to one list; tamanhoMaiorCodigo rises
						// only when a new code is longer than any seen.
						List<IItemDataSourceComValidade> l = (List<IItemDataSourceComValidade>) map.get(itemTabelaExterna.getCodigo());
						if (l == null) {
							map.put(itemTabelaExterna.getCodigo(),(l = new ArrayList<IItemDataSourceComValidade>()));
							if (itemTabelaExterna.getCodigo() != null && itemTabelaExterna.getCodigo().length() > tamanhoMaiorCodigo) {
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
	
	/**
	 * Generic lines are merged only for codes not yet in the map, so UF entries sharing a code with
	 * the generic table are kept and the merge can be repeated.
	 */
	protected void adicionaTabelaAoHash(HashMap<String, List<IItemDataSourceComValidade>> map, String nomeArquivo)
			throws ExcecaoLeituraTabelaExterna {
		// Codes first added during this call; later generic rows with these codes keep
		// accumulating in their lists.
		Set<String> codigosNovos = new HashSet<String>();
		try {
			if(nomeArquivo.equals("")){
			} else {
				BufferedReader br1 = new BufferedReader(new FileReader(nomeArquivo));
				br1.readLine();
				String linhaArquivo = br1.readLine();				
					while (linhaArquivo != null) {
						IItemDataSourceComValidade itemTabelaExterna = extraiItemArquivo(linhaArquivo);		
						List<IItemDataSourceComValidade> l = (List<IItemDataSourceComValidade>) map.get(itemTabelaExterna.getCodigo());
						// E.g. map holds X and the generic rows are X, Y, Y: the X row lands in a
						// throwaway list, Y gets one list with both rows; a second merge finds Y
						// present and not new, so it adds nothing.
						if (l == null) {
							codigosNovos.add(itemTabelaExterna.getCodigo());
							map.put(itemTabelaExterna.getCodigo(),(l = new ArrayList<IItemDataSourceComValidade>()));
						} else if (!codigosNovos.contains(itemTabelaExterna.getCodigo())) {
							// Code already in the map before this merge: the row is not merged.
							l = new ArrayList<IItemDataSourceComValidade>();
						}
							// tamanhoMaiorCodigo also counts codes of rows that were discarded.
							if (itemTabelaExterna.getCodigo() != null && itemTabelaExterna.getCodigo().length() > tamanhoMaiorCodigo) {
								tamanhoMaiorCodigo = itemTabelaExterna.getCodigo().length();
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
	
	/* (non-Javadoc)
	 * @see br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.TabelaExterna#existe(java.lang.String)
	 */
	@Override
	public boolean existe(final String codigo) {		
		setItensConformeUf();
		// The generic merge runs before each lookup while the UF has items.
		if(!isDigitacaoLivre && getQtdeItens() != 0){
			Tabela tabelaGenerica = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.Generico.getCod(), getEnumTabela().getCod());
			String caminhoGenerica = SistemaTabelas.getCaminho(tabelaGenerica);
			HashMap<String, List<IItemDataSourceComValidade>> map = (HashMap<String, List<IItemDataSourceComValidade>>) hashMapTabelaExterna;
			try {
				adicionaTabelaAoHash(map, caminhoGenerica);
			} catch (ExcecaoLeituraTabelaExterna e) {
				e.printStackTrace();
			}
			setElementosTabelaExterna(mapReceitaReferenteObrigacao.get(uf));
		}
		// With no items for the UF, any code is accepted.
		if(isDigitacaoLivre){
			return true;
		} else {
			return super.existe(codigo);
		}
	}

}
