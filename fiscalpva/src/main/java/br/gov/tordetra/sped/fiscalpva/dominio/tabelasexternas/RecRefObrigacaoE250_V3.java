/*
 * Serves lookups of revenue codes for E250 records from per-UF tables, choosing the UF from the
 * RegistroE200 held in the injected session. inicializar reads each table of this type into the
 * static mapReceitaReferenteObrigacao, keyed by the package-code suffix after "SPEDFISCAL_". Each
 * public lookup first calls setItensConformeUf, which swaps the inherited item set to the current
 * UF's map only when that UF changes. When the UF has items and the E200 and 0000 UFs differ, it
 * also merges the generic table into the inherited map. When the UF has no items, isDigitacaoLivre
 * is true and existe accepts any code.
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

/**
 * The constructor is private, so the only instance comes from getsingleton; the static map and
 * flags are shared by all callers.
 */
public class RecRefObrigacaoE250_V3 extends TabelaExterna {
	
    @Inject
    protected SessaoVep sessao;
 	
	/**
	 * Keyed by UF, then by code; each code maps to the rows read with that code, in file order.
	 */
	public static Map<String, Map<String, List<IItemDataSourceComValidade>>> mapReceitaReferenteObrigacao = new HashMap<String, Map<String, List<IItemDataSourceComValidade>>>();
	/**
	 * Public and static, so it reflects whichever UF was loaded last; setItensConformeUf
	 * recomputes it on each UF change.
	 */
	public static boolean isDigitacaoLivre = true;
	private static RecRefObrigacaoE250_V3 singleton;
	/**
	 * Updated only while a session is present; the generic table is merged only while it is false.
	 */
	private static boolean ufsRegistroE0000Iguais = true;
	/**
	 * UF whose items are loaded; null until the first setItensConformeUf call, so that call always
	 * loads.
	 */
	private String uf;
	
	/**
	 * Synchronized so two concurrent first calls cannot create two instances.
	 */
	public static synchronized RecRefObrigacaoE250_V3 getsingleton()
			throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new RecRefObrigacaoE250_V3();
		}
		return singleton;
	}
	
	private RecRefObrigacaoE250_V3() throws ExcecaoLeituraTabelaExterna {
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
			// The UF is the package code without its "SPEDFISCAL_" prefix; a code shorter than the
			// prefix makes substring throw StringIndexOutOfBoundsException.
			String uf = codigoPacote.substring("SPEDFISCAL_".length());
			inicializaHashMapTabelaExterna(map, SistemaTabelas.getCaminho(tabela));
			// A later table with the same UF suffix replaces the earlier map under that key.
			mapReceitaReferenteObrigacao.put(uf, map);
		}
	}
	
	
	/* (non-Javadoc)
	 * @see br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.TabelaExterna#getItem(java.lang.String)
	 */
	@Override
	public IItemDataSourceComValidade getItem(String codigo) {
		setItensConformeUf();
		
		// When getItens() is null, the code is echoed back as both code and description, so any
		// code resolves to an item.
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
		// Both default to empty, so a missing E200 or 0000 leaves its UF empty; with a session and
		// neither record present the two match.
		String uf = "";
		String uf0000 = "";
        if (sessao != null) {
            Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
        	Registro regE200 = (Registro) sessao.getObjetoNaSessao("RegistroE200");
        	if (regE200 != null) {
        		uf = regE200.getCampo("UF").getValor();
        	}
        	if (reg0000 != null){
        		uf0000 = reg0000.getCampo("UF").getValor();
        	}
        	// Without a session this keeps its previous value, since the assignment runs only
        	// inside the session check.
        	ufsRegistroE0000Iguais = uf.equals(uf0000);
        }
        // getUf() is null before the first load, so the first call enters; later calls reload only
        // when the E200 UF changes.
        if (!uf.equals(getUf())) {
        	setUf(uf);
        	// A UF with no table gets null from the static map.
        	setElementosTabelaExterna(mapReceitaReferenteObrigacao.get(uf));
    		// setUf ran first, so the nested setItensConformeUf inside getQtdeItens sees an
    		// unchanged UF and returns instead of recursing.
    		isDigitacaoLivre = getQtdeItens() == 0 ? true : false;
    		if(!isDigitacaoLivre){
    			Tabela tabelaGenerica = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.Generico.getCod(), getEnumTabela().getCod());
    			String caminhoGenerica = SistemaTabelas.getCaminho(tabelaGenerica);
    			// The cast requires the inherited hashMapTabelaExterna to be a HashMap, otherwise
    			// ClassCastException.
    			HashMap<String, List<IItemDataSourceComValidade>> map = (HashMap<String, List<IItemDataSourceComValidade>>) hashMapTabelaExterna;
    			try {
    				if(!ufsRegistroE0000Iguais){
    				adicionaTabelaAoHash(map, caminhoGenerica);
    				}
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
		// With no items set, an empty item is returned rather than null.
		setItensConformeUf();
		if(getItens() != null){
			return super.getItem(indice);
		}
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
		// valueOf needs getUf() to equal a constant name exactly; otherwise it throws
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
					// Rows sharing a code are appended to one list in file order;
					// tamanhoMaiorCodigo grows only for a longer new code, e.g. codes of length 3
					// then 5 leave 5.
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
	
	protected void adicionaTabelaAoHash(HashMap<String, List<IItemDataSourceComValidade>> map, String nomeArquivo)
			throws ExcecaoLeituraTabelaExterna {
		// Does nothing while the E200 and 0000 UFs match.
		if(!ufsRegistroE0000Iguais){
			try {
				if(nomeArquivo.equals("")){
				}else {
					BufferedReader br1 = new BufferedReader(new FileReader(nomeArquivo));
					br1.readLine();
					String linhaArquivo = br1.readLine();				
						while (linhaArquivo != null) {
							IItemDataSourceComValidade itemTabelaExterna = extraiItemArquivo(linhaArquivo);		
							List<IItemDataSourceComValidade> l = (List<IItemDataSourceComValidade>) map.get(itemTabelaExterna.getCodigo());
								// Each row replaces the list under its code with a fresh
								// one-element list, so a code keeps only its last generic row,
								// including codes the map already had; e.g. existing rows A, A
								// plus generic row A leave one generic A.
								map.put(itemTabelaExterna.getCodigo(),(l = new ArrayList<IItemDataSourceComValidade>()));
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
	}
	
	/* (non-Javadoc)
	 * @see br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.TabelaExterna#existe(java.lang.String)
	 */
	@Override
	public boolean existe(final String codigo) {		
		setItensConformeUf();
		// When codes are checked, the generic table is merged again on each call where the UFs
		// differ, before the lookup.
		if(!isDigitacaoLivre && getQtdeItens() != 0){
			Tabela tabelaGenerica = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.Generico.getCod(), getEnumTabela().getCod());
			String caminhoGenerica = SistemaTabelas.getCaminho(tabelaGenerica);
			HashMap<String, List<IItemDataSourceComValidade>> map = (HashMap<String, List<IItemDataSourceComValidade>>) hashMapTabelaExterna;
			try {
				if(!ufsRegistroE0000Iguais){
					adicionaTabelaAoHash(map, caminhoGenerica);
				}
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
