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
 * Quando o COD_ENT_REF do registro 0007 for "05", o COD_ENT_REF do registro corrente deve ser "30"
 */
public class RegraErroEntidade extends RegraRegistro{

	private String codEntRef;
	private static final String COD_ENT_REF = "COD_ENT_REF";
	
	public void parametrizar(Map<String, Object> parametros) {

	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		//pega o valor do campo do registro 0007
		Registro registro0007 = (Registro) sessao.getObjetoNaSessao("Registro0007");
		
		// Falls back to loading 0007 through persistence when the session lacks it; a failed
		// lookup is only logged and treated as not found.
		if (registro0007 == null) {
			try {
				registro0007 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0007"), new ArrayList());
			} catch (Exception e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}

		// Returning no inconsistency here means this record is never checked against 0007 by this
		// call.
		if (registro0007 == null) {//o registro 0007 ainda não foi encontrado, pois este pode estar depois no arquivo
			return inconsistencias;
		}

		// Kept in a field, so the value outlives the call and is shared by any reuse of this
		// instance.
		codEntRef = registro0007.getCampo(COD_ENT_REF).getValor();

		// equals is called before the emptiness check below, so a null COD_ENT_REF throws here;
		// for "05" the later codEntRef test can never be true.
		if (codEntRef.equals("05")) {

			String conta = registro.getCampo("COD_ENT_REF").getValor();
			/* Se o campo COD_ENT_REF do registro 0007 nao estiver preenchido, nao realiza a validacao */
			if (Campo.verificaVazio(codEntRef) || Campo.verificaVazio(conta)) {
				return inconsistencias;
			}
			
			// Any value other than "30", including differently padded forms, is reported.
			if (!conta.equals("30")) {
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

		// "30" is passed to the message as the expected value.
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_ERRO_ENTIDADE.name(), registro, registro.getCampo("COD_ENT_REF"), "30");
	}

}
