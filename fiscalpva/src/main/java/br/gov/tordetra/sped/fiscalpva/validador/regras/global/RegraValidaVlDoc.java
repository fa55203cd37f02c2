/*
 * Sets up the inherited parent-versus-summed-children check so that VL_DOC is compared with the
 * VL_OPR values of C190. A mismatch is reported as a warning.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class RegraValidaVlDoc extends RegraValorCampoPaiComparaSomaCamposFilhosAbstrata {
	
	// Soma dos VL_OPR (C190) => VL_DOC
	// Levantado como advertência
	
	public String getMensagemErro(){
		return MensagensValidador.MSG_VALIDA_VL_DOC.name();
	}
	/**
	 * Supplies the symbol for "different", so a row is flagged when the two values do not match.
	 */
	public String getComparacaoQueGeraErro(){
		return EnumComparadoresSql.EnumComparadores.DIFERENTE.getSimboloComparador();
	}
	public String getRegistroSomado() {
		return "C190";
	}
	@Override
	public String getCampoSoma() {
		return "VL_DOC";
	}
	@Override
	public String getCampoSomado() {
		return "VL_OPR";
	}
	public Inconsistencia getInconsistencia(Registro registro) {			
		String idMsg = getMensagemErro();
		// The warning is attached to the VL_DOC field named by getCampoSoma.
		Campo campo = registro.getCampo(getCampoSoma());
		// The message value comes from the record's last field, found at index getCampos().size()
		// minus one.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, registro.getCampo(registro.getCampos().size()-1).getValor());			
	}
}
