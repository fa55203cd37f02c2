package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.sql.ResultSet;

/**
 * <p>
 * Responsabilidade : DAO dos dados do Bloco
 * de "Assinantes do termo de
 * substituição"
 * </p>
 */
public interface IDaoAssinantesTermoSubstituicao {
	/**
	 * pega os dados do Bloco de "Assinantes do
	 * termo de substituição"
	 */
	ResultSet getAssinantesTermoSubstituicaoJ932() throws ExcecaoBanco;
}
