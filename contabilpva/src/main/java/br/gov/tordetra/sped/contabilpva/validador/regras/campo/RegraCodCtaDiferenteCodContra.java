/*
 * Reports an error when the validated account code equals COD_CTA of the record two levels up,
 * which is fetched from the session.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

import java.util.Map;

public class RegraCodCtaDiferenteCodContra extends RegraCampo {

	@Override
	public Resultado validar(Campo campo, Registro registro){
		String campoFilho= campo.getValor();
		// Climbs the metadata two levels, from record to parent to grandparent. A grandparent with
		// id "X" is looked up under the session key "RegistroX".
		MetadadosRegistro metadadosRegistroPai = registro.getMetadadosRegistro().getMetadadosRegistroPai();
		MetadadosRegistro metadadosRegistroAvo= metadadosRegistroPai.getMetadadosRegistroPai();
		String idSessao = "Registro"+ metadadosRegistroAvo.getId();
		Registro regPai = (Registro)sessao.getObjetoNaSessao(idSessao);
		String campoPai = regPai.getCampo("COD_CTA").getValor();
		
		// If either code is empty, the result is success. Otherwise only equal codes produce an
		// inconsistency, with the ancestor's code as its argument.
		if(!campoFilho.equals("") && !campoPai.equals("")) {
			if(campoFilho.equals(campoPai)) {
				return getInconsistencia(campo, registro, campoPai);
			}
		}
		else
			return new Sucesso();
		
		return new Sucesso();
	}

	/**
	 * Severity hook: an error here, overridden by RegraCodCtaDiferenteCodContra5002V5 to give a
	 * warning.
	 */
	protected Inconsistencia getInconsistencia(Campo campo, Registro registro,
			String campoPai) {
		Inconsistencia inconsistencia = FabricaInconsistencia.getSingleton().getErro(getMensagem(), registro, campo, campoPai);
		return inconsistencia;
	}
	
	/**
	 * The message id is isolated here so that a subclass can report under another id.
	 */
	protected String getMensagem(){
		return MensagensValidador.MSG_COD_CTA_DIFERENTE_COD_CONTRA.name();
	}

	/**
	 * Takes no parameters.
	 */
	public void parametrizar(Map<String, Object> parametros) {
	}

}
