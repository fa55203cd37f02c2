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
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * Quando o COD_ENT_REF do registro 0007 for "05", o COD_PLAN_REF do registro corrente deve ser "9"
 */
public class RegraErroEntidade3001V2 extends RegraRegistro{

	private String codEntRef;

	public void parametrizar(Map<String, Object> parametros) {
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		//pega o valor do campo do registro 0007
		Registro registro0007 = (Registro) sessao.getObjetoNaSessao("Registro0007");
		
		// Same fallback as RegraErroEntidade: load 0007 through persistence, only logging a
		// failure.
		if (registro0007 == null) {
			try {
				registro0007 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0007"), new ArrayList());
			} catch (Exception e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}

		if (registro0007 == null) {//o registro 0007 ainda não foi encontrado, pois este pode estar depois no arquivo
			return inconsistencias;
		}

		// Kept in a field, so the value persists across calls on this instance.
		codEntRef = registro0007.getCampo("COD_ENT_REF").getValor();

		// A null COD_ENT_REF would throw here, before the emptiness check below; for "05" that
		// later codEntRef test is always false.
		if (codEntRef.equals("05")) {

			String conta = registro.getCampo("COD_PLAN_REF").getValor();
			/* Se o campo COD_ENT_REF do registro 0007 nao estiver preenchido, nao realiza a validacao */
			if (Campo.verificaVazio(codEntRef) || Campo.verificaVazio(conta)) {
				return inconsistencias;
			}
			
			// Only the exact string "9" passes; "09" or " 9" is reported.
			if (!conta.equals("9")) {
				inconsistencias.add(getInconsistencia(registro));
			}
		}

		return inconsistencias;
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	public Inconsistencia getInconsistencia(Registro registro) {

		// Reuses MSG_ERRO_ENTIDADE with "9" as the expected value, pointing at COD_PLAN_REF.
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_ERRO_ENTIDADE.name(), registro, registro.getCampo("COD_PLAN_REF"), "9");
	}

}
