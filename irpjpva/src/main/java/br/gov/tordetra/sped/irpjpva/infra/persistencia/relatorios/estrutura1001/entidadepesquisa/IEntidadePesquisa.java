package br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.entidadepesquisa;

import java.util.HashMap;

/**
 * Search-parameter contract: implementations return a map whose keys are the constants below and
 * whose id says which parameter set is in use.
 */
public interface IEntidadePesquisa {
	
	/**
	 * Campo de ID do parâmetro de pesquisa
	 */
	String ID_PARAMETRO = "idParametro";
	
	/**
	 * Campo de data inicial do parâmetro de pesquisa
	 */
	String DATA_PARAMETRO_INICIAL = "dataParametroInicial";
	
	/**
	 * Campo de data final do parâmetro de pesquisa
	 */
	String DATA_PARAMETRO_FINAL = "dataParametroFinal";
	
	/**
	 * Campo de data do parâmetro de pesquisa
	 */
	String DATA_PARAMETRO = "dataParametro";
	
	/**
	 * Unlike the constants above, these two carry no doc comment here; they name the account id
	 * and entry-number keys.
	 */
	String ID_CONTA = "idConta";
	String NUMERO_LANCAMENTO = "numeroLancamento";
	
	/**
	 * Método que retorna o id que referencia o parâmetro de pesquisa
	 */
	String obterIdParametroPesquisa();
	
	/**
	 * Obtém os parâmetros de pesquisa da entidade
	 */
	HashMap<String, Object> parametrosPesquisa();

}
