package br.gov.tordetra.sped.irpjpva.validador;

import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.List;

public abstract class ValidadorAbstratoEcf extends ValidadorAbstrato {


	public SessaoVep getSessaoVep() {
		return sessao;
	}

	/**
	 * Insere um registro 9100
	 * @param idRegra
	 * @param idMsg
	 * @param campo Campo que gerou a inconsistência
	 * @param registro
	 * @param parametros
	 */
	protected void inserirRegistro9100(String idRegra, String idMsg,
			Campo campo, Registro registro, List<String> parametros) {

		// Passes this validator's descriptor, session and occurrence control; the final argument
		// is always null here.
		UtilValidacao.insereRegistro9100(idRegra, idMsg, parametros, campo, registro, descritor, sessao, controleOcorrencia, null);
	}
	
	/**
	 * Método que sempre retorna um array vazio. Deve ser sobrescrito para retornar os campos existentes.
	 * @return Default array vazio
	 */
	public String[] getOutrosCamposMsg() {
		return new String[0];
	}
	
	
}
