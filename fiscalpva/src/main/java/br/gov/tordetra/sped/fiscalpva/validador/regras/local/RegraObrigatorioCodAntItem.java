/*
 * Reports an error when both COD_ANT_ITEM and DESCR_ANT_ITEM are empty. parse stores both values
 * in public fields, which are overwritten on every call before the test reads them.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraObrigatorioCodAntItem extends ValidadorAbstrato implements
		IValidadorAoLerRegistro {

	/**
	 * Also the field the inconsistency is attached to.
	 */
	private String campoCorrespondente = "COD_ANT_ITEM";
	
	private String campoDescrAntItem = "DESCR_ANT_ITEM";

	public String codAntItem;
	
	public String descrAntItem;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		
		// Filling either field is enough; only both empty yields an entry.
		if (Campo.verificaVazio(this.descrAntItem)
				&& Campo.verificaVazio(this.codAntItem)) {
			inconsistencias.add(getInconsistencia(registro));
		}
		
		return inconsistencias;
	}
	
	private void parse(Registro registro) {
		// Both fields are read unchecked, so the record must contain them.
		this.descrAntItem = registro.getCampo(this.campoDescrAntItem).getValor();
		this.codAntItem = registro.getCampo(this.campoCorrespondente).getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_COD_ANT_ITEM_OU_DESCR_ANT_ITEM.name();
		Campo campo = registro.getCampo(this.campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Returns null: the message names no extra field.
		return null;
	}
}
