/*
 * Checks that TIP_ECD is 2 exactly when IND_ESC is S, and reports an error on TIP_ECD otherwise.
 * IND_ESC comes from the validated record when it has that field. Otherwise it comes from the I010
 * record, taken from the session or loaded through the persistence layer.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

public class RegraTipoEcdIndEsc extends RegraRegistro {

	private static final String IND_ESC = "IND_ESC";
	private static final String TIP_ECD = "TIP_ECD";

	public String[] getOutrosCamposMsg() {
		return null;
	}

	public List<Inconsistencia> validarRegistro(Registro registro)
			throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String tipEcd = null;
		String indEsc = null;

		// Colocamos essa condição pois pode não existir o campo IND_ESC no
		// registro. Nesse caso devemos buscá-lo no registro I010
		if (registro.getCampo(IND_ESC) == null) {
			// When no I010 is found, both values stay null, so neither condition below holds and
			// nothing is reported.
			Registro regI010 = obterRegistroI010();
			if (regI010 != null) {
				tipEcd = registro.getCampo(TIP_ECD).getValor();
				indEsc = regI010.getCampo(IND_ESC).getValor();
			}
		} else {
			// A COD_VER_LC above 3, such as "4.00", skips the rule entirely; "3.00" or an empty
			// value goes on to the check.
			String codVer = registro.getCampo("COD_VER_LC").getValor();
			if (!Campo.verificaVazio(codVer)
					&& Float.parseFloat(codVer) > 3.0f) {
				return inconsistencias;
			}
			tipEcd = registro.getCampo(TIP_ECD).getValor();
			indEsc = registro.getCampo(IND_ESC).getValor();

		}
		// A mismatch in either direction fails: IND_ESC S with TIP_ECD 1, or IND_ESC N with
		// TIP_ECD 2, each yields one error.
		boolean condicao1 = "S".equals(indEsc) && !"2".equals(tipEcd);
		boolean condicao2 = !"S".equals(indEsc) && "2".equals(tipEcd);
		if (condicao1 || condicao2) {
			inconsistencias.add(obterInconsistencia(registro));
		}
		return inconsistencias;
	}

	/**
	 * Prefers the I010 record held in the session under RegistroI010; otherwise selects it with an
	 * empty argument list, logs any failure and returns null.
	 */
	private Registro obterRegistroI010() {
		Registro registroI010 = (Registro) this.sessao
				.getObjetoNaSessao("RegistroI010");
		if (registroI010 == null) {
			try {
				registroI010 = this.persistencia.getRegistroDAO()
						.selecionarRegistro(
								this.descritor.getMetadadosRegistro("I010"),
								Collections.emptyList());
			} catch (Exception e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}
		return registroI010;
	}

	private Inconsistencia obterInconsistencia(Registro registro) {
		@SuppressWarnings("rawtypes")
		Inconsistencia erro = FabricaInconsistencia.getSingleton().getErro(
				MensagensValidador.MSG_TIPO_ECD_IND_ESC.name(), registro,
				registro.getCampo(TIP_ECD), null);
		return erro;
	}

}
