/*
 * Validates the legal representative's qualification, but only when CPF_REP_LEG is filled. PF
 * partners accept codes 01 to 06, while PJ and FI partners accept only 01 or 06. Every other
 * IND_QUALIF_SOCIO value passes without a check.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.util.Map;

public class RegraY600QualifRepLeg implements IValidadorCampoConteudo {
	
	public Resultado validar(Campo campo, Registro registro) {
		String qualifRepLeg = campo.getValor();
		String indQualifSocio = registro.getCampo("IND_QUALIF_SOCIO").getValor();
		String cpfRepLeg = registro.getCampo("CPF_REP_LEG").getValor();
		
		// Without a representative CPF, the qualification is not checked at all, even when it is
		// filled.
		if (Campo.verificaVazio(cpfRepLeg)) {
			return new Sucesso();
		}
		
		if (indQualifSocio.equals("PF")) {
			// The comparison is exact, so "1" or an empty qualification fails. Example: PF with
			// "04" passes, while "07" fails.
			if (!qualifRepLeg.equals("01") && !qualifRepLeg.equals("02") && !qualifRepLeg.equals("03")  
					&& !qualifRepLeg.equals("04") && !qualifRepLeg.equals("05") && !qualifRepLeg.equals("06")) {
				String idMsg = MensagensValidador.MSG_Y600_QUALIF_REP_LEG.name();
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);				
			}
		} 
		
		if (indQualifSocio.equals("PJ") || indQualifSocio.equals("FI")) {
			// Example: PJ with "06" passes, while "02" fails.
			if (!qualifRepLeg.equals("01") && !qualifRepLeg.equals("06")) {
				String idMsg = MensagensValidador.MSG_Y600_QUALIF_REP_LEG.name();
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);				
			}
		} 		
		
		// This is reached by valid codes and by any partner type other than PF, PJ or FI.
		return new Sucesso();
	}
	
	/**
	 * No parameters are used.
	 */
	public void parametrizar(Map<String, Object> parametros) {}
}
