/*
 * Record-level rule that requires the field named by getCampo, NRO_RE here, whenever IND_DOC is
 * "0". validarRegistro calls parse, which fills indDoc and campo from the record, then returns an
 * empty list or one inconsistency anchored on that field. Subclasses override getCampo to apply
 * the same test to another field.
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

public class RegraObrigatorioIndDoc extends ValidadorAbstrato implements IValidadorAoLerRegistro {


	/**
	 * Value of the field named by getCampo; inside getInconsistencia a local Campo object shadows
	 * this name.
	 */
	private String campo;
	private String indDoc;

	public String getCampo() {
		return "NRO_RE";
	}
	
/**
 * Se o Campo [IND_DOC] for = 0, então o campo retornado por getCampo() deve ser de preenchimento obrigatório.
 */		
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		// Exact match on "0"; any other indicator skips the check. Example: IND_DOC "0" with an
		// empty NRO_RE gives one inconsistency.
		if (indDoc.equals("0") ){
			if (Campo.verificaVazio(campo)) {
				inconsistencias.add(getInconsistencia(registro));
			}
		}
		return inconsistencias;
	}

	private void parse(Registro registro) {
		indDoc = registro.getCampo("IND_DOC").getValor();
		campo = registro.getCampo(getCampo()).getValor();
	}
	

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_IND_DOC.name();
		Campo campo = registro.getCampo(getCampo());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
