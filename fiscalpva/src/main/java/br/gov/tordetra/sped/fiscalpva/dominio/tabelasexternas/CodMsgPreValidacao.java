/*
 * Holds per-state pre-validation return messages and turns a return code into the text shown to
 * the user. inicializar fills the static mapCodMsgPreValidacao by state. getItem and the count
 * methods install the session state's map before reading, while getMensagemTabelaPreValidacao
 * installs a given state's map, filtered by a closing date, and then checks and reads the code. A
 * file reader that groups lines by code is also supplied. The uf field holds the current state and
 * getUf fills it lazily from the session.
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

public class CodMsgPreValidacao extends TabelaExterna {
	
	/**
	 * Session read for Registro0000's UF field; without it, the state stays empty.
	 */
	@Inject
	protected SessaoVep sessao;
	
	public static Map<String, Map<String, List<IItemDataSourceComValidade>>> mapCodMsgPreValidacao = new HashMap<String, Map<String, List<IItemDataSourceComValidade>>>();
	private static CodMsgPreValidacao singleton;
	private String uf;

	public static synchronized CodMsgPreValidacao getsingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new CodMsgPreValidacao();
		}
		return singleton;
	}

	private CodMsgPreValidacao() throws ExcecaoLeituraTabelaExterna {
	}
	
	public void inicializar() throws ExcecaoLeituraTabelaExterna {
		List<Tabela> tabelas = SistemaTabelas
				.getTabelasPorTipo(getEnumTabela().getCod());
		for (Tabela tabela : tabelas) {
			String uf = SistemaTabelas.getPacoteDaTabela(tabela).getCod()
					.substring("SPEDFISCAL_".length());
			mapCodMsgPreValidacao.put(uf, inicializaHashMapTabelaExterna(SistemaTabelas.getCaminho(tabela)));
		}
	}

	@Override
	public IItemDataSourceComValidade getItem(String codigo) {
		this.setItensConformeUf();
		
		if (getItens() != null)
			return super.getItem(codigo);
		IItemDataSourceComValidade item = new ItemDataSourceComValidade();
		item.setCodigo(codigo);
		item.setDescricao(codigo);
		return item;
	}

	private void setItensConformeUf() {
		String uf = "";
		if (sessao != null) {
			Registro reg0000 = (Registro) sessao
					.getObjetoNaSessao("Registro0000");
			if (reg0000 != null)
				uf = reg0000.getCampo("UF").getValor();
		}
		
		// Compares the raw field, not getUf(), so the session fill in getUf does not run here; a
		// null field makes the first call always install a map.
		if (!uf.equals(this.uf)) {
			setUf(uf);
			this.setElementosTabelaExterna(mapCodMsgPreValidacao.get(uf));
		}
	}

	@Override
	public IItemDataSourceComValidade getItem(long indice) {
		setItensConformeUf();
		if (getItens() != null)
			return super.getItem(indice);
		return new ItemDataSourceComValidade();
	}

	/**
	 * Returns 0 when nothing is installed, where CodItemIpmST returns 1.
	 */
	@Override
	public long getQtdeItens() {
		setItensConformeUf();
		if (getItens() != null)
			return super.getQtdeItens();
		else
			return 0;
	}

	public String getCodigoMensagem() {
		return "MSG_EXISTE_COD_MSG_PRE_VALIDACAO";
	}

	public String getNomeRecursoDataSource() {
		return null;
	}

	public boolean implementaFiltro() {
		return false;
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.CodMsgPreValidacao;
	}

	@Override
	protected String getCodigoPacote() {
		// getUf never gives null here, but the empty state still makes valueOf throw
		// IllegalArgumentException.
		return EnumPacotesTabelasExternas.valueOf(getUf()).getCod();
	}

	@Override
	protected String getUf() {
		if (this.uf == null && sessao != null) {
			Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
			if (reg0000 != null)
				this.uf = reg0000.getCampo("UF").getValor();
		}
		
		// Never returns null.
		if (this.uf == null)
			this.uf = "";
		
		return this.uf;
	}

	protected void setUf(String uf) {
		this.uf = uf;
	}
	
	/**
	 * Reads a text table into map, grouping items by code: e.g. lines after the header coded A1,
	 * A1, B22 give A1 a list of two and B22 a list of one, and raise tamanhoMaiorCodigo to at
	 * least 3. An empty file name leaves map unchanged; an IOException is rethrown as
	 * ExcecaoLeituraTabelaExterna.
	 */
	protected void inicializaHashMapTabelaExterna(HashMap<String, List<IItemDataSourceComValidade>> map, String nomeArquivo) throws ExcecaoLeituraTabelaExterna {
		try {
			if (!nomeArquivo.equals("")) {
				BufferedReader leitor = new BufferedReader(new FileReader(
						nomeArquivo));
				// A primeira linha do arquivo é descartada
				String linhaArquivo = leitor.readLine();
				for (linhaArquivo = leitor.readLine(); linhaArquivo != null; linhaArquivo = leitor.readLine()) {					
					IItemDataSourceComValidade itemTabelaExterna = extraiItemArquivo(linhaArquivo);
					//Atualiza o MAP
					List<IItemDataSourceComValidade> lista = map.get(itemTabelaExterna.getCodigo());
					if (lista == null) {
						map.put(itemTabelaExterna.getCodigo(), lista = new ArrayList<IItemDataSourceComValidade>());
						// The longest code length is updated only when a code is first seen, which
						// is enough because repeats have the same length.
						if (itemTabelaExterna.getCodigo() != null && itemTabelaExterna.getCodigo().length() > tamanhoMaiorCodigo) {
							tamanhoMaiorCodigo = itemTabelaExterna.getCodigo().length();
						}	
					}
					lista.add(itemTabelaExterna);
				}
				leitor.close();
			}
		} catch (IOException e) {
			throw new ExcecaoLeituraTabelaExterna("Erro ao ler tabela externa",
					e);
		}
	}
	
	@Override
	public boolean existe(String codigo){
		if(super.getItem(codigo) != null)
			return true;
		return false;
	}
	
	
	public String getMensagemTabelaPreValidacao(String codigo, String ufSigla, Date dataFin, String linkSefaz){

		String mensagemRetorno = "";
		Date dataAtual = dataFin;
		// Assigns the field directly so getUf and later calls see the given state.
		uf = ufSigla;
		// Called with an empty parameter map before the date and the map are set.
		this.parametrizar(new HashMap<>());
		dataValidaDosCodigos = dataAtual;
		// Installs the state's map through the date-taking setter after dataValidaDosCodigos is
		// set; a state with no table passes null.
		this.setElementosTabelaExternaComDataPorParametro(mapCodMsgPreValidacao.get(ufSigla));
		
		// A miss gives e.g. "999 = Tabela/Codigo de retorno não encontrado. Verificar com a Sefaz
		// SP através do atendimento " followed by linkSefaz; a hit gives the item's description.
		if(!this.existe(codigo)){
			mensagemRetorno = codigo + " = Tabela/Codigo de retorno não encontrado." +
      		  					" Verificar com a Sefaz " + ufSigla + 
      		  					" através do atendimento " + linkSefaz;
		} else {
			//Obtendo a descrição do código na tabela
			mensagemRetorno = super.getItem(codigo).getDescricao();			
			
		}
		
		return mensagemRetorno;
		
	}

}
