/*
 * Base rule for fields that may be filled only when COD_PAIS is "01058": with any other non-empty
 * COD_PAIS, a filled field named by the subclass through getCampo gives one error. validarRegistro
 * first calls parse, which copies both values into the fields codPais and campo. The checks then
 * read those fields, so parse must run before them on each record.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraNaoPreencherBrasilAbstrata  extends RegraRegistro {

	private String codPais;
	
	private String campo;
	
	/**
	 * Name of the record field checked against COD_PAIS; getCampo is used both to read the value
	 * and to tag the error.
	 */
	public abstract String getCampo();
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		// Se o país não foi informado, não valida
		if (Campo.verificaVazio(codPais)) return inconsistencias;
		// Se o país informado não é o Brasil então o campo deve ser vazio, gerando inconsistência caso informado
		if (!codPais.equals("01058") && !Campo.verificaVazio(campo)) {
			inconsistencias.add(getInconsistencia(registro));
		}
		return inconsistencias;
	}
	
	public void parse(Registro registro) {
		codPais = registro.getCampo("COD_PAIS").getValor();
		campo = registro.getCampo(getCampo()).getValor();
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_CAMPO_NAO_OBRIGATORIO_PAIS_BRASIL.name();
		Campo campo = registro.getCampo(getCampo());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
