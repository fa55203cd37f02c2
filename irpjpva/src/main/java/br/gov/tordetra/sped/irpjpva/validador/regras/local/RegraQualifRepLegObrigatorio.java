/*
 * Validates one record as it is read, returning an empty list when IND_QUALIF_SOCIO is blank or
 * the rule holds, and otherwise a list with one error tied to QUALIF_REP_LEG.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * For a "PJ" partner, QUALIF_REP_LEG must be "01" or "06".
 */
public class RegraQualifRepLegObrigatorio extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Returns null rather than an array of field names.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro)
			throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		// Both values are read before the blank check, but only this one decides whether the rule
		// applies.
		String indQualifSocio = registro.getCampo("IND_QUALIF_SOCIO").getValor();
		String qualifRepLeg = registro.getCampo("QUALIF_REP_LEG").getValor();
		// If the partner qualification is blank the check is skipped.
		if (Campo.verificaVazio(indQualifSocio)) {
			return inconsistencias;
		} else {
			// The constants sit on the left, so a null QUALIF_REP_LEG counts as invalid instead of
			// throwing; "PJ" with "03" adds an error, while "PF" with "03" adds none.
			if (indQualifSocio.equals("PJ") && !"01".equals(qualifRepLeg) && !"06".equals(qualifRepLeg)) {
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_QUALIF_REP_LEG_OBRIGATORIO.name(), registro, registro.getCampo("QUALIF_REP_LEG"), null));
			}
		}
		
		// An empty list means the record passed.
		return inconsistencias;
	}

}
