/*
 * Serves the revenue-code table per UF, using only the UF of Registro0000. inicializar stores one
 * code map per UF package in the static mapReceitaReferenteObrigacao, and every lookup first calls
 * setItensConformeUf to install the map for the session's UF when it changes. No generic rows are
 * merged here. When the active UF has no rows, isDigitacaoLivre is set and existe accepts any
 * code; getItem and getQtdeItens return placeholders or zero when no map is active.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.datasource.ItemDataSourceComValidade;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecRefObrigacao_V2_A10E4V5 extends TabelaExterna {

	/**
	 * Maps each UF to its code-to-rows map; static, so every instance shares it.
	 */
	public static Map<String, Map<String,List<IItemDataSourceComValidade>>> mapReceitaReferenteObrigacao = new HashMap<String, Map<String,List<IItemDataSourceComValidade>>>();
	
	static private RecRefObrigacao_V2_A10E4V5 singleton = null;
	/**
	 * True while the active UF has no rows; static, so it holds the result of the most recent
	 * switch.
	 */
	public static boolean isDigitacaoLivre = true;
	
	public synchronized static RecRefObrigacao_V2_A10E4V5 getsingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new RecRefObrigacao_V2_A10E4V5();
		}
		return singleton;
	}
	
	private RecRefObrigacao_V2_A10E4V5(  ) throws ExcecaoLeituraTabelaExterna  {
	}
	
	public void inicializar(  ) throws ExcecaoLeituraTabelaExterna  {
		List<Tabela> tabelas = SistemaTabelas.getTabelasPorTipo(this.getEnumTabela().getCod());
		for (Tabela tabela: tabelas){
			// The UF is the package code minus the SPEDFISCAL_ prefix, e.g. SPEDFISCAL_RJ gives
			// RJ.
			String uf = SistemaTabelas.getPacoteDaTabela(tabela).getCod().substring("SPEDFISCAL_".length());
			mapReceitaReferenteObrigacao.put(uf, inicializaHashMapTabelaExterna(SistemaTabelas.getCaminho(tabela)));
		}
	}
	

	/**
	 * Groups rows by code after skipping the header line; rows that share a code are appended in
	 * file order, and the longest-code length is checked only for new codes. An empty file name
	 * reads nothing.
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
	 * With no active map, returns a placeholder that carries the requested code as both code and
	 * description.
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
	 * With no session or no Registro0000, the UF is empty.
	 */
	private void setItensConformeUf() {
		//Obtem UF do registro 0000
		String uf = "";
		if(sessao != null) {
			Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
			if(reg0000 != null) {
				uf = reg0000.getCampo("UF").getValor();
			}
		}
		// getUf() starts as null, so the first call always switches. setUf runs before
		// getQtdeItens because that method calls back here, and the now-matching UF stops the
		// nested call from switching again.
		if (!uf.equals(getUf())) {
			setUf(uf);
			setElementosTabelaExterna(mapReceitaReferenteObrigacao.get(uf));
			isDigitacaoLivre = getQtdeItens() == 0L;
		}
	}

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
	 * Returns zero with no active map, and that zero turns free entry on.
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
		return "MSG_EXISTE_COD_REC_E116";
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
	 * valueOf needs the active UF to be a constant name of EnumPacotesTabelasExternas; an empty UF
	 * throws IllegalArgumentException.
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
	
	@Override
	public boolean existe(String codigo) {
		setItensConformeUf();
		if(isDigitacaoLivre) {
			return true;
		} else {
			return super.existe(codigo);
		}
	}
}
