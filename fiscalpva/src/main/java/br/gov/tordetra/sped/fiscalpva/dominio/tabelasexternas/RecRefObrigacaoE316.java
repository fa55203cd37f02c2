/*
 * Serves revenue-code lookups for E316 records from per-UF tables, taking the UF from the
 * RegistroE300 in the injected session. inicializar builds, for each table of this type, one map
 * holding the UF table's rows followed by the generic table's rows, stored in the static
 * mapReceitaReferenteObrigacao under the package-code suffix after "SPEDFISCAL_". Each public
 * lookup first calls setItensConformeUf, which reloads the inherited items only when the E300 UF
 * changes. A UF with no items turns on isDigitacaoLivre, and existe then accepts any code.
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
 * The constructor is private; the shared instance comes from getsingleton.
 */
public class RecRefObrigacaoE316 extends TabelaExterna {
	
    @Inject
    protected SessaoVep sessao;
 	
	/**
	 * UF, then code, then rows; each list holds the UF table's rows for that code first, then the
	 * generic rows.
	 */
	public static Map<String, Map<String, List<IItemDataSourceComValidade>>> mapReceitaReferenteObrigacao = new HashMap<String, Map<String, List<IItemDataSourceComValidade>>>();
	/**
	 * Starts false and is set again each time items are reloaded: true only while the current UF
	 * has no items.
	 */
	public static boolean isDigitacaoLivre = false;
	private static RecRefObrigacaoE316 singleton;
	/**
	 * Null until first set; afterwards never null, since setItensConformeUf and getUf both replace
	 * null with an empty string.
	 */
	private String uf;
	
	/**
	 * Synchronized so concurrent first calls cannot create two instances.
	 */
	public static synchronized RecRefObrigacaoE316 getsingleton()
			throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new RecRefObrigacaoE316();
		}
		return singleton;
	}
	
	private RecRefObrigacaoE316() throws ExcecaoLeituraTabelaExterna {
		super();
	}
	
	public void inicializar() throws ExcecaoLeituraTabelaExterna {
		Tabela tabelaGenerica = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.Generico.getCod(), getEnumTabela().getCod());
		String caminhoGenerica = SistemaTabelas.getCaminho(tabelaGenerica);
		List<Tabela> tabelas = SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
		
		for (Tabela tabela : tabelas) {
			HashMap<String, List<IItemDataSourceComValidade>> map = new HashMap<String, List<IItemDataSourceComValidade>>();
			String codigoPacote = SistemaTabelas.getPacoteDaTabela(tabela).getCod();
			// The UF is the package code without its "SPEDFISCAL_" prefix; a shorter code makes
			// substring throw.
			String uf = codigoPacote.substring("SPEDFISCAL_".length());
			inicializaHashMapTabelaExterna(map, SistemaTabelas.getCaminho(tabela));
			// Reading the generic file into the same map appends its rows after the UF rows under
			// shared codes and adds codes only the generic table has; an empty generic path adds
			// nothing.
			inicializaHashMapTabelaExterna(map, caminhoGenerica);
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
        // A null UF value becomes empty, which keeps the equals call below from failing and
        // matches what getUf returns.
        if (uf == null) {
        	uf = "";
        }
        // Compares with the cached field directly, so the first call always loads the items.
        if (!uf.equals(this.uf)) {
        	setUf(uf);
        	setElementosTabelaExterna(mapReceitaReferenteObrigacao.get(uf));
    		// setUf ran first, so the nested setItensConformeUf inside getQtdeItens sees the same
    		// UF and returns instead of recursing.
    		isDigitacaoLivre = getQtdeItens() == 0;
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
		// valueOf needs getUf() to equal a constant name exactly, otherwise
		// IllegalArgumentException; getUf never returns null here.
		return EnumPacotesTabelasExternas.valueOf(getUf()).getCod();
	}

	@Override
	protected String getUf() {
		// Lazily reads UF from E300 when a session and E300 are available.
		if (uf == null && sessao != null) {
			Registro regE300 = (Registro) sessao.getObjetoNaSessao("RegistroE300");
			if (regE300 != null) {
				uf = regE300.getCampo("UF").getValor();
			}
		}
		if (uf == null) {
			uf = "";
		}

		return uf;
	}
	protected void setUf(String uf){
		this.uf = uf;
	}
	
	protected void inicializaHashMapTabelaExterna(
			HashMap<String, List<IItemDataSourceComValidade>> map, String nomeArquivo)
			throws ExcecaoLeituraTabelaExterna {
		try {
			// An empty path reads nothing.
			if(nomeArquivo.equals("")){
			} else {
				BufferedReader br1 = new BufferedReader(new FileReader(nomeArquivo));
				// The first line is a header and is skipped.
				br1.readLine();
				String linhaArquivo = br1.readLine();
				while (linhaArquivo != null) {
					IItemDataSourceComValidade itemTabelaExterna = extraiItemArquivo(linhaArquivo);					
					// Rows sharing a code are appended to one list; tamanhoMaiorCodigo rises only
					// when a new code is longer than any seen.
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
	
	/* (non-Javadoc)
	 * @see br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.TabelaExterna#existe(java.lang.String)
	 */
	@Override
	public boolean existe(final String codigo) {		
		// Syncs the items with the current UF of E300 first.
		setItensConformeUf();
		if(isDigitacaoLivre){
			return true;
		} else {
			// Calls super.getItem rather than this class's getItem, so the placeholder built for a
			// missing item list never counts as found.
			return super.getItem(codigo) != null ? true : false;
		}
	}

}
