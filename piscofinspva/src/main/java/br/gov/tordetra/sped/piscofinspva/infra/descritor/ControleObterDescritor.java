package br.gov.tordetra.sped.piscofinspva.infra.descritor;

import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoEscrituracaoNaoSuportada;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.fachada.FachadaNucleo;

import java.util.Date;

/**
 * Disponibiliza os métodos para obter as informações de um {@link DescritorEscrituracao}.
 * 
 */
public class ControleObterDescritor {
	private static ControleObterDescritor singleton;
	
	/**
	 * Lazily creates the instance without synchronization, so concurrent first calls may each
	 * build one; the object keeps no state, so any of them serves.
	 */
	public static ControleObterDescritor getSingleton() {
		if (singleton == null) {
			singleton = new ControleObterDescritor();
		}
		return singleton;
	}

	/**
	 * Obtém o descritor vigente de acordo com a data fornecida como parâmetro.
	 * 
	 * @param dataFinal a data
	 * @return o descritor vigente
	 * @throws ExcecaoEscrituracaoNaoSuportada caso a data fornecida não esteja dentro dos intervalos cobertos por algum dos descritores vigentes
	 */
	public DescritorEscrituracao getDescritorEscrituracao(Date dataFinal) throws ExcecaoEscrituracaoNaoSuportada {
		// The lookup returns the first active structure whose validity period contains the date,
		// in declaration order.
		EnumXmlDescritorEscrituracao enumDescritor = EnumXmlDescritorEscrituracao.get(dataFinal);
		if(enumDescritor == null) {
			throw FabricaExcecao.getExcecaoEscrituracaoNaoSuportada();
		}
		
		return enumDescritor.getDescritorVigente();
	}

	/**
	 * Obtém o descritor de acordo com o identificador e a versão do layout
	 * fornecidos como parâmetro.
	 * 
	 * @param identificador
	 *            o identificador do layout
	 * @param versao
	 *            a versão do layout
	 * @return o descritor
	 * @throws ExcecaoEscrituracaoNaoSuportada
	 *             caso não exista descritor para o identificador fornecido
	 */
	public DescritorEscrituracao getDescritorEscrituracao(int identificador, int versao) throws ExcecaoEscrituracaoNaoSuportada {
		EnumXmlDescritorEscrituracao enumDescritor = EnumXmlDescritorEscrituracao.get(identificador);
		if(enumDescritor == null) {
			throw FabricaExcecao.getExcecaoEscrituracaoNaoSuportada();
		}
		
		// Only the identifier is checked here; the version is passed on unvalidated, so a version
		// with no resource fails while loading the serialized object.
		return enumDescritor.getDescritorPelaVersao(versao);
	}

	/**
	 * Obtém o descritor na versão mais atual.
	 * 
	 * 
	 * @return o descritor
	 */
	public DescritorEscrituracao getDescritorContribuinteVersaoAtual() {
		return EnumXmlDescritorContribuinte.getDescritorContribuinteVersaoAtual().getDescritor();
	}

	/***************************** Métodos Auxiliares *****************************************/

	/**
	 * Obtém o descritor a partir do caminho do arquivo <code>XML</code>.
	 * 
	 * @param caminhoDescritor
	 * @return o descritor
	 */
	public DescritorEscrituracao getDescritor(String caminhoDescritor) {
		// O leiaute é carregado a partir do objeto serializado (.obj)
		// correspondente ao arquivo XML informado.
		caminhoDescritor = caminhoDescritor.replace(".xml", ".obj");
		
		try {
			DescritorEscrituracao descritorEscrituracao = FachadaNucleo
					.getDescritorEscrituracaoSerializado(ControleObterDescritor.class
							.getResourceAsStream(caminhoDescritor));
			return descritorEscrituracao;
		} catch (ExcecaoVEP e) {
			// The checked ExcecaoVEP is wrapped in a system error raised by the factory, so
			// callers do not declare it.
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
	}

}
