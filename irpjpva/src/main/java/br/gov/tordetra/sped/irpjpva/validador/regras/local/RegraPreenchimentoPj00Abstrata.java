/*
 * Base for rules that reject an "S" in a field of the current record, where the subclass names the
 * field through getNomeCampo. The rejection applies when the Registro0010 kept in the session has
 * COD_QUALIF_PJ other than "01", or has FORMA_TRIB 8 or 9. validarRegistro relies on that 0010
 * record having been stored in the session beforehand, and adds nothing while it is absent.
 * validar turns the list into a single Resultado: the first inconsistency, or a Sucesso.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraPreenchimentoPj00Abstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro, IValidadorCampoEstrutura {

	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro)
			throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
    	Registro registro0010 = (Registro) this.sessao.getObjetoNaSessao("Registro0010");    	
    	if (registro0010 != null) {
		    	Campo campo = registro.getCampo(getNomeCampo());
		    	String valorCampo = campo.getValor();
		 		String codQualifPj = registro0010.getCampo("COD_QUALIF_PJ").getValor();
		 		String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();
		    	// equalsIgnoreCase accepts "s" as well as "S", and matches needs the whole string,
		    	// so "18" does not count as 8. For example, "S" with COD_QUALIF_PJ "02" fails, and
		    	// "S" with "01" and FORMA_TRIB "1" passes.
		    	if (valorCampo.equalsIgnoreCase("S") && (!codQualifPj.equals("01") || formaTrib.matches("8|9"))) {
		    		inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PREENCHIMENTO_PJ_00.name(), registro, campo, null));
		    	}
    	}
		return inconsistencias;
	}
	
	public abstract String getNomeCampo();

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		try {
			List<Inconsistencia> inconsistencias = this.validarRegistro(registro);
			if(inconsistencias.size() > 0) {
				return inconsistencias.get(0);
			}
		} catch (ExcecaoValidacao e) {
			// A thrown ExcecaoValidacao is only printed, and control falls through to the Sucesso
			// below.
			e.printStackTrace();
		}
		return new Sucesso();
	}

}
