/*
 * Flags a record whose DT_INI and DT_FIN fall in different years. validarRegistro copies both
 * dates into instance fields through parse, and anosDiferentes and the empty-value check then read
 * those fields. Each call overwrites them, so they hold only the last record's values.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/** 
 * Validador de geração de arquivo(s) digital(is) em períodos diferentes (anos-calendário) 
 * para as Microempresas e Empresas de Pequeno Porte
 */

public class RegraAnoDiferente extends ValidadorAbstrato implements	IValidadorAoLerRegistro {

	/**
	 * Field that the reported inconsistency points at.
	 */
	private String campoCorrespondente = "DT_FIN";
	private String dataInicial;
	private String dataFinal;

	public RegraAnoDiferente() {

	}

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// Must run before the checks below, which read only the fields it fills.
		parse(registro);

		// A missing start or end date ends the check with no error.
		if (Campo.verificaVazio(dataInicial) || Campo.verificaVazio(dataFinal))
			return inconsistencias;

		if (anosDiferentes())
			inconsistencias.add(getInconsistencia(registro));

		return inconsistencias;
	}

	private boolean anosDiferentes() {
		// If pegaAno gives 2014 for the start and 2015 for the end, one inconsistency is added
		// against DT_FIN.
		return UtilData.pegaAno(dataInicial) != UtilData.pegaAno(dataFinal);
	}

	private void parse(Registro registro) {
		dataInicial = registro.getCampo("DT_INI").getValor();
		dataFinal = registro.getCampo("DT_FIN").getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_ANO_DIFERENTE.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
